/*
 * Static helpers for profile screens and user list rows. Several start ProfileActivity with a uid
 * and optional extras (avatar, name, moments tab, own edit mode); others set the visibility,
 * images and texts of gender, age, VIP, name, description and badge views. Most helpers return
 * without doing anything when their context or main view is null or the uid is zero. createUser
 * also stores a minimal UserInfo through UserService.
 */
package com.lanvalix.user.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.AudioIntroInfo;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.lanvalix.user.profile.ui.ProfileActivity;

import widget.ui.textview.TextViewUtils;

/**
 * Opens profile screens and fills the small user views (name, gender, age, VIP badge) of lists.
 */
public class ProfileUserUtils {

    public static void showProfile(Context context, UserInfo userInfo) {
        // Needs a context, a user and a non-zero uid.
        if (Utils.isNull(context) || Utils.isNull(userInfo) || Utils.isZeroLong(userInfo.getUid())) {
            return;
        }

        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("uid", userInfo.getUid());
        // The extras carry what the caller already knows of the user.
        intent.putExtra("avatar", userInfo.getAvatar());
        intent.putExtra("displayName", userInfo.getDisplayName());
        intent.putExtra("description", userInfo.getDescription());
        intent.putExtra("birthday", userInfo.getBirthday());
        // Gendar is added only when set, as its value().
        if (!Utils.isNull(userInfo.getGendar())) {
            intent.putExtra("gendar", userInfo.getGendar().value());
        }
        intent.putExtra("level", userInfo.getLevel());
        intent.putExtra("status", userInfo.getStatus());
        context.startActivity(intent);
    }

    public static void showProfileByUid(Context context, long uid) {
        // Opens the profile with just the uid; avatar and name extras are null.
        startUserProfile(context, uid, null, null);
    }

    public static void startUserProfile(Context context, long uid, String avatar, String displayName) {
        if (Utils.isNull(context) || Utils.isZeroLong(uid)) {
            return;
        }

        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("displayName", displayName);
        context.startActivity(intent);
    }

    public static void openUserMoments(Context context, long uid) {
        if (Utils.isNull(context) || Utils.isZeroLong(uid)) {
            return;
        }

        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("uid", uid);
        // The isMomentTab flag asks the profile to open on its moments tab.
        intent.putExtra("isMomentTab", true);
        context.startActivity(intent);
    }

    /**
     * Opens one's own profile on its details tab, where each row can be edited.
     */
    public static void toProfileEdit(Context context) {
        if (Utils.isNull(context)) {
            return;
        }

        Intent intent = new Intent(context, ProfileActivity.class);
        // Uses the signed-in user's own uid.
        intent.putExtra("uid", MeService.getMeUid());
        intent.putExtra("isMeProfileEdit", true);
        context.startActivity(intent);
    }

