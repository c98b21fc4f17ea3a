/*
 * Binds the views of MidpageAppDayActivity's layout to its fields and later clears them. inject
 * first lets BaseActivity$$ViewInjector bind the inherited fields. It then looks up each id
 * through the Finder on source and casts the view to the field's type. A missing id throws
 * IllegalStateException naming the field, so every view here is required. reset mirrors inject:
 * base fields first, then each field set to null. Three groups are bound: the plain app-of-the-day
 * card, a native content ad view and a native app-install ad view, each with its own image, title,
 * description, button and rating views.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;
import com.lanvalix.common.image.RoundedImageView;

public class MidpageAppDayActivity$$ViewInjector {
  /**
   * source is whatever the finder searches for the ids, and target receives the views. Because the
   * fields are assigned directly, they must be visible from this package.
   */
  public static void inject(ButterKnife.Finder finder, final MidpageAppDayActivity target, Object source) {
    // The base fields are bound first, so a failure there stops before any field of this class is
    // touched.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup; each result is checked and assigned before the next
    // findById overwrites it.
    View view;
    view = finder.findById(source, R.id.midpage_app_day_iv);
    // A null result means the id is absent from the inflated layout. The exception message carries
    // the field name and its numeric id so the missing view can be traced.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624567' for field 'midpage_app_day_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout places a view of another type under this
    // id, for example a plain ImageView where a RoundedImageView is expected.
    target.appDayImageIv = (RoundedImageView) view;
    view = finder.findById(source, R.id.midpage_app_day_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624569' for field 'midpage_app_day_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appDayTitleTv = (TextView) view;
    view = finder.findById(source, R.id.midpage_app_day_image_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624566' for field 'midpage_app_day_image_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appDayImageView = (ImageView) view;
    view = finder.findById(source, R.id.midpage_app_day_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624571' for field 'midpage_app_day_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appDayDescTv = (TextView) view;
    view = finder.findById(source, R.id.midpage_app_day_btn_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624573' for field 'midpage_app_day_btn_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appDayBtnTv = (TextView) view;
    view = finder.findById(source, R.id.midpage_app_day_sponsored_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624568' for field 'midpage_app_day_sponsored_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appDaySponsoredIv = (ImageView) view;
    view = finder.findById(source, R.id.midpage_app_day_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624565' for field 'midpage_app_day_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // appDayLayout, adEmptyView, adContainerView, adLoadingView and appOfTheDayShadowView are kept
    // as plain View with no cast, so any view type in the layout is accepted for these ids.
    target.appDayLayout = view;
    view = finder.findById(source, R.id.ad_empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624561' for field 'ad_empty' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The empty and loading views are bound alongside the ad container, so all of them must exist
    // even if only one is visible at a time.
    target.adEmptyView = view;
    view = finder.findById(source, R.id.gift_load_empty_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625245' for field 'gift_load_empty_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // giftLoadEmptyTv takes the view with the id gift_load_empty_tv, which belongs to the same
    // layout as the ad views.
    target.giftLoadEmptyTv = (TextView) view;
    view = finder.findById(source, R.id.ad_container_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624564' for field 'ad_container_view' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.adContainerView = view;
    view = finder.findById(source, R.id.midpage_app_day_rating_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624570' for field 'midpage_app_day_rating_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appDayRatingIv = (ImageView) view;
    view = finder.findById(source, R.id.ad_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624562' for field 'ad_loading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.adLoadingView = view;
    view = finder.findById(source, R.id.app_of_the_day_shadow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624577' for field 'app_of_the_day_shadow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.appOfTheDayShadowView = view;
    // The content-ad group starts here. The container must really be a NativeContentAdView, and
    // the next six ids are bound as its image, title, main image, description, button and rating
    // views.
    view = finder.findById(source, R.id.admob_ad_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624574' for field 'admob_ad_content' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentAdView = (NativeContentAdView) view;
    view = finder.findById(source, R.id.admob_content_midpage_app_day_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624578' for field 'admob_content_midpage_app_day_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentImageRoundedIv = (RoundedImageView) view;
    view = finder.findById(source, R.id.admob_content_midpage_app_day_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624579' for field 'admob_content_midpage_app_day_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentTitleTv = (TextView) view;
    view = finder.findById(source, R.id.admob_content_midpage_app_day_image_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624576' for field 'admob_content_midpage_app_day_image_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentImageIv = (ImageView) view;
    view = finder.findById(source, R.id.admob_content_midpage_app_day_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624581' for field 'admob_content_midpage_app_day_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentDescTv = (TextView) view;
    view = finder.findById(source, R.id.admob_content_midpage_app_day_btn_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624583' for field 'admob_content_midpage_app_day_btn_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentBtnTv = (TextView) view;
    view = finder.findById(source, R.id.admob_content_midpage_app_day_rating_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624580' for field 'admob_content_midpage_app_day_rating_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobContentRatingIv = (ImageView) view;
    // The app-install-ad group follows the same pattern as the content-ad group, with
    // NativeAppInstallAdView as its container and the same six kinds of child view.
    view = finder.findById(source, R.id.admob_ad_app);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624584' for field 'admob_ad_app' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobAppInstallAdView = (NativeAppInstallAdView) view;
    view = finder.findById(source, R.id.admob_app_midpage_app_day_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624587' for field 'admob_app_midpage_app_day_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobAppImageRoundedIv = (RoundedImageView) view;
    view = finder.findById(source, R.id.admob_app_midpage_app_day_title_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624588' for field 'admob_app_midpage_app_day_title_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobAppTitleTv = (TextView) view;
    view = finder.findById(source, R.id.admob_app_midpage_app_day_image_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624586' for field 'admob_app_midpage_app_day_image_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobAppImageIv = (ImageView) view;
    view = finder.findById(source, R.id.admob_app_midpage_app_day_desc_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624590' for field 'admob_app_midpage_app_day_desc_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobAppDescTv = (TextView) view;
    view = finder.findById(source, R.id.admob_app_midpage_app_day_btn_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624592' for field 'admob_app_midpage_app_day_btn_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.admobAppBtnTv = (TextView) view;
    view = finder.findById(source, R.id.admob_app_midpage_app_day_rating_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624589' for field 'admob_app_midpage_app_day_rating_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This is the last lookup. If any earlier lookup threw, the fields bound before it stay set
    // and all later ones stay null, so a failed inject leaves the target partly bound.
    target.admobAppRatingIv = (ImageView) view;
  }

  /**
   * This should be called when the activity's views are no longer needed. Clearing the fields
   * stops the activity from holding the view tree.
   */
  public static void reset(MidpageAppDayActivity target) {
    // The base reset runs first, mirroring the order in inject.
    BaseActivity$$ViewInjector.reset(target);

    // Every field that inject assigned is cleared here, one for one. A field added to inject must
    // also be added to this list, or it keeps its view after reset.
    target.appDayImageIv = null;
    target.appDayTitleTv = null;
    target.appDayImageView = null;
    target.appDayDescTv = null;
    target.appDayBtnTv = null;
    target.appDaySponsoredIv = null;
    target.appDayLayout = null;
    target.adEmptyView = null;
    target.giftLoadEmptyTv = null;
    target.adContainerView = null;
    target.appDayRatingIv = null;
    target.adLoadingView = null;
    target.appOfTheDayShadowView = null;
    target.admobContentAdView = null;
    target.admobContentImageRoundedIv = null;
    target.admobContentTitleTv = null;
    target.admobContentImageIv = null;
    target.admobContentDescTv = null;
    target.admobContentBtnTv = null;
    target.admobContentRatingIv = null;
    target.admobAppInstallAdView = null;
    target.admobAppImageRoundedIv = null;
    target.admobAppTitleTv = null;
    target.admobAppImageIv = null;
    target.admobAppDescTv = null;
    target.admobAppBtnTv = null;
    target.admobAppRatingIv = null;
  }
}
