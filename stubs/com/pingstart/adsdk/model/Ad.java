// Stand-in for the PingStart ad SDK's model.Ad: not served here; see README.
package com.pingstart.adsdk.model;

import android.widget.ImageView;

/**
 * A loaded ad. No ad is ever loaded here, so nothing implements it. The names are the ones the
 * callers use: a() call to action, b() title, c() body, d() advertised package, a(ImageView) icon,
 * b(ImageView) cover image.
 */
public interface Ad {

    String a();

    String b();

    String c();

    String d();

    void a(ImageView iconView);

    void b(ImageView coverView);
}
