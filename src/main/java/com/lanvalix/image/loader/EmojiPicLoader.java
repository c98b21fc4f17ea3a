/*
 * Shows emoji pictures by name, in chat lists with emojiOptions and in the edit panel with
 * emojiPanelOptions, clearing the view when there is nothing to load.
 */
package com.lanvalix.image.loader;

import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.utils.ImageOptionsUtils;
import com.lanvalix.sys.FileConstants;

public class EmojiPicLoader extends BaseImageLoader {

    /**
     * 更新聊天列表中的表情图片
     */
    public static void loadEmojiPic(String pictureName, ImageView imageView) {
        if (!Utils.isEmptyString(pictureName)) {
            final String picUrl = FileConstants.toImageUrl(pictureName);
            displayImage2(picUrl, imageView, ImageOptionsUtils.emojiOptions);
        } else {
            // Resource id 0 clears the drawable, so a reused view does not keep an older emoji.
            imageView.setImageResource(0);
        }
    }


    /**
     * 表情编辑栏中表情显示
     */
    public static void loadEmojiPicOrDefault(ImageView imageView, String pictureName, boolean isAdd) {
        String uri = null;
        // The add slot always shows the bundled icon and ignores pictureName.
        if (isAdd) {
            uri = FileConstants.toDrawableUrl(R.drawable.sm_icon_128);
        } else if (!Utils.isEmptyString(pictureName)) {
            uri = FileConstants.toImageUrl(pictureName);
        }
        // uri is still null when the slot is not the add slot and the name is empty.
        if (!Utils.isEmptyString(uri)) {
            displayImage2(uri, imageView, ImageOptionsUtils.emojiPanelOptions);
        } else {
            imageView.setImageResource(0);
        }
    }

}
