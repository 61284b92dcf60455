/*
 * Draws a divider above every RecyclerView item except the one at adapter position 0.
 * getItemOffsets reserves dividerHeight pixels at the top of each such item, and onDraw paints a
 * rectangle into exactly that gap, inset horizontally by the parent's padding plus the margin.
 * Color, height and margin are set through setters that return this for chaining, and the default
 * is a 1px gray line.
 */
package com.quavavo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public class MyDecoration extends RecyclerView.ItemDecoration {

    private float mDividerHeight = 1.0f;//分割线高度，默认为1px

    private float margin = 0;

    private Paint mPaint;//绘制divider的画笔

    public MyDecoration() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.GRAY);//分割线颜色
    }

    public MyDecoration setMargin(float margin) {
        this.margin = margin;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) != 0) {
            // The cast truncates, so a height of 1.5 reserves 1 pixel while onDraw still paints
            // 1.5.
            outRect.top = (int) mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        int pos;
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            pos = parent.getChildAdapterPosition(childAt);
            if (pos != 0) {
                // The rectangle runs from dividerHeight above the child's top down to that top,
                // which is the gap reserved in getItemOffsets; with height 1 and a child top of
                // 100, it fills y from 99 to 100.
                float top = childAt.getTop() - mDividerHeight;
                float left = parent.getPaddingLeft() + margin;
                // With a parent width of 1080, right padding 0 and margin 16, right is 1080 - 0 -
                // 16 = 1064.
                float right = parent.getWidth() - parent.getPaddingRight() - margin;
                float bottom = childAt.getTop();
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }

    }

    /**
     * 设置画笔颜色
     *
     * @param color color资源
     * @return this
     */
    public MyDecoration setColor(@ColorInt int color) {
        mPaint.setColor(color);
        return this;
    }

    /**
     * 设置分割线高度，默认为1px
     *
     * @param dividerHeight 分割线高度
     * @return this
     */
    public MyDecoration setDividerHeight(float dividerHeight) {
        mDividerHeight = dividerHeight;
        return this;
    }
}
