/*
 * Single-method contract for filling title, text, image, icon, button and container views and
 * attaching a click listener.
 */
package com.lanvalix.model.vo.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface IMicoOperation {

    public abstract void setMicoOptView(TextView titleView, TextView textView, ImageView imageView, ImageView iconView, TextView ctaButton, View containerView, View.OnClickListener clickListener);

}
