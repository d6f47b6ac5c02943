/*
 * Robolectric tests of the account sheet that MainActivity's drawer opens, and of how the app's
 * login state ends. The first test logs in through AppTestSupport, leaves a stale stored profile,
 * and sets a Facebook profile and a Firebase user. It then opens the sheet and checks that the
 * sheet shows and stores the server's user data. After logging out, it checks that the login flag,
 * the Facebook profile and the Firebase user are cleared, that the old token gets 401, and that a
 * restarted activity shows the guest drawer. The second test writes a cut-short stored state and
 * checks that the app starts as a guest.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.view.View
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.facebook.Profile
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountDrawerItemTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun userSheetLoadsUserDataAndLogoutRestartsLoggedOut() {
        val server = AppTestSupport.startServer(app)
        val token = AppTestSupport.login(app).accessToken
        // The stored profile is stale; the sheet shows and stores what users/userdata answers.
        AuthStateManager.getInstance(app).updateUserData("Old name", "old@example.com", 2)
        // Both are set so the logout below can be shown to clear the Facebook profile and the
        // Firebase user as well.
        Profile.setCurrentProfile(Profile("fb-7"))
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("g-token", null))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        main.findViewById<View>(R.id.slider).findViewById<View>(R.id.btn_more).performClick()
        AppTestSupport.idle()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(listOf("Mika", "mika@example.com"), AppTestSupport.texts(sheet).take(2))
        assertEquals("Mika", AuthStateManager.getInstance(app).current.name)

        sheet.findViewById<View>(R.id.cardview_logout).performClick()
        AppTestSupport.idle()
        assertFalse(AuthStateManager.getInstance(app).current.isLogin)
        assertNull(Profile.getCurrentProfile())
        assertNull(FirebaseAuth.getInstance().currentUser)
        // A 401 for the old token shows that the logout also ended the session on the server, not
        // only in local state.
        assertEquals(401, RetrofitHelper.newInstance().service().getUserData("Bearer $token").execute().code())
        val drawer = AppTestSupport.texts(AppTestSupport.restarted(main).findViewById(R.id.slider))
        assertEquals(app.getString(R.string.text_guest), drawer.first())
        assertFalse(drawer.contains(app.getString(R.string.components_favorite)))
        server.stop()
    }

    @Test
    fun storedLoginThatCannotBeReadStartsLoggedOut() {
        val server = AppTestSupport.startServer(app)
        AppTestSupport.login(app)
        // A write cut short leaves half a state in the preferences.
        app.getSharedPreferences("AuthState", 0).edit().putString("state", "{\"accessToken\":\"abc").commit()
        // The held manager is dropped so that the one the activity gets is built from the broken
        // preference, not from the login kept in memory.
        AppTestSupport.forgetAuthStateManager()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.text_guest), AppTestSupport.texts(main.findViewById(R.id.slider)).first())
        server.stop()
    }
}
