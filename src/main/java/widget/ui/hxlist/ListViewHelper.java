/*
 * Static helpers for ending a load that returned nothing and for turning off a list's over-scroll
 * effect.
 */
package widget.ui.hxlist;

import android.os.Build;
import android.view.View;
import android.widget.ListView;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

public class ListViewHelper {
    public static void onLoadSuccEmpty(HXListLayout listView, int loadType) {
        if (!Utils.isNull(listView)) {
            // Type 1 is a refresh, which just completes; any other type marks the data as
            // exhausted.
            if (1 == loadType) {
                listView.completeRefresh();
            } else {
                listView.completeLoadWithNoData();
            }
        }
    }

    public static void setListsOverScrollMode(ListView list) {
        try {
            // Reads the API level from the string SDK field; from level 9 on the over-scroll
            // effect is turned off, and any failure is only logged.
            int currentApiVersion = Integer.parseInt(Build.VERSION.SDK);
            if (currentApiVersion >= 9 && !Utils.isNull(list)) {
                list.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
