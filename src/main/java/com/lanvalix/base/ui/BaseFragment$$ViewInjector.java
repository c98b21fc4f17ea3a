/*
 * Binds and clears a BaseFragment's six header fields. inject looks up each header id through the
 * finder in source and stores the cast view in the matching protected field without a null check,
 * so a missing id leaves null. reset nulls the same six fields.
 */
package com.lanvalix.base.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class BaseFragment$$ViewInjector {
    /**
     * Each cast assumes the id names a view of the declared type.
     */
    public static void inject(ButterKnife.Finder finder, final BaseFragment target, Object source) {
        target.backButton = (ImageView) finder.findById(source, R.id.common_header_back_btn);
        target.headerTitle = (TextView) finder.findById(source, R.id.common_header_title);
        target.headerBtnText = (TextView) finder.findById(source, R.id.common_header_btn_tv);
        target.headerBtnIcon = (ImageView) finder.findById(source, R.id.common_header_btn_iv);
        target.backButtonLayout = (RelativeLayout) finder.findById(source, R.id.common_header_back_btn_rl);
        target.headerBtnIconLayout = (RelativeLayout) finder.findById(source, R.id.common_header_btn_iv_rl);
    }

    public static void reset(BaseFragment target) {
        target.backButton = null;
        target.headerTitle = null;
        target.headerBtnText = null;
        target.headerBtnIcon = null;
        target.backButtonLayout = null;
        target.headerBtnIconLayout = null;
    }
}
