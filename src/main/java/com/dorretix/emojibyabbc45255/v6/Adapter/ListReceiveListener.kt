/*
 * Callbacks for a paged load: a page arrived, no pages remain, or the load failed.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

interface ListReceiveListener {
    fun onSuccess()
    fun onNoMoreData()
    fun onFailure()
}
