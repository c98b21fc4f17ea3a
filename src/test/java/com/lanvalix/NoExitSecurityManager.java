package com.lanvalix;

import java.security.Permission;

/**
 * Keeps the test JVM alive when the app's crash handler (MicoLogger) calls System.exit after an
 * uncaught exception in a background thread; the crash is still logged. Given to the test JVM as
 * -Djava.security.manager.
 */
public class NoExitSecurityManager extends SecurityManager {

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        if (status != 0) {
            throw new SecurityException("System.exit(" + status + ") in a test");
        }
    }
}
