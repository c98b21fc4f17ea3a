/*
 * Lets the user choose a relationship status from four rows and reports the choice through the
 * base activity's bus. onCreate highlights the current user's status without posting anything. A
 * tap on a row calls updateRelationShip with force set, which highlights that row, posts an
 * UpdateEmotion carrying the choice and finishes. The activity does not store the status anywhere
 * else; only the bus event carries it out. onDestroy removes the row backgrounds and drops the
 * views.
 */
package com.lanvalix.dialog.extend;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserRelationShip;

public class AlertDialogEditUserEmotionActivity extends BaseActivity {
    protected RelativeLayout singleLayout;
    protected RelativeLayout lovingLayout;
    protected RelativeLayout marriedLayout;
    protected RelativeLayout secrecyLayout;

    /**
     * The status last shown or chosen; it is set in onCreate and again on every tap.
     */
    private UserRelationShip relationShip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_edit_emotion);
        UserInfo userInfo = MeService.getThisUser();
        // With no current user nothing is highlighted, and the rows keep the backgrounds from
        // their layout.
        if(!Utils.isNull(userInfo)){
            relationShip = userInfo.getUserRelationShip();
            // force is false, so opening the dialog neither posts an event nor closes it.
            updateRelationShip(relationShip, false);
        }
    }

    /**
     * Each named status gives exactly one row the selected look. The first three rows use colours,
     * while the last row always uses a bottom-edge drawable. For example, SECRET paints three rows
     * white and gives the secrecy row bg_dialog_bottom_selected. Any other value leaves all four
     * unselected.
     */
    private void updateRelationShip(UserRelationShip relationShip, boolean force) {
        this.relationShip = relationShip;
        switch (this.relationShip){
            case SINGLE:
                singleLayout.setBackgroundResource(R.color.profile_emotion_status_selected_bg);
                lovingLayout.setBackgroundResource(R.color.white);
                marriedLayout.setBackgroundResource(R.color.white);
                secrecyLayout.setBackgroundResource(R.drawable.bg_dialog_bottom_white);
                break;
            case IN_RELATIONSHIP:
                singleLayout.setBackgroundResource(R.color.white);
                lovingLayout.setBackgroundResource(R.color.profile_emotion_status_selected_bg);
                marriedLayout.setBackgroundResource(R.color.white);
                secrecyLayout.setBackgroundResource(R.drawable.bg_dialog_bottom_white);
                break;
            case MARRIED:
                singleLayout.setBackgroundResource(R.color.white);
                lovingLayout.setBackgroundResource(R.color.white);
                marriedLayout.setBackgroundResource(R.color.profile_emotion_status_selected_bg);
                secrecyLayout.setBackgroundResource(R.drawable.bg_dialog_bottom_white);
                break;

            case SECRET:
                singleLayout.setBackgroundResource(R.color.white);
                lovingLayout.setBackgroundResource(R.color.white);
                marriedLayout.setBackgroundResource(R.color.white);
                secrecyLayout.setBackgroundResource(R.drawable.bg_dialog_bottom_selected);
                break;
            default:
                singleLayout.setBackgroundResource(R.color.white);
                lovingLayout.setBackgroundResource(R.color.white);
                marriedLayout.setBackgroundResource(R.color.white);
                secrecyLayout.setBackgroundResource(R.drawable.bg_dialog_bottom_white);
                break;
        }

        // publish the new status and close the dialog
        if (force) {
            // The value posted is the status that was just highlighted above.
            bus.post(new UpdateEmotion(relationShip));
            finish();
        }
    }

    public void selectSingle(){
        updateRelationShip(UserRelationShip.SINGLE, true);
    }
    public void selectInRelationship(){
        updateRelationShip(UserRelationShip.IN_RELATIONSHIP, true);
    }
    public void selectMarried(){
        updateRelationShip(UserRelationShip.MARRIED, true);
    }

    public void selectSecret(){
        updateRelationShip(UserRelationShip.SECRET, true);
    }


    /**
     * Non-static inner class, so each event also holds a reference to the activity that posted it.
     */
    public class UpdateEmotion {
        private UserRelationShip relationShip;
        public UpdateEmotion(UserRelationShip relationShip) {
            this.relationShip = relationShip;
        }
        public UserRelationShip getRelationShip() {
            return relationShip;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resource id 0 removes each row's background before the view references are dropped.
        singleLayout.setBackgroundResource(0);
        lovingLayout.setBackgroundResource(0);
        marriedLayout.setBackgroundResource(0);
        secrecyLayout.setBackgroundResource(0);
        relationShip= null;

        singleLayout = null;
        lovingLayout = null;
        marriedLayout = null;
        secrecyLayout = null;
    }
}
