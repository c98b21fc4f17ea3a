/*
 * Enum singleton that wires the emoji panel into an activity's pager and indicator, and holds the
 * click listener that fragments fetch through getPasterItemSendListener. The chat panel builds an
 * adapter with tab covers and binds pager then indicator. It fills the packs either at once or on
 * an IO thread, with the result applied on the main thread. The publish panel shows only the
 * smiley pack and hides the indicator. The listener stays until onActivityDestory clears it.
 */
package widget.emoji.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.SmilyService;
import com.lanvalix.model.service.StickerService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.emoji.store.SMasterService;
import widget.emoji.ui.paster.EmojiTextInputListener;
import widget.emoji.ui.paster.PasterItemSendListener;

/**
 * 表情Pannel单例类
 *
 */
public enum EmojiPannel {
    INSTANCE;

    // 表情贴图图片点击抽象回调接口
    private PasterItemSendListener pasterItemSendListener;

    /**
     * Clears the listener so the singleton stops holding the destroyed activity's callback.
     */
    public void onActivityDestory() {
        pasterItemSendListener = null;
    }

    public PasterItemSendListener getPasterItemSendListener() {
        return pasterItemSendListener;
    }

    /*
     * 创建聊天界面表情, 异步加载方式
     */
    public void createChatEmojiPannel(FragmentActivity activity, PasterItemSendListener listener) {
        createChatEmojiPannel(activity, listener, false);
    }

    /**
     * 创建聊天界面表情
     *
     * @param sendListener 传递进来的表情图片的点击回调函数
     */
    public void createChatEmojiPannel(FragmentActivity activity, PasterItemSendListener sendListener, boolean isSync) {
        // Tab views created later resolve their style attribute from this theme.
        activity.setTheme(R.style.EmojiStyledIndicators);
        this.pasterItemSendListener = sendListener;

        // Bind the tabs to the ViewPager
        final EmojiPanelPagerAdapter adapter = new EmojiPanelPagerAdapter(activity.getSupportFragmentManager(), true);
        // The adapter must be set before setViewPager, which throws when the pager has no adapter.
        ParentViewPager pager = (ParentViewPager) activity.findViewById(R.id.emoji_pannel_pager);
        pager.setAdapter(adapter);
        final EmojiPannelIndicator indicator = (EmojiPannelIndicator) activity.findViewById(R.id.emoji_pannel_indicator);
        indicator.setViewPager(pager);

        // The synchronous path loads packs on the caller's thread without refreshing the
        // sticker-app list, and selects position 3 when there are at least four packs.
        if (isSync) {// 同步执行
            List<PasterPackItem> packs = loadPasterPacks();
            adapter.setPacks(packs);
            indicator.notifyDataSetChanged();
            if (packs.size() >= 4) {
                indicator.setCurrentItem(3);
            }

            indicator.notifyDataSetChanged();
        } else {
            // Sticker and pack loading run on an IO thread; setting the packs and choosing the tab
            // happen back on the main thread.
            Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<Object, List<PasterPackItem>>() {
                @Override
                public List<PasterPackItem> call(Object o) {
                    SMasterService.loadStickers();
                    List<PasterPackItem> packs = loadPasterPacks();
                    return packs;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PasterPackItem>>() {
                @Override
                public void call(List<PasterPackItem> packs) {
                    adapter.setPacks(packs);
                    indicator.notifyDataSetChanged();
                    if (!Utils.isEmptyCollection(packs)) {
                        PasterPackItem pp = packs.get(0);
                        // loadPasterPacks puts the sticker-app pack first, so position 1, the
                        // smiley pack, becomes the starting tab.
                        if (!Utils.isNull(pp) && "stickerMaster".equals(pp.pasterPackId)) {
                            indicator.setCurrentItem(1);
                        }
                    }

                    indicator.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * The order is fixed: sticker-app pack, smiley pack, then the chat tab sticker packs; the
     * smiley data is loaded before the list is built.
     */
    private List<PasterPackItem> loadPasterPacks() {
        SmilyService.loadSmilyData();

        List<PasterPackItem> packs = new ArrayList<PasterPackItem>();
        PasterPackItem item = SMasterService.getPackItem();
        if (!Utils.isNull(item)) {
            packs.add(item);
        }
        packs.add(new PasterPackItem("SMILEY_PACK", "458042603995586568", PasterType.PASTER_STATIC));
        List<PasterPackItem> packItems = StickerService.loadChatTabStickers();
        packs.addAll(packItems);
        return packs;
    }

    public void createPublishEmojiPannel(FragmentActivity activity, EmojiTextInputListener listener) {
        activity.setTheme(R.style.EmojiStyledIndicators);
        // Storing the text-input listener in this field requires EmojiTextInputListener to be a
        // PasterItemSendListener.
        this.pasterItemSendListener = listener;
        SmilyService.loadSmilyData();
        List<PasterPackItem> packs = new ArrayList<PasterPackItem>();
        packs.add(new PasterPackItem("SMILEY_PACK", "458042603995586568", PasterType.PASTER_STATIC));

        // Bind the tabs to the ViewPager
        EmojiPanelPagerAdapter adapter = new EmojiPanelPagerAdapter(activity.getSupportFragmentManager(), false, packs);
        ParentViewPager pager = (ParentViewPager) activity.findViewById(R.id.emoji_pannel_pager);
        pager.setAdapter(adapter);
        EmojiPannelIndicator indicator = (EmojiPannelIndicator) activity.findViewById(R.id.emoji_pannel_indicator);
        indicator.setViewPager(pager);
        indicator.setVisibility(View.GONE);
    }
}
