/*
 * Chat input bar that switches the footer between text entry and voice recording and swaps a send
 * button against an extras button as text is typed. It also opens emoticon and apps panels through
 * the base class. The constructor wires the text field's listeners, and the four click handlers
 * drive state through setPanelVoiceView and setPanelOnClick. isVoiceShow and tempString are shared
 * across those paths: the first keeps scrolling from hiding the voice panel, the second carries
 * typed text across a trip to voice and back. Sends and keyboard state changes go out through an
 * optional ChatKeyBoardBarViewListener.
 */
package widget.ui.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.emoji.SmilyService;

import widget.ui.textview.TextViewUtils;

/**
 * 聊天页键盘控制条
 */
public class ChattingKeyBoardBar extends EmojiKeyBoardBar {
    /**
     * Enforced by the LengthFilter set in initInputView; characters beyond 1000 are rejected by
     * the filter.
     */
    public static final int MAX_INPUT_LENGTH = 1000;
	/**
	 * Panel positions passed to showPanelView, hidePanelView and setPanelOnClick, and compared
	 * with the base class's mChildViewPosition.
	 */
	protected static int FUNC_PANNEL_VOICE = 0;
	protected static int FUNC_CHILLDVIEW_EMOTICON = 1;
	protected static int FUNC_CHILLDVIEW_APPS = 2;
	LinearLayout chatting_footer_pannel_layout;
	EditText chatting_footer_content_et;
	protected View chatting_footer_content_et_bottom;
	TextView chatting_footer_voice_record_tips;
	protected ChatKeyBoardBarViewListener chatKeyBoardBarViewListener;
	/**
	 * True only after setPanelVoiceView has actually shown the voice panel; every call to it
	 * resets this to false first.
	 */
	private boolean isVoiceShow = false;
	/**
	 * Text held in the field when switching to voice, put back into the field when switching to
	 * keyboard.
	 */
	private String tempString;
	
	 View chatting_footer_bar_group;
     View chatting_footer_type_btn;
     View chatting_footer_mode_btn;
     View chatting_footer_send_btn;
     View chatting_footer_smiley_btn;
     ImageView chatting_footer_voice_iv;
     ImageView chatting_footer_smiley_iv;
	/**
	 * 聊天页键盘事件回调
	 */
	public interface ChatKeyBoardBarViewListener {
		void OnSendBtnClick(String msg);

		void OnKeyBoardStateChange(int state, int splFunc);

		/**
		 * Read through isMicoHelper, which treats a missing listener as true; that turns off the
		 * send/extras button swap in onTextChanged.
		 */
		boolean isMicoHelper();
        // 是否可以发送语音
		boolean canSendVoice();
	}

