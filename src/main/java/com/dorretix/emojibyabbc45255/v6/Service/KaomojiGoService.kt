/*
 * Declares the kaomoji server's REST API as a Retrofit interface, with BASE_URL as the root that
 * every relative path resolves against. The endpoints fall into two groups: paths under
 * api/v1/guest send no credentials, and paths under api/v1/users take an Authorization header.
 * Several lists come in both forms, such as tag listings, search, weekly hot and the first twelve,
 * and the users form decodes into its own response model. A caller builds Retrofit with BASE_URL
 * and a converter, creates this interface, and then executes or enqueues each returned Call;
 * nothing is sent before that.
 */
package com.dorretix.emojibyabbc45255.v6.Service

import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleByID
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleComments
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleKaomoji
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetArticleKaomojiWithFav
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetCustomKaomojiList
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFIrst12WithFavorite
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFavoriteList
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetFirst12
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetHistoryList
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetKaomojiListByTag
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetKaomojiListByTagWithFavorite
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetNews
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetSearchGuest
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetSearchUser
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetSuggestKaomojiList
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetTagList
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetTotalAmountOfKaomojis
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetUserData
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetWeeklyHot2
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetWeeklyHotUser2
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostAddNewSuggestKaomoji
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostArticleLike
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostComment
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostFBLogin
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostFavoriteRest
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostFirebaseGoogleLoginsSuccess
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostIsArticleLiked
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostLikeRest
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostLogin
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostSignUp

import java.util.ArrayList

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit requires a base URL to end with a slash. Since no path below starts with "/",
 * "api/v1/guest/tag/animal" resolves to BASE_URL followed by that path.
 */
const val BASE_URL = "https://emoticon-service.example/"

interface KaomojiGoService {

    /**
     * The four tag-list calls differ only in the last path segment (animal, mood, action, misc),
     * and all of them decode into GetTagList.
     */
    @GET("api/v1/guest/tag/animal")
    fun getAnimalTagList(): Call<GetTagList>

    @GET("api/v1/guest/tag/mood")
    fun getMoodTagList(): Call<GetTagList>

    @GET("api/v1/guest/tag/action")
    fun getActionTagList(): Call<GetTagList>

    @GET("api/v1/guest/tag/misc")
    fun getMiscagList(): Call<GetTagList>

    /**
     * This is a POST without a body, so both values go in the URL query: parameter "smile" and
     * page "2" give search?parameter=smile&page=2, with Retrofit URL-encoding the values. Page is
     * a String, so the caller formats the number.
     */
    @POST("api/v1/guest/kaomoji/search")
    fun getSearchGuest(@Query("parameter") parameter: String,
              @Query("page") page: String):
            Call<GetSearchGuest>

    /**
     * This is the same query as the guest search plus the Authorization header. The token string
     * is sent exactly as passed, so any scheme prefix the server expects must already be part of
     * it.
     */
    @POST("api/v1/users/kaomoji/search")
    fun getSearchUser(@Query("parameter") parameter: String,
                       @Query("page") page: String,
                       @Header("Authorization") token: String):
            Call<GetSearchUser>

    @GET("api/v1/guest/article/getArticlesPyPage")
    fun getNews(@Query("page") page: String):
            Call<GetNews>

    @GET("api/v1/guest/article/getArticleKaomojisByID")
    fun getArticleKaomoji(@Query("id") id: String):
            Call<GetArticleKaomoji>

    /**
     * Users counterpart of getArticleKaomoji, with the same id query plus the token, decoded into
     * a separate response model.
     */
    @GET("api/v1/users/article/getArticleKaomojisByIDWithFav")
    fun getArticleKaomojiWithFav(@Query("id") id: String,
                              @Header("Authorization") token: String):
            Call<GetArticleKaomojiWithFav>

    @GET("api/v1/guest/article/getArticleCommentsByID")
    fun getArticleComments(@Query("id") id: String):
            Call<GetArticleComments>

