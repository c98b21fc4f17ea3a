/*
 * Binds the four views of one pay-list row onto a GiftPayAdapter.ViewHolder and clears them again.
 * inject looks up each view id in source through the ButterKnife finder. It throws
 * IllegalStateException as soon as one of them is missing, and casts the text fields to TextView
 * while coinHot stays a plain View. reset nulls the same four fields.
 */
package com.lanvalix.pay.gift.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class GiftPayAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, GiftPayAdapter.ViewHolder holder, Object source)
    {
        View countView = finder.findById(source, R.id.tv_mico_coin_count);
        // A missing view stops the bind here, but any fields assigned earlier in this method stay
        // set.
        if (countView == null)
            throw new IllegalStateException("Required view with id '2131625625' for field 'coinCount' was not found. If this view is optional add '@Optional' annotation.");
        holder.coinCount = ((TextView)countView);
        View hotView = finder.findById(source, R.id.tv_mico_coin_hot);
        if (hotView == null)
            throw new IllegalStateException("Required view with id '2131625627' for field 'coinHot' was not found. If this view is optional add '@Optional' annotation.");
        // coinHot is kept as a plain View because GiftPayAdapter only toggles its visibility.
        holder.coinHot = hotView;
        View priceView = finder.findById(source, R.id.tv_coin_price);
        if (priceView == null)
            throw new IllegalStateException("Required view with id '2131624480' for field 'coinPrice' was not found. If this view is optional add '@Optional' annotation.");
        holder.coinPrice = ((TextView)priceView);
        View introView = finder.findById(source, R.id.tv_coin_intro);
        if (introView == null)
            throw new IllegalStateException("Required view with id '2131625626' for field 'coinIntro' was not found. If this view is optional add '@Optional' annotation.");
        holder.coinIntro = ((TextView)introView);
    }

    public static void reset(GiftPayAdapter.ViewHolder holder)
    {
        holder.coinCount = null;
        holder.coinHot = null;
        holder.coinPrice = null;
        holder.coinIntro = null;
    }
}
