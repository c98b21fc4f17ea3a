/*
 * Binds three view fields of a FeedKeyBoardBar and wires two click handlers, looking each view up
 * by numeric id in the source object through the given finder. inject must run before the bar
 * touches those fields or receives clicks. reset clears only the three field references and leaves
 * the click listeners that inject set on their views.
 */
package widget.ui.keyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class FeedKeyBoardBar$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedKeyBoardBar target, Object source) {
    View view;
    view = finder.findById(source, 2131623965);
    // Each required lookup throws IllegalStateException when the view is missing, so a failure
    // partway through leaves the fields bound before it already assigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623965' for field 'chatting_footer_pannel_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_pannel_layout = (LinearLayout) view;
    view = finder.findById(source, 2131625020);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625020' for field 'feed_pub_facebook_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feed_pub_facebook_iv = (ImageView) view;
    view = finder.findById(source, 2131625018);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625018' for field 'feed_pub_emoji_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feed_pub_emoji_iv = (ImageView) view;
    view = finder.findById(source, 2131625019);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625019' for method 'onFeedPubFacebook' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener ignores the clicked view and forwards to the target; it holds the target, so
    // the bar stays reachable for as long as this view keeps the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onFeedPubFacebook();
        }
      });
    view = finder.findById(source, 2131625017);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625017' for method 'onFooterSmileyBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Same forwarding pattern as above, routing clicks on this view to onFooterSmileyBtn.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onFooterSmileyBtn();
        }
      });
  }

  public static void reset(FeedKeyBoardBar target) {
    target.chatting_footer_pannel_layout = null;
    target.feed_pub_facebook_iv = null;
    target.feed_pub_emoji_iv = null;
  }
}
