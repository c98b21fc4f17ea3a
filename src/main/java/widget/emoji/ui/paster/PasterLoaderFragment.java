/*
 * Shows a placeholder page for a recommended paster pack that is not installed yet. It reads the
 * pack from StickerRecoCache by the argument id, shows up to four cover images and a VIP badge for
 * VIP packs, and shows either the state text or a spinner depending on whether StickerLoadingUtils
 * reports the pack as loading. Clicking the state area, wired by the injector, calls
 * installSticker. That method reads the pack again and switches to the spinner only when the
 * install call reports success.
 */
package widget.emoji.ui.paster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.emoji.ui.StickerLoadingUtils;
import com.lanvalix.image.loader.EmojiPicLoader;
import com.lanvalix.model.cache.StickerRecoCache;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.sys.log.umeng.UmengCommon;

import java.util.ArrayList;

public class PasterLoaderFragment extends Fragment {

    TextView stateText;
    ProgressBar progressBar;
    ImageView pasterIv1;
    ImageView pasterIv2;
    ImageView pasterIv3;
    ImageView pasterIv4;
    ImageView vipIcon;

    private ArrayList<PasterItem> pasterItems = new ArrayList<PasterItem>();
    private String pasterPackId;

    public static PasterLoaderFragment newInstance(String pasterPackId) {
        PasterLoaderFragment fragment = new PasterLoaderFragment();
        Bundle args = new Bundle();
        args.putString("pasterPackId", pasterPackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pasterPackId = getArguments().getString("pasterPackId");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.footer_fragment_paster_load, container, false);
        // Fills the view fields below, which stay null until this call, so it must run before any
        // of them is used.
        ButterKnife.inject(this, rootView);

        PasterPackItem pasterPackItem = StickerRecoCache.getRecommendPasterPackItem(pasterPackId);
        vipIcon.setVisibility(View.GONE);
        if (!Utils.isNull(pasterPackItem)) {
            pasterItems.clear();
            // Copies all of the pack's items, but only the first four are ever shown.
            pasterItems.addAll(pasterPackItem.pasterItems);
            if (pasterPackItem.isVip) {
                vipIcon.setVisibility(View.VISIBLE);
            }
        }

        // Example: with 2 items, iv1 and iv2 show covers and iv3 and iv4 stay GONE.
        showPasterCover(1, pasterIv1);
        showPasterCover(2, pasterIv2);
        showPasterCover(3, pasterIv3);
        showPasterCover(4, pasterIv4);

        // If a download for this pack is already running, for example after the view was
        // recreated, the spinner replaces the state text.
        if (StickerLoadingUtils.INSTANCE.isLoading(pasterPackId)) {
            stateText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            stateText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        return rootView;
    }

    // index 从1开始
    private void showPasterCover(int index, ImageView imageView) {
        // Hidden first so that a missing or null item leaves the slot GONE; for index 4 with 3
        // items, 3 >= 4 fails and the slot stays hidden.
        imageView.setVisibility(View.GONE);
        if (pasterItems.size() >= index) {
            PasterItem pasterItem = pasterItems.get(index - 1);
            if (!Utils.isNull(pasterItem)) {
                imageView.setVisibility(View.VISIBLE);
                EmojiPicLoader.loadEmojiPic(pasterItem.pasterCoverFid, imageView);
            }
        }
    }

    public void installSticker() {
        // Looked up again at click time; if the pack is no longer cached, the click does nothing.
        PasterPackItem pasterPackItem = StickerRecoCache.getRecommendPasterPackItem(pasterPackId);
        if (Utils.isNull(pasterPackItem)) {
            return;
        }
        boolean installSticker=StickerLoadingUtils.INSTANCE.installSticker(getActivity(), pasterPackItem.isVip, pasterPackId, "chatPanel");
        // The event is reported and the UI switches to the spinner only when installSticker
        // returns true; otherwise the state text stays.
        if (installSticker) {
            UmengCommon.reportEventResult("STICKER_RECOMMEND_DOWNLOAD", pasterPackId);
            progressBar.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.GONE);
        }
    }
}
