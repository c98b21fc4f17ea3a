/*
 * Builds a centered loading dialog whose image plays a frame animation, and offers show and
 * dismiss helpers that tolerate null. createDialog returns null when building runs out of memory.
 * Callers can pass its result straight to safeShow and safeDismiss, which skip a null dialog and
 * log any Throwable instead of throwing.
 */
package com.lanvalix.base.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

/**
 * Mico 自定义的加载基础框
 */
public class CustomProgressDialog extends Dialog {
	
	private Context context = null;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The frame animation is started here while the dialog is built, so a later show needs no
	 * extra step.
	 */
	public static CustomProgressDialog createDialog(Context context){   

		CustomProgressDialog dialog = null;  
        try {
        	//设置dialog 的style
    		dialog = new CustomProgressDialog(context,R.style.CustomProgressDialog);
    		//添加内容布局
    		dialog.setContentView(R.layout.include_progress_dialog);
    		//置于中间
    		dialog.getWindow().getAttributes().gravity = Gravity.CENTER; 
    		
            // 布局中的ImageView   
    		ImageView loadingProgress = (ImageView) dialog.findViewById(R.id.loadingImageView);   
    		// 加载动画   
    		loadingProgress.setBackgroundResource(R.drawable.round_progress);
    		// 得到加载动画   
    		AnimationDrawable roundAnim = (AnimationDrawable) loadingProgress.getBackground();   
    	
    		// 使用ImageView显示动画   
    		roundAnim.start();   
        } catch (OutOfMemoryError e) {   
            // On OutOfMemoryError the partly built dialog is dropped, garbage collection is
            // requested and null is returned instead of crashing.
            Ln.e(e);
            System.gc();
            dialog = null;
        }   
		return dialog;  
    }   
       
    /**
     * Exceptions from show are logged and swallowed, so a failed display never reaches the caller.
     */
    public static void safeShow(CustomProgressDialog dialog){
        if(!Utils.isNull(dialog)){
            try {
                dialog.show();
            }catch (Throwable e){
                Ln.e(e);
            }
        }
    }
    
    public static void safeDismiss(CustomProgressDialog dialog){
        if(!Utils.isNull(dialog)){
            try {
                dialog.dismiss();
            }catch (Throwable e){
                Ln.e(e);
            }
        }
    }
   
}
