// Stand-in for the PingStart ad SDK's InterstitialListener: not served here; see README.
package com.pingstart.adsdk;

import com.pingstart.adsdk.model.Ad;

/**
 * a() closed, b() error, a(ad) loaded, c() opened, d() clicked.
 */
public interface InterstitialListener {

    void a();

    void b();

    void a(Ad ad);

    void c();

    void d();
}
