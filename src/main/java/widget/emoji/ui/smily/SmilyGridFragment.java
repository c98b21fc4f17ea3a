/*
 * One page of the smiley grid. The page index passed to newInstance travels through the arguments
 * bundle, is read back in onCreate, and selects the names loaded from SmilyService in
 * onCreateView. Tapping a cell sends that cell's name to the emoji panel's current send listener,
 * if one is set.
 */
package widget.emoji.ui.smily;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.SmilyService;

import java.util.List;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.paster.PasterItemSendListener;

public class SmilyGridFragment extends Fragment {

	private List<String> smilyNames;
	private GridView gridView;
	private SmilyGridAdapter adapter;
	private int pageIndex;
	
    public static SmilyGridFragment newInstance(int pageIndex) {
    	SmilyGridFragment fragment = new SmilyGridFragment();
        Bundle args = new Bundle();
        // The index is stored in the arguments so it is still available when the system recreates
        // the fragment through its no-argument constructor.
        args.putInt("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pageIndex stays 0 and the names for index 0 are loaded.
        if (getArguments() != null) {
        	pageIndex = getArguments().getInt("pageIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.footer_grid_smily, container, false);
        smilyNames = SmilyService.getSmilyIndexs(pageIndex);
        gridView = (GridView)view.findViewById(R.id.smily_grid);
        adapter = new SmilyGridAdapter(this.getActivity(),smilyNames);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(0)); 
        gridView.setOnItemClickListener(new OnSmilyItemClickListener());  
        return view;
    }


    
    class OnSmilyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PasterItemSendListener listener = EmojiPannel.INSTANCE.getPasterItemSendListener();
            if(!Utils.isNull(listener)){
            	// The name itself is sent as the id, and position indexes the same list the
            	// adapter displays.
            	listener.onPasterIdSend(smilyNames.get(position));
            }
        }
    }
}
