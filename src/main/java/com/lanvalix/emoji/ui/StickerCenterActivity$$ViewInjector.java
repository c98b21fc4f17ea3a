/*
 * Binds StickerCenterActivity's fields to its layout and wires the header button. inject lets
 * BaseActivity's injector bind the inherited views first. It then looks up eight views by id and
 * casts each to its field's type. If any lookup returns null, it throws IllegalStateException
 * naming the field, so a layout missing one fails during injection instead of later. reset clears
 * those eight fields after the base ones.
 */
package com.lanvalix.emoji.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.viewpagerindicator.CirclePageIndicator;

import widget.emoji.ui.ChildViewPager;
import widget.ui.view.AutoFitGridView;

public class StickerCenterActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order and stop at the first missing view, so fields bound before it
     * keep their values when the exception is thrown.
     */
    public static void inject(ButterKnife.Finder finder, final StickerCenterActivity target, Object source) {
        // Base views are bound first, so a failure there stops before any of this class's fields
        // are set.
        BaseActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.sticker_center_more_sticker_gv);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624899' for field 'sticker_center_more_sticker_gv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.stickerGrid = (AutoFitGridView) view;
        view = finder.findById(source, R.id.common_progress_rl);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624992' for field 'common_progress_rl' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.progressLayout = (RelativeLayout) view;
        view = finder.findById(source, R.id.sticker_center_sv);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624892' for field 'sticker_center_sv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.scrollView = (ScrollView) view;
        view = finder.findById(source, R.id.sticker_center_top_pager);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624894' for field 'sticker_center_top_pager' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topPager = (ChildViewPager) view;
        view = finder.findById(source, R.id.sticker_center_top_indicator);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624895' for field 'sticker_center_top_indicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.topIndicator = (CirclePageIndicator) view;
        view = finder.findById(source, R.id.sticker_center_more_ll);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624898' for field 'sticker_center_more_ll' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.moreLayout = (LinearLayout) view;
        view = finder.findById(source, R.id.sticker_center_new_recommend_ll);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624896' for field 'sticker_center_new_recommend_ll' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.newRecommendLayout = (LinearLayout) view;
        view = finder.findById(source, R.id.sticker_center_new_sticker_gv);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624897' for field 'sticker_center_new_sticker_gv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.newStickerGrid = (AutoFitGridView) view;
        // The header button is also required. Its click is forwarded to target.openStickerManager,
        // and target is final so the listener can capture it.
        view = finder.findById(source, R.id.common_header_btn_iv_rl);
        if(view == null) {
            throw new IllegalStateException("Required view with id '2131624491' for method 'onStickerManager' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.openStickerManager();
            }
        });
    }

    /**
     * Clears only the fields that inject assigned. The header button's listener lives on the view
     * rather than in a field, so nothing here touches it.
     */
    public static void reset(StickerCenterActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.stickerGrid = null;
        target.progressLayout = null;
        target.scrollView = null;
        target.topPager = null;
        target.topIndicator = null;
        target.moreLayout = null;
        target.newRecommendLayout = null;
        target.newStickerGrid = null;
    }
}
