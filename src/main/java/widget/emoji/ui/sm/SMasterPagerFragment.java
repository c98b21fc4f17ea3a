/*
 * Hosts the sticker grid pager. It inflates the pager layout, attaches an SMasterPagerAdapter
 * built on the child fragment manager, starts on page 0 and links a CirclePageIndicator to the
 * pager.
 */
package widget.emoji.ui.sm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.viewpagerindicator.CirclePageIndicator;

import widget.emoji.ui.ChildViewPager;

public class SMasterPagerFragment extends Fragment {
	
	private SMasterPagerAdapter pagerAdapter;
	private ChildViewPager viewPager;
	private CirclePageIndicator indicator;

    public static SMasterPagerFragment newInstance() {
        SMasterPagerFragment fragment = new SMasterPagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.footer_fragment_paster, container, false);

        // The child fragment manager keeps the page fragments nested under this fragment rather
        // than under the activity.
        pagerAdapter = new SMasterPagerAdapter(getChildFragmentManager());
        viewPager = (ChildViewPager)view.findViewById(R.id.paster_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        indicator = (CirclePageIndicator) view.findViewById(R.id.paster_indicator);
        // setViewPager follows setAdapter because the indicator requires the pager to have an
        // adapter when it is attached.
        indicator.setViewPager(viewPager);

        return view;
    }

}
