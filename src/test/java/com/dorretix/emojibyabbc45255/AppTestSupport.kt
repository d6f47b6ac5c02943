package com.dorretix.emojibyabbc45255

import android.app.Activity
import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.LinearLayout
import android.os.Looper
import com.dorretix.emojibyabbc45255.stub.KaomojiApiStub
import com.dorretix.emojibyabbc45255.v6.AppModel.AuthState
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Service.KaomojiKeyboard
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.Shadows.shadowOf

/** Shared by the tests and the start: the API stand-in on a loopback port, the main looper, the login state. */
object AppTestSupport {
    /** Starts the API stand-in and points the app's API setting at it; the signed-in state starts empty. */
    fun startServer(context: Context): KaomojiApiStub {
        val server = KaomojiApiStub.start(0)
        RetrofitHelper.baseUrl = server.baseUrl()
        AuthStateManager.getInstance(context).replace(AuthState())
        return server
    }

    /** Runs the main looper while the stand-in's answers come in (Retrofit posts its callbacks there). */
    fun idle(rounds: Int = 20) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }

    /**
     * Shows the keyboard's input view under a text field in [host] and starts input on that field, as the system does
     * when the field takes focus: what the keyboard commits lands in the field.
     */
    fun startKeyboard(host: Activity): Pair<KaomojiKeyboard, EditText> {
        val service = Robolectric.buildService(KaomojiKeyboard::class.java).create().get()
        val field = EditText(host).apply { hint = "Type here"; imeOptions = EditorInfo.IME_ACTION_SEND }
        val input = service.onCreateInputView()
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(input)
        })
        val info = EditorInfo().apply { imeOptions = field.imeOptions }
        val connection = field.onCreateInputConnection(info)
        ReflectionHelpers.callInstanceMethod<Any>(service, "doStartInput",
            ClassParameter.from(InputConnection::class.java, connection),
            ClassParameter.from(EditorInfo::class.java, info),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        service.onStartInputView(info, false)
        return service to field
    }

    /** Logs in through the app's own API call and stores the state as LoginFragment does. */
    fun login(context: Context, email: String = "mika@example.com", password: String = "mika-password"): AuthState {
        val data = RetrofitHelper.newInstance().service().login(email, password, "test").execute().body()!!.data
        return AuthStateManager.getInstance(context).updateAfterAuthorization(data.accessToken, data.userName, data.email, data.role)
    }
}
