// Stand-in for the Facebook SDK's CallbackManager: not served here; see README.
package com.facebook;

import android.content.Intent;

/**
 * No Facebook activity is ever started here, so no activity result belongs to this manager. The
 * stand-ins post their results straight to the registered callbacks instead.
 */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
