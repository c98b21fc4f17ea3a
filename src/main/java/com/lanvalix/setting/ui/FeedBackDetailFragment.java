/*
 * Feedback entry screen: the user types a description capped at MAX_INPUT_LEN characters, attaches
 * photos shown in three slots, and picks a topic from a slide-in list. ButterKnife binds the views
 * in onCreateView and wires the click handlers, which drive the photo and topic state.
 * selectedPhotos is the one source for the slots: each add or removal changes the list, then
 * refreshPhotoSlots redraws every slot from it. The chosen topic lives on the host
 * FeedbackActivity and is read back in onResume, and buildParams packages the text and photo paths
 * for the caller.
 */
package com.lanvalix.setting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.KeyboardUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ExtendImageLoader;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.utils.PhotoUtils;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.ui.textview.TextViewUtils;

public class FeedBackDetailFragment extends BaseFragment {

    public EditText contentEdit;
    TextView leftCountText;
    TextView totalCountText;

    TextView topicText;
    ImageView selectIcon;

    View listLayout;
    View scrollView;

    //photo wall
    View photoSlot1;
    View photoSlot2;
    View photoSlot3;

    ImageView addIcon1;
    ImageView addIcon2;
    ImageView addIcon3;

    ImageView deleteIcon1;
    ImageView deleteIcon2;
    ImageView deleteIcon3;

    ImageView photoImage1;
    ImageView photoImage2;
    ImageView photoImage3;



    ImageView selectedIv;

    public ListView listView;
    public View chooseView;

    /**
     * Set from the current user when the view is created, and 0 when there is none.
     */
    private long                      userId            = 0;
    private String                    selectedTopic;
    private FeedBackListAdapter       adapter;

    /**
     * Loaded the first time the topic list opens, then reused.
     */
    Animation chooseAnimation;

    /**
     * Ordered full file paths; index 0 fills slot 1, index 1 slot 2 and index 2 slot 3.
     */
    private java.util.List<String> selectedPhotos = new ArrayList<String>();

    public static FeedBackDetailFragment newInstance() {
        FeedBackDetailFragment fragment = new FeedBackDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback's onGranted is empty, so nothing waits on the result.
        PermissionUtil.checkPermissions(getActivity(), 10, new CheckPermissionCallBack() {
            @Override
            public void onGranted() {
            }
        });
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback_detail, container, false);
        // Injection must come before any field below is touched, because the fields are null until
        // ButterKnife fills them.
        ButterKnife.inject(this, rootView);

        contentEdit.addTextChangedListener(contentWatcher);
        // Places the cursor at the end of any text already in the box.
        contentEdit.setSelection(contentEdit.length());

        // With MAX_INPUT_LEN at 500 the total label reads "/500", and the left count sits beside
        // it.
        totalCountText.setText("/" + MAX_INPUT_LEN);

        userId = (Utils.isNull(MeService.getThisUser()) ? 0 : MeService.getThisUser().getUserId());

        chooseView.setVisibility(View.GONE);

