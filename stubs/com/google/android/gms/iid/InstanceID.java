// Stand-in for Google Play services' InstanceID: not served here; see README.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Hands out a token made locally (a random UUID, the same for the life of the process); it is
 * registered nowhere.
 */
public class InstanceID {

    private static InstanceID instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) {
        return token;
    }
}
