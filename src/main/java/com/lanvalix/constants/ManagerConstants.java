/*
 * Holds a mutable manager label and two public integer limits.
 */
package com.lanvalix.constants;

/**
 * 管理员门限制
 */
public class ManagerConstants {

	public static String managerLabel;

	public static int primaryLimit = 17;
	public static int secondaryLimit = 80;
}
