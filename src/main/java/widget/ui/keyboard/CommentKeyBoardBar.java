/*
 * A comment input bar built on EmojiKeyBoardBar: it supplies the layout, panel and text field the
 * base class needs, and turns send and like clicks into calls on a CommentKeyBoardBarViewListener.
 * The host uses its setters to show like state and to report finished sends. Sending cleans the
 * text, rejects a repeat for the current feed owner id, and disables the send button once the
 * listener accepts it; onCommentCreateFinish must then be called to re-enable it. Losing focus
 * makes the text field unfocusable, and a touch makes it focusable again.
 */
package widget.ui.keyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.sys.store.CommentFilter;

public class CommentKeyBoardBar extends EmojiKeyBoardBar {
	/**
	 * Injected during the super constructor. None of these view fields has an initializer, because
	 * an initializer would run after super() returns and overwrite the injected value.
	 */
	LinearLayout comment_footer_pannel_layout;

	@Override
	protected LinearLayout getFooterPanelLayout() {
		return comment_footer_pannel_layout;
	}

	EditText chatting_footer_content_et;

	@Override
	public EditText getFooterEditText() {
		return chatting_footer_content_et;
	}

	View chatting_footer_send_btn;

	View chatting_footer_content_lv;
	
	public void setFooterShow(boolean isShow) {
		if (!Utils.isNull(chatting_footer_content_lv)) {
			if (isShow) {
				chatting_footer_content_lv.setVisibility(View.VISIBLE);
			}else {
				chatting_footer_content_lv.setVisibility(View.GONE);
			}
		}
	}

	public ImageView chatting_footer_like_iv;

	View feed_show_like_progressbar;
	
	@Override
	protected int getRootLayout() {
		return R.layout.footer_feed_comment;
	}
	
	/**
	 * Index of the emoticon page among the footer panel's children. A page inserted with
	 * addViewToPannel(child, 0) shifts the emoticon page, and this index then points at the new
	 * child.
	 */
	protected static int FUNC_CHILLDVIEW_EMOTICON  = 0;

	/**
	 * When super returns, the layout is inflated and the views injected, so the fields used below
	 * are set. The progress bar starts hidden so the like icon shows.
	 */
	public CommentKeyBoardBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		feed_show_like_progressbar.setVisibility(View.GONE);
		
