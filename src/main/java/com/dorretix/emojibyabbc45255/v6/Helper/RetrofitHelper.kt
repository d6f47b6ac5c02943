/*
 * Builds a Retrofit client that uses Gson conversion and exposes a KaomojiGoService. Each
 * newInstance call makes a new client.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import com.dorretix.emojibyabbc45255.v6.Service.KaomojiGoService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {
    private var service: KaomojiGoService

    init {
        val retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build()
        service = retrofit.create(KaomojiGoService::class.java)
    }
    companion object {
        /**
         * Read only when an instance is built, so a change affects later instances alone. Retrofit
         * requires the trailing slash.
         */
        var baseUrl = "https://api.example/"
        @JvmStatic
        fun newInstance(): RetrofitHelper {
            return RetrofitHelper()
        }
    }
    fun service(): KaomojiGoService {
        return service
    }
}
