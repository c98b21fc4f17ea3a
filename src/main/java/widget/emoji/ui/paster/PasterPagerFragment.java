/*
 * Shows one sticker pack. newInstance stores the pack id in the arguments, and onCreateView reads
 * it back to build a PasterPagerAdapter. The adapter's pages are shown in a ChildViewPager tied to
 * a CirclePageIndicator.
 */
package widget.emoji.ui.paster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.viewpagerindicator.CirclePageIndicator;

import widget.emoji.ui.ChildViewPager;

/**
 * Hosts the pages of one installed sticker pack in a ChildViewPager with a dot indicator.
 */
public class PasterPagerFragment extends Fragment {

    public static PasterPagerFragment newInstance(String pasterPackId) {
        PasterPagerFragment fragment = new PasterPagerFragment();
        // Keeping the id in the arguments rather than a field lets it survive the system
        // recreating the fragment.
        Bundle args = new Bundle();
        args.putString("pasterPackId", pasterPackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.footer_fragment_paster, container, false);
        ChildViewPager viewPager = (ChildViewPager) view.findViewById(R.id.paster_pager);
        // getChildFragmentManager nests the page fragments under this one; getArguments is set
        // only when the fragment is built through newInstance.
        viewPager.setAdapter(new PasterPagerAdapter(getChildFragmentManager(), getArguments().getString("pasterPackId")));
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.paster_indicator);
        // This must come after setAdapter, because the indicator needs the pager's adapter when it
        // is attached.
        indicator.setViewPager(viewPager);
        return view;
    }
}
