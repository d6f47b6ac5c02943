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
    /**
     * Starts the API stand-in and points the app's API setting at it; the signed-in state starts empty. What earlier
     * tests in this JVM left in statics is forgotten: the AuthStateManager instance (bound to an earlier test's
     * preferences) and the material library's snackbar queue (a snackbar left on an earlier screen holds back the rest).
     */
    fun startServer(context: Context): KaomojiApiStub {
        forgetAuthStateManager()
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null)
        val server = KaomojiApiStub.start(0)
        RetrofitHelper.baseUrl = server.baseUrl()
        AuthStateManager.getInstance(context).replace(AuthState())
        return server
    }

    /** Drops the AuthStateManager instance, so that the next one reads the stored state, as at the app's start. */
    fun forgetAuthStateManager() =
        ReflectionHelpers.getStaticField<java.util.concurrent.atomic.AtomicReference<java.lang.ref.WeakReference<AuthStateManager?>>>(
            AuthStateManager::class.java, "INSTANCE_REF").set(java.lang.ref.WeakReference(null))

    /** Runs the main looper while the stand-in's answers come in (Retrofit posts its callbacks there). */
    fun idle(rounds: Int = 20) = repeat(rounds) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(40) }

    /**
     * Shows the keyboard's input view under a text field in [host] and starts input on that field, as the system does
     * when the field takes focus: what the keyboard commits lands in the field.
     */
    fun startKeyboard(host: Activity): Pair<KaomojiKeyboard, EditText> = startKeyboard(host, keyboardService())

    /** Logs in through the app's own API call and stores the state as LoginFragment does. */
    fun login(context: Context, email: String = "mika@example.com", password: String = "mika-password"): AuthState {
        val data = RetrofitHelper.newInstance().service().login(email, password, "test").execute().body()!!.data
        return AuthStateManager.getInstance(context).updateAfterAuthorization(data.accessToken, data.userName, data.email, data.role)
    }

    /** A login whose token the server no longer takes (it expired): the app still counts the user as logged in. */
    fun expiredLogin(context: Context) {
        val state = login(context)
        AuthStateManager.getInstance(context).updateAfterAuthorization("expired-token", state.name, state.email, state.role)
    }

    /** Taps the login button in the drawer header of [main] and builds the LoginActivity it starts. */
    fun openLogin(main: Activity): com.dorretix.emojibyabbc45255.v6.Activity.LoginActivity {
        main.findViewById<android.view.View>(R.id.slider).findViewById<android.view.View>(R.id.btn_login).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(com.dorretix.emojibyabbc45255.v6.Activity.LoginActivity::class.java, intent).setup().get()
    }

    /** Builds the MainActivity that [finished] started as it ended (the app's restart), checking that it is that one. */
    fun restarted(finished: Activity): com.dorretix.emojibyabbc45255.v6.Activity.MainActivity {
        val intent = shadowOf(finished).nextStartedActivity
        check(intent.component?.className == com.dorretix.emojibyabbc45255.v6.Activity.MainActivity::class.java.name) { "not a restart: $intent" }
        return Robolectric.buildActivity(com.dorretix.emojibyabbc45255.v6.Activity.MainActivity::class.java, intent).setup().get()
    }

    /** The non-blank texts shown in [view] and its children, in order. */
    fun texts(view: android.view.View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the drawer item named [name] in [main] as the user does: scrolls its row into view and clicks it. */
    fun tapDrawer(main: Activity, name: String) {
        val slider = main.findViewById<com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView>(R.id.slider)
        val position = slider.itemAdapter.adapterItems.indexOfFirst {
            (it as? com.mikepenz.materialdrawer.model.interfaces.Nameable)?.name?.textString?.toString() == name
        }
        check(position >= 0) { "no drawer item $name" }
        slider.recyclerView.scrollToPosition(position)
        idle(2)
        slider.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * The keyboard service created as the system creates it: on a base context of its own whose outer context is the
     * service (Robolectric's buildService lends it the application's base context instead), so the views it inflates
     * through LayoutInflater.from(service) have the service as their context, as on a device.
     */
    fun keyboardService(): KaomojiKeyboard {
        val controller = Robolectric.buildService(KaomojiKeyboard::class.java)
        val service = controller.get()
        val appBase = service.baseContext
        val base = ReflectionHelpers.callStaticMethod<Context>(appBase.javaClass, "createAppContext",
            ClassParameter.from(Class.forName("android.app.ActivityThread"), ReflectionHelpers.getField(appBase, "mMainThread")),
            ClassParameter.from(Class.forName("android.app.LoadedApk"), ReflectionHelpers.getField(appBase, "mPackageInfo")))
        ReflectionHelpers.callInstanceMethod<Any>(base, "setOuterContext", ClassParameter.from(Context::class.java, service))
        ReflectionHelpers.setField(android.content.ContextWrapper::class.java, service, "mBase", base)
        return controller.create().get()
    }

    /** As startKeyboard(host), with the given (created) keyboard [service]. */
    fun startKeyboard(host: Activity, service: KaomojiKeyboard, setUp: EditText.() -> Unit = {}): Pair<KaomojiKeyboard, EditText> {
        val field = EditText(host).apply { hint = "Type here"; isSingleLine = true; imeOptions = EditorInfo.IME_ACTION_SEND; setUp() }
        val input = service.onCreateInputView()
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(input)
        })
        val info = EditorInfo().apply { imeOptions = field.imeOptions; inputType = field.inputType }
        val connection = field.onCreateInputConnection(info)
        ReflectionHelpers.callInstanceMethod<Any>(service, "doStartInput",
            ClassParameter.from(InputConnection::class.java, connection),
            ClassParameter.from(EditorInfo::class.java, info),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        service.onStartInputView(info, false)
        return service to field
    }

    /** How many rows [adapter] has announced to its list so far, as the list counts them from its notifications. */
    fun announcedRows(adapter: androidx.recyclerview.widget.RecyclerView.Adapter<*>): () -> Int {
        var count = adapter.itemCount
        adapter.registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() { count = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { count += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { count -= itemCount }
        })
        return { count }
    }

    /**
     * Points the app at a relay to the stand-in [server] that answers requests to paths containing [path] [millis] ms
     * late; stop it to end.
     */
    fun slowRelay(server: KaomojiApiStub, path: String, millis: Long) =
        com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = java.util.concurrent.Executors.newCachedThreadPool()
            createContext("/") { exchange ->
                if (exchange.requestURI.path.contains(path)) Thread.sleep(millis)
                val target = java.net.URL(server.baseUrl() + exchange.requestURI.toString().substring(1)).openConnection() as java.net.HttpURLConnection
                target.requestMethod = exchange.requestMethod
                exchange.requestHeaders.forEach { (name, values) -> values.forEach { target.addRequestProperty(name, it) } }
                if (exchange.requestMethod == "POST") { target.doOutput = true; target.outputStream.use { exchange.requestBody.copyTo(it) } }
                val body = (if (target.responseCode < 400) target.inputStream else target.errorStream).readBytes()
                exchange.sendResponseHeaders(target.responseCode, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
            RetrofitHelper.baseUrl = "http://127.0.0.1:${address.port}/"
        }

    /** The rows of [list] now on screen, in list order (views still animating out left aside). */
    fun rows(list: androidx.recyclerview.widget.RecyclerView): List<android.view.View> =
        (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    /** The texts of the view [textId] in the rows of [list] now on screen, in list order. */
    fun rowTexts(list: androidx.recyclerview.widget.RecyclerView, textId: Int): List<String> =
        rows(list).mapNotNull { it.findViewById<android.widget.TextView>(textId)?.text?.toString() }

    /** Swipes [list] down as far as it goes, as the user's finger does, and waits for the page it asks for. */
    fun swipeToEnd(list: androidx.recyclerview.widget.RecyclerView) {
        list.scrollBy(0, 100_000)
        awaitPage(list)
    }

    /** Runs the main looper until the paged [list] has the answer it waits for (at most about 10 s on a busy machine). */
    fun awaitPage(list: androidx.recyclerview.widget.RecyclerView) {
        val adapter = list.adapter as com.dorretix.emojibyabbc45255.v6.Adapter.LoadMoreRecyclerViewAdapter
        idleUntil { !adapter.isLoading }
    }

    /** Runs the main looper until [done] holds (at most about 10 s, for a busy machine), then a little more. */
    fun idleUntil(done: () -> Boolean) {
        var rounds = 0
        while (!done() && rounds++ < 250) idle(1)
        idle(2)
    }

    /** Swipes the scroll view [scroll] around a paged list down as far as it goes and waits for the page it asks for. */
    fun swipeToEnd(scroll: androidx.core.widget.NestedScrollView) {
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        awaitPage(scroll.getChildAt(0) as androidx.recyclerview.widget.RecyclerView)
    }
}
