/*
 * Reads the signed-in user through the app's content provider, whose getType answer carries a JSON
 * string. Before sign-in the "result" flag is false; after sign-in, uid, gender and level match
 * the user. Other user paths return null. ask goes through the application's ContentResolver, so
 * the provider registered for the authority handles each URI.
 */
package com.lanvalix.sys.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.lanvalix.PayTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MicoProviderTest {

    private static final Uri ME = Uri.parse("content://com.lanvalix.provider/user/1");

    private static String ask(Uri uri) {
        return RuntimeEnvironment.getApplication().getContentResolver().getType(uri);
    }

    @Test
    public void companionAppsReadTheSignedInUserOnly() throws Exception {
        TestBackend.start();
        // The backend is running but nobody is signed in yet, so the answer has result set to
        // false.
        assertFalse(new JSONObject(ask(ME)).getBoolean("result"));

        UserInfo ann = PayTestSupport.signIn("Ann");
        JSONObject user = new JSONObject(ask(ME));
        assertEquals(ann.getUid(), user.getLong("uid"));
        assertEquals(Gendar.Female.value(), user.getInt("gendar"));
        assertEquals(0, user.getInt("level"));
        // Only the /user/1 path answers; another id and the bare collection path both give null.
        assertNull(ask(Uri.parse("content://com.lanvalix.provider/user/2")));
        assertNull(ask(Uri.parse("content://com.lanvalix.provider/user")));
    }
}
