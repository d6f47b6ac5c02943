/*
 * Checks the login screen opened from MainActivity. It covers email and password against the test
 * server, the error each bad field shows, and Google and Facebook sign-in. A successful login
 * stores the user in AuthStateManager, shows a toast and finishes the login activity. MainActivity
 * then restarts, and its drawer shows the user's name with the favourites and history items. Each
 * test starts its own server and clears both sign-in accounts afterwards.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.LoginActivity
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before
    fun setUp() {
        server = AppTestSupport.startServer(app)
    }

    @After
    fun tearDown() {
        server.stop()
        // Both accounts are cleared so a later test does not start already signed in.
        GoogleSignIn.setAccount(null)
        LoginManager.setAccount(null, null)
    }

    /**
     * Fills both fields, taps login and waits, so each call can reuse the screen with new values.
     */
    private fun LoginActivity.submit(email: String, password: String) {
        findViewById<TextInputEditText>(R.id.textInputEditText_login_email).setText(email)
        findViewById<TextInputEditText>(R.id.textInputEditText_login_password).setText(password)
        findViewById<TextView>(R.id.btn_login).performClick()
        AppTestSupport.idle()
    }

    @Test
    fun emailLoginRestartsIntoTheUsersDrawer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val login = AppTestSupport.openLogin(main)

        login.submit("mika@example.com", "wrong-password")
        // The wrong password shows the invalid-login message somewhere in the login window and
        // leaves the state logged out.
        assertTrue(AppTestSupport.texts(login.window.decorView).contains(app.getString(R.string.message_invalidLoginInformation)))
        assertFalse(AuthStateManager.getInstance(app).current.isLogin)

        login.submit("mika@example.com", "mika-password")
        val state = AuthStateManager.getInstance(app).current
        assertTrue(state.isLogin)
        assertEquals("mika@example.com", state.email)
        // The toast joins the login message and the user's name with a space.
        assertEquals(app.getString(R.string.message_login) + " Mika", ShadowToast.getTextOfLatestToast())
        assertTrue(login.isFinishing)
        // restarted gives the MainActivity that comes up after the login finishes, and its
        // drawer's first text is the user's name.
        val drawer = AppTestSupport.texts(AppTestSupport.restarted(login).findViewById(R.id.slider))
        assertEquals("Mika", drawer.first())
        assertTrue(drawer.containsAll(listOf(app.getString(R.string.components_favorite), app.getString(R.string.components_history))))
    }

    @Test
    fun emptyOrMalformedFieldsShowTheCodesMessages() {
        val login = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        val email = login.findViewById<TextInputEditText>(R.id.textInputEditText_login_email)
        val password = login.findViewById<TextInputEditText>(R.id.textInputEditText_login_password)

        // Each submit replaces both fields, so each case holds one fault: an empty email, then an
        // email with no @, then an empty password.
        login.submit("", "mika-password")
        assertEquals(app.getString(R.string.message_email_required), email.error.toString())
        login.submit("mika.example.com", "mika-password")
        assertEquals(app.getString(R.string.message_please_enter_the_valid_imformation), email.error.toString())
        login.submit("mika@example.com", "")
        assertEquals(app.getString(R.string.message_password_required), password.error.toString())
        // None of the three bad forms logs in.
        assertFalse(AuthStateManager.getInstance(app).current.isLogin)
    }

    @Test
    fun googleAndFacebookSignInEndLoggedIn() {
        // A Google ID token in the form of a JWT whose payload names the account.
        val payload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"sub":"g-1","email":"aki@example.com","name":"Aki"}""".toByteArray())
        // The ID token is three dot-joined parts: h, the encoded payload and s. The payload
        // carries the name Aki.
        GoogleSignIn.setAccount(GoogleSignInAccount("g-1", "h.$payload.s", "aki@example.com", "Aki"))
        var login = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        login.findViewById<View>(R.id.btn_google_login).performClick()
        // The Google button starts an activity for a result, and its intent is answered with
        // RESULT_OK and an empty Intent.
        val signIn = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        AppTestSupport.idle()
        // The name stored after sign-in is Aki, the one in the account and in the token payload.
        assertEquals("Aki", AuthStateManager.getInstance(app).current.name)
        assertTrue(AppTestSupport.texts(AppTestSupport.restarted(login).findViewById(R.id.slider)).contains("Aki"))

        // Logging out first makes the Facebook step start with no login.
        AuthStateManager.getInstance(app).updateAfterLogout()
        LoginManager.setAccount("fb-7", "fb-token")
        login = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        login.findViewById<View>(R.id.btn_facebook_login).performClick()
        AppTestSupport.idle()
        val state = AuthStateManager.getInstance(app).current
        assertTrue(state.isLogin)
        AppTestSupport.restarted(login)
        // The stored token is the server's: it reads the account the Facebook id made.
        val user = RetrofitHelper.newInstance().service().getUserData("Bearer " + state.accessToken).execute().body()!!
        assertEquals("Facebook user fb-7", user.name)
    }
}
