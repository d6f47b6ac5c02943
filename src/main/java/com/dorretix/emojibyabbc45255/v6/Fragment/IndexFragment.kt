/*
 * Builds the index screen: horizontal strips for new kaomoji, new articles and the leaderboard,
 * plus favorite and history strips shown only to signed-in users. onCreateView finds every view,
 * attaches each RecyclerView to its adapter, starts the loads and returns the root view. The
 * adapters and two Retrofit callbacks then update the views asynchronously. Two header cards show
 * the kaomoji total from the server and the creation date of the newest kaomoji, each swapping its
 * spinner for an icon once its request ends. A scroll listener shows or hides a shadow depending
 * on whether the page is at the top.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Adapter.ObjectReceiveListener
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Listener.NestScrollViewLoadMoreListener
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetTotalAmountOfKaomojis
import com.dorretix.emojibyabbc45255.v6.Utility.CustomTabUtil
import com.dorretix.emojibyabbc45255.v6.View.AnimatedShadow

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class IndexFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Kept as a field so the asynchronous callbacks below can still reach its context after
     * onCreateView has returned.
     */
    private lateinit var mView: View
    private lateinit var rv_new_kaomoji: RecyclerView
    private lateinit var rv_new_article: RecyclerView
    private lateinit var rv_leaderBoard: RecyclerView
    private lateinit var rv_recently_favorite: RecyclerView
    private lateinit var rv_recently_history: RecyclerView
    private lateinit var mNestedScrollView: NestedScrollView
    /**
     * Shadow that the scroll listener hides when the page is back at the top and shows again once
     * it is scrolled down.
     */
    private lateinit var gap: AnimatedShadow
    private lateinit var progressbar_amount: ProgressBar
    private lateinit var progressbar_update: ProgressBar
    private lateinit var img_amount: ImageView
    private lateinit var img_update: ImageView
    private lateinit var tv_amount_subtitle: TextView
    private lateinit var tv_update_subtitle: TextView
    private lateinit var cardview_website: CardView
    private lateinit var user_layout: LinearLayout

    private lateinit var adapter: NewKaomojiListAdapter
    private lateinit var newArticleAdapter: NewArticleListAdapter
    private lateinit var weeklyKaomojiAdapter: WeeklyKaomojiListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Order matters here. Every lateinit view is assigned before any listener or callback that
     * touches it is set up, and the receive listener on adapter is attached before adapter.init()
     * starts that adapter's load.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_fragment_index, container, false)

        rv_new_kaomoji = mView.findViewById(R.id.rv_new_kaomoji)
        rv_new_article = mView.findViewById(R.id.rv_new_article)
        rv_leaderBoard = mView.findViewById(R.id.rv_leaderBoard)
        rv_recently_favorite = mView.findViewById(R.id.rv_recently_favorite)
        rv_recently_history = mView.findViewById(R.id.rv_recently_history)
        mNestedScrollView = mView.findViewById(R.id.nestScrollView_main)
        gap = mView.findViewById(R.id.gap)
        progressbar_amount = mView.findViewById(R.id.progressbar_amount)
        progressbar_update = mView.findViewById(R.id.progressbar_update)
        img_amount = mView.findViewById(R.id.img_amount)
        img_update = mView.findViewById(R.id.img_update)
        tv_amount_subtitle = mView.findViewById(R.id.tv_amount_subtitle)
        tv_update_subtitle = mView.findViewById(R.id.tv_update_subtitle)
        cardview_website = mView.findViewById(R.id.cardview_website)
        user_layout = mView.findViewById(R.id.user_layout)

        val listener = NestScrollViewLoadMoreListener()
        listener.setOnLoadMoreListener(object : NestScrollViewLoadMoreListener.OnLoadMoreListener {
            override fun onScrollToTop() { gap.hide() }
            override fun onTopScrollDown() { gap.show() }

            // Left empty: the index page loads no further pages on scroll.
            override fun onLoadMore() {}
        })
        mNestedScrollView.setOnScrollChangeListener(listener)

        adapter = NewKaomojiListAdapter(mView.context)
        // One span with horizontal orientation gives a single row that scrolls sideways; every
        // strip below uses the same setup.
        rv_new_kaomoji.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_new_kaomoji.adapter = adapter

        newArticleAdapter = NewArticleListAdapter(mView.context)
        rv_new_article.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_new_article.adapter = newArticleAdapter

        weeklyKaomojiAdapter = WeeklyKaomojiListAdapter(mView.context)
        rv_leaderBoard.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_leaderBoard.adapter = weeklyKaomojiAdapter

        // Sign-in state is checked only here, when the view is created. Signed-out users get the
        // user section hidden, and no favorite or history adapter is created, so neither
        // token-bearing request is sent.
        if (AuthStateManager.getInstance(mView.context).current.isLogin) {
            user_layout.visibility = View.VISIBLE

            // Held only by the RecyclerView, since the fragment keeps no field for it. init is
            // called right after attaching, so the strip fills when the response arrives.
            val recentFavoriteAdapter = IndexFavoriteKaomojiListAdapter(mView.context)
            rv_recently_favorite.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            rv_recently_favorite.adapter = recentFavoriteAdapter
            recentFavoriteAdapter.init()

            val recentHistoryAdapter = IndexHistoryKaomojiListAdapter(mView.context)
            rv_recently_history.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            rv_recently_history.adapter = recentHistoryAdapter
            recentHistoryAdapter.init()
        } else
            user_layout.visibility = View.GONE

        // Opens the website URL from a string resource in a custom tab.
        cardview_website.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CustomTabUtil.createCustomTab(mView.context, getString(R.string.app_website_url))
            }
        })

        // Fetches the total kaomoji count; every outcome hides the spinner and shows the icon.
        RetrofitHelper.newInstance().service().totalAmountOfKaomoji().enqueue(object : Callback<GetTotalAmountOfKaomojis> {
            override fun onResponse(call: Call<GetTotalAmountOfKaomojis>, response: Response<GetTotalAmountOfKaomojis>) {
                // The error text is set first and only replaced on success, so any non-success
                // response ends up showing the error.
                progressbar_amount.visibility = View.GONE
                img_amount.visibility = View.VISIBLE
                tv_amount_subtitle.text = mView.context.getText(R.string.text_error)

                if (response.isSuccessful)
                    // A successful response with a null body yields the text "null", because
                    // toString is called on the null result of the safe call.
                    tv_amount_subtitle.text = response.body()?.data.toString()
                else {
                    progressbar_amount.visibility = View.GONE
                    img_amount.visibility = View.VISIBLE
                    tv_amount_subtitle.text = mView.context.getText(R.string.text_error)
                }
            }

            override fun onFailure(call: Call<GetTotalAmountOfKaomojis>, t: Throwable) {
                progressbar_amount.visibility = View.GONE
                img_amount.visibility = View.VISIBLE
                tv_amount_subtitle.text = mView.context.getText(R.string.text_error)
            }
        })

        // Only the new-kaomoji adapter reports back to the fragment, and its result drives the
        // update card; no listener is set here for the other adapters.
        adapter.setOnReceiveDataListener(object : ObjectReceiveListener {
            override fun onSuccess() {
                progressbar_update.visibility = View.GONE
                img_update.visibility = View.VISIBLE
                if (adapter.list.size > 0)
                    // Shows only the first ten characters of the newest entry's createdAt. A value
                    // shorter than ten characters throws StringIndexOutOfBoundsException. An
                    // empty list leaves the subtitle text unchanged, though the spinner is still
                    // hidden.
                    tv_update_subtitle.text = adapter.list[0].createdAt.substring(0, 10)
            }

            // Any failure to load the new kaomoji list shows the error text in place of the date.
            override fun onFailure() {
                progressbar_update.visibility = View.GONE
                img_update.visibility = View.VISIBLE
                tv_update_subtitle.text = mView.context.getText(R.string.text_error)
            }
        })

        // These three public strips load for every user, signed in or not.
        adapter.init()
        newArticleAdapter.init()
        weeklyKaomojiAdapter.init()

        return mView
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle; onCreate reads none, so param1 and param2
         * stay null.
         */
        @JvmStatic
        fun newInstance() = IndexFragment()
    }
}
