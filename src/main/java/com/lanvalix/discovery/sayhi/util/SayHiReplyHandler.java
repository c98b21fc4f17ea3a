/*
 * Holds one reply's text and timestamp as plain public fields with no behaviour.
 */
package com.lanvalix.discovery.sayhi.util;

public class SayHiReplyHandler {

	// 回复的文本
	public String replyText;
	
	// 回复的时间
	public long replyTime;

}
