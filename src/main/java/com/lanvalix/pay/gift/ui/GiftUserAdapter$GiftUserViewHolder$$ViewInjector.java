/*
 * Binds the icon, name and root views of a received-gift cell onto GiftUserViewHolder by id, and
 * nulls them in reset. This binder does no null checks, so a missing view leaves its field null
 * instead of throwing.
 */
package com.lanvalix.pay.gift.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GiftUserAdapter$GiftUserViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, GiftUserAdapter.GiftUserViewHolder holder, Object source)
    {
        holder.icon = ((ImageView)finder.findById(source, R.id.gift_user_gift_icon));
        holder.name = ((TextView)finder.findById(source, R.id.gift_user_gift_name));
        holder.root = ((LinearLayout)finder.findById(source, R.id.gift_user_root));
    }

    public static void reset(GiftUserAdapter.GiftUserViewHolder holder)
    {
        holder.icon = null;
        holder.name = null;
        holder.root = null;
    }
}
