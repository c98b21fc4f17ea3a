/*
 * Shows the CardView test layout under the shared header, with the back control visible and the
 * header icon button hidden; it has no other behavior.
 */
package com.lanvalix.setting.test.ui;

import android.os.Bundle;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;

public class CardViewTestActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cardview);

        headerBackLayout.setVisibility(View.VISIBLE);
        headerTitle.setText("CardView Test");
        showBackButton();
        headerBtnIconLayout.setVisibility(View.GONE);
    }


}
