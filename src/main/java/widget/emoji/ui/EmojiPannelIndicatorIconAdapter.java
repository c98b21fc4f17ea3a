package widget.emoji.ui;

/**
 * notifyDataSetChanged calls configureTab once for every tab, in position order.
 */
public interface EmojiPannelIndicatorIconAdapter {
    /**
     * Configure the TabView's UI based on it's position.
     *
     * @param position position that the tab is located at.
     * @param tab      TabView that can be configured.
     */

    void configureTab(int position, EmojiPannelIndicator.TabView tab);
}
