package com.dorretix.emojibyabbc45255.v6.Helper

import com.dorretix.emojibyabbc45255.v6.Service.KaomojiGoService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {
    private var service: KaomojiGoService

    init {
        // Retrofit requires the base URL to end with "/".
        val retrofit = Retrofit.Builder().baseUrl(System.getProperty("api.base.url", "https://api.example/"))
            .addConverterFactory(GsonConverterFactory.create()).build()
        service = retrofit.create(KaomojiGoService::class.java)
    }
    companion object {
        @JvmStatic
        fun newInstance(): RetrofitHelper {
            return RetrofitHelper()
        }
    }
    fun service(): KaomojiGoService {
        return service
    }
}
