/*
 * Supplies one fragment per pack to the emoji panel pager, and one tab icon per pack to
 * EmojiPannelIndicator through configureTab. createFragment picks the fragment class from the pack
 * id and type, and reuses fragments from a per-adapter cache keyed by pack id plus a suffix.
 * setPacks replaces the list, and because getItemPosition always returns POSITION_NONE, every page
 * is rebuilt on each data change. Cached fragments are handed back rather than new ones.
 */
package widget.emoji.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.PasterType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.emoji.store.SMasterService;
import widget.emoji.ui.paster.PasterLoaderFragment;
import widget.emoji.ui.paster.PasterPagerFragment;
import widget.emoji.ui.sm.SMasterLoadFragment;
import widget.emoji.ui.sm.SMasterPagerFragment;
import widget.emoji.ui.smily.SmilyPagerFragment;

/**
 * 表情Pannel内Pager的Adapter
 *
 */
public class EmojiPanelPagerAdapter extends FragmentStatePagerAdapter implements EmojiPannelIndicatorIconAdapter {

    /**
     * Ordered packs; position i in both the pager and the indicator reads packs.get(i).
     */
    List<PasterPackItem> packs = new ArrayList<PasterPackItem>();
    private boolean showTabCovers = false;
    /**
     * Different variants of the same pack use different keys, so the installed and not-installed
     * sticker-app fragments never share an entry.
     */
    private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

    public EmojiPanelPagerAdapter(FragmentManager fm, boolean showTabCovers) {
        super(fm);
        this.showTabCovers = showTabCovers;
    }

    public EmojiPanelPagerAdapter(FragmentManager fm, boolean showTabCovers, List<PasterPackItem> packs) {
        super(fm);
        this.showTabCovers = showTabCovers;
        this.packs.addAll(packs);
    }

    public void setPacks(List<PasterPackItem> list) {
        this.packs.clear();
        this.packs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void configureTab(int position, EmojiPannelIndicator.TabView tab) {
        // Without covers, tabs are INVISIBLE, keeping their space but showing nothing.
        if (!showTabCovers) {
            tab.setVisibility(View.INVISIBLE);
        } else {
            tab.setVisibility(View.VISIBLE);

            PasterPackItem p = packs.get(position);
            String fid = p.pasterTabCover;
            // Prefers the tab cover id and falls back to the pack cover id when it is empty; the
            // final flag is true only for the sticker-app pack.
            if (Utils.isEmptyString(fid)) {
                fid = p.pasterPackCoverFid;
            }
            // 加载封面
            EmojiPicLoader.loadEmojiPicOrDefault(tab, fid, "stickerMaster".equals(p.pasterPackId));
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = createFragment(packs.get(position));
        return f;
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * After the base class returns the fragment, its private saved-state bundle, read by
     * reflection, gets the class loader that loaded Fragment so its contents unmarshal with it. If
     * reflection fails, the error is logged and the fragment is still returned.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        try {
            Field ff = Fragment.class.getDeclaredField("mSavedFragmentState");
            ff.setAccessible(true);
            Bundle b = (Bundle) ff.get(obj);
            if (b != null) {
                ClassLoader classLoader = Fragment.class.getClassLoader();
                b.setClassLoader(classLoader);
            }
        } catch (Exception e) {
            Ln.e(e);
        }

        return obj;
    }

    private Fragment createFragment(PasterPackItem pack) {
        String packName = pack.pasterPackId;
        Fragment fragment;
        // The installed check runs on every call: when installed, the pager fragment is cached
        // under stickerMasterstickerMastered, and otherwise the loading fragment is cached under
        // stickerMaster, so a change in install state switches fragments on the next rebuild.
        if (packName.equals("stickerMaster")) {
            if (SMasterService.isMasterInstalled()) {
                String key = packName + packName + "ed";
                fragment = getCachedFragment(key);
                if (Utils.isNull(fragment)) {
                    fragment = SMasterPagerFragment.newInstance();
                    fragmentCache.put(key, fragment);
                }

            } else {
                fragment = getCachedFragment(packName);
                if (Utils.isNull(fragment)) {
                    fragment = SMasterLoadFragment.newInstance();
                    fragmentCache.put(packName, fragment);
                }
            }
        } else if (packName.equals("SMILEY_PACK")) {
            fragment = getCachedFragment(packName);
            if (Utils.isNull(fragment)) {
                fragment = SmilyPagerFragment.newInstance();
                fragmentCache.put(packName, fragment);
            }
        } else {
            PasterType type = pack.pasterType;
            // PASTER_LOAD packs use the key id plus ed, which keeps them apart from a pager
            // fragment cached under the bare id.
            if (PasterType.PASTER_LOAD == type) {
                String key = packName + "ed";
                fragment = getCachedFragment(key);
                if (Utils.isNull(fragment)) {
                    fragment = PasterLoaderFragment.newInstance(pack.pasterPackId);
                    fragmentCache.put(key, fragment);
                }
            } else {
                fragment = getCachedFragment(packName);
                if (Utils.isNull(fragment)) {
                    fragment = PasterPagerFragment.newInstance(pack.pasterPackId);
                    fragmentCache.put(packName, fragment);
                }
            }
        }
        return fragment;
    }

    private Fragment getCachedFragment(String key) {
        return fragmentCache.containsKey(key) ? fragmentCache.get(key) : null;
    }
}
