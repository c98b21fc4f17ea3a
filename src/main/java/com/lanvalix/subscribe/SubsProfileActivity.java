/*
 * Shows one subscription account's profile, chosen by the convId intent extra, and lets the user
 * turn receiving and notifications for it on or off. onCreate reads the id and requests the
 * account through RestClientSubApi. Meanwhile initSwitches restores both switches from SwitchPref
 * and shows any cached UserInfo, and onSubsInfo later redraws from the server result meant for
 * this page. The notification row is visible only while the receive switch is on, and
 * onCheckedChanged saves each switch change to SwitchPref. onDestroy clears the view fields, and
 * onSubsInfo checks them before touching any view.
 */
package com.lanvalix.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientSubApi;
import com.lanvalix.net.handler.SubAccountHandler;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.squareup.otto.Subscribe;

import widget.ui.switchbutton.SwitchButton;
import widget.ui.textview.TextViewUtils;

/**
 * 订阅信息主页
 */
public class SubsProfileActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TextView subsNameView;
    TextView authorNameView;
    View authorLayout;
    View introLayout;
    TextView introView;

    ImageView iconView;

    View notificationSettingView;
    SwitchButton remindSwitch;
    SwitchButton notificationSwitch;

    /**
     * Id of the subscription conversation. A value of 0 or less means there is no usable id, and
     * onCheckedChanged ignores switch changes in that case.
     */
    private long convId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before parseIntent because initSwitches posts on
        // notificationSettingView, which must already be bound.
        setContentView(R.layout.activity_subs_profile);
        showBackButton();

        parseIntent(getIntent());
        // The request is tagged with this page's id so that onSubsInfo can pick out its own
        // result.
        RestClientSubApi.getSubAccount(getPageId(), false, convId);
    }

    private void parseIntent(Intent intent) {
        convId = intent.getLongExtra("convId", 0);
        // A missing or non-positive extra finishes the activity and skips switch setup.
        if (convId <= 0) {
            finish();
            return;
        }
        initSwitches();
    }

    private void showUserInfo(UserInfo userInfo) {
        if (Utils.isNull(userInfo))
            return;

        // The display name fills both the header title and the name field. The author and intro
        // rows are hidden when their text is empty.
        TextViewUtils.setText(headerTitle, userInfo.getDisplayName());

        TextViewUtils.setText(subsNameView, userInfo.getDisplayName());

        String subOwner = userInfo.getSubOwner();
        if (!Utils.isEmptyString(subOwner)) {

            TextViewUtils.setText(authorNameView, subOwner);
            authorLayout.setVisibility(View.VISIBLE);
        } else {
            authorLayout.setVisibility(View.GONE);
        }

        String description = userInfo.getDescription();
        if (!Utils.isEmptyString(description)) {
            TextViewUtils.setText(introView, description);
            introLayout.setVisibility(View.VISIBLE);
        } else
            introLayout.setVisibility(View.GONE);

        AvatarLoader.loadAvatar(userInfo.getAvatar(), ImageSourceType.AVATAR_MID, iconView);
    }

    private void initSwitches() {

        // Posting defers this work until the view's message queue runs it, after onCreate returns.
        // Listeners are attached only after the initial checked states are set, so on the first
        // run, restoring the saved values reaches no listener of this activity.
        notificationSettingView.post(new Runnable() {
            @Override
            public void run() {

                boolean subIsRev = SwitchPref.subIsRev(convId);

                remindSwitch.setCheckedImmediately(subIsRev);
                notificationSettingView.setVisibility(subIsRev ? View.VISIBLE : View.GONE);

                // The notification switch is restored only when receiving is on. Otherwise its row
                // is hidden and the switch keeps its current state.
                if (subIsRev) {
                    boolean subNotify = SwitchPref.subIsNotify(convId);
                    notificationSwitch.setCheckedImmediately(subNotify);
                }

                remindSwitch.setAfterAnimationCheckedListener(SubsProfileActivity.this);
                notificationSwitch.setAfterAnimationCheckedListener(SubsProfileActivity.this);

                // Cached user data is shown at once, and a server result arriving in onSubsInfo
                // may redraw it later.
                UserInfo userInfo = UserService.getUser(convId);
                showUserInfo(userInfo);
            }
        });
    }

    @Subscribe
    public void onSubsInfo(SubAccountHandler.Result result) {
        if (result.matchesData(getPageId())) {
            // onDestroy nulls the views, so a result that arrives after destruction is dropped
            // here.
            if (Utils.isNull(notificationSettingView)) return;
            if (result.success) {
                showUserInfo(result.userInfo);
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    public void enterConversation() {
        SubUtils.openConversation(this, convId);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (convId <= 0)
            return;

        switch (buttonView.getId()) {
            case R.id.switch_to_remind:

                // Turning receiving on reveals the notification row and reloads its saved state.
                // Turning it off hides the row but leaves the saved notify value unchanged.
                if (isChecked) {
                    UmengExtend.reportEventResult("SUB_CONV_REV_CLOSE_TO_OPEN", String.valueOf(convId));
                    notificationSettingView.setVisibility(View.VISIBLE);
                    notificationSwitch.setCheckedImmediately(SwitchPref.subIsNotify(convId));
                } else {
                    UmengExtend.reportEventResult("SUB_CONV_REV_CLOSE", String.valueOf(convId));
                    notificationSettingView.setVisibility(View.GONE);
                }
                // The receive choice is saved after the views are updated, whether it was turned
                // on or off.
                SwitchPref.saveSubIsRev(convId, isChecked);
                break;
            case R.id.switch_to_notification:
                if (isChecked) {
                    UmengExtend.reportEventResult("SUB_CONV_NOTIFY_CLOSE_TO_OPEN", String.valueOf(convId));
                } else {
                    UmengExtend.reportEventResult("SUB_CONV_NOTIFY_CLOSE", String.valueOf(convId));
                }
                SwitchPref.saveSubIsNotify(convId, isChecked);

                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads convId and reruns switch setup, which also redraws from cached
        // user data. No new server request is made.
        parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the icon image before dropping the field, then nulls the same fields the view
        // binder sets.
        LocalImageLoader.clearImage(iconView);
        notificationSettingView = null;
        remindSwitch = null;
        notificationSwitch = null;
        subsNameView = null;
        authorNameView = null;
        authorLayout = null;
        introLayout = null;
        introView = null;

        iconView = null;
    }
}
