/*
 * Wires GiftUserActivity's views after the BaseActivity fields are bound. It looks up the grid,
 * progress, load-failed, empty-state and send views in source and casts each to its field's widget
 * type. Any missing view makes it throw IllegalStateException. It also installs click listeners,
 * so the load-failed view calls activity.reload() and the send button calls activity.sendGift().
 * reset undoes the binding, clearing the base class fields first and then nulling each view field.
 */
package com.lanvalix.pay.gift.ui;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class GiftUserActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final GiftUserActivity activity, Object source)
    {
        // Base fields are bound first, so a failure there stops before any of this activity's
        // fields are set.
        BaseActivity$$ViewInjector.inject(finder, activity, source);
        View gridView = finder.findById(source, R.id.gift_user_gv);
        if (gridView == null)
            throw new IllegalStateException("Required view with id '2131624484' for field 'gift_user_gv' was not found. If this view is optional add '@Optional' annotation.");
        activity.giftGrid = ((GridView)gridView);
        View progressView = finder.findById(source, R.id.common_progress_rl);
        if (progressView == null)
            throw new IllegalStateException("Required view with id '2131624992' for field 'common_progress_rl' was not found. If this view is optional add '@Optional' annotation.");
        activity.progressView = progressView;
        View loadFailedView = finder.findById(source, R.id.gift_center_load_failed);
        if (loadFailedView == null)
            throw new IllegalStateException("Required view with id '2131624460' for field 'gift_center_load_failed' and method 'giftCenterLoadFailedClick' was not found. If this view is optional add '@Optional' annotation.");
        activity.loadFailedView = loadFailedView;
        // The anonymous listener captures the final activity parameter, so each tap on the
        // load-failed view re-requests the gift list on that same instance.
        loadFailedView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                activity.reload();
            }
        });
        View emptyView = finder.findById(source, R.id.gift_me_load_empty);
        if (emptyView == null)
            throw new IllegalStateException("Required view with id '2131624483' for field 'gift_me_load_empty' was not found. If this view is optional add '@Optional' annotation.");
        activity.emptyView = emptyView;
        View emptyIconView = finder.findById(source, R.id.gift_load_empty_iv);
        if (emptyIconView == null)
            throw new IllegalStateException("Required view with id '2131625244' for field 'gift_load_empty_iv' was not found. If this view is optional add '@Optional' annotation.");
        activity.emptyIcon = ((ImageView)emptyIconView);
        View emptyTextView = finder.findById(source, R.id.gift_load_empty_tv);
        if (emptyTextView == null)
            throw new IllegalStateException("Required view with id '2131625245' for field 'gift_load_empty_tv' was not found. If this view is optional add '@Optional' annotation.");
        activity.emptyText = ((TextView)emptyTextView);
        View sendView = finder.findById(source, R.id.gift_user_send);
        if (sendView == null)
            throw new IllegalStateException("Required view with id '2131624485' for field 'gift_user_send' and method 'giftUserSend' was not found. If this view is optional add '@Optional' annotation.");
        activity.sendButton = ((Button)sendView);
        // A tap on the send button calls sendGift, which starts the send flow only when uid is
        // non-zero.
        sendView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                activity.sendGift();
            }
        });
    }

    public static void reset(GiftUserActivity activity)
    {
        // Mirrors inject: base fields are cleared first, then every field inject assigned is
        // nulled. The click listeners on the views are left in place.
        BaseActivity$$ViewInjector.reset(activity);
        activity.giftGrid = null;
        activity.progressView = null;
        activity.loadFailedView = null;
        activity.emptyView = null;
        activity.emptyIcon = null;
        activity.emptyText = null;
        activity.sendButton = null;
    }
}
