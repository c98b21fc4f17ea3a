/*
 * Supplies rows for a ListView of say-hi posts. Each row shows the poster's avatar, name, gender
 * and text, plus the current user's reply when one exists. Row order lives in sidList while the
 * posts are looked up by sid in plazaMap, so a position maps to a sid and a sid to a post.
 * setPlazas and addPlazas fill both and notify the list, and updateReply edits a post in place and
 * rebinds only the visible row that shows it. Rows are recycled through a ViewHolder kept in the
 * row view's tag.
 */
package com.lanvalix.discovery.sayhi.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.saihi.SayHiPlaza;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.store.SpannableStringService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import widget.ui.textview.TextViewUtils;

public class SayHiAdapter extends BaseAdapter {

	private View.OnClickListener avatarClickListener;

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Read once at construction and used for the reply avatar on every row that has a reply.
	 */
	private UserInfo myUser;

	private List<Long> sidList = new ArrayList<Long>();
	protected ConcurrentHashMap<Long, SayHiPlaza> plazaMap = new ConcurrentHashMap<Long, SayHiPlaza>();

	public SayHiAdapter(Activity act, View.OnClickListener ocl) {
		inflater = LayoutInflater.from(act);
		activity = act;
		avatarClickListener = ocl;
		myUser = MeService.getThisUser();
	}

	@Override
	public int getCount() {
		return sidList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getSidAt(arg0);
	}

	public Long getSidAt(int position) {
		return sidList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return sidList.get(position);
	}

	public SayHiPlaza getPlaza(int position) {
		return findPlaza(getItemId(position));
	}

	private SayHiPlaza findPlaza(Long sid) {
		return plazaMap.get(sid);
	}

	public boolean hasReply(int postion) {
		Long sid = sidList.get(postion);
		SayHiPlaza plaza = plazaMap.get(sid);
		// A missing post and an empty reply both count as no reply.
		return Utils.isNull(plaza) ? false : !Utils.isEmptyString(plaza.replyContent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SayHiPlaza plaza = findPlaza(getSidAt(position));
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_say_hi, parent, false);
			holder = new ViewHolder();
			ButterKnife.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindHolder(holder, plaza);
		return convertView;
	}

	private void bindHolder(ViewHolder holder, SayHiPlaza plaza) {
		// Nothing is bound when the post or its user is missing.
		UserInfo userInfo = Utils.isNull(plaza) ? null : plaza.userInfo;

		if (!Utils.isNull(userInfo)) {

			ImageView headImage = holder.headImage;
			// The user goes in the avatar's tag, so the one shared listener can tell from the
			// clicked view which user was tapped.
			headImage.setTag(plaza.userInfo);
			headImage.setOnClickListener(avatarClickListener);
			AvatarLoader.loadAvatarForStatus(userInfo.getAvatar(), userInfo.getGendar(), userInfo.getStatus(), ImageSourceType.AVATAR_MID, headImage);

			if (userInfo.isNewUser()) {
				holder.newUserFlagImage.setVisibility(View.VISIBLE);
				LocalImageLoader.setImageResource(holder.newUserFlagImage, R.drawable.sayhi_fresh_user_flag);
			} else {
				holder.newUserFlagImage.setVisibility(View.GONE);
			}

			TextViewUtils.setText(holder.nicknameTv, userInfo.getDisplayName());
			TextViewUtils.setText(holder.contentTv, plaza.content);
			if (!Utils.isEmptyString(plaza.replyContent)) {
				String replyContent = plaza.replyContent;
				// The reply becomes a spannable with smileys, cached under the post's sid, and the
				// current user's avatar is shown beside it. With no reply the container is hidden
				// and the text blanked, so a reused row shows no old reply.
				SpannableString spanText = SpannableStringService.getCachedSmilyString(activity, replyContent, String.valueOf(plaza.sid));

				TextViewUtils.setText(holder.replyTv, spanText);
				holder.contentLayout.setVisibility(View.VISIBLE);
				AvatarLoader.loadAvatarForStatus(myUser.getAvatar(), myUser.getGendar(), myUser.getStatus(), ImageSourceType.AVATAR_MID, holder.myHeadImage);
			} else {
				holder.contentLayout.setVisibility(View.GONE);
				TextViewUtils.setText(holder.replyTv, "");
			}

			// Any gender other than Male, including UNKNOWN, gets the female icon.
			LocalImageLoader.setImageResource(holder.genderImage, userInfo.getGendar() == Gendar.Male ? R.drawable.user_gender_male_white : R.drawable.user_gender_female_white);
		}
	}

	public void setPlazas(List<SayHiPlaza> plazaList) {

		plazaMap.clear();
		sidList.clear();
		addPlazas(plazaList);
	}

	public void addPlazas(List<SayHiPlaza> plazaList) {
		// Every sid is appended to the order list, but putPlaza skips a zero sid, so such a row
		// finds no post. A duplicate sid adds a second row while the map keeps only the newer
		// post.
		for (SayHiPlaza plaza : plazaList) {
			sidList.add(plaza.sid);
			putPlaza(plaza);
		}
		notifyDataSetChanged();
	}

	public void putPlaza(SayHiPlaza sayHiPlaza) {
		if (!Utils.isNull(sayHiPlaza) && !Utils.isZeroLong(sayHiPlaza.sid)) {
			plazaMap.put(sayHiPlaza.sid, sayHiPlaza);
		}
	}

	public void updateReply(long sid, String replyContent, ListView listView) {
		try {
			// lastIndexOf finds the last row with this sid; for example, sidList [5, 9, 5] gives
			// 2. Only a row between the first and last visible positions is rebound, at child
			// index minus start, so with start 10 and index 12 the third child is used. Other rows
			// pick up the new reply when getView next binds them.
			int index = sidList.lastIndexOf(sid);
			if (index > -1) {
				SayHiPlaza plaza = findPlaza(sid);
				if (!Utils.isNull(plaza)) {
					plaza.replyContent = replyContent;

					int start = listView.getFirstVisiblePosition();
					int end = listView.getLastVisiblePosition();
					if (index >= start && index <= end) {
						bindHolder((ViewHolder) listView.getChildAt(index - start).getTag(), plaza);
					}
				}
			}
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	static class ViewHolder {

		ImageView headImage;

		ImageView newUserFlagImage;

		ImageView genderImage;

		ImageView myHeadImage;

		TextView nicknameTv;

		TextView contentTv;

		TextView replyTv;

		View contentLayout;
	}

}
