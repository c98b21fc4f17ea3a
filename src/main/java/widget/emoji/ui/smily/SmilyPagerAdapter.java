/*
 * Five smiley grid pages, fixed at construction. Page i is built by
 * SmilyGridFragment.newInstance(i), so it loads the names for index i, and each title is the index
 * as text.
 */
package widget.emoji.ui.smily;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SmilyPagerAdapter extends FragmentPagerAdapter {

	private int pageCount = 0;

	public SmilyPagerAdapter(FragmentManager fm) {
		super(fm);
		pageCount = 5;
	}

	@Override
	public Fragment getItem(int position) {
		return SmilyGridFragment.newInstance(position);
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
