/*
 * Lets the user pick up to 20 interest labels, moving each one as a tag view between a selected
 * row and a row of suggestions fetched page by page from the server. onCreate seeds the selection
 * from the labels stored for the current user, then requestLabels asks for suggestions, whose
 * reply arrives on the Otto bus in onLabelResult. A tap on a tag moves its label between
 * selectedLabels and unselectedLabels and hides the old view, which can later be reused for
 * another label. After changes, updateSaveButton compares the selection with the stored labels to
 * enable saving; saveLabels posts the selection and onLabelUpdateRequest closes the screen on
 * success.
 */
package com.lanvalix.user.profile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.device.DeviceUtil;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.UsersLabelsGetHandler;
import com.lanvalix.net.handler.UsersLabelsUserPostHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:兴趣标签编辑界面
 *
 */
public class ProfileLabelEditActivity extends BaseActivity {

    FlowLayout selectedTagsLayout;
    ScrollView labelScrollView;
    FlowLayout tagsLayout;
    TextView mineCountView;
    ImageView refreshImageView;
    RelativeLayout refreshProgressLayout;
    RelativeLayout refreshLayout;

    private Bitmap refreshBitmap;

    private LayoutInflater inflater;

    private ViewGroup.MarginLayoutParams tagLayoutParams;

    /**
     * Screen density truncated to an int, so 1.5 becomes 1 and selects the small tag layouts in
     * newSelectedView and newUnselectedView.
     */
    private int density;

    /**
     * Working selection, seeded from myLabels; myLabels keeps the stored labels and is the
     * baseline that isLabelsChanged compares against.
     */
    private List<UserLabel> selectedLabels = new ArrayList<UserLabel>();
    /**
     * Suggestions from the latest page, minus any label already selected.
     */
    private List<UserLabel> unselectedLabels = new ArrayList<UserLabel>();
    private List<UserLabel> myLabels = new ArrayList<UserLabel>();

    /**
     * Tag views created for each row; a tapped view is set to GONE but left in its list, so a
     * later add can reuse it instead of inflating a new one.
     */
    private List<TextView> selectedViews = new ArrayList<TextView>();
    private List<TextView> unselectedViews = new ArrayList<TextView>();

    private CustomProgressDialog progressDialog;
    /**
     * Page index for the next getLabels call, set to the last reply's page plus one; firstLoad
     * stays true until a reply succeeds.
     */
    private int nextPage = 0;
    private boolean firstLoad = true;

