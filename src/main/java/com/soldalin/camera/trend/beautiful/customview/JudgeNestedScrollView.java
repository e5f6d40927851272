/*
 * A ScrollView that decides per gesture whether to take touch events. onInterceptTouchEvent sums
 * horizontal and vertical travel since ACTION_DOWN and intercepts a move only when vertical travel
 * is larger than horizontal and has reached the touch slop. Nested scrolling is switched off in
 * the constructor and refused in onStartNestedScroll. setNeedScroll gates both that interception
 * and onTouchEvent.
 */
package com.soldalin.camera.trend.beautiful.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 根据滑动方向判断是否拦截事件的ScrollView：纵向滑动由自身处理，横向滑动交给子View。
 */
public class JudgeNestedScrollView extends ScrollView {
   /**
    * When false, vertical drags are not intercepted and onTouchEvent declines every event, so the
    * view does not scroll.
    */
   private boolean isNeedScroll=true;
    //滑动距离及坐标
    private float xDistance, yDistance, xLast, yLast;
    private int scaledTouchSlop;
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }


    public JudgeNestedScrollView(Context context){
        this(context,null);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // Minimum travel in pixels before a drag counts as vertical scrolling; it is read once per
        // instance from the device configuration.
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //重置
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Travel is the sum of absolute deltas, so back-and-forth motion still grows it:
                // moves of +5 then -5 in x give an xDistance of 10.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                Log.e("======","xDistance ："+xDistance+"---yDistance:"+yDistance+"---isNeedScroll=="+isNeedScroll);
                //横向滑动为主时不拦截
                if(xDistance>=yDistance){
                    return false;
                }

                //纵向距离未超过阈值时不拦截
                if (yDistance < scaledTouchSlop) {
                    return false;
                }
                // Reached only for a vertical-dominant drag past the slop, so the intercept
                // decision rests on the setNeedScroll flag.
                return isNeedScroll;
            case MotionEvent.ACTION_UP:
                break;
        }
        // ACTION_MOVE always returns above, so ScrollView's own intercept logic sees only DOWN, UP
        // and other actions.
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * 不需要滚动时不处理触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isNeedScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        isNeedScroll = needScroll;
    }
}
