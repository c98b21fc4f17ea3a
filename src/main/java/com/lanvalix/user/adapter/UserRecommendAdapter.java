/*
 * Backs a list of recommended users. It keeps its own copy of the UserInfo rows, inflates or
 * reuses one row view per position, and hands each UserRecommendViewHolder one shared click
 * listener. A click reads the UserInfo stored in the clicked view's tag and looks up the current
 * relation. It sends a follow request only when that user is neither followed nor a friend and the
 * follow limit check passes. The request is labelled by where the list is shown.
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
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.sys.strategy.UserAuthStrategy;

import java.util.ArrayList;
import java.util.List;

public class UserRecommendAdapter extends BaseUIAdapter {
    /**
     * Owned by the adapter: setUsers and addUsers copy into it, so later changes to the caller's
     * list are not seen here.
     */
    private List<UserInfo> recommendUsers = new ArrayList<>();
    /**
     * String label passed as the first argument of every follow request; separate from the Object
     * source handed to the base adapter.
     */
    private String source;
    private boolean fromRecommend;

    public UserRecommendAdapter(Activity activity, Object source, String sourceLabel, boolean fromRecommend) {
        super(activity, source);
        this.source = sourceLabel;
        this.fromRecommend = fromRecommend;
        inflater = LayoutInflater.from(activity);
    }
    private LayoutInflater inflater;

    /**
     * Rebuilds the list with the same rows in the same order and notifies, so visible rows are
     * bound again against current data.
     */
    public void refresh() {
        List<UserInfo> list = new ArrayList<>();
        list.addAll(recommendUsers);
        recommendUsers.clear();
        recommendUsers.addAll(list);
        notifyDataSetChanged();
    }

    public void setUsers(List<UserInfo> users) {
        recommendUsers.clear();
        recommendUsers.addAll(users);
        notifyDataSetChanged();
    }

    public void addUsers(List<UserInfo> users) {
        recommendUsers.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recommendUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo userInfo = recommendUsers.get(position);
        UserRecommendViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_userinfo_recomend, null);
            holder = new UserRecommendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserRecommendViewHolder) convertView.getTag();
        }
        holder.bind(userInfo,itemClickListener);
        return convertView;
    }

    /**
     * One listener instance serves all rows. The row is known only through the UserInfo under the
     * userinfo_tag key, so a view without that tag does nothing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                UserInfo userInfo = (UserInfo) v.getTag(R.id.userinfo_tag);
                if (!Utils.isNull(userInfo)) {
                    long uid = userInfo.getUid();
                    RelationType type = RelationService.getRelationType(uid);

                    // Users already FAVORITE or FRIEND are skipped, and because && short-circuits,
                    // checkFollowLimit runs only for other relations.
                    if (type != RelationType.FAVORITE && type != RelationType.FRIEND
                            && UserAuthStrategy.checkFollowLimit(activity)) {
                        // The last argument records which button started the follow:
                        // recommend_user_btn in a recommendation list, feed_like_btn otherwise.
                        if(fromRecommend){
                            RestClientRelationApi.followUser(source, uid,"recommend_user_btn");
                        }else{
                            RestClientRelationApi.followUser(source, uid,"feed_like_btn");
                        }
                    }

                }
            } catch (Throwable e) {
                // Any failure, including a bad cast of the tag, is logged and the click is
                // dropped.
                Ln.e(e);
            }
        }
    };
}
