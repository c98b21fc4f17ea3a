/*
 * Shows a list with one row per DialogPositionTag constant; tapping a row opens the matching
 * dialog or screen with fixed sample arguments. DialogAdapter supplies the rows: it maps each
 * position to a tag through getItemTag and asks getDialogTitle for that tag's label. The item
 * click listener passes the same tag to showDialogByTag. showDialogByTag calls the helper for that
 * tag, sets a label equal to the one getDialogTitle returns, and writes it to the debug log.
 * summaryList must already be bound to the layout's ListView when onCreate sets the adapter.
 */
package com.lanvalix.setting.test.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogConfirmUtils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.DialogMultiUtils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.dialog.extend.AlertDialogFilterNearbyUser;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.message.midpage.MidFacebookInviteDirectActivity;
import com.lanvalix.message.midpage.MidpageAppJoinVipActivity;
import com.lanvalix.message.midpage.MidpageAppSendGiftActivity;
import com.lanvalix.message.midpage.MidpageFacebookInviteActivity;
import com.lanvalix.message.midpage.MidpageFeatureActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.feed.CommentVO;
import com.lanvalix.sys.permissions.ManifestPermission;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.user.ui.RecommendUserActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import widget.ui.textview.TextViewUtils;

public class DialogSummaryActivity extends BaseActivity {

    /**
     * Must stay visible within the package, because DialogSummaryActivity$$ViewInjector assigns it
     * directly and nulls it in reset.
     */
    protected ListView summaryList;

    /**
     * Created in onCreate; the click listener reads it to turn a position into a tag, so it must
     * be assigned before the first tap.
     */
    private DialogAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds dialog_summary_lv. summaryList must be bound from it before setAdapter
        // below, or that call throws NullPointerException.
        setContentView(R.layout.activity_dialog_summary);

        headerBackLayout.setVisibility(View.VISIBLE);
        headerTitle.setText("对话框总结");

        showBackButton();

        // headerBackLayout, headerTitle, headerBtnIconLayout and showBackButton come from
        // BaseActivity; hiding the icon area leaves only the back button and the title.
        headerBtnIconLayout.setVisibility(View.GONE);
        adapter = new DialogAdapter();
        summaryList.setAdapter(adapter);

