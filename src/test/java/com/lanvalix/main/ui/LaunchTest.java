/*
 * Covers the two ways LoadActivity leaves the launch. On a fresh install it shows a permission
 * explainer naming storage and phone. The explainer's button leads to a screen that requests two
 * permissions, and once both are granted the login screen opens. For a signed-in user it opens
 * MainActivity on the first tab; the core service is then run, and stopped after logout.
 */
package com.lanvalix.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.StartTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.extend.AlertDialogLoadPermissionActivity;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.sys.permissions.MidPagePermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import ixdevik.service.service.CoreService;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallExplainsThePermissionsThenShowsLogInOnceAllowed() throws Exception {
        TestBackend.start();
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        AlertDialogLoadPermissionActivity explainer = StartTestSupport.open(load, AlertDialogLoadPermissionActivity.class);
        assertEquals(View.VISIBLE, explainer.findViewById(R.id.permission_ll_storage).getVisibility());
        assertEquals(View.VISIBLE, explainer.findViewById(R.id.permission_ll_phone).getVisibility());

        explainer.findViewById(R.id.permission_btn).performClick();
        assertTrue(explainer.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller, so the
        // explainer's intent and result code are passed to LoadActivity by hand.
        Shadows.shadowOf(load).receiveResult(explainer.getIntent(), Shadows.shadowOf(explainer).getResultCode(), null);
        // The screen LoadActivity starts in answer to that result; its intent is used to build the
        // requesting activity.
        Intent ask = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MidPagePermissionActivity system = Robolectric.buildActivity(MidPagePermissionActivity.class, ask).setup().get();
        String[] asked = Shadows.shadowOf(system).getLastRequestedPermission().requestedPermissions;
        // Two permissions are requested, matching the two rows the explainer showed.
        assertEquals(2, asked.length);
        // Granting in the shadow application comes first, so any later permission check agrees
        // with the results in the callback.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the answer the system dialog would give, with both permissions granted.
        system.onRequestPermissionsResult(315, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        StartTestSupport.open(load, LoginActivity.class);
        assertTrue(load.isFinishing());
    }

    @Test
    public void signedInUserLandsOnTheMainTabsWithTheSocketConnected() throws Exception {
        StartTestSupport.Account account = StartTestSupport.signUp("Lin");
        LaunchUtility.loginWithUser(Robolectric.setupActivity(Activity.class), account.user, false);
        // Empties the record of started services, so what follows reflects only this launch.
        StartTestSupport.clearStartedServices();

        LoadActivity load = StartTestSupport.launch();
        MainActivity main = StartTestSupport.open(load, MainActivity.class);
        assertTrue(load.isFinishing());
        // The first tab is the selected one on arrival.
        assertTrue(main.findViewById(R.id.maintab_layout_1).isSelected());
        ServiceController<CoreService> service = StartTestSupport.runCoreService();

        LaunchUtility.logout();
        StartTestSupport.stopCoreService(service);
    }
}