    @GET("api/v1/guest/article/getArticlePyID")
    fun getArticleByID(@Query("id") id: String):
            Call<GetArticleByID>

    /**
     * Retrofit URL-encodes the id before putting it in place of {id}, so an id containing "/"
     * cannot reach a deeper path. For example, id "5" with page "1" gives kaomoji/list/5?page=1.
     */
    @GET("api/v1/guest/kaomoji/list/{id}")
    fun getKaomojiListByTag(@Path("id") id: String,
                            @Query("page") page: String): Call<GetKaomojiListByTag>

    @GET("api/v1/guest/kaomoji/getWeeklyHot")
    fun getWeeklyHot(): Call<GetWeeklyHot2>

    @GET("api/v1/guest/kaomoji/getFirst12")
    fun getFirst12(): Call<GetFirst12>

    @GET("api/v1/guest/kaomoji/totalAmountOfKaomoji")
    fun totalAmountOfKaomoji(): Call<GetTotalAmountOfKaomojis>

    /**
     * A guest call with no token. The kaomoji id goes in the query, and the response reuses
     * PostFavoriteRest, as the history add and delete calls do.
     */
    @POST("api/v1/guest/addToWeeklyRecord")
    fun addToWeeklyRecord(@Query("id") kaomojiID: String): Call<PostFavoriteRest>

    @FormUrlEncoded
    @POST("api/v1/guest/auth/signup")
    fun signUp(@Field("name") name: String,
                    @Field("email") email: String,
                    @Field("password") password: String): Call<PostSignUp>

    /**
     * device_name is sent as a form field on each login call and as a query parameter on logout.
     */
    @FormUrlEncoded
    @POST("api/v1/guest/auth/login")
    fun login(@Field("email") email: String,
                    @Field("password") password: String,
                    @Field("device_name") deviceName: String): Call<PostLogin>

    @FormUrlEncoded
    @POST("api/v1/guest/auth/fblogin")
    fun fblogin(@Field("fb_user_id") fbUserID: String,
                    @Field("fb_access_token") fbAccessToken: String,
                    @Field("device_name") deviceName: String): Call<PostFBLogin>

    /**
     * Unlike fblogin, which sends a user id and an access token, this sends a single idToken
     * besides the device name.
     */
    @FormUrlEncoded
    @POST("api/v1/guest/auth/firebaseGooglelogin")
    fun firebaseGooglelogin(@Field("idToken") idToken: String,
                      @Field("device_name") deviceName: String): Call<PostFirebaseGoogleLoginsSuccess>

    // Token
    @GET("api/v1/users/logout")
    fun logout(@Header("Authorization") token: String,
                    @Query("device_name") deviceName: String): Call<GetUserData>

    /**
     * Same {id} path and page query as getKaomojiListByTag but under api/v1/users, with the token
     * header added.
     */
    @GET("api/v1/users/kaomoji/list/{id}")
    fun getKaomojiListByTagWithFavorite(@Path("id") id: String,
                                        @Query("page") page: String,
                            @Header("Authorization") token: String): Call<GetKaomojiListByTagWithFavorite>

    @GET("api/v1/users/kaomoji/getWeeklyHot")
    fun getWeeklyHotUser(@Header("Authorization") token: String):
            Call<GetWeeklyHotUser2>

    @GET("api/v1/users/kaomoji/getFirst12WithFav")
    fun getFirst12WithFavorite(@Header("Authorization") token: String): Call<GetFIrst12WithFavorite>

    /**
     * getUserData and logout both decode into GetUserData.
     */
    @GET("api/v1/users/userdata")
    fun getUserData(@Header("Authorization") token: String):
            Call<GetUserData>

    /**
     * articleDislike and articleLike have the same id query, token header and PostArticleLike
     * model and differ only in path. isArticleLiked is also a POST but has its own model.
     */
    @POST("api/v1/users/article/dislike")
    fun articleDislike(@Query("id") id: String,
                        @Header("Authorization") token: String): Call<PostArticleLike>

