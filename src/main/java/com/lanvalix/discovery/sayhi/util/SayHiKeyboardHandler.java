/*
 * Holds keyboard visibility and height as plain mutable fields, starting hidden at zero.
 */
package com.lanvalix.discovery.sayhi.util;

public class SayHiKeyboardHandler {

	public boolean keyboardVisible = false;
	public int keyboardHeight = 0;
}
