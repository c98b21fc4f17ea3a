/*
 * Keeps a list of items. On each show, it makes one TextView row per item, with the item's icon on
 * the left and, for items with isVisible set, a small red dot on the right. It then drops the
 * popup below the anchor. A row click dismisses the popup before calling the listener with the
 * item and its index. Because the popup is focusable and outside-touchable, a touch outside it can
 * dismiss it.
 */
package widget.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu shown under a header button. The rows are rebuilt from the items on every show,
 * so changes made to an item after addAction appear the next time.
 */
public class CommonPopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(CommonPopupItem item, int position);
    }

    private Context context;
    private LinearLayout contentView;
    /**
     * The order items are added in is the row order and the index passed to the click listener.
     */
    private List<CommonPopupItem> items = new ArrayList<CommonPopupItem>();
    private OnItemOnClickListener itemOnClickListener;

    public CommonPopup(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addAction(CommonPopupItem item) {
        items.add(item);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    public void show(View anchor) {
        // Old rows are removed so that repeated shows do not stack duplicates.
        contentView.removeAllViews();
        int padding = dip(12);
        for (int i = 0; i < items.size(); i++) {
            final CommonPopupItem item = items.get(i);
            // Captured for each row, so each click reports its own index; for example, the third
            // row reports 2.
            final int position = i;
            TextView row = new TextView(context);
            row.setText(item.mTitle);
            row.setTextColor(Color.DKGRAY);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            ShapeDrawable dot = null;
            // isVisible controls only the red dot, not whether the row appears.
            if (item.isVisible) {
                dot = new ShapeDrawable(new OvalShape());
                dot.getPaint().setColor(Color.RED);
                dot.setIntrinsicWidth(dip(6));
                dot.setIntrinsicHeight(dip(6));
            }
            // Icon on the left, dot on the right. A null icon or dot leaves that side empty.
            row.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, dot, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the menu is already closed when the listener runs.
                    dismiss();
                    if (itemOnClickListener != null) {
                        itemOnClickListener.onItemClick(item, position);
                    }
                }
            });
            contentView.addView(row);
        }
        showAsDropDown(anchor);
    }

    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