		// Losing focus makes the field unfocusable, which is why the touch listener below restores
		// focusability before a touch can focus it again.
		chatting_footer_content_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setEditableState(hasFocus);
			}
		});

		chatting_footer_content_et.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (!Utils.isNull(chatting_footer_content_et)
						&& !chatting_footer_content_et.isFocused()) {
					chatting_footer_content_et.setFocusable(true);
					chatting_footer_content_et.setFocusableInTouchMode(true);
				}
				// Returning false leaves the touch to the EditText itself, so it still handles
				// focus and the cursor as usual.
				return false;
			}
		});
		Ln.d("CommentKeyBoardBar:comment_footer_pannel_layout:" + comment_footer_pannel_layout.getVisibility());
	}

	/**
	 * The raw text is tested for emptiness first. It is then replaced by FeedUtils.getCommentText
	 * and tested again, so an empty cleaned result is not sent either.
	 */
	public void onFooterSendBtn() {
		if (!Utils.isNull(chatting_footer_content_et)) {
			Editable editable = chatting_footer_content_et.getText();
			if (!Utils.isNull(editable)) {
				String content = editable.toString();
				if (!Utils.isEmptyString(content)) {
					content = FeedUtils.getCommentText(
							chatting_footer_content_et, mContext);
					if (!Utils.isEmptyString(content)) {
						// The repeat check is keyed by feedOwnerId, which stays 0 until
						// setFeedOwnerId is called.
						if(CommentFilter.isDuplicateComment(feedOwnerId,content)){
							ToastUtil.showToast(MimiApplication.getContext(), R.string.comment_same_content_tips);
						}else{
							// With no listener set, this returns false and the button stays
							// enabled. When the listener returns true, the button stays disabled
							// until onCommentCreateFinish.
							if (setOnSendBtnClick(content)) {
								chatting_footer_send_btn.setClickable(false);
								chatting_footer_send_btn.setEnabled(false);
							}
						}
					}
				}
			}
		}
	}

	public void onFooterSmileyBtn() {
		setPanelOnClick(FUNC_CHILLDVIEW_EMOTICON);
	}

	public void onChattingFooterLike() {
		setOnFeedLikeBtnClick();
	}

	public void setFooterLikeView(boolean isHasLike) {
		if (isHasLike) {
			LocalImageLoader.setImageResource(chatting_footer_like_iv, R.drawable.feed_like_icon);
		} else {
			LocalImageLoader.setImageResource(chatting_footer_like_iv, R.drawable.feed_unlike_icon);
		}
	}

	/**
	 * Empty, so the keyboard-height and -1 panel notices from the base class have no effect in
	 * this bar.
	 */
	@Override
	protected void setOnKeyBoardStateChange(int state) {
	}
	

	protected CommentKeyBoardBarViewListener commentKeyBoardBarViewListener;

	public void setOnKeyBoardBarViewListener(CommentKeyBoardBarViewListener keyBoardViewListener) {
		commentKeyBoardBarViewListener = keyBoardViewListener;
	}

	public static interface CommentKeyBoardBarViewListener {
		boolean OnSendBtnClick(String string);

		void OnFeedLikeBtnClick();

		void OnSoftKeyboardHide();
	}

	private long feedOwnerId;
	public void setFeedOwnerId(long feedOwnerId){
		this.feedOwnerId = feedOwnerId;
	}

	private boolean setOnSendBtnClick(String string) {

		if (!Utils.isNull(commentKeyBoardBarViewListener)) {
			return commentKeyBoardBarViewListener.OnSendBtnClick(string);
		}
		return false;
	}

	private void setOnFeedLikeBtnClick() {
		if (!Utils.isNull(commentKeyBoardBarViewListener)) {
			commentKeyBoardBarViewListener.OnFeedLikeBtnClick();
		}
	}

	private void setOnSoftKeyboardHide() {
		if (!Utils.isNull(commentKeyBoardBarViewListener)) {
			commentKeyBoardBarViewListener.OnSoftKeyboardHide();
		}
	}

	/**
	 * Re-enables sending after the listener accepted a comment. Any Throwable here, including one
	 * from hideAutoView, is only logged.
	 */
	public void onCommentCreateFinish(){
		try {
			chatting_footer_send_btn.setClickable(true);
			chatting_footer_send_btn.setEnabled(true);
			hideAutoView();
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	/**
	 * true swaps the like icon for the progress bar, and false swaps it back. Nothing changes
	 * while either view is null.
	 */
	public void onFooterLikeState(boolean isLike){
		if (!Utils.isNull(feed_show_like_progressbar)&&!Utils.isNull(chatting_footer_like_iv)) {
			if (isLike) {
				feed_show_like_progressbar.setVisibility(View.VISIBLE);
				chatting_footer_like_iv.setVisibility(View.GONE);
			} else {
				feed_show_like_progressbar.setVisibility(View.GONE);
				chatting_footer_like_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Focus is enabled and requested before the keyboard is opened for the field. isDelay selects
	 * KeyboardUtils' delayed variant.
	 */
	public void showKeyBoardForce(boolean isDelay) {
		setEditableState(true);
		if(isDelay){
			KeyboardUtils.openSoftKeyboardDelay(chatting_footer_content_et);
		}else{
			KeyboardUtils.openSoftKeyboard(chatting_footer_content_et);			
		}
	}

	/**
	 * Forwards the base class's hide event to the listener's OnSoftKeyboardHide, if a listener is
	 * set.
	 */
	@Override
	protected void onKeyboardHideAll() {
		setOnSoftKeyboardHide();
	}
}
