/*
 * Specializes an emoji keyboard bar for a feed-publishing footer. The host passes in the text
 * field and counter through setOnKeyBoardBarViewListener, which installs the touch, focus and text
 * listeners, caps input at 120 characters and shows the remaining count. The emoji button toggles
 * between the emoji panel and the soft keyboard according to the inherited mKeyboardState and
 * mChildViewPosition, and swaps its icon between the emoji and keyboard drawables. Facebook clicks
 * and keyboard state changes reach the listener only when one is set.
 */
package widget.ui.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;

import widget.ui.textview.TextViewUtils;

public class FeedKeyBoardBar extends EmojiKeyBoardBar{
	private EditText feed_pub_edittext;
	TextView feed_pub_text_num_tv;
	LinearLayout chatting_footer_pannel_layout;
	ImageView feed_pub_facebook_iv;
	ImageView feed_pub_emoji_iv;

	public FeedKeyBoardBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after super returns, so the initial emoji icon appears only if feed_pub_emoji_iv is
		// already bound by then.
		LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_emoji_icon);
	}

	/**
	 * Called only from setOnKeyBoardBarViewListener, and only once a non-null text field has been
	 * supplied.
	 */
	private void initInputView(){
		feed_pub_edittext.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is re-enabled only when the field does not already have it; returning
				// false lets the EditText still handle the touch itself.
				if(!Utils.isNull(feed_pub_edittext) && !feed_pub_edittext.isFocused()){
					feed_pub_edittext.setFocusable(true);
					feed_pub_edittext.setFocusableInTouchMode(true);
				}
				LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_emoji_icon);
				return false;
			}
		});
		// The limit matches the 120 in setFeedPubTextNum, so typed text cannot push the counter
		// below 0/120.
		feed_pub_edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
		feed_pub_edittext.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the emoji icon and losing it shows the keyboard icon, so the
				// button always offers the other input mode.
				setEditableState(hasFocus);
				if(!Utils.isNull(feed_pub_emoji_iv)){
					if(hasFocus){
						LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_emoji_icon);
					}else{
						LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_keyboard_icon);
					}
				}
			}
		});
		feed_pub_edittext.addTextChangedListener(mTextWatcher);
		// Moves the caret to the end of any text that is already present.
		this.feed_pub_edittext.setSelection(this.feed_pub_edittext.length());
	}

	/**
	 * Adds one per char, so the result equals c.length(); for example "hello" gives 5.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0, l = c.length(); i < l; i++) {
			len += 1;
		}
		return Math.round(len);
	}
	public TextWatcher mTextWatcher = new TextWatcher(){
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any failure while counting or updating the counter is logged and swallowed, so
			// typing is never interrupted.
			try {
				long length = calculateLength(s.toString());
				setFeedPubTextNum(length);
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	};

	protected LinearLayout getFooterPanelLayout(){
		return chatting_footer_pannel_layout;
	}
	protected int getRootLayout(){
		return R.layout.footer_feed_publish;
	}
	public void onFeedPubFacebook(){
		setOnFeedPubFacebook();
	}
	public void onFooterSmileyBtn() {
        // States 100 and 103 open emoji panel 0 and close the soft keyboard. State 102 returns to
        // the keyboard when child 0 is showing, and otherwise shows panel 0. Any other state does
        // nothing.
        switch (mKeyboardState) {
            case 100:
            case 103:
            	showPanelView(0);//显示表情
            	showAutoView();
                KeyboardUtils.closeSoftKeyboard(mContext);
				LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_keyboard_icon);
                break;
            case 102:
            	if(mChildViewPosition==0){
            		setEditableState(true);
            		KeyboardUtils.openSoftKeyboard(getFooterEditText());
            		LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_emoji_icon);
            	}else{
					showPanelView(0);// 显示表情
					LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_keyboard_icon);
            	}
            	break;
        }
    }

	public interface FeedKeyBoardBarViewListener {
		void OnKeyBoardStateChange(int state, int subState);
		void onFeedPubFacebook();

	}
	protected FeedKeyBoardBarViewListener feedKeyBoardBarViewListener;
	/**
	 * Until this is called, the edit text is null and no input listeners exist. A null text field
	 * skips initInputView, but the counter, if given, is still reset to "120/120".
	 */
	public void setOnKeyBoardBarViewListener(FeedKeyBoardBarViewListener feedKeyBoardBarViewListener, EditText feed_pub_edittext, TextView feed_pub_text_num_tv) {
		this.feedKeyBoardBarViewListener = feedKeyBoardBarViewListener;

		this.feed_pub_edittext = feed_pub_edittext;
		this.feed_pub_text_num_tv = feed_pub_text_num_tv;
		if (!Utils.isNull(this.feed_pub_edittext)) {
			this.initInputView();
		}
		setFeedPubTextNum(0);
	}

	@Override
	protected EditText getFooterEditText() {
		return feed_pub_edittext;
	}

	protected void onKeyboardHideAll(){
		LocalImageLoader.setImageResource(feed_pub_emoji_iv, R.drawable.feed_emoji_icon);
	}

	/**
	 * Passes the inherited mKeyboardState along with subState, and does nothing when no listener
	 * is set.
	 */
	protected void setOnKeyBoardStateChange(int subState) {
		if (!Utils.isNull(feedKeyBoardBarViewListener)) {
			feedKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, subState);
		}
	}
	private void setOnFeedPubFacebook(){
		if (!Utils.isNull(feedKeyBoardBarViewListener)) {
			feedKeyBoardBarViewListener.onFeedPubFacebook();
		}
	}

	private void setFeedPubTextNum(long length){
		if(!Utils.isNull(feed_pub_text_num_tv)){
			// Shows the characters remaining; for example, 15 typed gives "105/120".
			String lengStr=(120-length)+"/120";
			TextViewUtils.setText(feed_pub_text_num_tv, lengStr);
		}
	}
	/**
	 * true shows the normal Facebook icon, and false shows the account-binding icon.
	 */
	public void setFacebookImageView(boolean isBound){
		if(isBound){
			LocalImageLoader.setImageResource(feed_pub_facebook_iv, R.drawable.feed_facebook_normal_icon);
		}else{
			LocalImageLoader.setImageResource(feed_pub_facebook_iv, R.drawable.setting_account_bind_facebook_icon);
		}
	}
	/**
	 * The editable state is enabled before the keyboard opens; useDelay chooses the delayed
	 * variant in KeyboardUtils.
	 */
	public void showKeyBoardForce(boolean useDelay) {
		setEditableState(true);
		if (useDelay) {
			KeyboardUtils.openSoftKeyboardDelay(getFooterEditText());
		} else {
			KeyboardUtils.openSoftKeyboard(getFooterEditText());
		}
	}
}
