/*
 * Base list adapter that holds the host activity and a data object, and supplies shared click
 * listeners for row views. Each listener reads what it needs from tags on the clicked view under
 * fixed ids, so rows must be tagged before a listener is attached. These are a UserInfo under
 * userinfo_tag, a url, link id and Boolean under link_tag, linkId_tag and info_tag, or a Long
 * under uid_tag. Failures while reading tags are logged rather than thrown.
 */
package com.lanvalix.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.setting.ui.SettingAboutActivity;
import com.lanvalix.subscribe.SubUtils;
import com.lanvalix.sys.link.LinkConstants;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.user.utils.ProfileUserUtils;

public abstract class BaseUIAdapter extends BaseAdapter {

    protected Activity activity;
    protected Object data;


    protected View.OnClickListener userInfoClickListener = new UserInfoOnClickListener();
    protected View.OnClickListener updateMicoClickListener = new UpdateMicoOnClickListener();
    protected View.OnClickListener urlClickListener = new UrlClickListener();
    protected View.OnClickListener uidClickListener = new UidOnClickListener();
    protected View.OnClickListener closeAdClickListener = new CloseAdClickListener();

    protected BaseUIAdapter(Activity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }




    class UserInfoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // A tag of another type throws ClassCastException here, which is logged, and the
                // click does nothing.
                UserInfo userInfo = (UserInfo) v.getTag(R.id.userinfo_tag);
                ProfileUserUtils.showProfile(activity, userInfo);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    class UpdateMicoOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reports the click, then opens the store update link when a market is available,
            // otherwise the About settings screen.
            if (!Utils.isNull(activity)) {
                UmengCommon.reportEventResult("CHAT_CARD_CLICK", "T30003");
                if (LinkConstants.canOpenMarket()) {
                    LinkConstants.openUpdateLink();
                } else {
                    Intent intent = new Intent(activity, SettingAboutActivity.class);
                    activity.startActivity(intent);
                }
            }

        }
    }

    class UrlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // These defaults hold if a tag read fails. A missing info_tag unboxes null and throws,
            // leaving isFromChat false while url and linkId keep what was already read; openLink
            // still runs.
            String url = "";
            String linkId = "";
            boolean isFromChat = false;
            try {
                url = (String) v.getTag(R.id.link_tag);
                linkId = (String) v.getTag(R.id.linkId_tag);
                isFromChat = (Boolean) v.getTag(R.id.info_tag);
            } catch (Throwable e) {
                Ln.e(e);
                isFromChat = false;
            }
            UrlLinkUtils.openLink(activity, url, linkId, isFromChat);
        }
    }

    class UidOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                Long uid = (Long) v.getTag(R.id.uid_tag);
                // Sub-account uids open the subscription profile; all other uids open the user
                // profile by numeric uid.
                if(SpecialAccount.isSubAccountUid(uid)){
                    SubUtils.openSubsProfile(activity, uid);
                }else {
                    ProfileUserUtils.showProfileByUid(activity, uid.longValue());
                }

            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    class CloseAdClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Closing an ad shows the VIP offer dialog; nothing is removed from the list here.
            DialogExtendUtils.showVipJoinWhenAdDialog(activity);
        }
    }
}
