/*
 * Static shortcuts to the application's resources and strings, reached through
 * MimiApplication.getContext. They need MimiApplication.onCreate to have run, because the context
 * is null before that.
 */
package com.lanvalix;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application's resources, for code that holds no context.
 */
public class ResourceUtils {

    public static Context instance() {
        return MimiApplication.getContext();
    }

    public static Resources getResources() {
        return instance().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }
}