    /**
     * Save icon bitmaps, loaded on first use by updateSaveButton and reused afterwards.
     */
    private Bitmap saveBitmap;
    private Bitmap saveDisabledBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tag_select);

        density = (int) DeviceUtil.getDensity(this);
        initHeader();
        inflater = LayoutInflater.from(this);
        // The inflater and tag layout params must exist before initSelectedLabels, which inflates
        // tag views and adds them with these params.
        initLayoutParams();

        this.myLabels = MeExtendService.getLabels();
        refreshBitmap = LocalImageLoader.showResourceBitmap(refreshImageView, R.drawable.profile_label_refresh);
        progressDialog = CustomProgressDialog.createDialog(this);
        initSelectedLabels();
        // unselectedLabels is still empty at this point, so this only clears the suggestion row
        // until onLabelResult fills it.
        refreshUnselectedTags();
        requestLabels();
        // Runs last, so the icon reflects the seeded selection; that selection equals the stored
        // labels, so saving starts disabled.
        updateSaveButton();
    }


    /**
     * Shows the enabled or disabled save icon and sets the header button's clickability to match,
     * so the save click only fires when isLabelsChanged reports an edit.
     */
    private void updateSaveButton() {
        if (isLabelsChanged()) {
            if (Utils.isNull(saveBitmap)) {
                saveBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save);
            } else {
                LocalImageLoader.setBitmap(headerBtnIcon, saveBitmap);
            }
            headerBtnIconLayout.setClickable(true);
        } else {
            if (Utils.isNull(saveDisabledBitmap)) {
                saveDisabledBitmap = LocalImageLoader.showResourceBitmap(headerBtnIcon, R.drawable.common_header_save_un);
            } else {
                LocalImageLoader.setBitmap(headerBtnIcon, saveDisabledBitmap);
            }
            headerBtnIconLayout.setClickable(false);
        }
    }

    private void initHeader() {
        this.setHeaderTitle(R.string.profile_interest_tag);
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        headerBtnIcon.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.common_header_save));

        headerBackButton.setImageDrawable(this.getResources().getDrawable(R.drawable.common_header_previous));
        headerBackLayout.setVisibility(View.VISIBLE);
        headerBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();

            }
        });

    }

    /**
     * Compares by label id, ignoring order. With no stored labels, any selection counts as a
     * change. Otherwise a size difference counts, and with equal sizes any selected id missing
     * from the stored ones counts. For stored ids {1,2}, the selection {2,1} gives false and {1,3}
     * gives true, because 3 is not found.
     */
    private boolean isLabelsChanged(){

        if(Utils.isEmptyCollection(myLabels)){
            return !Utils.isEmptyCollection(selectedLabels);
        }

        if(selectedLabels.size() != myLabels.size()){
            return true;
        }

        for(UserLabel s : selectedLabels){

            boolean changed = true;
            for(UserLabel o : myLabels){
                if(s.getLid() == o.getLid()){
                    changed = false;
                    break;
                }
            }

            if(changed){
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the hardware back key through the same unsaved-changes check as the header back
     * button, and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * With edits pending, a confirm dialog is shown instead of closing; its answer comes back
     * through onActivityResult.
     */
    private void handleBackPress() {
        if (isLabelsChanged()) {
            DialogSingleUtils.showSaveConfirmDialog(ProfileLabelEditActivity.this);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A confirmed save starts saveLabels; the screen then closes only when the save reply
        // reports success.
        if (DialogSingleUtils.isSaveConfirmed(this, requestCode, resultCode)) {
            saveLabels();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initSelectedLabels() {
        if (!Utils.isEmptyCollection(this.myLabels)) {
            selectedLabels.addAll(myLabels);
        }
        // The counter shows the selection size against the cap of 20, for example 3/20.
        this.mineCountView.setText("" + selectedLabels.size() + "/20");
        for (int i = 0; i < selectedLabels.size(); i++) {
            addSelectedTag(selectedLabels.get(i));
        }
    }

    public void refreshUnselectedTags() {
        tagsLayout.removeAllViews();
        // Each add inserts at index 0, so the row shows the list in reverse: suggestions A, B, C
        // appear as C, B, A.
        for (int i = 0; i < unselectedLabels.size(); i++) {
            addUnselectedTag(unselectedLabels.get(i));
        }
    }

    public void addSelectedTag(UserLabel label) {
        // Reuse happens only when the last view in the list is hidden; the first hidden view found
        // is then moved back into the row with the new label.
        if (hasRecycledView(selectedViews)) {
            TextView tag = findRecycledView(selectedViews);
            if (tag != null) {
                selectedViews.remove(tag);
                tag.setVisibility(View.VISIBLE);
                tag.setText(label.getName());
                // The click listener reads the label from the view tag, so resetting the tag is
                // enough to rebind a reused view.
                tag.setTag(label);
                selectedTagsLayout.addView(tag, tagLayoutParams);
                updateSaveButton();
                return;
            }
        }
        TextView tag = newSelectedView();
        tag.setText(label.getName());
        tag.setTag(label);

        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the view before removing it is what marks it as reusable for
                // hasRecycledView and findRecycledView.
                v.setVisibility(View.GONE);
                selectedTagsLayout.removeView(v);
                UserLabel curLabel = (UserLabel) v.getTag();
                // The label goes back into the suggestions and reappears at the front of that row.
                unselectedLabels.add(curLabel);
                selectedLabels.remove(curLabel);
                addUnselectedTag(curLabel);
                mineCountView.setText("" + selectedLabels.size() + "/20");
                updateSaveButton();
            }
        });
        selectedViews.add(tag);
        selectedTagsLayout.addView(tag, tagLayoutParams);
        updateSaveButton();
    }

    public void addUnselectedTag(UserLabel label) {
        if (hasRecycledView(unselectedViews)) {
            TextView tag = findRecycledView(unselectedViews);
            if (tag != null) {
                unselectedViews.remove(tag);
                tag.setVisibility(View.VISIBLE);
                tag.setText(label.getName());
                tag.setTag(label);
                tagsLayout.addView(tag, 0, tagLayoutParams);
                return;
            }
        }
        TextView tag = newUnselectedView();
        tag.setText(label.getName());
        tag.setTag(label);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the selection at 20: any further tap only shows a toast and leaves both
                // rows unchanged.
                if (selectedLabels.size() >= 20) {
                    ToastUtil.showToast(ProfileLabelEditActivity.this, R.string.profile_my_interest_label_too_more);
                } else {
                    v.setVisibility(View.GONE);
                    tagsLayout.removeView(v);
                    UserLabel curLabel = (UserLabel) v.getTag();
                    selectedLabels.add(curLabel);
                    unselectedLabels.remove(curLabel);
                    // addSelectedTag also refreshes the save icon, so this handler does not call
                    // updateSaveButton itself.
                    addSelectedTag(curLabel);
                    mineCountView.setText("" + selectedLabels.size() + "/20");
                }
            }
        });
        unselectedViews.add(tag);
        tagsLayout.addView(tag, 0, tagLayoutParams);
    }

    // Hidden (GONE) tag views are kept in the list and reused
    public boolean hasRecycledView(List<TextView> views) {
        // Only the last view is checked, so while the last view is visible no earlier view is
        // reused.
        if (views.size() == 0) {
            return false;
        }
        return views.get(views.size() - 1).getVisibility() == View.GONE;
    }

    public TextView findRecycledView(List<TextView> views) {
        if (views.size() == 0) {
            return null;
        }
        int i;
        // Scans from the start and returns the first hidden view, or null when every view is
        // visible.
        for (i = 0; i < views.size(); i++) {
            if (views.get(i).getVisibility() == View.GONE) {
                return views.get(i);
            }
        }
        return null;
    }

    public TextView newUnselectedView() {
        TextView selectedTag;
        if (density >= 2) {
            selectedTag = (TextView) inflater.inflate(R.layout.item_label_profile_unselected, null);
        } else {
            selectedTag = (TextView) inflater.inflate(R.layout.item_label_profile_unselected_small, null);
        }
        return selectedTag;
    }

    public TextView newSelectedView() {
        TextView selectedTag;
        if (density >= 2) {
            selectedTag = (TextView) inflater.inflate(R.layout.item_label_profile_selected, null);
        } else {
            selectedTag = (TextView) inflater.inflate(R.layout.item_label_profile_selected_small, null);
        }
        return selectedTag;
    }

    public void initLayoutParams() {
        // The cast applies to the density alone, so the margin is a whole multiple of 6 pixels: a
        // density of 1.5 gives 6 and 3.0 gives 18.
        int margin = (int) DeviceUtil.getDensity(this) * 6;
        this.tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.tagLayoutParams.setMargins(margin, margin, margin, margin);
    }

    /**
     * Swaps the refresh area for its progress spinner until onLabelResult restores it, then
     * requests page nextPage, passing firstLoad along.
     */
    public void requestLabels() {

        this.refreshLayout.setVisibility(View.GONE);
        this.refreshProgressLayout.setVisibility(View.VISIBLE);

        RestClientUserInfoApi.getLabels(this.getPageId(), nextPage, firstLoad);
    }

    public void saveLabels() {
        // The dialog stays up until onLabelUpdateRequest receives the matching reply, whether it
        // succeeds or fails.
        CustomProgressDialog.safeShow(progressDialog);
        RestClientUserInfoApi.postUserLabels(this.getPageId(), selectedLabels);

    }

    @Subscribe
    public void onLabelUpdateRequest(UsersLabelsUserPostHandler.Result result) {
        // Otto hands each reply to every registered subscriber of its type, so only the reply
        // matching this screen's page id is handled.
        if (result.matchesData(this.getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                ToastUtil.showToast(this, R.string.profile_update_succ);
                finish();
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }


    @Subscribe
    public void onLabelResult(UsersLabelsGetHandler.Result result) {
        if (result.matchesData(this.getPageId())) {
            this.refreshLayout.setVisibility(View.VISIBLE);
            this.refreshProgressLayout.setVisibility(View.GONE);

            if (result.success) {

                // On refreshes after the first load, the scroll to the bottom is posted to the
                // looper, so it runs after this handler has rebuilt the suggestion row.
                if (!firstLoad) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            labelScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                List<UserLabel> labels = result.labels;
                firstLoad = false;
                // A reply for page 0 makes the next refresh request page 1.
                nextPage = result.page + 1;

                // An empty page leaves the current suggestions in place.
                if (!Utils.isEmptyCollection(labels)) {

                    // Keep only labels that are not already selected
                    List<UserLabel> newLabels = new ArrayList<UserLabel>();

                    // Drops labels whose id is already selected: page ids {3,5,8} with 5 selected
                    // leave {3,8} as the new suggestions.
                    for (UserLabel s : labels){
                        boolean same = false;
                        for(UserLabel o : selectedLabels){
                            if(s.getLid() == o.getLid()){
                                same = true;
                                break;
                            }
                        }

                        if(!same){
                            newLabels.add(s);
                        }
                    }

                    unselectedLabels.clear();
                    unselectedLabels.addAll(newLabels);
                    refreshUnselectedTags();
                }
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedTagsLayout = null;
        tagsLayout = null;
        mineCountView = null;
        // Recycles the refresh icon bitmap loaded in onCreate and detaches it from its view.
        LocalImageLoader.recycleBitmapAndClear(refreshBitmap, refreshImageView);
        refreshImageView = null;
    }
}
