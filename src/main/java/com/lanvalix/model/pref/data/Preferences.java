package com.lanvalix.model.pref.data;

import com.lanvalix.model.pref.DevicePref;

/**
 * Base of the account-wide preference classes in this package; they share DevicePref's file, so
 * clearAll wipes them together.
 */
public class Preferences extends DevicePref {
}
