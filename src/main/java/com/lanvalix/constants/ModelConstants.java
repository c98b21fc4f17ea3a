/*
 * Holds two public, mutable string keys: transId and transShow.
 */
package com.lanvalix.constants;

/**
 * Model常量
 *
 */

public class ModelConstants {

	public static String TRANS_ID_KEY = "transId";
	public static String TRANS_SHOW_KEY = "transShow";
}
