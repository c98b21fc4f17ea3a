package com.lanvalix.message.chat.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.message.chat.utils.ConvInfo;
import com.lanvalix.model.vo.info.ConvOp;
import com.lanvalix.net.utils.ManagerDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.ui.textview.TextViewUtils;

/**
 * Rows of a conversation list; items are the conversation ids.
 */
public class ConvListAdapter extends BaseAdapter {

    public List<Long> convIds = new ArrayList<Long>();
    private HashMap<Long, ConvInfo> convInfos = new HashMap<Long, ConvInfo>();
    private LayoutInflater inflater;

    public ConvListAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    public void setConvList(List<ConvInfo> infos) {
        convIds.clear();
        convInfos.clear();
        for (ConvInfo info : infos) {
            convIds.add(info.convId);
            convInfos.put(info.convId, info);
        }
        notifyDataSetChanged();
    }

    public ConvInfo getConvInfo(long convId) {
        return convInfos.get(convId);
    }

    @Override
    public int getCount() {
        return convIds.size();
    }

    @Override
    public Object getItem(int position) {
        return convIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return convIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_conv, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.item_conv_avatar_iv);
        TextView name = (TextView) convertView.findViewById(R.id.item_conv_name_tv);
        TextView time = (TextView) convertView.findViewById(R.id.item_conv_time_tv);
        TextView message = (TextView) convertView.findViewById(R.id.item_conv_msg_tv);
        TextView unread = (TextView) convertView.findViewById(R.id.item_conv_unread_tv);
        ImageView remind = (ImageView) convertView.findViewById(R.id.item_conv_remind_iv);
        ImageView status = (ImageView) convertView.findViewById(R.id.item_conv_status_iv);

        ConvInfo info = convInfos.get(convIds.get(position));
        TextViewUtils.setText(time, info.lastUpdateTime);
        TextViewUtils.setText(message, info.lastMessage);
        status.setVisibility(View.GONE);
        remind.setVisibility(View.GONE);
        int unreadCount = info.unreadCount;

        switch (info.viewType) {
            case CONV_VIEW_TYPE_STRANGER:
                LocalImageLoader.setImageResource(avatar, R.drawable.sayhi_avatar_default);
                TextViewUtils.setText(name, info.greetingText);
                break;
            case CONV_VIEW_TYPE_NEW_USER:
                LocalImageLoader.setImageResource(avatar, R.drawable.new_user_conv_icon);
                TextViewUtils.setText(name, ResourceUtils.getString(R.string.title_new_user_recommend));
                break;
            case CONV_VIEW_TYPE_APP_DAY:
                LocalImageLoader.setImageResource(avatar, R.drawable.bg_img_default_pic);
                TextViewUtils.setText(name, ResourceUtils.getString(R.string.conv_app_day));
                unreadCount = ManagerDataUtils.unreadCount;
                break;
            case CONV_VIEW_TYPE_APP_EXTEND:
                ConvOp convOp = ManagerDataUtils.getCurrentConvOp();
                if (!Utils.isNull(convOp)) {
                    PictureLoader.loadImageOrDefault(convOp.image, avatar);
                    TextViewUtils.setText(name, convOp.title);
                }
                break;
            default:
                if (Utils.isNull(info.user)) {
                    AvatarLoader.loadAvatar(null, ImageSourceType.AVATAR_SMALL, avatar);
                } else {
                    AvatarLoader.loadAvatarForStatus(info.user.getAvatar(), info.user.getGendar(), info.user.getStatus(), ImageSourceType.AVATAR_SMALL, avatar);
                }
                TextViewUtils.setText(name, info.userName);
                if (!info.remind) {
                    remind.setVisibility(View.VISIBLE);
                    LocalImageLoader.setImageResource(remind, R.drawable.subs_setting_mute);
                }
                info.showSendStatus(status);
                break;
        }

        if (unreadCount > 0) {
            unread.setVisibility(View.VISIBLE);
            TextViewUtils.setText(unread, String.valueOf(unreadCount));
        } else {
            unread.setVisibility(View.GONE);
        }
        return convertView;
    }
}
