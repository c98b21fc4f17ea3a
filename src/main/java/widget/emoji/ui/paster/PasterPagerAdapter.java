/*
 * Pages through an installed paster pack, creating one PasterGridFragment per page. The page count
 * is read from StickerService once, in the constructor; if the pack is not found, the count stays
 * 0 and the pager is empty.
 */
package widget.emoji.ui.paster;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerService;

public class PasterPagerAdapter extends FragmentPagerAdapter {
    private int pageCount;
    private String pasterPackId;

    public PasterPagerAdapter(FragmentManager fragmentManager, String pasterPackId) {
        super(fragmentManager);
        PasterPackItem pasterPackItem = StickerService.getStickerData(pasterPackId);
        if (!Utils.isNull(pasterPackItem)) {
            pageCount = pasterPackItem.getPageCount();
        }
        this.pasterPackId = pasterPackId;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only for positions with no existing fragment, passing
        // the position as the page index.
        return PasterGridFragment.newInstance(pasterPackId, i);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the page index as text, for example "0" for the first page.
        return position + "";
    }
}
