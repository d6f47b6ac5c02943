/*
 * Butter Knife binder for Kaomoji_Main: the constructor finds the MainActivity_ViewPager view in
 * source and assigns it to the target's pager field, and unbind clears that field and drops the
 * target.
 */
package com.dorretix.emojibyabbc45255.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretix.emojibyabbc45255.R;

public class Kaomoji_Main_ViewBinding implements Unbinder {
    private Kaomoji_Main target;

    @UiThread
    public Kaomoji_Main_ViewBinding(Kaomoji_Main target, View source) {
        this.target = target;

        target.mainActivity_ViewPager = Utils.findRequiredViewAsType(source, R.id.MainActivity_ViewPager, "field 'mainActivity_ViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Kaomoji_Main target = this.target;
        // A second unbind finds the target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainActivity_ViewPager = null;
    }
}
