/*
 * Shows the preview sticker list from SMasterService in a StickerNewGridView and reports taps to
 * the emoji panel's send listener. onCreateView loads the items, builds the adapter, sets up the
 * grid and then registers the grid's PasterPopupWindow on the shared Otto bus. onDestroyView
 * unregisters it, so each view creation pairs one register with one unregister.
 */
package widget.emoji.ui.sm;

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
import com.squareup.otto.Bus;

import java.util.ArrayList;

import widget.emoji.store.SMasterService;
import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.PasterPopupWindow;
import widget.emoji.ui.paster.PasterItemSendListener;

public class SMasterGridFragment extends Fragment {

    private ArrayList<PasterItem> pasterItems;
    private StickerNewGridView gridView;
    private SMasterGridAdapter adapter;

    /**
     * The application-wide bus is read once, when the fragment object is constructed.
     */
    public Bus bus = MimiApplication.getBus();

    public static SMasterGridFragment newInstance() {
        SMasterGridFragment fragment = new SMasterGridFragment();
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
        View view = inflater.inflate(R.layout.footer_grid_paster, container, false);
        pasterItems = SMasterService.getPreviewStickers();
        gridView = (StickerNewGridView) view.findViewById(R.id.paster_grid);
        adapter = new SMasterGridAdapter(this.getActivity(), pasterItems);
        // register is called last in onCreateView because it reads the popup window from this
        // grid, so the grid has to be set up first.
        gridView.init();
        gridView.setAdapter(adapter);
        // A selector with colour 0, which is fully transparent, hides the default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new PasterOnItemClickListener());
        register();
        return view;
    }

    /**
     * Only a non-null popup window is registered. Any Throwable from the lookup or the bus, such
     * as Otto rejecting a duplicate registration, is logged and swallowed so view creation still
     * returns.
     */
    public void register() {
        try {
            PasterPopupWindow pasterPopupWindow = gridView.getPasterPopupWindow();
            if (pasterPopupWindow != null) {
                bus.register(pasterPopupWindow);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Mirrors register. If the popup was never registered, the bus throws, and that error is
     * logged rather than propagated.
     */
    public void unregister() {
        try {
            PasterPopupWindow pasterPopupWindow = gridView.getPasterPopupWindow();
            if (pasterPopupWindow != null) {
                bus.unregister(pasterPopupWindow);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unregister();
    }

    class PasterOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps directly into pasterItems because the adapter wraps the same list.
            // Nothing happens if the item or the panel's listener is null.
            PasterItem pasterItem = pasterItems.get(position);
            if(!Utils.isNull(pasterItem)){
                PasterItemSendListener listener = EmojiPannel.INSTANCE.getPasterItemSendListener();
                if(!Utils.isNull(listener)){
                    listener.onPasterPreview(pasterItem);
                }
            }
        }
    }
}
