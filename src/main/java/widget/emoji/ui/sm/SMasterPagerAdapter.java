/*
 * Pages of sticker grids whose count is read once from SMasterService.getVersion at construction.
 * getItem ignores position, so each page is a new SMasterGridFragment with no arguments, and each
 * title is the position as text.
 */
package widget.emoji.ui.sm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import widget.emoji.store.SMasterService;

public class SMasterPagerAdapter extends FragmentPagerAdapter {

	private int pageCount = 0;

	public SMasterPagerAdapter(FragmentManager fm) {
		super(fm);
		pageCount = SMasterService.getVersion();
	}

	@Override
	public Fragment getItem(int position) {
		return SMasterGridFragment.newInstance();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "" + position;
	}

}
