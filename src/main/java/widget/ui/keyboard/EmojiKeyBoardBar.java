/*
 * Base for input bars that pair an EditText with a footer panel of swappable child pages, shown in
 * place of the soft keyboard. The constructor inflates the subclass's layout into itself, injects
 * its views, and hands the panel to AutoHeightLayout hidden. setPanelOnClick uses the inherited
 * mKeyboardState to choose between showing a panel page and going back to the keyboard. Keyboard
 * events are passed on to setOnKeyBoardStateChange. The back key closes an open panel before
 * anything else handles it.
 */
package widget.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.Utils;

public abstract class EmojiKeyBoardBar extends AutoHeightLayout {
	public static final int MAX_INPUT_LENGTH = 1000;
	public static final int MAX_FEED_INPUT_LENGTH = 120;
	
	/**
	 * Index of the page last made visible by showPanelView. It is -1 until then, so it matches no
	 * real page.
	 */
	protected int mChildViewPosition = -1;

	/**
	 * 返回根布局的layout Id
	 */
	protected abstract int getRootLayout();
	/**
	 * 返回FooterPanel
	 */
	protected abstract LinearLayout getFooterPanelLayout();
	/**
	 * 返回FooterEditText
	 */
	protected abstract EditText getFooterEditText();
	/**
	 * 返回KEYBOARD的状态
	 * @param state
	 */
	protected abstract void setOnKeyBoardStateChange(int state);
	
	public EmojiKeyBoardBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getRootLayout and getFooterPanelLayout are subclass overrides called before the subclass
		// constructor body runs. They may only rely on constants and fields set by the injection
		// below.
		View view = inflater.inflate(this.getRootLayout(), this);
		ButterKnife.inject(this,view);
		LinearLayout layout = getFooterPanelLayout();
		if (!Utils.isNull(layout)) {
			setAutoHeightLayoutView(layout);
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;

		switch (event.getKeyCode()) {
		// 监控返回键
		case KeyEvent.KEYCODE_BACK:
			LinearLayout footerPanel = getFooterPanelLayout();
			// Back events pass through normally when there is no panel or it is not on screen.
			// Otherwise both the down and the up event of the key are consumed, and each one calls
			// hideAutoView.
			if (Utils.isNull(footerPanel) || !footerPanel.isShown()) {
                result= super.dispatchKeyEvent(event);
			}else {
				hideAutoView();
				return true;
			}
			break;
		default:
			result= super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	/**
	 * 处理各种Panel点击事件
	 * @param childViewPosition
	 */
	protected boolean setPanelOnClick(int childViewPosition) {
		// States 100 and 103 open the requested page and close the keyboard. State 102 switches
		// page, or, when the same page is asked for again, goes back to typing and returns false.
		// Any other state does nothing and returns false. Example: page 0 is open in state 102;
		// asking for 0 again calls setEditableState(true) and opens the keyboard.
		switch (mKeyboardState) {
		case 100:
		case 103:
			showPanelView(childViewPosition);
			showAutoView();
			KeyboardUtils.closeSoftKeyboard(mContext);
			return true;
		case 102:
			if (mChildViewPosition == childViewPosition) {
				// Editable状态，打开输入法
				setEditableState(true);
	            // 打开输入法
				KeyboardUtils.openSoftKeyboard(getFooterEditText());
				return false;
			}else {
				showPanelView(childViewPosition);
			}
			return true;
		}
		return false;
	}

	protected void setEditableState(boolean edit) {
		EditText footerEditText = getFooterEditText();
		if (!Utils.isNull(footerEditText)) {
			footerEditText.setFocusable(edit);
			footerEditText.setFocusableInTouchMode(edit);
			if (edit) {
				footerEditText.requestFocus();
			}
		}
	}

	/**
	 *  显示
	 * @param childPosition
	 */
	protected void showPanelView(int childPosition) {
		try {
			LinearLayout footerPanel = getFooterPanelLayout();
			if (!Utils.isNull(footerPanel)) {
				footerPanel.setVisibility(View.VISIBLE);
				int childCount = footerPanel.getChildCount();
				// An out-of-range index still shows the panel but changes no page and keeps
				// mChildViewPosition. A negative index passes this test and hides every page,
				// since no i equals it.
				if (childPosition < childCount) {

					for (int i = 0; i < childCount; i++) {

						if (i == childPosition) {
							footerPanel.getChildAt(i).setVisibility(View.VISIBLE);
							mChildViewPosition = i;

						} else {
							footerPanel.getChildAt(i).setVisibility(View.GONE);
						}
					}
				}
				// Posted to the view's queue, so the -1 notice reaches the subclass after this
				// visibility change has been made.
				post(new Runnable() {
					@Override
					public void run() {
						setOnKeyBoardStateChange(-1);
					}
				});
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	/**
	 * 隐藏
	 * @param childPosition
	 */
	protected void hidePanelView(int childPosition) {
		try {
			LinearLayout footerPanel = getFooterPanelLayout();
			if (!Utils.isNull(footerPanel)) {
				int childCount = footerPanel.getChildCount();
				// Only the matching page is hidden; the panel and mChildViewPosition are left as
				// they are.
				if (childPosition < childCount) {
					for (int i = 0; i < childCount; i++) {
						if (i == childPosition) {
							footerPanel.getChildAt(i).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	@Override
	public void OnSoftPop(final int height) {
		super.OnSoftPop(height);
		// The pop notice is posted, while close and height-change notices are delivered at once,
		// so a subclass may receive them out of order.
		post(new Runnable() {
			@Override
			public void run() {
				setOnKeyBoardStateChange(height);
			}
		});
	}

	@Override
	public void OnSoftClose(int height) {
		super.OnSoftClose(height);
		setOnKeyBoardStateChange(height);
	}
	
	@Override
	public void OnSoftChangeHeight(int softKeyboardHeight) {
		super.OnSoftChangeHeight(softKeyboardHeight);
		setOnKeyBoardStateChange(softKeyboardHeight);
	}

	/**
	 * Pages fill the panel. Inserting at index shifts the later pages, so a stored index such as
	 * mChildViewPosition may no longer name the same page.
	 */
	public void addViewToPannel(View child,int index) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout pannelLayout = getFooterPanelLayout();
		if (!Utils.isNull(pannelLayout)) {
			pannelLayout.addView(child, index, lp);
		}
	}

	public void addViewToPannel(View child) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout pannelLayout = getFooterPanelLayout();
		if (!Utils.isNull(pannelLayout)) {
			pannelLayout.addView(child, lp);
		}
	}
}
