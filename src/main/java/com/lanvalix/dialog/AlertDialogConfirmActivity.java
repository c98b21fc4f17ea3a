/*
 * Shows a one-button alert whose title, message, button text and integer tag come from the
 * launching intent. Closing goes through the overridden finish, which runs a tag-specific side
 * effect before the activity ends. The action therefore happens on confirm and on any other route
 * that calls finish.
 */
package com.lanvalix.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.login.fragment.LoginActivity;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.user.FilterPref;

import widget.ui.textview.TextViewUtils;

public class AlertDialogConfirmActivity extends BaseActivity {

    protected TextView titleView;
    protected TextView messageView;
    protected Button confirmButton;

    private int dialogTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_confirm);

        // Any failure here, including an unbound view, is only logged, and the dialog stays open
        // showing the layout's own text.
        try {
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            String confirm = intent.getStringExtra("confirm");
            // A missing tag defaults to 0, which matches neither branch in finish, so the dialog
            // just closes.
            dialogTag = intent.getIntExtra("dialogTag", 0);


            TextViewUtils.setText(titleView, title);
            TextViewUtils.setText(messageView, content);
            TextViewUtils.setText(confirmButton, confirm);
        }catch(Throwable e){
            Ln.e(e);
        }


    }

    protected void onConfirm(){
        finish();
    }

    @Override
    public void finish() {

        // log out and go back to the login screen
        if(228 == dialogTag){


            LaunchUtility.logout();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The result is set before super.finish so that it reaches the caller.
            setResult(RESULT_OK);

        } else if(327 == dialogTag){
            FilterPref.resetTagSayhiPlazaFilter();
        }


        super.finish();
    }
}
