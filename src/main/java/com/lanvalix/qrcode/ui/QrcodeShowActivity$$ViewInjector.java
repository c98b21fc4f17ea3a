/*
 * Binds the three required views of QrcodeShowActivity by resource id into its fields, after first
 * running the base activity bindings. A missing view stops binding with an IllegalStateException.
 * reset clears the base bindings first, then sets the three fields back to null.
 */
package com.lanvalix.qrcode.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity$$ViewInjector;

public class QrcodeShowActivity$$ViewInjector {
    /**
     * Each view is looked up in source, checked for null and cast; if a lookup fails, the fields
     * bound before it stay set.
     */
    public static void inject(ButterKnife.Finder finder, final com.lanvalix.qrcode.ui.QrcodeShowActivity target, Object source) {
        BaseActivity$$ViewInjector.inject(finder, target, source);
        
        View view;
        view = finder.findById(source, R.id.qrcode_show_user_avatar_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624726' for field 'qrcode_show_user_avatar_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.avatarImage = (ImageView) view;
        view = finder.findById(source, R.id.qrcode_show_user_name_tv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624727' for field 'qrcode_show_user_name_tv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.nameText = (TextView) view;
        view = finder.findById(source, R.id.qrcode_show_user_code_iv);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131624728' for field 'qrcode_show_user_code_iv' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.codeImage = (ImageView) view;
    }

    /**
     * Releases the view references so the activity no longer holds them once its views are gone.
     */
    public static void reset(com.lanvalix.qrcode.ui.QrcodeShowActivity target) {
        BaseActivity$$ViewInjector.reset(target);
        target.avatarImage = null;
        target.nameText = null;
        target.codeImage = null;
    }
}