        // Each tap converts its position through the same getItemTag the adapter used to draw the
        // row, so the row's label and the dialog opened belong to the same tag.
        summaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogByTag(adapter.getItemTag(position));
            }
        });
    }

    /**
     * Runs the action for one tag. Most cases call a static helper on DialogSingleUtils,
     * DialogConfirmUtils, DialogExtendUtils or DialogMultiUtils, passing this activity and fixed
     * sample arguments; the others start a separate activity. There is no default branch, so a tag
     * without a case leaves the label empty and an empty string is logged. A null argument makes
     * the switch throw NullPointerException.
     */
    public void showDialogByTag(DialogPositionTag dialogPositionTag) {
        // Label for the debug log at the end; each case sets it to exactly the text getDialogTitle
        // returns for that tag.
        String tag = "";
        switch (dialogPositionTag) {
            case RECOMMEND_USER:
                tag = "推荐用户";
                startActivity(new Intent(this, RecommendUserActivity.class));
                break;
            case EDITBACK:
                tag = "用户修改资料类是否保存, 通用纯文本对话框";
                DialogSingleUtils.showSaveConfirmDialog(this);
                break;
            case VERIFYPHONE:
                tag = "验证手机号码";
                // The message is the verify-phone tip string with ":\n" appended, so the sample
                // number is shown on its own line below the tip.
                DialogSingleUtils.showVerifyPhoneDialog(this, ResourceUtils.getString(R.string.profile_verified_tel_confirm_tips) + ":\n", "+08600000000000");
                break;
            case PERMISSONSREFUSE:
                tag = "权限拒绝弹框B";
                // PermissionUtil builds the refuse message from STORAGE_PHONE_PERMISSIONS before
                // the dialog is shown.
                DialogSingleUtils.showPermissionRefuseDialog(this, PermissionUtil.buildRefuseMessage(ManifestPermission.STORAGE_PHONE_PERMISSIONS));
                break;
            case FORCELOGOUT:
                tag = "强制下线-单按钮弹框";
                // The current time is read before logout runs and is later formatted into the
                // signin_single_point string. DateFormat.format(Object) accepts the long because
                // it treats a Number as milliseconds since the epoch, giving text in the form
                // yyyy-MM-dd HH:mm:ss.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long mil_time = new Date().getTime();
                // This case does more than show a dialog: the session is logged out here, before
                // the dialog appears.
                LaunchUtility.logout();
                DialogConfirmUtils.showSinglePointConfirm(this, String.format(ResourceUtils.getString(R.string.signin_single_point), simpleDateFormat.format(mil_time)));
                break;
            case FACEBOOK_LIKE:
                tag = "facebook Like弹框";
                DialogExtendUtils.showFacebookLikeDialog(this);
                break;
            case RATEAPP:
                tag = "評分對話，对mico进行好评";
                DialogExtendUtils.showRateAppDialog(this);
                break;
            case FEATUREUSERTIP:
                tag = "成为热门用户引导";
                DialogExtendUtils.showFeatureUserTipDialog(this);
                break;
            case PAYVIPSUCCESS_SELF:
                // Both VIP success cases pass the current time; this one passes a fixed uid and
                // the next one passes MeService.getMeUid(). The label is only logged, so setting
                // it after the call changes nothing.
                DialogExtendUtils.showVipPaySuccessDialog(this, "Test Content-VIP赠送/购买成功之后的弹窗-赠送", System.currentTimeMillis(), 425901654370263041L);
                tag = "VIP赠送/购买成功之后的弹窗-赠送";
                break;
            case PAYVIPSUCCESS_SEND:
                DialogExtendUtils.showVipPaySuccessDialog(this, "Test Content-VIP赠送/购买成功之后的弹窗-购买", System.currentTimeMillis(), MeService.getMeUid());
                tag = "VIP赠送/购买成功之后的弹窗-购买";
                break;
            case DIALOGCOIN:
                tag = "修改货币";
                DialogExtendUtils.showSelectCoinDialog(this);
                break;
            case VIPMAXPHOTO:
                tag = "提示最多上传照片数量";
                DialogExtendUtils.showVipMaxPhotoDialog(this, "CREATE_FEED");
                break;
            case JOIN_VIP:
                tag = "加入VIP";
                DialogExtendUtils.showJoinVipDialog(this, ResourceUtils.getString(R.string.join_vip_sticker), R.drawable.join_vip_sticker_dialog, "STICKER_VIP_DIALOG_OK");
                break;
            case VIPJOINWHENAD:
                tag = "加入VIP-去除广告";
                DialogExtendUtils.showVipJoinWhenAdDialog(this);
                break;
            case FILTERNEARBY:
                tag = "Nearby过滤框";
                // Opens the nearby filter as its own activity for result with request code 205,
                // unlike the other filter rows, which call helper dialogs.
                startActivityForResult(new Intent(this, AlertDialogFilterNearbyUser.class), 205);
                break;
            case FILTERFRESH:
                tag = "新人榜过滤框";
                // FILTERFRESH and FILTERFEATURE share showGenderFilterDialog and differ only in
                // the page key string they pass.
                DialogExtendUtils.showGenderFilterDialog(this, "FRESH_USER");
                break;
            case FILTERFEATURE:
                tag = "热门用户过滤框";
                DialogExtendUtils.showGenderFilterDialog(this, "PAGE_TAG_FEATURE_USER");
                break;
            case CHATGUIDE:
                tag = "聊天完善资料引导";
                DialogExtendUtils.showChatGuideDialog(this);
                break;
            case FORCEUPDATE:
                tag = "强制升级";
                DialogExtendUtils.showForceUpdateDialog(this, "测试强制升级----", "main");
                break;
            // GIFTDETAIL only sets its label and opens nothing, so tapping this row just logs the
            // text.
            case GIFTDETAIL:
                tag = "礼物详情页弹窗--无法测试";
                break;
            case GIFTBOX:
                tag = "礼物盒子";
                DialogExtendUtils.showGiftBoxDialog(this);
                break;
            case VUNG_AD_RESULT:
                tag = "Vungle视频播放结束结果";
                DialogExtendUtils.showVideoAdRewardDialog(this, 1000L);
                break;
            case LOAD_PERMISSION:
                tag = "Load界面权限";
                DialogExtendUtils.showLoadPermissionDialog(this, false, false);
                break;
            case AVATAROPT:
                tag = "头像墙选择操作";
                DialogMultiUtils.showAvatarOptionDialog(this, "FFFFFIFIFIF");
                break;
            case SHAREOP:
                tag = "图片、动态、profile分享";
                DialogMultiUtils.showShareDialog(this, getString(R.string.share_moment), true);
                break;
            case REPORTOP:
                tag = "举报";
                DialogMultiUtils.showReportDialog(this, true);
                break;
            case CONVITEMOP:
                tag = "会话列表的操作";
                DialogMultiUtils.showConversationOptionDialog(this, "Test", 10, 666L);
                break;
            case COMMENTOPTDELETE:
                tag = "删除评论";
                // The comment dialogs receive a newly constructed CommentVO, so they run with
                // whatever default field values that object has.
                DialogMultiUtils.showCommentDeleteDialog(this, new CommentVO());
                break;
            case OMMENTOPTREPLAYTRANSLATEDELETE:
                tag = "回复，翻译 删除评论";
                DialogMultiUtils.showCommentOptionDialog(this, new CommentVO(), true);
                break;
            case CHATITEMOPTDELETE:
                tag = "聊天消息的操作，删除";
                DialogMultiUtils.showChatItemDeleteDialog(this, "", 10000000L);
                break;
            case CHATITEMOPTRESENDCOPY:
                DialogMultiUtils.showChatItemResendCopyDialog(this, "10000000", 10000000L, "Test", true, true);
                tag = "聊天消息的操作，删除/重发";
                break;
            case CHATITEMOPTTRANSLATE:
                DialogMultiUtils.showChatItemTranslateDialog(this, "10000000", 10000000L, "Test", true);
                tag = "聊天消息的操作，翻译";
                break;
            case MICOIDCOPY:
                tag = "复制用户的userId";
                DialogMultiUtils.showCopyUserIdDialog(this, "10000000");
                break;
            // MID_FEATURE, MID_JOIN_VIP, MID_SEND_GIFT, MID_FB_INVITE and FACEBOOK_INVITE_DIRECT
            // start full activities through plain intents with no extras.
            case MID_FEATURE:
                tag = "MID_FEATURE";
                startActivity(new Intent(this, MidpageFeatureActivity.class));
                break;
            case MID_JOIN_VIP:
                tag = "MID_JOIN_VIP";
                startActivity(new Intent(this, MidpageAppJoinVipActivity.class));
                break;
            case MID_SEND_GIFT:
                tag = "MID_SEND_GIFT";
                startActivity(new Intent(this, MidpageAppSendGiftActivity.class));
                break;
            case MID_FB_INVITE:
                tag = "MID_FB_INVITE";
                startActivity(new Intent(this, MidpageFacebookInviteActivity.class));
                break;
            case FILTERSAYHIPLAZA:
                tag="SayHi过滤";
                DialogExtendUtils.showSayHiFilterDialog(this);
                break;
            case SAYHI_DIALOG_COUNT_LIMIT:
                tag = "SayHi plaza 次数限制";
                // The two SayHi plaza cases call the same helper; they differ only in the int
                // argument (323 versus 322), and both pass 0L.
                DialogExtendUtils.showSayHiPlazaDialog(this, 323, 0L);
                break;
            case SAYHI_DIALOG_TIME_LIMIT:
                tag = "SayHi plaza 时间限制";
                DialogExtendUtils.showSayHiPlazaDialog(this, 322, 0L);
                break;
            case FACEBOOK_INVITE_DIRECT:
                tag = "facebook invite direct";
                startActivity(new Intent(this, MidFacebookInviteDirectActivity.class));
                break;
        }
        // Logged after the action has started, so an exception thrown inside a helper skips this
        // line.
        Ln.d(tag);
    }

    /**
     * Maps a tag to the label shown in its list row. Every constant that has a case in
     * showDialogByTag has a case here with identical text, so adding a tag means adding a case to
     * both switches. Any other constant falls through to default.
     */
    public String getDialogTitle(DialogPositionTag dialogPositionTag) {
        String tag = "";
        switch (dialogPositionTag) {
            case RECOMMEND_USER:
                tag = "推荐用户";
                break;
            case EDITBACK:
                tag = "用户修改资料类是否保存, 通用纯文本对话框";
                break;
            case VERIFYPHONE:
                tag = "验证手机号码";
                break;
            case PERMISSONSREFUSE:
                tag = "权限拒绝弹框B";
                break;
            case FORCELOGOUT:
                tag = "强制下线-单按钮弹框";
                break;
            case FACEBOOK_LIKE:
                tag = "facebook Like弹框";
                break;
            case RATEAPP:
                tag = "評分對話，对mico进行好评";
                break;
            case FEATUREUSERTIP:
                tag = "成为热门用户引导";
                break;
            case PAYVIPSUCCESS_SELF:
                tag = "VIP赠送/购买成功之后的弹窗-赠送";
                break;
            case PAYVIPSUCCESS_SEND:
                tag = "VIP赠送/购买成功之后的弹窗-购买";
                break;
            case DIALOGCOIN:
                tag = "修改货币";
                break;
            case VIPMAXPHOTO:
                tag = "提示最多上传照片数量";
                break;
            case JOIN_VIP:
                tag = "加入VIP";
                break;
            case VIPJOINWHENAD:
                tag = "加入VIP-去除广告";
                break;
            case FILTERNEARBY:
                tag = "Nearby过滤框";
                break;
            case FILTERFRESH:
                tag = "新人榜过滤框";
                break;
            case FILTERFEATURE:
                tag = "热门用户过滤框";
                break;
            case CHATGUIDE:
                tag = "聊天完善资料引导";
                break;
            case FORCEUPDATE:
                tag = "强制升级";
                break;
            case GIFTDETAIL:
                tag = "礼物详情页弹窗--无法测试";
                break;
            case GIFTBOX:
                tag = "礼物盒子";
                break;
            case VUNG_AD_RESULT:
                tag = "Vungle视频播放结束结果";
                break;
            case LOAD_PERMISSION:
                tag = "Load界面权限";
                break;
            case AVATAROPT:
                tag = "头像墙选择操作";
                break;
            case SHAREOP:
                tag = "图片、动态、profile分享";
                break;
            case REPORTOP:
                tag = "举报";
                break;
            case CONVITEMOP:
                tag = "会话列表的操作";
                break;
            case COMMENTOPTDELETE:
                tag = "删除评论";
                break;
            case OMMENTOPTREPLAYTRANSLATEDELETE:
                tag = "回复，翻译 删除评论";
                break;
            case CHATITEMOPTDELETE:
                tag = "聊天消息的操作，删除";
                break;
            case CHATITEMOPTRESENDCOPY:
                tag = "聊天消息的操作，删除/重发";
                break;
            case CHATITEMOPTTRANSLATE:
                tag = "聊天消息的操作，翻译";
                break;
            case MICOIDCOPY:
                tag = "复制用户的userId";
                break;
            case MID_FEATURE:
                tag = "MID_FEATURE";
                break;
            case MID_JOIN_VIP:
                tag = "MID_JOIN_VIP";
                break;
            case MID_SEND_GIFT:
                tag = "MID_SEND_GIFT";
                break;
            case MID_FB_INVITE:
                tag = "MID_FB_INVITE";
                break;
            case FILTERSAYHIPLAZA:
                tag = "SayHi过滤";
                break;
            case SAYHI_DIALOG_COUNT_LIMIT:
                tag = "SayHi plaza 次数限制";
                break;
            case SAYHI_DIALOG_TIME_LIMIT:
                tag = "SayHi plaza 时间限制";
                break;
            case FACEBOOK_INVITE_DIRECT:
                tag = "facebook invite direct";
                break;
            default:
                // UNKNOWN has no case in either switch. If the adapter yields it, its row reads
                // "UNKNOWN" and tapping it only logs an empty string.
                tag = DialogPositionTag.UNKNOWN.name();
                break;
        }
        return tag;
    }


    /**
     * A non-static inner class, so the constructor can use the enclosing activity as the
     * inflater's context and getView can call getDialogTitle.
     */
    class DialogAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public DialogAdapter() {
            inflater = LayoutInflater.from(DialogSummaryActivity.this);
        }

        @Override
        public int getCount() {
            // The list is fixed at one row per enum constant; for example, n constants give
            // positions 0 through n-1.
            return DialogPositionTag.values().length;
        }

        @Override
        public Object getItem(int position) {
            return getItemTag(position);
        }

        /**
         * Every position from 0 to getCount() - 1 must resolve through
         * DialogPositionTag.valueOf(int). getView, getItem and the click listener all depend on
         * this mapping.
         */
        public DialogPositionTag getItemTag(int position) {
            return DialogPositionTag.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the row set cannot change at runtime, so ids stay
            // stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated, bound by ButterKnife into a fresh ViewHolder and stored as
            // the view's tag; a recycled row reuses its stored holder instead of looking up the
            // view again.
            if (Utils.isNull(convertView)) {
                // With a null root, the layout params on the item XML's root element are ignored.
                convertView = inflater.inflate(R.layout.item_dialog_summary, null);
                viewHolder = new ViewHolder();
                ButterKnife.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                // Every row this adapter creates carries a ViewHolder tag, so the cast holds for
                // the views the list hands back.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DialogPositionTag dialogPositionTag = getItemTag(position);
            // The row text comes from getDialogTitle, so it matches the label showDialogByTag logs
            // for the same tag.
            TextViewUtils.setText(viewHolder.nameText, getDialogTitle(dialogPositionTag));
            return convertView;
        }

        /**
         * The class and nameText must be visible to
         * DialogSummaryActivity$DialogAdapter$ViewHolder$$ViewInjector, which assigns the field
         * directly.
         */
        public class ViewHolder {
            public TextView nameText;
        }
    }

}
