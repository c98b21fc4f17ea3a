/*
 * Lists likes in rows that reuse the comment item layout and CommentListViewHolder. Each LikeVO is
 * paired with its feed, looked up by feed id in the inherited feedInfoMap. The like list is owned
 * here and changed through setLikes, addLikes and refreshLikes, each of which notifies the list
 * view afterwards.
 */
package com.lanvalix.feed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.model.vo.feed.LikeVO;

import java.util.ArrayList;
import java.util.List;

public class LikeMeAdapter extends FeedBaseAdapter {
    private List<LikeVO> likes = new ArrayList<LikeVO>();

    public LikeMeAdapter(Activity activity, Object tag) {
        super(activity, tag);
        inflater = LayoutInflater.from(activity);
    }

    LayoutInflater inflater;

    public List<LikeVO> getLikes() {
        return likes;
    }

    @Override
    public int getCount() {
        return likes.size();
    }

    @Override
    public Object getItem(int position) {
        return likes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LikeVO likeVO = likes.get(position);
        CommentListViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_feed_comment, null);
            holder = new CommentListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentListViewHolder) convertView.getTag();
        }
        holder.bindLike(
                likeVO,
                feedInfoMap.get(likeVO.getFeedId()),
                userInfoClickListener,
                feedInfoClickListener);
        return convertView;
    }

    /**
     * Clears the owned list and then copies the argument into it. Passing the list returned by
     * getLikes would therefore empty it before the copy, leaving no likes.
     */
    public void setLikes(List<LikeVO> likes) {
        this.likes.clear();
        this.likes.addAll(likes);
        this.notifyDataSetChanged();
    }

    public void addLikes(List<LikeVO> likes) {
        this.likes.addAll(likes);
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list with the same entries in the same order and then notifies, so the rows
     * redraw with unchanged data.
     */
    public void refreshLikes() {
        List<LikeVO> likes2 = new ArrayList<LikeVO>();
        likes2.addAll(likes);
        likes.clear();
        likes.addAll(likes2);
        notifyDataSetChanged();
    }
}
