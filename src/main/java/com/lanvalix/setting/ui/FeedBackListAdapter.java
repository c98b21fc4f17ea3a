/*
 * Adapter for the feedback topic list: topic strings are loaded once from the feedback string
 * array resource, and each row shows one of them. Rows are recycled through a ViewHolder stored in
 * the view tag. The showDelete flag, fixed at construction, controls whether every row shows its
 * right icon.
 */
package com.lanvalix.setting.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;

import widget.ui.textview.TextViewUtils;

public class FeedBackListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private String[] feedbackItems;

    private boolean showDelete = true;

    @Override
    public Object getItem(int i) {
        // Returns the topic string itself, which the fragment's click listener casts to String.
        return getItemText(i);
    }

    /**
     * The array is read once here, so the count and order stay fixed for this adapter's life.
     */
    public FeedBackListAdapter(Activity activity, boolean showDelete) {
        inflater = LayoutInflater.from(activity);
        feedbackItems = activity.getResources().getStringArray(R.array.feedback);
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        return feedbackItems.length;
    }

    public String getItemText(int position) {
        return feedbackItems[position];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to reuse; a recycled row brings its
        // holder back through the tag, so the views are not looked up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bind(getItemText(position), showDelete);
        return convertView;
    }

    public class ViewHolder {

        TextView  titleText;

        ImageView rightIcon;

        public ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

        /**
         * Sets the title and shows the right icon only when isShowDelete is true, otherwise
         * removing it from the layout.
         */
        public void bind(String title, boolean isShowDelete) {
            TextViewUtils.setText(titleText, title);
            if(isShowDelete){
                rightIcon.setVisibility(View.VISIBLE);
            } else {
                rightIcon.setVisibility(View.GONE);
            }
        }

    }

}