	public ChattingKeyBoardBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initInputView dereferences chatting_footer_content_et with no null check, so the field
		// must already be bound when the super constructor returns.
		initInputView();
		TextViewUtils.setText(chatting_footer_voice_record_tips, ResourceUtils.getString(R.string.chatting_footer_voice_record_tips_normal));
	}

	@Override
	protected LinearLayout getFooterPanelLayout(){
		return chatting_footer_pannel_layout;
	}
	
	@Override
	public EditText getFooterEditText(){
		return chatting_footer_content_et;
	}
	
	/**
	 * Falls back to getRootView, the top of the whole view hierarchy, when the bar group is not
	 * bound.
	 */
	public View getChatFooterRootView(){
	    if(!Utils.isNull(chatting_footer_bar_group)){
	        return chatting_footer_bar_group;
	    }
	    
	    return getRootView();
	}
	
	@Override
	protected int getRootLayout() {
		return R.layout.footer_chatting;
	}

	/**
	 * 初始化输入框
	 */
	private void initInputView() {
		// 初始化ET的监听
		chatting_footer_content_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// On a touch of an unfocused field, make it focusable. If the extras button is
				// showing, swap it for the send button, even when the text is empty.
				if (!Utils.isNull(chatting_footer_content_et) && !(chatting_footer_content_et.isFocused())) {
					chatting_footer_content_et.setFocusable(true);
					chatting_footer_content_et.setFocusableInTouchMode(true);

					if (!Utils.isNull(chatting_footer_type_btn) && !Utils.isNull(chatting_footer_send_btn)) {
						if (chatting_footer_type_btn.isShown()) {
							chatting_footer_send_btn.setVisibility(View.VISIBLE);
							chatting_footer_type_btn.setVisibility(View.INVISIBLE);
						}
					}
				}
				LocalImageLoader.setImageResource(chatting_footer_smiley_iv, R.drawable.footer_chatting_emoji);
				// Returning false leaves the touch to the EditText itself, so cursor placement and
				// focus still happen.
				return false;
			}
		});

		chatting_footer_content_et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});

		chatting_footer_content_et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus drives the base class's editable state, so the clearFocus in
				// setPanelVoiceView can also reach here.
				setEditableState(hasFocus);
			}
		});

		chatting_footer_content_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Any text shows send and hides the extras button; empty text reverses this.
					// It also fires on setText, such as the clear after a send, so the buttons
					// reset with no extra code. Errors are logged, not thrown.
					if (!isMicoHelper() && !Utils.isNull(chatting_footer_type_btn) && !Utils.isNull(chatting_footer_send_btn)) {
						if (s != null && s.length() > 0) {
							chatting_footer_type_btn.setVisibility(View.INVISIBLE);
							chatting_footer_send_btn.setVisibility(View.VISIBLE);
						} else {
							chatting_footer_type_btn.setVisibility(View.VISIBLE);
							chatting_footer_send_btn.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * 点击表情按钮
	 */
	public void onFooterSmileyBtn() {
		// setPanelOnClick's result picks the icon: true sets the keyboard drawable, false the
		// emoji drawable.
		if (setPanelOnClick(FUNC_CHILLDVIEW_EMOTICON)) {
			LocalImageLoader.setImageResource(chatting_footer_smiley_iv, R.drawable.footer_chatting_keyboard);
		} else {
			LocalImageLoader.setImageResource(chatting_footer_smiley_iv, R.drawable.footer_chatting_emoji);
		}
	}

	/**
	 * 点击语音模式与键盘切换按钮
	 */
	public void onFooterModeBtn() {
		// Acts as a toggle: while the text field is shown this switches to voice, otherwise back
		// to text with the soft keyboard opened.
		setPanelVoiceView(chatting_footer_content_et.isShown(), true);
		LocalImageLoader.setImageResource(chatting_footer_smiley_iv, R.drawable.footer_chatting_emoji);
	}

	/**
	 * 点击显示拓展按钮
	 */
	public void onFooterTypeBtn() {
		Ln.d("onFooterTypeBtn:" + mKeyboardState + ",mChildViewPosition:" + mChildViewPosition);

		// 语音
		if (mChildViewPosition == FUNC_PANNEL_VOICE) {
			setPanelVoiceView(false, false);
		}

		setPanelOnClick(FUNC_CHILLDVIEW_APPS);
		LocalImageLoader.setImageResource(chatting_footer_smiley_iv, R.drawable.footer_chatting_emoji);
	}

	/**
	 * 点击发送按钮
	 */
	public void onFooterSendBtn() {
		if (Utils.isNull(chatting_footer_content_et)) return;
		Editable content = chatting_footer_content_et.getText();

		// Blank content is ignored. After the text goes to the listener the field is cleared, and
		// through onTextChanged that brings back the extras button unless isMicoHelper is true.
		if (!Utils.isNull(content) && !Utils.isEmptyString(content.toString())) {
			setOnSendBtnClick(content.toString());
			chatting_footer_content_et.setText("");
		}
	}

	/**
	 * 设置语音输入面板的显示状态
	 */
	private void setPanelVoiceView(boolean isShow, boolean needOpenSoftKeyboard) {
		try {
			// Cleared first so it stays false when voice is refused or an exception is caught
			// below.
			isVoiceShow = false;
			// 显示语音面板
			if (isShow) {
				// If voice is refused, the call changes nothing but isVoiceShow.
				if (isCanSendVoice()) {
					// 如果上次是选中EditText，现在选中语音的话，需要关闭软键盘
					try {
						// Example: with "hi" typed, tempString becomes "hi" and the field is
						// emptied before it is hidden, so the draft is kept out of view while
						// recording.
						tempString = chatting_footer_content_et.getText().toString();
					} catch (Throwable e) {
						Ln.e(e);
					}
					chatting_footer_content_et.setText("");
					chatting_footer_content_et.setVisibility(View.INVISIBLE);
					chatting_footer_content_et_bottom.setVisibility(View.INVISIBLE);
					chatting_footer_content_et.clearFocus();
					setEditableState(false);
					chatting_footer_smiley_btn.setVisibility(View.GONE);
					chatting_footer_send_btn.setVisibility(View.INVISIBLE);
					chatting_footer_type_btn.setVisibility(View.VISIBLE);
					chatting_footer_voice_record_tips.setVisibility(View.VISIBLE);
					LocalImageLoader.setImageResource(chatting_footer_voice_iv, R.drawable.footer_chatting_keyboard);
					// The soft keyboard is closed before the voice panel and the auto view are
					// shown.
					KeyboardUtils.closeSoftKeyboard(mContext);

					showPanelView(FUNC_PANNEL_VOICE);
					showAutoView();
					isVoiceShow = true;
				}
			}
			// 显示键盘
			else {
				// 恢复切换到语音前输入的文字
				try {
					// The saved text is rebuilt through SmilyService into a spannable, and the
					// cursor goes to its end; for "hi" the length is 2, so the selection is 2.
					if(!Utils.isEmptyString(tempString)) {
						SpannableString spStr = SmilyService.getEditTextSpannableString(mContext, tempString);
						if(!Utils.isNull(spStr)){
							chatting_footer_content_et.setText(spStr);
							int c = spStr.length();
							chatting_footer_content_et.setSelection(c);
						}
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
				chatting_footer_content_et.setVisibility(View.VISIBLE);
				chatting_footer_content_et_bottom.setVisibility(View.VISIBLE);
				chatting_footer_smiley_btn.setVisibility(View.VISIBLE);
				// The mode button and the back key pass true. onFooterTypeBtn passes false, so the
				// field becomes visible but is not made editable or given the keyboard.
				if (needOpenSoftKeyboard) {
					setEditableState(true);
					if (!Utils.isEmptyString(tempString)) {
						chatting_footer_send_btn.setVisibility(View.VISIBLE);
						chatting_footer_type_btn.setVisibility(View.INVISIBLE);
					}
					KeyboardUtils.openSoftKeyboard(chatting_footer_content_et);
				}
				chatting_footer_voice_record_tips.setVisibility(View.GONE);
				LocalImageLoader.setImageResource(chatting_footer_voice_iv, R.drawable.footer_chatting_voice);
				hidePanelView(FUNC_PANNEL_VOICE);
			}
		} catch (Throwable e) {
			// Any failure is only logged, so the footer can be left partly switched.
			Ln.e(e);
		}
	}
	
	/**
	 * Layout for the isMicoHelper case: the extras button is removed, the mode button is hidden
	 * but keeps its space, and the send button is shown.
	 */
	public void setMicoHelperView(){
	    chatting_footer_type_btn.setVisibility(View.GONE);
        chatting_footer_mode_btn.setVisibility(View.INVISIBLE);
        chatting_footer_send_btn.setVisibility(View.VISIBLE);
	}

	public void setVoiceTips(String tips){
		if(!Utils.isNull(chatting_footer_voice_record_tips)){
			TextViewUtils.setText(chatting_footer_voice_record_tips,tips);
		}
	}

	public void setOnKeyBoardBarViewListener(ChatKeyBoardBarViewListener listener) {
		chatKeyBoardBarViewListener = listener;
	}

	@Override
	protected void setOnKeyBoardStateChange(int splFunc) {
		// Forwards the base class's current mKeyboardState together with splFunc; nothing happens
		// when no listener is set.
		if(!Utils.isNull(chatKeyBoardBarViewListener))
			chatKeyBoardBarViewListener.OnKeyBoardStateChange(mKeyboardState, splFunc);
	}

	private void setOnSendBtnClick(String msg) {
		if(!Utils.isNull(chatKeyBoardBarViewListener))
			chatKeyBoardBarViewListener.OnSendBtnClick(msg);
	}
	
	private boolean isCanSendVoice() {
		// With no listener, voice is allowed.
		return (Utils.isNull(chatKeyBoardBarViewListener))?true:chatKeyBoardBarViewListener.canSendVoice();
	}
	
	private boolean isMicoHelper(){
	    return (Utils.isNull(chatKeyBoardBarViewListener))?true:chatKeyBoardBarViewListener.isMicoHelper();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back with the voice panel open returns to text input with the keyboard and
				// reports the event handled instead of passing it up. The key action is not
				// checked, so down and up events both take this branch while the condition holds.
				if (!Utils.isNull(getFooterPanelLayout()) && getFooterPanelLayout().isShown() && mChildViewPosition == FUNC_PANNEL_VOICE) {
					setPanelVoiceView(false, true);
				} else {
					handled = super.dispatchKeyEvent(event);
				}
				break;
			default:
				handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	
	public void hideKeyboardAutoViewWhenScroll(){
		// While voice is showing, scrolling leaves the panel and the icon untouched.
		if (!isVoiceShow)
		{
			super.hideAutoView();
			LocalImageLoader.setImageResource(chatting_footer_smiley_iv, R.drawable.footer_chatting_emoji);
		}
	}
}
