/*
 * Lets a ListView sit inside a scrolling parent: onMeasure asks for the full height of all rows,
 * so the parent does the scrolling. dispatchTouchEvent swallows move events unless
 * setScrollEnable(true) was called. It also remembers the row under a press, and when the finger
 * lifts over a different row it clears the pressed state instead of letting the list handle the
 * release.
 */
package com.sdk.arksdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可嵌套在ScrollView中的ListView：按全部内容测量高度，并可禁止滑动
 */
public class ListViewForScrollView extends ListView {
    /**
     * False by default, so drags are swallowed until setScrollEnable(true).
     */
    private boolean mIsScroll = false;
    private int mPosition; // 手指按下时所在Item的位置

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536,870,911) fits in the 30 size bits of a MeasureSpec. Passed
        // as AT_MOST, it lets the list grow to the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 设置是否允许滚动
     * @param enable 是否允许滚动
     */
    public void setScrollEnable(boolean enable) {
        mIsScroll = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked already strips the pointer index, so the extra mask leaves the value
        // unchanged.
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Returning true consumes the move without passing it to the list, so the list
                // neither scrolls nor drags.
                if (!mIsScroll) {
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }

            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pointToPosition gives INVALID_POSITION outside any row, so releasing off the
                // rows after pressing on one also counts as a different row. Returning true keeps
                // the release from reaching the list, so no item click fires.
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                    // 手指松开时不在按下的Item上，清除按下状态
                    setPressed(false);
                    invalidate();
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }

            default:
                return super.dispatchTouchEvent(ev);
        }
    }

}