    /**
     * Caches a user built from what is known of it, so that a chat can be opened. Returns null
     * when there is no name to show.
     */
    public static UserInfo createUser(long uid, String avatar, String displayName, String description, Gendar gendar) {
        // Both a non-zero uid and a non-empty display name are required.
        if (Utils.isZeroLong(uid) || Utils.isEmptyString(displayName)) {
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setAvatar(avatar);
        userInfo.setDisplayName(displayName);
        userInfo.setDescription(description);
        // A null gender is stored as UNKNOWN.
        userInfo.setGendar(Utils.isNull(gendar) ? Gendar.UNKNOWN : gendar);
        // Caches the user in UserService before returning it.
        UserService.setUser(userInfo);
        return userInfo;
    }

    /**
     * A search id is a positive whole number that fits an int.
     */
    public static boolean isValidSearchId(Context context, String searchId) {
        // Only digits pass, so signs and spaces fail; "000" passes the pattern but parses to 0 and
        // is rejected.
        if (Utils.isEmptyString(searchId) || !searchId.matches("[0-9]+")) {
            return false;
        }

        try {
            return Integer.parseInt(searchId) > 0;
        } catch (NumberFormatException e) {
            // Digit strings too large for an int, such as "3000000000", end up here and are
            // rejected.
            return false;
        }
    }

    public static void setGendarIcon(Gendar gendar, ImageView genderView) {
        if (Utils.isNull(genderView)) {
            return;
        }

        // Only Male and Female show an icon; UNKNOWN or null hides the view.
        if (Gendar.Male == gendar) {
            genderView.setVisibility(View.VISIBLE);
            LocalImageLoader.setImageResource(genderView, R.drawable.user_gender_male_white);
        } else if (Gendar.Female == gendar) {
            genderView.setVisibility(View.VISIBLE);
            LocalImageLoader.setImageResource(genderView, R.drawable.user_gender_female_white);
        } else {
            genderView.setVisibility(View.GONE);
        }
    }

    /**
     * The layout is hidden when neither the gender nor the age is known.
     */
    public static void setGendarAge(View genderAgeLayout, String age, TextView ageText, Gendar gendar, ImageView genderView) {
        if (Utils.isNull(genderAgeLayout)) {
            return;
        }

        // Example: an UNKNOWN gender with age "25" keeps the layout visible with the icon hidden
        // and the age shown.
        boolean hasGendar = Gendar.Male == gendar || Gendar.Female == gendar;
        if (!hasGendar && Utils.isEmptyString(age)) {
            genderAgeLayout.setVisibility(View.GONE);
            return;
        }

        genderAgeLayout.setVisibility(View.VISIBLE);
        setGendarIcon(gendar, genderView);
        TextViewUtils.setText(ageText, age);
    }

    public static void setVipIcon(ImageView vipView, int level) {
        if (Utils.isNull(vipView)) {
            return;
        }

        // The badge shows only for levels that UserVipStrategy counts as VIP.
        if (UserVipStrategy.isVipLevel(level)) {
            vipView.setVisibility(View.VISIBLE);
            LocalImageLoader.setImageResource(vipView, R.drawable.bg_vip_valid);
        } else {
            vipView.setVisibility(View.GONE);
        }
    }

    public static void setVipLayout(View vipLayout, TextView vipText, int level) {
        if (Utils.isNull(vipLayout)) {
            return;
        }

        if (UserVipStrategy.isVipLevel(level)) {
            vipLayout.setVisibility(View.VISIBLE);
            TextViewUtils.setText(vipText, "VIP");
        } else {
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * VIP names are drawn in the accent colour, other names in colorResId.
     */
    public static void setUserName(int level, String name, TextView nameView, int colorResId) {
        if (Utils.isNull(nameView)) {
            return;
        }

        TextViewUtils.setText(nameView, name);
        // colorResId is used only for names that are not VIP.
        if (UserVipStrategy.isVipLevel(level)) {
            nameView.setTextColor(ResourceUtils.getResources().getColor(R.color.common_text_color));
        } else {
            nameView.setTextColor(ResourceUtils.getResources().getColor(colorResId));
        }
    }

    /**
     * This overload has no null check of its own and passes both arguments to TextViewUtils.
     */
    public static void setUserName(String name, TextView nameView) {
        TextViewUtils.setText(nameView, name);
    }

    /**
     * An empty description hides the view.
     */
    public static void setDescription(String description, TextView descView) {
        if (Utils.isNull(descView)) {
            return;
        }

        // A null or empty description hides the view.
        if (Utils.isEmptyString(description)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            TextViewUtils.setText(descView, description);
        }
    }

    /**
     * A fan not looked at yet is highlighted.
     */
    public static void setFansBackground(boolean unread, long uid, View itemBackground) {
        if (Utils.isNull(itemBackground)) {
            return;
        }

        // The unread highlight is skipped for the signed-in user's own uid.
        if (unread && !MeService.isMe(uid)) {
            LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_user);
        } else {
            LocalImageLoader.setBackgroundResource(itemBackground, R.drawable.selector_item_white);
        }
    }

    /**
     * Fills the badge icons in order (super VIP, voice intro) and hides the unused ones.
     */
    public static void setProfileIcons(View iconLayout, boolean isSuperVip, AudioIntroInfo audioIntroInfo,
                                       ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4) {
        if (Utils.isNull(iconLayout)) {
            return;
        }

        // Badges fill the slots in order and count points to the next free slot; with only a voice
        // intro, icon1 shows the voice icon and icon2 to icon4 are hidden.
        ImageView[] icons = new ImageView[]{icon1, icon2, icon3, icon4};
        int count = 0;
        if (isSuperVip) {
            showIcon(icons[count++], R.drawable.emoji_vip);
        }
        if (!Utils.isNull(audioIntroInfo)) {
            showIcon(icons[count++], R.drawable.feed_audio_icon);
        }
        // Null slots are skipped.
        for (int i = count; i < icons.length; i++) {
            if (!Utils.isNull(icons[i])) {
                icons[i].setVisibility(View.GONE);
            }
        }
        // The layout hides when no badge was shown.
        iconLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private static void showIcon(ImageView icon, int resId) {
        if (!Utils.isNull(icon)) {
            icon.setVisibility(View.VISIBLE);
            LocalImageLoader.setImageResource(icon, resId);
        }
    }
}
