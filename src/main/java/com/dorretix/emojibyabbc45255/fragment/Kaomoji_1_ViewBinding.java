/*
 * Fills the fragment's toolbar and view pager fields from a source view by id;
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears
 * both fields.
 */
package com.dorretix.emojibyabbc45255.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretix.emojibyabbc45255.R;

public class Kaomoji_1_ViewBinding implements Unbinder {
  private Kaomoji_1 target;

  @UiThread
  public Kaomoji_1_ViewBinding(Kaomoji_1 target, View source) {
    this.target = target;

    target.mainActivity_Toolbar = Utils.findRequiredViewAsType(source, R.id.MainActivity_Toolbar, "field 'mainActivity_Toolbar'", Toolbar.class);
    target.mainActivity_ViewPager = Utils.findRequiredViewAsType(source, R.id.MainActivity_ViewPager, "field 'mainActivity_ViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Kaomoji_1 target = this.target;
    // The target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainActivity_Toolbar = null;
    target.mainActivity_ViewPager = null;
  }
}
