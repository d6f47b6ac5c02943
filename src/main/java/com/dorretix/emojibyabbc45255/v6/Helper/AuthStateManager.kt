/*
 * Keeps the signed-in AuthState in memory and stores it as JSON in a private SharedPreferences
 * file. Every update goes through replace, which writes to storage before it swaps the cached
 * value. The current property fills the cache from storage on first use. A ReentrantLock guards
 * storage access, while the AtomicReference holds the cached state. One instance is shared through
 * a weak reference, built from the application context.
 */
package com.dorretix.emojibyabbc45255.v6.Helper

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.dorretix.emojibyabbc45255.v6.AppModel.AuthState
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

class AuthStateManager() {
    private val TAG = "AuthStateManager"

    private val STORE_NAME = "AuthState"
    private val KEY_STATE = "state"

    private lateinit var mPrefs:SharedPreferences
    private lateinit var mPrefsLock: ReentrantLock
    private lateinit var mCurrentAuthState: AtomicReference<AuthState>

    companion object {
        // The weak reference lets the manager be collected, and the next getInstance builds a new
        // one that reloads from storage.
        private val INSTANCE_REF = AtomicReference(WeakReference<AuthStateManager?>(null))

        fun getInstance(context: Context): AuthStateManager {
            var manager: AuthStateManager? = INSTANCE_REF.get().get()
            if (manager == null) {
                manager = AuthStateManager(context.applicationContext)
                INSTANCE_REF.set(WeakReference(manager))
            }
            return manager
        }
    }

    /**
     * getInstance uses this constructor, which sets all three lateinit fields.
     */
    constructor(context: Context) : this() {
        mPrefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
        mPrefsLock = ReentrantLock()
        mCurrentAuthState = AtomicReference()
    }

    fun updateAfterLogout(): AuthState {
        return replace(AuthState())
    }

    fun updateAfterAuthorization(token: String, name: String, email: String, role: Int): AuthState {
        // Changes the cached object in place, then stores it.
        val current = this.current
        current.update(token, name, email, role, true)
        return replace(current)
    }

    fun updateUserData(name: String, email: String, role: Int): AuthState {
        val current = this.current
        // Keeps the access token already held.
        current.update(this.current.accessToken, name, email, role, true)
        return replace(current)
    }

    fun replace(state: AuthState):AuthState {
        // Storage is written first, so if the commit fails, check throws and the cached state
        // stays as it was.
        writeState(state)
        mCurrentAuthState.set(state)
        return state
    }

    val current: AuthState get() {
        if (mCurrentAuthState.get() != null) {
            return mCurrentAuthState.get()
        }
        var state = readState()
        // If another thread cached a state in the meantime, compareAndSet fails and that state is
        // returned, so all callers share one object.
        return if (mCurrentAuthState.compareAndSet(null, state)) {
            state
        } else {
            mCurrentAuthState.get()
        }
    }

    private fun readState(): AuthState {
        mPrefsLock.lock()
        try {
            // With no saved entry, a new default AuthState is returned.
            val currentState = mPrefs.getString(KEY_STATE, null) ?:
            return AuthState()

            return try {
                Gson().fromJson(currentState, AuthState::class.java)
            } catch (ex: JsonParseException) {
                // Bad JSON gives a default state, but the stored string is left in place.
                Log.w(TAG, "Failed to deserialize stored auth state - discarding")
                AuthState()
            }
        } finally {
            mPrefsLock.unlock()
        }
    }

    private fun writeState(state: AuthState) {
        mPrefsLock.lock()
        try {
            val editor = mPrefs.edit()
            editor.putString(KEY_STATE, Gson().toJson(state))
            // commit writes synchronously and reports success, unlike apply.
            check(editor.commit()) { "Failed to write state to shared prefs" }
        } finally {
            mPrefsLock.unlock()
        }
    }

}
