/*
 * Carries a start and end time pair as public fields, both zero until assigned.
 */
package com.lanvalix.discovery.sayhi.util;

public class SayHiTimeTransporter {
	public long endTime = 0;
	public long startTime = 0;
}
