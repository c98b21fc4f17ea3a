/*
 * Binds the views of MeFragment's inflated layout to its fields and routes their taps to its
 * methods. inject looks each view up by resource id through the ButterKnife Finder, casts it to
 * the field's type and, for clickable rows, installs a listener that forwards the tap to one
 * target method. reset later nulls the same fields. Both methods delegate to the BaseFragment
 * injector first, so inherited views are handled before this class's own. inject must run after
 * the layout exists and before any code touches the fields, which stay null until then.
 */
package com.lanvalix.main.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class MeFragment$$ViewInjector {
  /**
   * source is the root view passed to ButterKnife.inject in onCreateView, and finder decides how
   * ids are resolved within it. Required lookups fail fast: the first missing view throws
   * IllegalStateException. Fields looked up before it are then already assigned and later ones
   * stay untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.lanvalix.main.ui.MeFragment target, Object source) {
    // Runs the base injector first so views shared by BaseFragment subclasses, such as the header,
    // are bound before this fragment's lookups. A failure there stops this method before any field
    // below is set.
    com.lanvalix.base.ui.BaseFragment$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup and each findById overwrites it, so a listener must be
    // attached right after its own lookup, before the next call.
    View view;
    view = finder.findById(source, R.id.user_avatar_iv);
    // The null check turns a missing required view into an IllegalStateException whose message
    // names the id and the binding the view was meant for.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624138' for field 'ivAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked at compile time. If the id resolves to a view of another class, a
    // ClassCastException is thrown here instead of the IllegalStateException above.
    target.avatar = (com.lanvalix.common.image.RoundedImageView) view;
    view = finder.findById(source, R.id.user_displayName_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624140' for field 'tvDisplayname' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.displayName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.user_vip_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624146' for field 'user_vip_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipIcon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.user_id_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625503' for field 'user_id_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userIdText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.visit_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625284' for field 'visit_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.visitTips = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.button_facebook_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624815' for field 'button_facebook_icon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.facebookIcon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.me_uservip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625280' for method 'onUserVip' was not found. If this view is optional add '@Optional' annotation.");
    }
    // userVip is both stored and clickable: MeFragment toggles its visibility in onResume through
    // the field, while the listener sends taps to openVip.
    target.userVip = view;
    // The anonymous listener captures target, hence the final parameter, and keeps the fragment
    // referenced for as long as the view holds it. It ignores the clicked view p0.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openVip();
        }
      });
    view = finder.findById(source, R.id.profile_perfect_tip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625411' for method 'onEditProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Taps on the banner go to editProfile, which branches on ban status itself, so one banner
    // serves both the ban notice and the unfinished-profile prompt.
    target.profilePerfectTip = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.editProfile();
        }
      });
    // These two lookups have no null check. A missing view leaves the field null instead of
    // throwing, because casting null succeeds.
    view = finder.findById(source, R.id.profile_perfect_tip_tv);
    target.profilePerfectTipText = (android.widget.TextView) view;
    view = finder.findById(source, R.id.profile_perfect_tip_icon);
    target.profilePerfectTipIcon = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.setting_contact_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625260' for field 'setting_contact_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contactTips = view;
    view = finder.findById(source, R.id.emoji_tips_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625263' for field 'emoji_tips_image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emojiTipsImage = (com.lanvalix.common.image.RoundedImageView) view;
    view = finder.findById(source, R.id.emoji_tips_image_show);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625264' for field 'emoji_tips_image_show' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emojiTipsImageShow = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.emoji_new_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625265' for field 'emoji_new_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.emojiNewTips = (android.widget.TextView) view;
    view = finder.findById(source, R.id.like_my_feed_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625273' for field 'like_my_feed_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.likeMyFeedTips = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.comment_my_feed_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625257' for field 'comment_my_feed_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentMyFeedTips = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.contact_message_badge_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624989' for field 'contact_message_badge_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contactBadge = (android.widget.ImageView) view;
    // The scroll view is also looked up without a check and may be null; MeFragment guards it with
    // Utils.isNull before use.
    view = finder.findById(source, R.id.me_scrollview);
    target.scrollView = (android.widget.ScrollView) view;
    view = finder.findById(source, R.id.me_user_mcoin);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625253' for method 'onMicoCoin' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The coin row is stored so MeFragment can hide or show it depending on PackUtils.isMicoPro(),
    // and it also forwards taps to openGift.
    target.mcoin = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openGift();
        }
      });
    // Unlike the coin row itself, its separator is optional here and may end up null.
    view = finder.findById(source, R.id.me_user_mcoin_line);
    target.mcoinLine = view;
    // From here on the views only get listeners and are not kept in fields, so reset has nothing
    // to clear for them. This view opens the current user's own profile through showProfile.
    view = finder.findById(source, R.id.userlayout_header_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625501' for method 'onShowProfile' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showProfile();
        }
      });
    view = finder.findById(source, R.id.me_profile_qr);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625502' for method 'onMeProfileQr' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openProfileQrcode();
        }
      });
    view = finder.findById(source, R.id.setting_contact);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625258' for method 'onMyContact' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openRelation();
        }
      });
    view = finder.findById(source, R.id.discovery_visitor_history);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625282' for method 'onVisitorHistory' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openVisitorHistory();
        }
      });
    view = finder.findById(source, R.id.setting_account_bind);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625274' for method 'onAccountBind' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openAccountBind();
        }
      });
    view = finder.findById(source, R.id.share);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625276' for method 'onShare' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.shareApp();
        }
      });
    view = finder.findById(source, R.id.discover_emoji);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625261' for method 'onStickerCenter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openStickerCenter();
        }
      });
    // This button comes from the shared header layout. Its tap opens settings, which matches the
    // settings icon MeFragment puts into it in onCreateView.
    view = finder.findById(source, R.id.common_header_btn_iv_rl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131624491' for method 'onScan' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openSetting();
        }
      });
    view = finder.findById(source, R.id.setting_subscribe);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625278' for method 'onSubscribe' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openSubscribe();
        }
      });
    view = finder.findById(source, R.id.setting_like_my_feed);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625271' for method 'onLikeMyFeed' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openLikeMe();
        }
      });
    view = finder.findById(source, R.id.setting_comment_my_feed);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625255' for method 'onCommentMyFeed' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openCommentMe();
        }
      });
    view = finder.findById(source, R.id.setting_feedback_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625266' for method 'onFeedBack' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openFeedback();
        }
      });
    view = finder.findById(source, R.id.setting_help_center_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625269' for method 'onHelpCenter' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.openHelpCenter();
        }
      });
  }

  /**
   * Undoes inject by clearing all twenty fields it assigned, after first letting the base injector
   * clear the inherited ones. Only the references are dropped: listeners installed on the views
   * stay in place and still point at target.
   */
  public static void reset(com.lanvalix.main.ui.MeFragment target) {
    com.lanvalix.base.ui.BaseFragment$$ViewInjector.reset(target);
    target.avatar = null;
    target.displayName = null;
    target.vipIcon = null;
    target.userIdText = null;
    target.visitTips = null;
    target.facebookIcon = null;
    target.userVip = null;
    target.profilePerfectTip = null;
    target.profilePerfectTipText = null;
    target.profilePerfectTipIcon = null;
    target.contactTips = null;
    target.emojiTipsImage = null;
    target.emojiTipsImageShow = null;
    target.emojiNewTips = null;
    target.likeMyFeedTips = null;
    target.commentMyFeedTips = null;
    target.contactBadge = null;
    target.scrollView = null;
    target.mcoin = null;
    target.mcoinLine = null;
  }
}
