/*
 * Shows one page of an installed paster pack as a grid. The pack id and page index come from the
 * fragment arguments, and that page's items are copied from StickerService into pasterItems, which
 * both the adapter and the click listener index by position. A click passes the item to the send
 * listener currently held by EmojiPannel.INSTANCE. The grid's PasterPopupWindow is registered on
 * the Otto bus so it can receive GIF download events. It is unregistered when the view is rebuilt
 * and when the fragment is destroyed.
 */
package widget.emoji.ui.paster;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.emoji.ui.StickerNewGridView;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerService;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.PasterPopupWindow;

public class PasterGridFragment extends Fragment {

    private StickerNewGridView gridView;
    private PasterGridAdapter adapter;
    /**
     * Refilled in place on each view creation. The click listener reads positions from this list,
     * and these match the adapter's positions because the adapter wraps the same list.
     */
    private ArrayList<PasterItem> pasterItems = new ArrayList<PasterItem>();
    public Bus bus = MimiApplication.getBus();
    private String pasterPackId;
    private int pageIndex;

    /**
     * Arguments are stored in a Bundle so the same id and page are restored if the system
     * recreates the fragment.
     */
    public static PasterGridFragment newInstance(String pasterPackId, int pageIndex) {
        PasterGridFragment fragment = new PasterGridFragment();
        Bundle args = new Bundle();
        args.putString("pasterPackId", pasterPackId);
        args.putInt("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, pasterPackId stays null and pageIndex stays 0.
        if (getArguments() != null) {
            pasterPackId = getArguments().getString("pasterPackId");
            pageIndex = getArguments().getInt("pageIndex");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.footer_grid_paster, container, false);

        PasterPackItem pasterPackItem = StickerService.getStickerData(pasterPackId);
        // If the pack is not found, the list is not cleared and keeps the items from any earlier
        // view creation on this instance.
        if (!Utils.isNull(pasterPackItem)) {
            pasterItems.clear();
            pasterItems.addAll(pasterPackItem.getPasterItemsByIndex(pageIndex));
        }

        if (gridView != null) {
            // The view is being rebuilt on the same fragment instance; release the old grid's popup.
            unregister();
        }
        // unregister above must run before this reassignment, because it reads the popup from the
        // current gridView; afterwards it would reach the new grid's popup and leave the old one
        // on the bus.
        gridView = (StickerNewGridView) rootView
                .findViewById(R.id.paster_grid);
        adapter = new PasterGridAdapter(getActivity(), pasterItems);
        gridView.setAdapter(adapter);
        // A fully transparent color (0) hides the default selection highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new PasterOnItemClickListener());
        // This must come after gridView is assigned, since register reads the popup from it.
        register();
        return rootView;
    }

    /**
     * Cleanup happens in onDestroy, not onDestroyView, so the popup stays on the bus until the
     * fragment is destroyed or its view is rebuilt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister();
    }

    /**
     * Any failure here, including a null gridView, is logged rather than thrown.
     */
    public void register() {
        try {
            PasterPopupWindow pasterPopupWindow = gridView.getPasterPopupWindow();
            if (null != pasterPopupWindow) {
                bus.register(pasterPopupWindow);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }

    }

    /**
     * The same catch covers onDestroy on a fragment whose view was never created, where gridView
     * is still null.
     */
    public void unregister() {
        try {
            PasterPopupWindow pasterPopupWindow = gridView.getPasterPopupWindow();
            if (null != pasterPopupWindow) {
                bus.unregister(pasterPopupWindow);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    class PasterOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> list, View view, int position, long id) {
            PasterItem pasterItem = pasterItems.get(position);
            if (!Utils.isNull(pasterItem)) {
                // The listener is looked up on each click, so a listener replaced on the panel
                // takes effect at once. A null listener or null item means the click is ignored.
                PasterItemSendListener pasterSendListener = EmojiPannel.INSTANCE.getPasterItemSendListener();
                if (!Utils.isNull(pasterSendListener)) {
                    pasterSendListener.onPasterSend(pasterItem);
                }
            }
        }

    }
}
