/*
 * Binds a BaseActivity's eight shared header fields by resource id and clears them again. inject
 * looks up each id through the given finder in source and stores the cast view in the matching
 * protected field. Results are not checked, so a layout lacking an id leaves that field null.
 * reset nulls the same eight fields.
 */
package com.lanvalix.base.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class BaseActivity$$ViewInjector {
    /**
     * Each cast assumes the id refers to a view of the declared type; BaseActivity's back-button
     * methods check headerBackLayout for null before use.
     */
    public static void inject(ButterKnife.Finder finder, final BaseActivity target, Object source) {
        target.headerBackLayout = (RelativeLayout) finder.findById(source, R.id.common_header_back_btn_rl);
        target.headerBackButton = (ImageView) finder.findById(source, R.id.common_header_back_btn);
        target.headerTitle = (TextView) finder.findById(source, R.id.common_header_title);
        target.headerBtnText = (TextView) finder.findById(source, R.id.common_header_btn_tv);
        target.headerBtnIconLayout = (RelativeLayout) finder.findById(source, R.id.common_header_btn_iv_rl);
        target.headerBtnIconTextLayout = (RelativeLayout) finder.findById(source, R.id.common_header_btn_iv_rl_tv);
        target.headerBtnIcon = (ImageView) finder.findById(source, R.id.common_header_btn_iv);
        target.headerRightText = (TextView) finder.findById(source, R.id.common_header_right_tv);
    }

    /**
     * After reset the activity holds no references to the header views.
     */
    public static void reset(BaseActivity target) {
        target.headerBackLayout = null;
        target.headerBackButton = null;
        target.headerTitle = null;
        target.headerBtnText = null;
        target.headerBtnIconLayout = null;
        target.headerBtnIconTextLayout = null;
        target.headerBtnIcon = null;
        target.headerRightText = null;
    }
}
