/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the available width. onMeasure walks the children to size the container, counting at
 * most maxLines rows. onLayout groups the children into rows again, reports the row count to an
 * optional callback, then places each row below the previous one.
 */
package com.lanvalix.user.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout. Each inner list holds one row's children in child order, and
     * lineHeights holds the matching row height.
     */
    private List<List<View>> lines = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * Only onMeasure applies this limit, to the height it reports; onLayout still positions every
     * child and just passes the value on to the callback.
     */
    private int maxLines = 100;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These overrides make every child carry MarginLayoutParams, which onMeasure and onLayout cast
     * to without a check.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int totalHeight = 0, totalWidth = 0;
        int lineHeight = 0, lineWidth = 0, lineIndex = 0;
        int lineCount = getChildCount();

        for (int i = 0; i < lineCount; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 超出宽度则换行，累加上一行的宽高
            if (lineWidth + childWidth > sizeWidth) {
                // With sizeWidth 300 and children 120 wide including margins, the running widths
                // are 120 and then 240. The third child gives 360 > 300, so row one is banked and
                // the third child opens row two.
                lineIndex++;
                // Reaching maxLines banks the row just ended and stops. The row that would start
                // here and all later children add nothing to the measured size, so with maxLines 2
                // a third row is left out.
                if (lineIndex >= maxLines) {
                    totalWidth = Math.max(totalWidth, lineWidth);
                    totalHeight += lineHeight;
                    break;
                }
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 记录最后一行
            if ((i == lineCount - 1) || (lineIndex >= maxLines)) {
                // The last child's row is still open, so its width and height are added here.
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight;
                break;
            }
        }

        // An EXACTLY spec keeps its size; any other mode reports the widest row and the summed row
        // heights.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : totalWidth,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();

        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lineWidth + lp.leftMargin + lp.rightMargin + childWidth > width) {
                // 记录LineHeight
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                lines.add(lineViews);
                // 重置行宽
                lineWidth = 0;
                lineHeight = 0;
                // 重置View的集合
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        // 记录最后一行
        lineHeights.add(lineHeight);
        // The final row is never closed inside the loop, so it is added here; lines therefore
        // always has at least one entry, even with no children.
        lines.add(lineViews);

        int lineNum = lines.size();
        if (!Utils.isNull(linesNumCallBack)) {
            // Called on every layout pass with the row count found here, which does not apply
            // maxLines.
            linesNumCallBack.onLinesNumChanged(lineNum, maxLines);
        }

        int left = 0;
        int top = 0;

        // 为每行的ChildView 设置坐标位置
        for (int i = 0; i < lineNum; i++) {
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);

                // GONE children stay in their row but take no space and are not positioned.
                if (child.getVisibility() != View.GONE) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int lc = left + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
            }
            // The next row starts at the left edge, below the tallest child of this row, margins
            // included.
            top += lineHeight;
            left = 0;
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }


    public interface LinesNumCallBack {
        void onLinesNumChanged(int lineNum, int maxLineNum);
    }

    private LinesNumCallBack linesNumCallBack;

    public void setLinesNumCallBack(LinesNumCallBack linesNumCallBack) {
        this.linesNumCallBack = linesNumCallBack;
    }
}