        // Gives the remaining count an initial value, 500 for an empty box, because the watcher
        // only updates it on edits.
        updateLeftCount();
        return rootView;
    }

    /**
     * "desc" holds the current text and "bitmaps" holds a new list with the same paths, so a
     * caller that changes the list leaves selectedPhotos as it was.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("desc", contentEdit.getText().toString());
        List<String> bitmaps = new ArrayList<String>();
        bitmaps.addAll(selectedPhotos);
        params.put("bitmaps", bitmaps);
        return params;
    }

    /**
     * Shows a slot holding a photo. The slot root is made non-clickable so tapping a filled slot
     * does not open the picker; removal goes through the delete icon.
     */
    private void showPhotoSlot(ImageView deleteIcon, ImageView addIcon, ImageView photoImage, View slotRoot, String photoPath){
        slotRoot.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.VISIBLE);
        addIcon.setVisibility(View.GONE);
        photoImage.setVisibility(View.VISIBLE);

        ExtendImageLoader.loadExtendImageFromPath(photoPath, photoImage);
        slotRoot.setClickable(false);
    }

    /**
     * Turns a slot into the add slot: only the add icon shows, any old image is cleared, and the
     * root becomes clickable so a tap reaches onPhotoSelectPhotoView.
     */
    private void showEmptySlot(ImageView deleteIcon, ImageView addIcon, ImageView photoImage, View slotRoot){
        slotRoot.setVisibility(View.VISIBLE);
        deleteIcon.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
        photoImage.setVisibility(View.GONE);

        LocalImageLoader.clearImage(photoImage);
        slotRoot.setClickable(true);
    }

    /**
     * Hides a slot beyond the add slot and clears its image, so a removed photo cannot linger in a
     * hidden slot.
     */
    private void hidePhotoSlot(ImageView deleteIcon, ImageView addIcon, ImageView photoImage, View slotRoot){
        slotRoot.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);

        LocalImageLoader.clearImage(photoImage);
        slotRoot.setClickable(false);
    }

    public void onPhotoSelectPhotoView(View v) {
        PhotoUtils.pickPhoto(getActivity(), this, "EDIT_PHOTO_AVATAR");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result counts only when it is RESULT_OK and carries a non-empty FROM_TAG extra; other
        // results change nothing.
        if (Activity.RESULT_OK == resultCode && !Utils.isEmptyString(data.getStringExtra("FROM_TAG"))) {
            String photoName = data.getStringExtra("fid_local");
            // The picker returns a name under "fid_local", which ImageStore turns into the full
            // temp path kept in the list.
            selectedPhotos.add(ImageStore.getTempImageFullPath(photoName));

            refreshPhotoSlots();

            AssitPref.clearPhotoUri();
        }
    }

    /**
     * After the loop, i equals the photo count. For example, with two photos slots 1 and 2 show
     * them and slot 3 becomes the add slot; with three, all slots show photos and none is an add
     * slot.
     */
    private void refreshPhotoSlots() {
        int i = 0;
        for (; i < selectedPhotos.size(); i++) {
            if(i == 0){
                showPhotoSlot(deleteIcon1, addIcon1, photoImage1, photoSlot1, selectedPhotos.get(i));
            } else if(i == 1){
                showPhotoSlot(deleteIcon2, addIcon2, photoImage2, photoSlot2, selectedPhotos.get(i));
            } else if(i == 2){
                showPhotoSlot(deleteIcon3, addIcon3, photoImage3, photoSlot3, selectedPhotos.get(i));
            }
        }

        // the slot after the last photo becomes the "add" slot, later ones are hidden
        if(i == 0){
            showEmptySlot(deleteIcon1, addIcon1, photoImage1, photoSlot1);
            hidePhotoSlot(deleteIcon2, addIcon2, photoImage2, photoSlot2);
            hidePhotoSlot(deleteIcon3, addIcon3, photoImage3, photoSlot3);
        } else if(i == 1){
            showEmptySlot(deleteIcon2, addIcon2, photoImage2, photoSlot2);
            hidePhotoSlot(deleteIcon3, addIcon3, photoImage3, photoSlot3);
        } else if(i == 2){
            showEmptySlot(deleteIcon3, addIcon3, photoImage3, photoSlot3);
        }
    }

    /**
     * An index past the end of the list is ignored, so a delete tap with no matching photo has no
     * effect; any throwable is logged, not rethrown.
     */
    private void removePhoto(int index){
        try {
            if (selectedPhotos.size() > index) {
                selectedPhotos.remove(index);
                refreshPhotoSlots();
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public void onRemovePhotoView(View v) {
        // Maps each delete icon to a list index, 0 to 2; other IDs do nothing.
        switch (v.getId()) {
            case R.id.feed_back_iv_delete_1:
                removePhoto(0);
                break;
            case R.id.feed_back_iv_delete_2:
                removePhoto(1);
                break;
            case R.id.feed_back_iv_delete_3:
                removePhoto(2);
                break;
        }
    }



    /**
     * Gives the text box focus with the cursor at the end, then opens the keyboard for it.
     */
    public void onFeedBackEditView() {
        contentEdit.requestFocus();
        contentEdit.setSelection(contentEdit.length());

        KeyboardUtils.showKeyBoard(getActivity(), contentEdit);
    }

    /**
     * Swaps the editing area for the topic list and back, and swaps selectIcon and selectedIv to
     * match. Closing resets the animation so it replays from the start next time.
     */
    private void setChooseVisible(boolean visible) {
        if (visible) {
            listLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);

            selectIcon.setVisibility(View.GONE);
            selectedIv.setVisibility(View.VISIBLE);
            startChooseAnimation();
        } else {
            listLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            selectIcon.setVisibility(View.VISIBLE);
            selectedIv.setVisibility(View.GONE);
            if (!Utils.isNull(chooseAnimation)) {
                chooseAnimation.reset();
            }
        }
    }

    private void startChooseAnimation() {
        if (Utils.isNull(chooseAnimation)) {
            chooseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.feed_back_change_choose);
            chooseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
        selectedIv.startAnimation(chooseAnimation);
    }

    /**
     * A hidden list means this tap opens it. A new adapter is built on each open, with showDelete
     * false so the rows show no right icon.
     */
    public void onFeedBackSelectRl() {
        if (listLayout.getVisibility() == View.GONE) {
            adapter = new FeedBackListAdapter(getActivity(), false);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen topic goes to the host activity along with its position, then
                    // appears in the topic text, and the list closes.
                    selectedTopic = (String) parent.getAdapter().getItem(position);
                    getFeedbackActivity().setSelectedTopic(selectedTopic);
                    getFeedbackActivity().setSelectedTopicPosition(position);
                    TextViewUtils.setText(topicText, selectedTopic);
                    setChooseVisible(false);
                }

            });
            setChooseVisible(true);
        } else {
            setChooseVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the topic back from the activity, which keeps it while this fragment is paused.
        selectedTopic = getFeedbackActivity().getSelectedTopic();
        TextViewUtils.setText(topicText, selectedTopic);

        contentEdit.requestFocus();
        contentEdit.setSelection(contentEdit.length());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        KeyboardUtils.hideKeyBoard(getActivity(), contentEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalImageLoader.clearImage(selectIcon);
        LocalImageLoader.clearImage(addIcon1);
        LocalImageLoader.clearImage(addIcon2);
        LocalImageLoader.clearImage(addIcon3);
        LocalImageLoader.clearImage(deleteIcon1);
        LocalImageLoader.clearImage(deleteIcon2);
        LocalImageLoader.clearImage(deleteIcon3);
        LocalImageLoader.clearImage(photoImage1);
        LocalImageLoader.clearImage(photoImage2);
        LocalImageLoader.clearImage(photoImage3);
        LocalImageLoader.clearImage(selectedIv);

        chooseView = null;
        listView = null;
        contentEdit = null;

        leftCountText = null;
        totalCountText = null;
        topicText = null;

        listLayout = null;
        scrollView = null;

        photoSlot1 = null;
        photoSlot2 = null;
        photoSlot3 = null;

        chooseView = null;
        adapter = null;
        selectedTopic = null;
    }


    /**
     * Throws ClassCastException if the fragment sits in any other activity; onResume and the topic
     * list rely on it.
     */
    private FeedbackActivity getFeedbackActivity() {
        return (FeedbackActivity) getActivity();
    }

    public TextWatcher contentWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read first because the deletes below shift it.
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();

            // The listener is removed while the text is trimmed, so the deletes do not call this
            // method again.
            contentEdit.removeTextChangedListener(contentWatcher);
            // drop characters before the cursor until the text fits the limit
            while (FeedBackDetailFragment.this.countLength(s.toString()) > MAX_INPUT_LEN) {
                // Removes the character just before the cursor. For example, at 500 characters,
                // typing "xy" with the cursor ending at 12 removes index 11, then index 10, and
                // stops at 500 with the cursor at 10.
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }

            // The cursor is set only if the selection is still in range.
            if (selectionStart >= 0) {
                contentEdit.setSelection(selectionStart);
            }
            contentEdit.addTextChangedListener(contentWatcher);
            updateLeftCount();
        }
    };

    private void updateLeftCount() {
        // Shows how many characters are left, for example 480 when 20 have been typed.
        leftCountText.setText(String.valueOf(MAX_INPUT_LEN - currentLength()));
    }

    /**
     * Adds one for each character, so the result equals the string's length; "abc" gives 3.
     */
    private long countLength(CharSequence c) {
        double rst = 0d;
        int length = c.length();
        for (int i = 0; i < length; i++) {
            rst++;
        }

        return Math.round(rst);
    }

    private long currentLength() {
        return countLength(contentEdit.getText().toString());
    }

    private static final int MAX_INPUT_LEN = 500;
}
