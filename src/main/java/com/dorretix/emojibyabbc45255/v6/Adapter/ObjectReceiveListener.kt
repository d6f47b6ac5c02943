/*
 * Callback reporting only success or failure, carrying no result.
 */
package com.dorretix.emojibyabbc45255.v6.Adapter

interface ObjectReceiveListener {
    fun onSuccess()
    fun onFailure()
}
