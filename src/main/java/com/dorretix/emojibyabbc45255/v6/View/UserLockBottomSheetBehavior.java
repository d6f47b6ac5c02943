/*
 * A bottom sheet behavior that ignores user gestures. Every touch and nested-scroll callback is
 * overridden to return false or do nothing. Drags on the sheet and scrolls or flings from its
 * content therefore never move it. The constructors and isFitToContents() keep the library's
 * behavior, so the XML-inflated form still works.
 */
package com.dorretix.emojibyabbc45255.v6.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    public UserLockBottomSheetBehavior() {
        super();
    }

    public UserLockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only delegates to the library. The result matches BottomSheetBehavior unchanged.
     */
    @SuppressWarnings("RedundantMethodOverride")
    @Override
    public boolean isFitToContents() {
        return super.isFitToContents();
    }


    /**
     * Returning false here and in onInterceptTouchEvent means the behavior never claims a touch
     * stream. Touches go to the child as though no behavior were attached.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return false;
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return false;
    }

    /**
     * Declining every nested scroll start, in both this and the typed overload, means the
     * pre-scroll, fling and stop callbacks below receive no scroll to act on.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
        return false;
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        return false;
    }

    /**
     * consumed is left untouched, so the scrolling child keeps the full dx and dy itself.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {

    }

    /**
     * Returning false lets the fling go to the target view instead of settling the sheet.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {

    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {

    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {

    }
}
