/*
 * Binds the views of a chat keyboard bar to its fields by resource id and wires four of them to
 * its click handlers. inject looks each id up through the given finder on source. When a required
 * view is absent it fails with an IllegalStateException; otherwise it casts the view to the
 * field's type and stores it on target. reset is the counterpart that drops those eleven
 * references again; it leaves the click listeners on the views in place.
 */
package widget.ui.keyboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class ChattingKeyBoardBar$$ViewInjector {
  /**
   * Lookups run in a fixed order, and each field is written right after its null check. If a later
   * view is missing, the exception leaves the earlier fields already set on target. A view of the
   * wrong class surfaces as a ClassCastException at its cast, not as the IllegalStateException.
   */
  public static void inject(ButterKnife.Finder finder, final widget.ui.keyboard.ChattingKeyBoardBar target, Object source) {
    // One local is reused for every lookup; each block overwrites it before reading it.
    View view;
    view = finder.findById(source, R.id.chatting_footer_content_et);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623959' for field 'chatting_footer_content_et' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_content_et = (EditText) view;
    view = finder.findById(source, R.id.chatting_footer_voice_record_tips);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623975' for field 'chatting_footer_voice_record_tips' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_voice_record_tips = (TextView) view;
    view = finder.findById(source, R.id.chatting_footer_pannel_layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623965' for field 'chatting_footer_pannel_layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_pannel_layout = (LinearLayout) view;
    view = finder.findById(source, R.id.chatting_footer_content_et_bottom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625005' for field 'chatting_footer_content_et_bottom' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View, so any view class is accepted for this id.
    target.chatting_footer_content_et_bottom = view;
    view = finder.findById(source, R.id.chatting_footer_type_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623971' for field 'chatting_footer_type_btn' and method 'onFooterTypeBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_type_btn = view;
    // The anonymous listener captures target, which is why the parameter is final. It calls
    // onFooterTypeBtn with no arguments and ignores the clicked view p0.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onFooterTypeBtn();
        }
      });
    view = finder.findById(source, R.id.chatting_footer_mode_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623962' for field 'chatting_footer_mode_btn' and method 'onFooterModeBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_mode_btn = view;
    // Same forwarding pattern, to onFooterModeBtn, which toggles the bar between voice and text
    // input.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onFooterModeBtn();
        }
      });
    view = finder.findById(source, R.id.chatting_footer_voice_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625007' for field 'chatting_footer_voice_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_voice_iv = (ImageView) view;
    view = finder.findById(source, R.id.chatting_footer_smiley_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131625006' for field 'chatting_footer_smiley_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_smiley_iv = (ImageView) view;
    view = finder.findById(source, R.id.chatting_footer_send_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623967' for field 'chatting_footer_send_btn' and method 'onFooterSendBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_send_btn = view;
    // Clicks reach onFooterSendBtn, which forwards only non-empty text.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onFooterSendBtn();
        }
      });
    view = finder.findById(source, R.id.chatting_footer_smiley_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623969' for field 'chatting_footer_smiley_btn' and method 'onFooterSmileyBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_smiley_btn = view;
    // Routes to onFooterSmileyBtn, which sets the smiley icon from the boolean that
    // setPanelOnClick returns.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onFooterSmileyBtn();
        }
      });
    view = finder.findById(source, R.id.chatting_footer_bar_group);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131623957' for field 'chatting_footer_bar_group' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.chatting_footer_bar_group = view;
  }

  /**
   * Only nulls the references on target; the views keep the listeners that inject attached, and
   * those listeners still hold target.
   */
  public static void reset(widget.ui.keyboard.ChattingKeyBoardBar target) {
    target.chatting_footer_content_et = null;
    target.chatting_footer_voice_record_tips = null;
    target.chatting_footer_pannel_layout = null;
    target.chatting_footer_content_et_bottom = null;
    target.chatting_footer_type_btn = null;
    target.chatting_footer_mode_btn = null;
    target.chatting_footer_voice_iv = null;
    target.chatting_footer_smiley_iv = null;
    target.chatting_footer_send_btn = null;
    target.chatting_footer_smiley_btn = null;
    target.chatting_footer_bar_group = null;
  }
}
