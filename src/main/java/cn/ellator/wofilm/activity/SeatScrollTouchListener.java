/*
 * On a touch, scrolls the schedule strip back by a fixed step when the selected item lies past the
 * visible width and the activity's scrollAdjusted flag is set, then resets that flag through the
 * activity.
 */
package cn.ellator.wofilm.activity;

import android.view.MotionEvent;
import android.view.View;

final class SeatScrollTouchListener implements View.OnTouchListener {
    
    /**
     * 构造方法。
     * 
     * @param selectSeatActivity selectSeatActivity对象。
     * @param itemWidth 一个影院区域所占的宽度。
     * @param displayWidth 一次显示再影片区内的区域宽度。
     * @param scrollSpace 每次滚动的距离。
     */
    SeatScrollTouchListener(SelectSeatActivity selectSeatActivity, int itemWidth,
            int displayWidth, int scrollSpace) {
        this.activity = selectSeatActivity;
        this.itemWidth = itemWidth;
        this.scrollBoundary = displayWidth;
        this.scrollSpace = scrollSpace;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For example, with itemWidth 100, displayWidth 300 and selectedIndex 3, (3+1)*100 = 400 >
        // 300, so the scroll position moves back by scrollSpace pixels, once per set flag.
        if ((activity.selectedIndex + 1) * itemWidth > scrollBoundary
                && activity.scrollAdjusted) {
            activity.scheduleLayout.scrollBy(-scrollSpace, 0);
            activity.resetScrollAdjusted();
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
    
    final SelectSeatActivity activity;
    private final int itemWidth;
    private final int scrollBoundary;
    private final int scrollSpace;
}
