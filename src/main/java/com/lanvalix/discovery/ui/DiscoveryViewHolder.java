/*
 * Holds one discovery item's views, which DiscoveryViewHolder$$ViewInjector fills and later
 * clears.
 */
package com.lanvalix.discovery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DiscoveryViewHolder {

	View layoutView;

	ImageView bgIv;

	ImageView iconIv;
	TextView titleTv;
	View tipsLl;
	ImageView tipsIv;

	TextView descTv;

	ImageView badgeIv;
}
