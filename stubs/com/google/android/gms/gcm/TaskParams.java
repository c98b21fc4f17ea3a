// Stand-in for Google Play services' TaskParams: not served here; see README.
package com.google.android.gms.gcm;

public class TaskParams {
}
