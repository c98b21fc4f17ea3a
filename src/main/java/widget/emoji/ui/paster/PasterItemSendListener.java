/*
 * Callbacks for sending or previewing a paster, or sending one by id; the grid fragment calls
 * onPasterSend on click.
 */
package widget.emoji.ui.paster;

import com.lanvalix.model.emoji.PasterItem;

/**
 * 动态表情发送监听器
 */
public interface PasterItemSendListener {
    public void onPasterSend(PasterItem pasterItem);

    public void onPasterPreview(PasterItem pasterItem);

    public void onPasterIdSend(String pasterId);
}
