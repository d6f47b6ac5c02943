/*
 * Completion callback for an instance ID request that logs either the failure or the returned
 * token.
 */
package com.dorretix.emojibyabbc45255.v6.Activity

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

object InstanceIdTokenLogger: OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (!task.isSuccessful) {
            Log.w("TAG", "getInstanceId failed", task.exception)
            return
        }

        // Get new Instance ID token
        val token = task.result?.token

        // A null result makes token null, which is logged as the text "null".
        Log.d("TAG", token.toString())
    }
}
