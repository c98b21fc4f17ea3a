/*
 * Base listener with empty send and preview callbacks, so subclasses only supply onPasterIdSend.
 */
package widget.emoji.ui.paster;

import com.lanvalix.model.emoji.PasterItem;

public abstract class EmojiTextInputListener implements PasterItemSendListener {

	@Override
	public void onPasterSend(PasterItem pasterItem) {
	}

	@Override
	public void onPasterPreview(PasterItem pasterItem) {
	}
}
