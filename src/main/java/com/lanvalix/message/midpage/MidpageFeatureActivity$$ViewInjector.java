/*
 * Binds every view the featured-user activity needs and wires its four buttons. inject runs the
 * base activity's bindings first. It then looks up each view by id and throws
 * IllegalStateException as soon as one is missing. The like, dislike, featured-list and profile
 * buttons get listeners that call the matching activity method. reset mirrors inject: it runs the
 * base reset first and then nulls the fields in the same order.
 */
package com.lanvalix.message.midpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

import widget.ui.flingswipe.MidpageSwipeFlingAdapterView;

public class MidpageFeatureActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.message.midpage.MidpageFeatureActivity target, Object source) {
    // Base bindings run before this class's own, and reset keeps the same order.
    BaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // Bound as a plain View with no cast; the activity hands it to the gender-and-age helper.
    view = finder.findById(source, R.id.midpage_featured_user_gendar_age_liv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625312' for field 'user_gendar_age_liv' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Each field is set right after its check, so a throw leaves the earlier fields bound and the
    // later ones null.
    target.genderAgeLayout = view;
    view = finder.findById(source, R.id.user_age);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624136' for field 'user_age' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ageText = (TextView) view;
    view = finder.findById(source, R.id.user_gendar_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624145' for field 'user_gendar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.genderIcon = (ImageView) view;
    view = finder.findById(source, R.id.midpage_featured_user_distance_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625314' for field 'midpage_featured_user_distance_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.distanceText = (TextView) view;
    // Cast to ImageView; the activity puts the user's level icon in it and clears it in onDestroy.
    view = finder.findById(source, R.id.featured_user_vip_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625313' for field 'featured_user_vip_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipIcon = (ImageView) view;
    // The cast means a view of another class at this id fails with ClassCastException rather than
    // the missing-view error.
    view = finder.findById(source, R.id.midpage_featured_user_flingswipe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624596' for field 'midpage_featured_user_flingswipe' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.swipeView = (MidpageSwipeFlingAdapterView) view;
    view = finder.findById(source, R.id.midpage_featured_user_name_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625311' for field 'midpage_featured_user_name_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nameText = (TextView) view;
    // Both shadow views are plain Views; the activity hides them as the card stack shrinks.
    view = finder.findById(source, R.id.midpage_featured_shadow_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625306' for field 'midpage_featured_shadow_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shadowView1 = view;
    view = finder.findById(source, R.id.midpage_featured_shadow_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625307' for field 'midpage_featured_shadow_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shadowView2 = view;
    // The loading and tips views are plain Views that the activity only shows or hides.
    view = finder.findById(source, R.id.midpage_featured_loading);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624597' for field 'midpage_featured_loading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loadingView = view;
    view = finder.findById(source, R.id.midpage_featured_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625317' for field 'midpage_featured_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tipsView = view;
    // Receives the header image the activity loads when no cards remain.
    view = finder.findById(source, R.id.midpage_featured_tip_header);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625318' for field 'midpage_featured_tip_header' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tipHeaderIcon = (ImageView) view;
    view = finder.findById(source, R.id.midpage_featured_like);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625316' for method 'leftFlingswipe' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Tapping like calls swipeRight, which flings the top card to the right.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.swipeRight();
        }
      });
    view = finder.findById(source, R.id.midpage_featured_dislike);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625315' for method 'rightFlingswipe' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Tapping dislike calls swipeLeft, which flings the top card to the left.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.swipeLeft();
        }
      });
    view = finder.findById(source, R.id.midpage_featured_tip_toFeatureUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625319' for method 'toFeatureUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This button and the next call activity methods that open other screens: the featured-user
    // list here and the profile editor below.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.openFeaturedUserList();
        }
      });
    view = finder.findById(source, R.id.midpage_featured_tip_toProfile);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625320' for method 'toProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.openTopProfile();
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners set by inject stay on their views.
   */
  public static void reset(com.lanvalix.message.midpage.MidpageFeatureActivity target) {
    BaseActivity$$ViewInjector.reset(target);
    target.genderAgeLayout = null;
    target.ageText = null;
    target.genderIcon = null;
    target.distanceText = null;
    target.vipIcon = null;
    target.swipeView = null;
    target.nameText = null;
    target.shadowView1 = null;
    target.shadowView2 = null;
    target.loadingView = null;
    target.tipsView = null;
    target.tipHeaderIcon = null;
  }
}
