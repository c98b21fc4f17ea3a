package com.lanvalix.setting.test.ui;

import android.os.Bundle;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;

/**
 * Shows the card view layout under a titled header with the right header action hidden.
 */
public class CardViewTestActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cardview);

        headerLeftView.setVisibility(View.VISIBLE);
        headerTitleTv.setText("CardView Test");
        setupHeader();
        // Hidden after setupHeader has run.
        headerRightView.setVisibility(View.GONE);
    }


}