    @POST("api/v1/users/article/like")
    fun articleLike(@Query("id") id: String,
                        @Header("Authorization") token: String): Call<PostArticleLike>

    @POST("api/v1/users/article/isArticleLiked")
    fun isArticleLiked(@Query("id") id: String,
                        @Header("Authorization") token: String): Call<PostIsArticleLiked>

    /**
     * likeAdd and likeDelete take a kaomoji id rather than an article id, and both decode into
     * PostLikeRest.
     */
    @POST("api/v1/users/likes/add")
    fun likeAdd(@Query("id") kaomojiID: String,
                        @Header("Authorization") token: String): Call<PostLikeRest>

    @POST("api/v1/users/likes/remove")
    fun likeDelete(@Query("id") kaomojiID: String,
                        @Header("Authorization") token: String): Call<PostLikeRest>

    /**
     * For the tags[] field Retrofit adds one pair per list element, so tags ["cat", "happy"] with
     * text "x" send tags[]=cat&tags[]=happy&text=x, and an empty list sends no tags pair at all.
     * The token stays a header, not a form field.
     */
    @FormUrlEncoded
    @POST("api/v1/users/suggest/add")
    fun addSuggestKaomoji(@Field("tags[]") tags: ArrayList<String>,
                          @Field("text") text: String,
                           @Header("Authorization") token: String):
            Call<PostAddNewSuggestKaomoji>

    @POST("api/v1/users/favorite/add")
    fun favoriteAdd(@Query("id") kaomojiID: String,
                    @Header("Authorization") token: String): Call<PostFavoriteRest>

    @POST("api/v1/users/favorite/delete")
    fun favoriteDelete(@Query("id") kaomojiID: String,
                       @Header("Authorization") token: String): Call<PostFavoriteRest>

    /**
     * Favorites and history are paged with a page query next to the token. Here the header
     * parameter comes first, unlike in the other calls.
     */
    @GET("api/v1/users/favorite")
    fun getFavoriteList(@Header("Authorization") token: String, @Query("page") page: String):
            Call<GetFavoriteList>

    @GET("api/v1/guest/suggest/suggestKaomojiList")
    fun getSuggestKaomojiList(@Query("page") page: String):
            Call<GetSuggestKaomojiList>

    @GET("api/v1/users/history")
    fun getHistoryList(@Header("Authorization") token: String, @Query("page") page: String):
            Call<GetHistoryList>

    /**
     * History add and delete put the kaomoji id in the query and reuse PostFavoriteRest, as the
     * favorite calls do.
     */
    @POST("api/v1/users/history/add")
    fun historyAdd(@Query("id") kaomojiID: String,
                    @Header("Authorization") token: String): Call<PostFavoriteRest>

    @POST("api/v1/users/history/delete")
    fun historyDelete(@Query("id") kaomojiID: String,
                       @Header("Authorization") token: String): Call<PostFavoriteRest>

    /**
     * The comment text goes in the URL query rather than a body, so Retrofit URL-encodes it and
     * long text lengthens the URL.
     */
    @POST("api/v1/users/comment/add")
    fun addComment(@Query("id") id: String,
                @Query("text") text: String,
                @Header("Authorization") token: String): Call<PostComment>

    /**
     * The whole list is passed as one query string, so the caller must serialize it first. The
     * response type is Any, so callers get no typed model back.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/users/custom-kaomoji/upload")
    fun uploadCustomKaomojiList(@Query("list") list: String,
                                @Header("Authorization") token: String): Call<Any>

    /**
     * Reads from the same custom-kaomoji path that the upload writes to, decoding into
     * GetCustomKaomojiList.
     */
    @GET("api/v1/users/custom-kaomoji/getAll")
    fun getCustomKaomojiList(@Header("Authorization") token: String):
            Call<GetCustomKaomojiList>
}
