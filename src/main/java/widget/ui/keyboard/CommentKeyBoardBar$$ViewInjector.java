/*
 * Binds the views of a CommentKeyBoardBar's inflated layout to its fields and click handlers, and
 * clears those fields again. inject looks up each id through the ButterKnife finder on source. It
 * throws IllegalStateException as soon as a required view is absent. Otherwise it casts the view
 * to the field's type and stores it, and wires three click listeners that forward to the bar's
 * methods. reset nulls the six stored fields; the smiley and like-row views are only wired and
 * never stored.
 */
package widget.ui.keyboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class CommentKeyBoardBar$$ViewInjector {
  /**
   * EmojiKeyBoardBar's constructor calls this with the bar as target and the inflated root as
   * source, so it runs before CommentKeyBoardBar's own constructor body and every field read there
   * is set here. Lookups run in a fixed order, and the first missing id aborts the rest, so the
   * later fields stay null.
   */
  public static void inject(ButterKnife.Finder finder, final widget.ui.keyboard.CommentKeyBoardBar target, Object source) {
    View view;
    view = finder.findById(source, R.id.comment_footer_pannel_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.comment_footer_pannel_layout + "' for field 'comment_footer_pannel_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the layout gives this id a view that is not a LinearLayout, the cast throws
    // ClassCastException; the EditText and ImageView casts below fail the same way.
    target.comment_footer_pannel_layout = (LinearLayout) view;
    
    view = finder.findById(source, R.id.chatting_footer_content_et);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatting_footer_content_et + "' for field 'chatting_footer_content_et' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_content_et = (EditText) view;
    
    view = finder.findById(source, R.id.chatting_footer_send_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatting_footer_send_btn + "' for field 'chatting_footer_send_btn' and method 'onFooterSendBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is a plain View, so any view type fits. The listener captures target, so a click
    // reaches this same bar even after reset.
    target.chatting_footer_send_btn = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(android.view.View p0) {
          target.onFooterSendBtn();
        }
      });
    
    view = finder.findById(source, R.id.chatting_footer_content_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatting_footer_content_lv + "' for field 'chatting_footer_content_lv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_content_lv = view;
    
    view = finder.findById(source, R.id.chatting_footer_like_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatting_footer_like_iv + "' for field 'chatting_footer_like_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_like_iv = (ImageView) view;
    
    view = finder.findById(source, R.id.feed_show_like_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.feed_show_like_progressbar + "' for field 'feed_show_like_progressbar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.feed_show_like_progressbar = view;
    
    view = finder.findById(source, R.id.chatting_footer_smiley_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatting_footer_smiley_btn + "' for method 'onFooterSmileyBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only a listener is attached here; no field of the bar keeps this view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(android.view.View p0) {
          target.onFooterSmileyBtn();
        }
      });
    
    view = finder.findById(source, R.id.chatting_footer_like_lv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.chatting_footer_like_lv + "' for method 'onChattingFooterLike' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(android.view.View p0) {
          target.onChattingFooterLike();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners stay attached to their views and still call
   * the bar.
   */
  public static void reset(widget.ui.keyboard.CommentKeyBoardBar target) {
    target.comment_footer_pannel_layout = null;
    target.chatting_footer_content_et = null;
    target.chatting_footer_send_btn = null;
    target.chatting_footer_content_lv = null;
    target.chatting_footer_like_iv = null;
    target.feed_show_like_progressbar = null;
  }
}
