/*
 * Supplies ViewPager pages, one CustomKaomojiTabFragment per category. The page count and the
 * titles both come from KaomojiData's category names, so page i shows category i under title i.
 * The FragmentManager must not be null, because the constructor asserts it with !!.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.dorretix.emojibyabbc45255.data.KaomojiData

/**
 * 此類別做為 ViewPager 的資料適配器 方法 getItem 提供對應頁面分類資料(Java 資料陣列)的記錄
 * getCount 方法預設為 ViewPager 頁面總數目
 */
class CustomKaomojiViewpagerAdapter(private val context: Context, fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!){
    override fun getItem(i: Int): Fragment {

        return CustomKaomojiTabFragment.newInstance(i)
    }

    override fun getCount(): Int {
        return KaomojiData.getCustomKaomojiSortString(context).size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return KaomojiData.getCustomKaomojiSortString(context)[position]
    }

}
