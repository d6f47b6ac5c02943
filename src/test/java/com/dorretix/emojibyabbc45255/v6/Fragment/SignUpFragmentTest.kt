/*
 * Drives sign-up in LoginActivity, reached from MainActivity through AppTestSupport.openLogin, and
 * checks which page of the login navigation graph ends up on top. page reads the primary
 * navigation fragment of the login NavHostFragment, so each assertion sees the page currently
 * shown. signUp opens the sign-up page from the login page, fills the three fields and submits,
 * and idles only after beforeReply. That order lets a test act while the server's reply is still
 * pending. The tests cover a successful sign-up, a server error and a form error, and a second tap
 * or back press before the reply.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.dorretix.emojibyabbc45255.AppTestSupport
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.Activity.LoginActivity
import com.dorretix.emojibyabbc45255.v6.Activity.MainActivity
import com.google.android.material.textfield.TextInputEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignUpFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: KaomojiApiStub

    @Before
    fun setUp() {
        server = AppTestSupport.startServer(app)
    }

    @After
    fun tearDown() = server.stop()

    /** The login graph's page now shown. */
    private fun LoginActivity.page(): Fragment {
        // The cast fails the test if the host fragment is not a NavHostFragment.
        val host = supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment
        // The double bang fails the test at once if no page is primary.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Opens the sign-up page from the login page and submits the form; [beforeReply] runs before the answer comes. */
    private fun LoginActivity.signUp(name: String, email: String, password: String, beforeReply: () -> Unit = {}): SignUpFragment {
        page().requireView().findViewById<View>(R.id.btn_signup).performClick()
        // The extra idling lets the move to the sign-up page finish before page() is read again.
        AppTestSupport.idle(5)
        val page = page() as SignUpFragment
        val view = page.requireView()
        view.findViewById<TextInputEditText>(R.id.textInputEditText_signup_name).setText(name)
        view.findViewById<TextInputEditText>(R.id.textInputEditText_signup_email).setText(email)
        view.findViewById<TextInputEditText>(R.id.textInputEditText_signup_password).setText(password)
        view.findViewById<View>(R.id.btn_submit).performClick()
        // beforeReply runs before the idle that delivers the reply, so whatever it does happens
        // while the request is still in flight.
        beforeReply()
        AppTestSupport.idle()
        return page
    }

    @Test
    fun signUpShowsTheSuccessPageAndLeadsBackToLogin() {
        val login = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())

        login.signUp("Aki", "aki@example.com", "aki-password")
        val success = login.page() as SignUpSuccessFragment
        // The success page greets the new user with the success string, a space and the given
        // name.
        assertTrue(AppTestSupport.texts(success.requireView()).contains(app.getString(R.string.text_signUp_success) + " Aki"))
        // Logging in with the new credentials shows the account exists on the server, not only
        // that the page changed.
        assertEquals("aki@example.com", AppTestSupport.login(app, "aki@example.com", "aki-password").email)

        success.requireView().findViewById<View>(R.id.btn_login).performClick()
        AppTestSupport.idle(5)
        // The success page's login button leads back to the login page.
        assertTrue(login.page() is LoginFragment)
    }

    @Test
    fun existingEmailOrMissingFieldsShowTheCodesMessages() {
        val login = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())

        // This email is already registered on the server, so the reply is the account-exists
        // message.
        val page = login.signUp("Mika", "mika@example.com", "another-password")
        // The message is searched for in the whole window's decor view, not only inside the
        // sign-up page.
        assertTrue(AppTestSupport.texts(login.window.decorView).contains(app.getString(R.string.message_account_already_exist)))

        val view = page.requireView()
        view.findViewById<TextInputEditText>(R.id.textInputEditText_signup_name).setText("")
        view.findViewById<TextInputEditText>(R.id.textInputEditText_signup_email).setText("new@example.com")
        // With the name emptied, the form shows the name-required error on that field, and the
        // sign-up page stays on top.
        view.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals(app.getString(R.string.message_name_required),
            view.findViewById<TextInputEditText>(R.id.textInputEditText_signup_name).error.toString())
        assertTrue(login.page() is SignUpFragment)
    }

    @Test
    fun aSecondTapOrLeavingBeforeTheAnswerIsSafe() {
        val login = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // A second submit tap lands before the first reply, and the flow still ends on the success
        // page.
        login.signUp("Aki", "aki@example.com", "aki-password") {
            login.page().requireView().findViewById<View>(R.id.btn_submit).performClick()
        }
        assertTrue(login.page() is SignUpSuccessFragment)

        val again = AppTestSupport.openLogin(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // Back pressed before the reply returns to the login page, yet the account is still
        // created on the server.
        again.signUp("Ren", "ren2@example.com", "ren-password") { again.onBackPressed() }
        assertTrue(again.page() is LoginFragment)
        assertEquals("ren2@example.com", AppTestSupport.login(app, "ren2@example.com", "ren-password").email)
    }
}
