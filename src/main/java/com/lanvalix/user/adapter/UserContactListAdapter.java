/*
 * Lists contacts in rows of item_userinfo_list. Each row is bound by a UserListViewHolder in
 * either fans mode or black-list mode, chosen once at construction. The adapter passes two
 * listeners to the holder. One reads a uid from the tapped view's tag and opens a user dialog. The
 * other reads a UserInfo tag and follows that user, unless the user is already a favorite or
 * friend or the follow-limit check fails. Both listeners log any Throwable and swallow it.
 */
package com.lanvalix.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.strategy.UserAuthStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人适配器
 */
public class UserContactListAdapter extends BaseUIAdapter {

	private List<ContactUser> contacts = new ArrayList<ContactUser>();

	private LayoutInflater inflater;

	/**
	 * Set from isFavList. True selects FANS_VIEW rows and false selects BLACK_VIEW rows.
	 */
	private boolean fansMode = false;
	
	public UserContactListAdapter(Activity activity,
			Object fragment,boolean isFavList) {
		super(activity,fragment);
		this.inflater = LayoutInflater.from(activity);
		this.fansMode = isFavList;
	}

	/**
	 * Copies the given items into the adapter's own list. A null argument throws from addAll.
	 */
	public void setContacts(List<ContactUser> contacts) {
		this.contacts.clear();
		this.contacts.addAll(contacts);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the list with the same items in the same order and then notifies, so every visible
	 * row rebinds with unchanged data.
	 */
	public void refresh() {
		List<ContactUser> temp = new ArrayList<ContactUser>();
		temp.addAll(contacts);
		contacts.clear();
		contacts.addAll(temp);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getItemViewType returns ContactUser.viewType.value(), which must lie in 0 to 3 to fit this
	 * count of four.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		ContactUser user = contacts.get(position);
		return user.viewType.value();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        ContactUser user = contacts.get(position);
		UserListViewHolder viewHolder;
		// Every view type inflates the same layout, and the type only keeps recycled rows grouped
		// by viewType.
		if (view == null) {
			view = inflater.inflate(R.layout.item_userinfo_list, null);
			viewHolder = new UserListViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (UserListViewHolder) view.getTag();
		}

		UserListViewHolder.ContactViewType type = UserListViewHolder.ContactViewType.BLACK_VIEW;
		if (fansMode) {
			type = UserListViewHolder.ContactViewType.FANS_VIEW;
		}
		// The mode belongs to the adapter, not to each user, so every row gets the same
		// ContactViewType.
		viewHolder.bindContactUser(user, dialogClickListener,relationClickListener,type);
		return view;
	}

    /**
     * The tag under R.id.uid_tag must be a Long. A wrong tag type or a failure while showing the
     * dialog is logged instead of crashing the click.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                Long uid = (Long) v.getTag(R.id.uid_tag);
                DialogSingleUtils.showUserDialog(activity, uid);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

	View.OnClickListener relationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                UserInfo userInfo = (UserInfo) v.getTag(R.id.userinfo_tag);
                if (!Utils.isNull(userInfo)) {
                    long friendUid = userInfo.getUid();
                    RelationType relationType = RelationService.getRelationType(friendUid);
                    // Only a user who is not already FAVORITE or FRIEND is followed. If
                    // checkFollowLimit returns false, the click ends without a request.
                    if(relationType!=RelationType.FAVORITE&&relationType!=RelationType.FRIEND){
                    	if (!UserAuthStrategy.checkFollowLimit(activity)) {
							return;
						}
                        // data and activity are inherited from BaseUIAdapter.
                        RestClientRelationApi.followUser(data, friendUid, "fans_btn");
                    }
                }
            }catch (Throwable e){
                Ln.e(e);
            }
        }
	};

}
