/*
 * Compound view that fetches the tags of one kaomoji category over Retrofit and turns them into
 * swipeable pages with matching tabs. Constructors only inflate the layout and bind the pager and
 * tab strip; nothing loads until setCategory picks a category and enqueues the request. The
 * response rebuilds tagList with localized names, then installs a MainPagerAdapter over that list
 * and attaches a TabLayoutMediator that titles each tab from it.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Tag
import com.dorretix.emojibyabbc45255.v6.Helper.I18nTagManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetTagList
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TabViewPager2KaomojiView : LinearLayout {
    private lateinit var viewPager: ViewPager2

    private lateinit var tabLayout: TabLayout

    /**
     * Handed by reference to the adapter and the tab titles, so its contents decide the page count
     * and tab text.
     */
    private var tagList = mutableListOf<Tag>()

    /**
     * Category code set by setCategory; 3 to 6 pick a server list in setTagList, and any other
     * value falls back to the mood list.
     */
    private var argCategory = 3

    constructor(context: Context) : super(context) { initView(context, null) }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initView(context, attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    fun setCategory(category: Int) {
        argCategory = category
        tagList.clear()
        setTagList()
    }

    /**
     * Inflating with this view as root adds the layout's children here, so the lookups below find
     * them; both lateinit fields must be set before any response uses them.
     */
    fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.v6_view_tab_viewpager_kaomoji, this)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    }

    // Loads the tags of the current category and shows one page per tag, named by the locale's tag file
    private fun setTagList() {
        val category = argCategory
        val callback = object : Callback<GetTagList> {
            override fun onResponse(call: Call<GetTagList>, response: Response<GetTagList>) {
                // The answer for a category left since is dropped.
                if (category != argCategory) return
                if (response.isSuccessful && response.body() != null) {
                    val context = context
                    tagList.clear()
                    // Each name comes from the locale tag file: for a tag with id 12 in category
                    // 3, category 3's entries are searched for an id string that parses to 12, and
                    // an empty name is used if none matches.
                    response.body()!!.data.forEach {
                        tagList.add(
                            Tag(
                                it.id,
                                I18nTagManager.getInstance(context, SettingManager(context).localeI18nTagFile).getTagList(it.category.toInt()).data.find { tag -> tag.id.toInt() == it.id }?.name ?: "",
                                it.category.toInt(),
                                it.createdAt?.toString() ?: "",
                                it.updatedAt?.toString() ?: ""
                            )
                        )
                    }
                    // The adapter is built only after the list is filled, and the mediator makes
                    // one tab per adapter item, titled from the same list.
                    viewPager.adapter = MainPagerAdapter(context, tagList)
                    TabLayoutMediator(
                        tabLayout, viewPager
                    ) { tab, position -> tab.text = tagList[position].name }.attach()
                }
            }
            override fun onFailure(call: Call<GetTagList>, t: Throwable) {
            }
        }
        // Example: setCategory(9) takes the else branch and loads mood tags; the captured category
        // and argCategory both stay 9, so the response is still applied.
        when (argCategory) {
            3 -> {
                RetrofitHelper.newInstance().service().getMoodTagList().enqueue(callback)
            }

            4 -> {
                RetrofitHelper.newInstance().service().getActionTagList().enqueue(callback)
            }

            5 -> {
                RetrofitHelper.newInstance().service().getAnimalTagList().enqueue(callback)
            }

            6 -> {
                RetrofitHelper.newInstance().service().getMiscagList().enqueue(callback)
            }

            else -> {
                RetrofitHelper.newInstance().service().getMoodTagList().enqueue(callback)
            }
        }
    }
}
