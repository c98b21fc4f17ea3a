/*
 * Binds SMasterLoadFragment to its inflated layout. inject looks up three views through the given
 * finder, stores the image view in the fragment's imageView field, and wires two clickable
 * containers: the first calls openPanel and the second calls onLoadButtonClick. A missing view
 * stops injection with an IllegalStateException, and reset clears only imageView.
 */
package widget.emoji.ui.sm;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;

public class SMasterLoadFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SMasterLoadFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.sm_load_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625033' for field 'sm_load_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.imageView = (ImageView)view;
        view = finder.findById(source, R.id.sm_load_rlv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625031' for method 'onSmLoadRlv' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The listener calls openPanel on the captured target. onLoadButtonClick below also ends
        // in openPanel, so both areas open the same page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.openPanel();
            }
        });
        view = finder.findById(source, R.id.sm_load_btn_rlv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625032' for method 'onSMLoadBtnRlv' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onLoadButtonClick();
            }
        });
    }

    public static void reset(SMasterLoadFragment target) {
        target.imageView = null;
    }
}
