/*
 * Suggests completed email addresses for a login field from two JSON asset files: an object of
 * domain arrays keyed by a single character, and a flat array of common domains. The Filter builds
 * a domain list in performFiltering on a worker thread. publishResults then runs on the UI thread,
 * stores the text before "@" in prefix and swaps the list into suggestions. getView and getItem
 * both return prefix joined to a stored domain, so the adapter holds only domain endings and the
 * typed name is reattached at display time.
 */
package com.lanvalix.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;

    /**
     * Domain strings from the last published filter. getCount, getItem and getView index into it,
     * so it changes only in publishResults on the UI thread.
     */
    private List<String> suggestions = new ArrayList<>();

    /**
     * Text typed before "@", or empty when there is no "@"; it is put in front of every shown
     * suggestion.
     */
    private String prefix = "";
    private JSONObject allDomains;
    private JSONArray usualDomains;

    public AutoCompleteAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // allDomains is parsed first, so if only the second asset fails, allDomains keeps its
        // value and usualDomains stays null; the JSONException goes to Ln.e.
        try {
            allDomains = new JSONObject(FileUtils.getFromAssets(context, "email_all_domain.json"));
            usualDomains = new JSONArray(FileUtils.getFromAssets(context, "email_usual_domain.json"));
        } catch (JSONException e) {
            Ln.e(e);
        }
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the same string getView shows for that row, the typed name plus the stored
        // domain.
        return prefix + suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. The layout's first child is
        // taken as the TextView and cached in a ViewHolder tag, so recycled rows skip the lookup.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row is not attached here; the list attaches it.
            convertView = inflater.inflate(R.layout.item_login_account_auto, null);
            viewHolder.textView = (TextView) ((ViewGroup)convertView).getChildAt(0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(prefix + suggestions.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }

    private Filter filter = new Filter() {

        // This one FilterResults instance is filled and returned on every call.
        private FilterResults filterResults = new FilterResults();

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            try {
                List<String> myOwnfinalList = new ArrayList<>();
                // Local only; the adapter's prefix is set on the UI thread in publishResults.
                String prefix;
                // String.valueOf turns a null constraint into the text "null". That text has no
                // "@", so it takes the last branch and gives an empty list.
                String filterKey = String.valueOf(constraint);
                if (filterKey == null) {
                    prefix = "";
                } else if (filterKey.contains("@")) {
                    int index = filterKey.indexOf("@");
                    prefix = filterKey.substring(0, index);
                    // Text ending in "@", such as "bob@", offers the whole usual-domain array
                    // unfiltered.
                    if (filterKey.endsWith("@")) {
                        for (int i = 0, length = usualDomains.length(); i < length; i++) {
                            myOwnfinalList.add(usualDomains.getString(i));
                        }
                    } else {
                        // Otherwise the first character after the first "@" picks the array. For
                        // "bob@gm" the key is "g" and goodString is "@gm", so only entries
                        // containing "@gm" are kept.
                        String tag = filterKey.substring(index + 1, index + 2);
                        // If there is no array under that key, this throws. The catch then
                        // returns the reused FilterResults with an empty list.
                        JSONArray list = allDomains.getJSONArray(tag);
                        String goodString = filterKey.substring(index);
                        for (int i = 0, length = list.length(); i < length; i++) {
                            String item = list.getString(i);
                            if (item.contains(goodString)) {
                                myOwnfinalList.add(item);
                            }
                        }
                    }
                } else {
                    prefix = "";
                }

                // Both count and values are set, so publishResults can read values as a
                // List<String>.
                filterResults.count = myOwnfinalList.size();
                filterResults.values = myOwnfinalList;
            } catch (JSONException e) {
                // A JSON failure publishes an empty list, which clears the shown suggestions.
                filterResults.count = 0;
                filterResults.values = new ArrayList<String>();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            try {
                // Clearing and then adding refills the same list object the getters read.
                // notifyDataSetChanged makes the list redraw with the new rows.
                suggestions.clear();
                String key = String.valueOf(constraint);
                int at = key.indexOf("@");
                // This split matches performFiltering: "bob@gm" gives "bob", and text without "@"
                // gives "".
                prefix = at >= 0 ? key.substring(0, at) : "";

                List<String> list = (List<String>) results.values;
                suggestions.addAll(list);
                notifyDataSetChanged();
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return filter;
    }

    /**
     * Sets both domain tables to null. performFiltering reads them, so call this only once no more
     * filtering is needed.
     */
    public void clearDomains(){
        allDomains = null;
        usualDomains = null;
    }
}
