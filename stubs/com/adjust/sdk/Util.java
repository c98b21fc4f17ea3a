// Stand-in for the Adjust SDK's Util: not served here; see README.
package com.adjust.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;

public class Util {

    /**
     * Reads one serialized object from the app's private file filename. Nothing here writes that
     * file, so a missing file (FileNotFoundException) is the usual outcome.
     */
    public static Object readObject(Context context, String filename, String objectName) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(filename))) {
            return in.readObject();
        }
    }
}
