/*
 * Binds PasterLoaderFragment's view fields from a root source and wires its click handler. Every
 * lookup is required: a missing view throws IllegalStateException naming the field or method. The
 * order is the state text, progress bar, four cover images and VIP icon, then the click target.
 * reset sets the same fields back to null.
 */
package widget.emoji.ui.paster;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class PasterLoaderFragment$$ViewInjector {
  /**
   * The Finder hides whether source is a view or another container. The target's fields must stay
   * non-private, because this class in the same package assigns them directly.
   */
  public static void inject(ButterKnife.Finder finder, final widget.emoji.ui.paster.PasterLoaderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.sticker_show_state_tv);
    // Fails at injection time instead of leaving the field null, so the fragment can use the
    // fields without null checks.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131625030" + "' for field 'sticker_show_state_tv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.stateText = (TextView) view;
    view = finder.findById(source, R.id.sticker_center_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131624907" + "' for field 'sticker_center_progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.paster_load_iv_1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131625024" + "' for field 'paster_load_iv_1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pasterIv1 = (ImageView) view;
    view = finder.findById(source, R.id.paster_load_iv_2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131625025" + "' for field 'paster_load_iv_2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pasterIv2 = (ImageView) view;
    view = finder.findById(source, R.id.paster_load_iv_3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131625026" + "' for field 'paster_load_iv_3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pasterIv3 = (ImageView) view;
    view = finder.findById(source, R.id.paster_load_iv_4);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131625027" + "' for field 'paster_load_iv_4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pasterIv4 = (ImageView) view;
    view = finder.findById(source, R.id.sticker_show_vip_iv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131625029" + "' for field 'sticker_show_vip_iv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vipIcon = (ImageView) view;
    // This view is looked up only to attach the listener; it is not kept in any field.
    view = finder.findById(source, R.id.sticker_show_state_rlv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
          + "2131624905" + "' for method 'onClickDownload' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener holds the target fragment, so any click on this view calls installSticker.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clickedView
        ) {
          target.installSticker();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view it was attached to.
   */
  public static void reset(widget.emoji.ui.paster.PasterLoaderFragment target) {
    target.stateText = null;
    target.progressBar = null;
    target.pasterIv1 = null;
    target.pasterIv2 = null;
    target.pasterIv3 = null;
    target.pasterIv4 = null;
    target.vipIcon = null;
  }
}
