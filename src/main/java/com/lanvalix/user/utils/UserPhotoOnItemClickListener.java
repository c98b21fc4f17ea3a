/*
 * Turns a tap on a photo grid into the full-screen image pager for one user's photo wall. The
 * constructor keeps the activity, the photo URLs and the uid. Each tap hands the whole list and
 * the tapped photo to ImagePagerData, then starts ImagePagerActivity with the uid.
 */
package com.lanvalix.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.ui.ImagePagerActivity;
import com.lanvalix.image.utils.ImagePagerData;

import java.util.List;

/**
 * Opens a user's photo wall full screen at the tapped photo.
 */
public class UserPhotoOnItemClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;
    private List<String> photos;
    private long uid;

    public UserPhotoOnItemClickListener(Activity activity, List<String> photos, long uid) {
        this.activity = activity;
        this.photos = photos;
        this.uid = uid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the list range, or with no activity or photos, are ignored; for example,
        // position 3 in a list of 3 photos does nothing.
        if (Utils.isNull(activity) || Utils.isNull(photos) || position < 0 || position >= photos.size()) {
            return;
        }

        // The images go through ImagePagerData before the activity starts; the intent itself
        // carries only the source value and the uid.
        ImagePagerData.setImages(photos, photos.get(position), ImageSourceType.AVATAR_MID);
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra("image_from", 2);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }
}
