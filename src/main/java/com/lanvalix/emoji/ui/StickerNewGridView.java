/*
 * A long press on a cell sets previewing and shows that cell's sticker in the PasterPopupWindow;
 * from then on onTouchEvent handles every event itself. Moving the finger points the popup at the
 * cell now under it. Lifting or cancelling clears previewing, unpresses the grid and dismisses the
 * popup. showPreview centres the popup horizontally over the cell and places it just above, moving
 * it if it is already showing.
 */
package com.lanvalix.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanvalix.model.emoji.PasterItem;

import widget.emoji.ui.PasterPopupWindow;

/**
 * Sticker grid: a long press previews the sticker under the finger in a popup above its cell
 * until the finger is lifted.
 */
public class StickerNewGridView extends GridView {

    private PasterPopupWindow pasterPopupWindow;
    /**
     * True between a long press and the next up or cancel. While it is true, the grid's own touch
     * handling is bypassed.
     */
    private boolean previewing;

    public StickerNewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        pasterPopupWindow = new PasterPopupWindow(getContext());
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                previewing = true;
                showPreview(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    public PasterPopupWindow getPasterPopupWindow() {
        return pasterPopupWindow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!previewing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Points outside any cell, such as the gaps between cells, give INVALID_POSITION
                // and leave the popup where it is.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    showPreview(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared first, so the next gesture goes back to the grid's normal handling.
                previewing = false;
                setPressed(false);
                pasterPopupWindow.dismiss();
                break;
            default:
                break;
        }
        // Every event is consumed while previewing, so the grid neither scrolls nor clicks under
        // the finger.
        return true;
    }

    private void showPreview(int position) {
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible one. A cell scrolled out of view gives null, and no preview is
        // shown.
        View cell = getChildAt(position - getFirstVisiblePosition());
        Object item = getAdapter().getItem(position);
        if (cell == null || !(item instanceof PasterItem)) {
            return;
        }
        pasterPopupWindow.showPaster((PasterItem) item);
        int[] location = new int[2];
        cell.getLocationOnScreen(location);
        // Example: a cell at x=100 that is 80 wide, with a popup 200 wide, gives x = 100 + (80 -
        // 200) / 2 = 40.
        int x = location[0] + (cell.getWidth() - pasterPopupWindow.getWidth()) / 2;
        int y = location[1] - pasterPopupWindow.getHeight();
        if (pasterPopupWindow.isShowing()) {
            // Passing -1 for width and height keeps the popup's current size while it moves.
            pasterPopupWindow.update(x, y, -1, -1);
        } else {
            pasterPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }
}
