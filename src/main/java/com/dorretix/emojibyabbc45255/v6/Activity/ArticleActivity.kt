/*
 * Shows one article fetched from the server by the id carried in the launching intent: thumbnail,
 * title, date, markdown body, a kaomoji list, comments and a like button. loadArticle switches
 * among the loading, error and data views and, once a response arrives, builds article and hands
 * off to initArticle, which binds every view and wires the comment and like actions. Comment and
 * like requests carry the AuthStateManager access token as a Bearer header and are sent only while
 * the current state reports a login; otherwise those actions show a login prompt instead.
 * initArticle reads article throughout, so it may run only after a successful load has set it.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import br.tiagohm.markdownview.MarkdownView
import br.tiagohm.markdownview.css.styles.Github
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.AppModel.Article
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleByID
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostArticleLike
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostComment
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostIsArticleLiked
import com.dorretix.emojibyabbc45255.v6.Utility.ViewUtil
import com.bumptech.glide.Glide
import com.github.florent37.glidepalette.BitmapPalette
import com.github.florent37.glidepalette.GlidePalette
import com.google.android.material.snackbar.Snackbar
import com.like.LikeButton
import com.like.OnLikeListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArticleActivity : AppCompatActivity() {
    private lateinit var swipe_layout: SwipeRefreshLayout
    private lateinit var data_layout: View
    private lateinit var error_layout: View
    private lateinit var loading_layout: View

    /**
     * The article passed in the intent; only its id is used, to request the full article.
     */
    private lateinit var preArticle: Article
    /**
     * Built from the server response in loadArticle, so it is uninitialized until the first
     * successful load and is replaced on each refresh.
     */
    lateinit var article: Article

    private lateinit var tv_title: TextView
    private lateinit var tv_date: TextView
    private lateinit var img_thumbnail: ImageView
    private lateinit var tv_content: MarkdownView
    private lateinit var rv_kaomojiList: RecyclerView
    private lateinit var kaomojiAdapter: ArticleKaomojiRecyclerViewAdapter
    lateinit var rv_comment: RecyclerView
    lateinit var commentAdapter: ArticleCommentRecyclerViewAdapter
    lateinit var et_comment: EditText

    private lateinit var like_button: LikeButton
    private lateinit var tv_like_total: TextView

    private lateinit var cardview_decoration: CardView

    companion object {
        /**
         * Intent extra key under which the launching code must put a Serializable Article;
         * loadArticle casts the extra straight to a non-null Article.
         */
        val ARTICLE_KEY = "article_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so whatever theme it applies is in place when the layout is
        // inflated.
        SettingManager(this).setNormalThemeMode()
        setContentView(R.layout.v6_activity_article)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The toolbar shows only the up arrow; the article title is shown in tv_title instead.
        supportActionBar?.setTitle("")

        ViewUtil.loadADS(this, findViewById(android.R.id.content) )

        swipe_layout = findViewById(R.id.swipe_layout)
        data_layout = findViewById(R.id.data_layout)
        error_layout = findViewById(R.id.error_layout)
        loading_layout = findViewById(R.id.loading_layout)

        tv_title = findViewById(R.id.tv_title)
        tv_date = findViewById(R.id.tv_date)
        img_thumbnail = findViewById(R.id.img_thumbnail)
        tv_content = findViewById(R.id.tv_content)
        rv_kaomojiList = findViewById(R.id.rv_kaomojiList)
        rv_comment = findViewById(R.id.rv_comment)
        et_comment = findViewById(R.id.et_comment)
        like_button = findViewById(R.id.like_button)
        tv_like_total = findViewById(R.id.tv_like_total)
        cardview_decoration = findViewById(R.id.cardview_decoration)

        // The spinner is cleared at once because loadArticle only queues an asynchronous request;
        // progress is then shown by loading_layout.
        swipe_layout.setOnRefreshListener (object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh(){
                loadArticle()
                swipe_layout.isRefreshing = false
            }
        } )
        loadArticle()
    }

    /**
     * Shows only the loading view, then queues a request by the intent article's id; a successful
     * response shows the data view and binds it, while an error status or a network failure shows
     * the error view.
     */
    private fun loadArticle(){
        data_layout.visibility = View.GONE
        error_layout.visibility = View.GONE
        loading_layout.visibility = View.VISIBLE

        // The extra is read again on every call, so a pull-to-refresh reloads the same article id.
        intent?.let {
            preArticle = it.getSerializableExtra(ARTICLE_KEY) as Article
            val retrofitHelper = RetrofitHelper.newInstance()
            val service = retrofitHelper.service()

            service.getArticleByID(preArticle.id.toString())
                .enqueue(object :Callback<GetArticleByID> {
                    override fun onResponse(
                        call: Call<GetArticleByID>,
                        response: Response<GetArticleByID>
                    ) {
                        if(response.isSuccessful){
                            // The server model's fields are copied one by one into the app's
                            // Article model.
                            response.body()?.data!!.let{
                                article = Article(it.id, it.title, it.content, it.thumbnail, it.createdAt, it.updatedAt, it.likes)
                                data_layout.visibility = View.VISIBLE
                                error_layout.visibility = View.GONE
                                loading_layout.visibility = View.GONE
                                // Called only after article is assigned, since every binding in
                                // initArticle reads it.
                                initArticle()
                            }
                        } else {
                            data_layout.visibility = View.GONE
                            error_layout.visibility = View.VISIBLE
                            loading_layout.visibility = View.GONE
                        }

                    }

                    override fun onFailure(call: Call<GetArticleByID>, t: Throwable) {
                        data_layout.visibility = View.GONE
                        error_layout.visibility = View.VISIBLE
                        loading_layout.visibility = View.GONE
                    }

                })
        }
    }

    /**
     * Binds the loaded article to the views and installs the comment and like handlers; it runs on
     * every successful load, so each refresh creates new adapters and listeners that replace the
     * old ones.
     */
    private fun initArticle(){
        tv_title.text = article.title
        // Keeps the first ten characters; for a timestamp shaped like yyyy-MM-ddTHH:mm:ss that
        // leaves just the yyyy-MM-dd part.
        tv_date.text = article.createdAt.substring(0, 10)
        // The count as of this load; the like handlers below do not change it.
        tv_like_total.text = article.likes.toString()

        // GlidePalette, keyed by the same thumbnail URL, builds a Palette from the loaded bitmap
        // and passes it to the callback below.
        Glide.with(this)
            .load(article.thumbnail)
            .listener(
                GlidePalette.with(article.thumbnail)
                    .intoCallBack(object: BitmapPalette.CallBack{
                        override fun onPaletteLoaded(palette: Palette?) {
                            // With no dominant swatch the card and text keep their layout colors;
                            // titleTextColor is the color Palette picks to be readable on the
                            // swatch's rgb.
                            palette?.dominantSwatch?.let{
                                cardview_decoration.setCardBackgroundColor(it.rgb)
                                tv_title.setTextColor(it.titleTextColor)
                                tv_date.setTextColor(it.titleTextColor)
                            }
                        }
                    })
            )
            .into(img_thumbnail)

        // The stylesheet is added before the markdown is loaded so it applies to the rendered
        // content.
        tv_content.addStyleSheet(Github())
        tv_content.loadMarkdown(article.content)

        // Each RecyclerView needs its own LayoutManager; one instance cannot be attached to two
        // lists.
        var layoutManager_kao = LinearLayoutManager(this)
        var layoutManager_comment = LinearLayoutManager(this)
        rv_kaomojiList.layoutManager = layoutManager_kao
        rv_comment.layoutManager = layoutManager_comment

        kaomojiAdapter = ArticleKaomojiRecyclerViewAdapter(this, article.id)
        commentAdapter = ArticleCommentRecyclerViewAdapter(this, article.id)

        rv_kaomojiList.adapter = kaomojiAdapter
        rv_comment.adapter = commentAdapter

        // Runs when the keyboard's action key is pressed; it returns true only when a comment was
        // sent, and false when the user is not logged in.
        et_comment.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionID: Int, event: KeyEvent?): Boolean {
                val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

                // Login is checked when the action fires, so a login made after the page opened
                // counts here.
                if(AuthStateManager.getInstance(this@ArticleActivity).current.isLogin){
                    val service = RetrofitHelper.newInstance().service()
                    // Sends the article id, the typed text and the Bearer token.
                    service.addComment(article.id.toString(), et_comment.text.toString(), "Bearer " + AuthStateManager.getInstance(this@ArticleActivity).current.accessToken.toString())
                        .enqueue(object: Callback<PostComment>{
                            override fun onResponse(
                                call: Call<PostComment>,
                                response: Response<PostComment>
                            ) {
                                // An error status (an expired token, a server error) saved nothing.
                                if (!response.isSuccessful) {
                                    Snackbar.make(view, getString(R.string.message_error), Snackbar.LENGTH_SHORT)
                                        .show()
                                    return
                                }
                                // On success a fresh adapter for the same article id replaces the
                                // old one, so the comment list starts over as when the page was
                                // bound.
                                Snackbar.make(view, getString(R.string.message_add_comment_success), Snackbar.LENGTH_SHORT)
                                    .show()
                                commentAdapter = ArticleCommentRecyclerViewAdapter(this@ArticleActivity, article.id)
                                rv_comment.adapter = commentAdapter
                            }

                            override fun onFailure(call: Call<PostComment>, t: Throwable) {
                                Snackbar.make(view, getString(R.string.message_error), Snackbar.LENGTH_SHORT)
                                    .show()
                            }

                        })
                    // Cleared as soon as the request is queued, without waiting for its result;
                    // the text was already read into the call.
                    et_comment.text = Editable.Factory.getInstance().newEditable("")
                    return true
                } else {
                    Snackbar.make(view, getString(R.string.message_loginToComment), Snackbar.LENGTH_SHORT)
                        .show()
                }
                return false
            }
        })

        // Login is read once, at bind time, to choose which listener pair is installed; a later
        // login takes effect only when initArticle runs again after a refresh.
        if(AuthStateManager.getInstance(this@ArticleActivity).current.isLogin){
            val service = RetrofitHelper.newInstance().service()
            // Asks whether this user already likes the article, to set the button's starting
            // state.
            service.isArticleLiked(article.id.toString(), "Bearer " + AuthStateManager.getInstance(this@ArticleActivity).current.accessToken.toString())
                .enqueue(object: Callback<PostIsArticleLiked?> {
                    override fun onResponse(
                        call: Call<PostIsArticleLiked?>,
                        response: Response<PostIsArticleLiked?>
                    ) {
                        if (response.isSuccessful) {
                            // Only a data value of exactly "yes" marks the button liked; any other
                            // value, or an empty body, leaves it unliked.
                            like_button.setLiked(response.body()?.data == "yes")
                        }
                    }

                    // On a network failure the button keeps whatever state it already has.
                    override fun onFailure(call: Call<PostIsArticleLiked?>, t: Throwable) {
                    }
                })

            // LikeButton has already flipped its own state when these run; each handler then sends
            // the matching request, and the checks below undo the flip if the server rejects it.
            like_button.setOnLikeListener(object: OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    val service = RetrofitHelper.newInstance().service()
                    service.articleLike(article.id.toString(), "Bearer " + AuthStateManager.getInstance(this@ArticleActivity).current.accessToken.toString())
                        .enqueue(object: Callback<PostArticleLike?> {
                            override fun onResponse(
                                call: Call<PostArticleLike?>,
                                response: Response<PostArticleLike?>
                            ) {
                                // The server did not record the change: the button goes back.
                                if (!response.isSuccessful) {
                                    like_button.setLiked(false)
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.message_error), Snackbar.LENGTH_SHORT)
                                        .show()
                                    return
                                }
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.message_article_like), Snackbar.LENGTH_SHORT)
                                    .show()
                            }

                            override fun onFailure(call: Call<PostArticleLike?>, t: Throwable) {
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.message_error), Snackbar.LENGTH_SHORT)
                                    .show()
                            }

                        })
                }

                // Sends the unlike request; on an error status the button is set back to liked.
                override fun unLiked(likeButton: LikeButton?) {
                    val service = RetrofitHelper.newInstance().service()
                    service.articleDislike(article.id.toString(), "Bearer " + AuthStateManager.getInstance(this@ArticleActivity).current.accessToken.toString())
                        .enqueue(object: Callback<PostArticleLike?> {
                            override fun onResponse(
                                call: Call<PostArticleLike?>,
                                response: Response<PostArticleLike?>
                            ) {
                                // The server did not record the change: the button goes back.
                                if (!response.isSuccessful) {
                                    like_button.setLiked(true)
                                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.message_error), Snackbar.LENGTH_SHORT)
                                        .show()
                                    return
                                }
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.message_article_dislike), Snackbar.LENGTH_SHORT)
                                    .show()
                            }

                            override fun onFailure(call: Call<PostArticleLike?>, t: Throwable) {
                                Snackbar.make(findViewById(android.R.id.content), getString(R.string.message_error), Snackbar.LENGTH_SHORT)
                                    .show()
                            }

                        })
                }
            })
        } else {
            // Logged out, both taps show the login prompt and force the button back to unliked,
            // undoing the flip the button made itself.
            like_button.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    Snackbar.make(tv_content, getString(R.string.message_loginToLike), Snackbar.LENGTH_SHORT)
                        .show()
                    like_button.setLiked(false)
                }
                override fun unLiked(likeButton: LikeButton?) {
                    Snackbar.make(tv_content, getString(R.string.message_loginToLike), Snackbar.LENGTH_SHORT)
                        .show()
                    // Since the button starts unliked and liked resets it, this path also leaves
                    // it at false.
                    like_button.setLiked(false)
                }
            })
        }
    }

    /**
     * The toolbar's up arrow (android.R.id.home) closes the activity; every other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
