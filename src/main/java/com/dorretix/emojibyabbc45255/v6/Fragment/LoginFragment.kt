/*
 * Runs a login screen with three ways in: email and password, Google sign-in passed through
 * Firebase Auth, and Facebook login. Each path ends by posting a credential and the device UUID
 * from SettingManager to the backend through RetrofitHelper. On HTTP 200 with a body,
 * AuthStateManager stores the access token, user name, email and role, a toast greets the user,
 * and AppUtil restarts the app. A 401 shows an invalid-login or authentication-fail message, and
 * other codes show a generic error. onCreateView must run first, because it binds the views and
 * creates the callbackManager that onActivityResult feeds. The Google path runs
 * startActivityForResult, then onActivityResult, then firebaseAuthWithGoogle.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.`object`.User
import com.dorretix.emojibyabbc45255.v6.AppModel.TextKaomoji
import com.dorretix.emojibyabbc45255.v6.Database.AppKaomojiData
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostFBLogin
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostFirebaseGoogleLoginsSuccess
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostLogin
import com.dorretix.emojibyabbc45255.v6.Utility.AppUtil
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * A top-level constant so the Google button handler and onActivityResult share the same value when
 * they start and match the sign-in intent.
 */
private const val RC_SIGH_IN: Int = 0

/**
 * The view references are lateinit fields assigned only in onCreateView, so click handlers,
 * network callbacks and onActivityResult all assume the view already exists.
 */
class LoginFragment : Fragment() {
    /**
     * Assigned in onCreate; firebaseAuthWithGoogle signs in through it and reads currentUser from
     * it once sign-in completes.
     */
    private lateinit var mAuth: FirebaseAuth
    /**
     * Root of the inflated layout; anchors every Snackbar and supplies the Context used inside
     * async callbacks for toasts, SettingManager and AuthStateManager.
     */
    private lateinit var mView: View
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var editTextPassword: TextInputEditText
    private lateinit var btn_login: Button
    private lateinit var btn_sign_up: Button
    private lateinit var btn_google_login: com.google.android.gms.common.SignInButton
    private lateinit var btn_facebook_login: com.facebook.login.widget.LoginButton
    private lateinit var progress_bar: ProgressBar

    /**
     * Registered with the Facebook button so the SDK can reach the FacebookCallback once
     * onActivityResult has forwarded a result here.
     */
    private lateinit var callbackManager: CallbackManager

    /**
     * Sets horizontal shared-axis transitions for both entering and leaving; the arguments block
     * reads nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAuth = FirebaseAuth.getInstance()
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        arguments?.let {
        }
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments Bundle, which onCreate does not read from.
         */
        @JvmStatic
        fun newInstance() =
            LoginFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    /**
     * Inflates the layout, binds every view field, hides the progress bar and wires the four
     * buttons; callbackManager is created here, so onActivityResult depends on this having run.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.v6_fragment_login, container, false)
        progress_bar = mView.findViewById(R.id.progress_bar)
        editTextEmail = mView.findViewById(R.id.textInputEditText_login_email)
        editTextPassword = mView.findViewById(R.id.textInputEditText_login_password)
        btn_login = mView.findViewById(R.id.btn_login)
        btn_sign_up = mView.findViewById(R.id.btn_signup)
        btn_google_login = mView.findViewById(R.id.btn_google_login)
        btn_facebook_login = mView.findViewById(R.id.btn_facebook_login)
        progress_bar.visibility = View.GONE

        // Validation stops at the first failing field, in this order: blank email, malformed
        // email, blank password, with each error shown on its own input. For example, "abc" is not
        // blank but has no '@', so the password is never checked.
        btn_login.setOnClickListener {
            val email = editTextEmail.text.toString()
            val password = editTextPassword.text.toString()
            if (email.isBlank()) {
                editTextEmail.setError(getText(R.string.message_email_required))
                return@setOnClickListener
            }
            if (!isEmailValid(email)) {
                editTextEmail.setError(getText(R.string.message_please_enter_the_valid_imformation))
                return@setOnClickListener
            }
            if (password.isBlank()) {
                editTextPassword.setError(getText(R.string.message_password_required))
                return@setOnClickListener
            }
            // The device UUID from SettingManager is passed as the deviceName argument of login.
            login(email, password, SettingManager(mView.context).getUUID().toString())
        }
        btn_sign_up.setOnClickListener {
            findNavController().navigate(R.id.signUpAction)
        }
        // Each click builds a new client that requests an ID token, email, profile and id; the ID
        // token is what firebaseAuthWithGoogle turns into a Firebase credential.
        btn_google_login.setOnClickListener {
            // Configure Google Sign In
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .requestProfile()
                .requestId()
                .build()

            val mSignInClient = GoogleSignIn.getClient(requireContext(), gso)

            val signInIntent = mSignInClient.signInIntent

            // The request code is how onActivityResult tells the Google result apart from the
            // Facebook one.
            startActivityForResult(signInIntent, RC_SIGH_IN)
        }
        callbackManager = CallbackManager.Factory.create()

        // 設置登入相關設定
        btn_facebook_login.setPermissions(
            "email",
            "public_profile"
        )
        // Binding the button to this fragment makes the Facebook result come back through this
        // fragment's onActivityResult, which hands it to callbackManager.
        btn_facebook_login.fragment = this
        btn_facebook_login.registerCallback(callbackManager, object :
            FacebookCallback<com.facebook.login.LoginResult> {
            override fun onSuccess(loginResult: com.facebook.login.LoginResult?) {
                fbAuth(loginResult)
            }

            // Cancelling is silent: no message is shown and the progress bar is untouched, since
            // fbAuth has not run.
            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
                Snackbar.make(mView, getText(R.string.message_error), Snackbar.LENGTH_SHORT).show()
            }
        })

        return mView
    }

    /**
     * Sends the current Facebook profile id, the access token string and the device UUID to the
     * fblogin endpoint, but only when the login result carries a token.
     */
    private fun fbAuth(loginResult: com.facebook.login.LoginResult?) {
        progress_bar.visibility = View.VISIBLE
        if (loginResult?.accessToken != null) {
            val profile = Profile.getCurrentProfile()
            val id = profile.id
            RetrofitHelper.newInstance().service()
                .fblogin(id, loginResult.accessToken.token.toString(), SettingManager(mView.context).getUUID().toString())
                .enqueue(object : Callback<PostFBLogin> {
                    override fun onFailure(call: Call<PostFBLogin>, t: Throwable) {
                        Snackbar.make(mView, getText(R.string.message_error), Snackbar.LENGTH_SHORT).show()
                        progress_bar.visibility = View.GONE
                    }

                    override fun onResponse(
                        call: Call<PostFBLogin>,
                        response: Response<PostFBLogin>,
                    ) {
                        // A 200 with a body stores the session and restarts the app, while a 200
                        // with a null body only hides the progress bar; 401 shows the
                        // authentication-fail text, and any other code shows the generic error.
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                AuthStateManager.getInstance(mView.context).updateAfterAuthorization(
                                    response.body()!!.data.accessToken,
                                    response.body()!!.data.userName,
                                    response.body()!!.data.email,
                                    response.body()!!.data.role
                                )
                                Toast.makeText(mView.context, "${getText(R.string.message_login) as String} ${response.body()!!.data.userName}", Toast.LENGTH_SHORT).show()
                                // Runs after updateAfterAuthorization, so the session values are
                                // handed over before the restart is requested.
                                AppUtil.restartApp(requireActivity())
                            }
                        } else if (response.code() == 401) {
                            Snackbar.make(mView, getText(R.string.message_authentication_fail), Snackbar.LENGTH_SHORT).show()
                        } else {
                            Snackbar.make(mView, getText(R.string.message_error), Snackbar.LENGTH_SHORT).show()
                        }
                        progress_bar.visibility = View.GONE
                    }

                })
        }
    }

    /**
     * Works in two async steps: it exchanges the Google ID token for a Firebase sign-in, then
     * fetches a Firebase ID token and posts it with the device UUID to the firebaseGooglelogin
     * endpoint.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        Log.d("LOGIN", "firebaseAuthWithGoogle:" + acct.id)

        // The second argument is null, so only the ID token, not an access token, goes into the
        // credential.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    // The progress bar appears only after Firebase sign-in succeeds; a failed
                    // sign-in only logs a warning.
                    progress_bar.visibility = View.VISIBLE
                    val user = mAuth.currentUser
                    // Passing true forces a token refresh. The backend call happens inside the
                    // success listener, while the new-user check below runs at once without
                    // waiting for it.
                    user?.getIdToken(true)?.addOnSuccessListener {
                        val idToken = it.token
                        RetrofitHelper.newInstance().service()
                            .firebaseGooglelogin(idToken.toString(), SettingManager(requireContext()).getUUID().toString())
                            .enqueue(object: Callback<PostFirebaseGoogleLoginsSuccess> {
                                override fun onFailure(
                                    call: Call<PostFirebaseGoogleLoginsSuccess>,
                                    t: Throwable,
                                ) {
                                    progress_bar.visibility = View.GONE
                                    // Shows the throwable's own message to the user.
                                    Toast.makeText(mView.context, t.message, Toast.LENGTH_SHORT).show()
                                }

                                override fun onResponse(
                                    call: Call<PostFirebaseGoogleLoginsSuccess>,
                                    response: Response<PostFirebaseGoogleLoginsSuccess>,
                                ) {
                                    progress_bar.visibility = View.GONE
                                    if (response.code() == 200) {
                                        if (response.body() != null) {
                                            AuthStateManager.getInstance(mView.context).updateAfterAuthorization(
                                                response.body()!!.data.accessToken,
                                                response.body()!!.data.userName,
                                                response.body()!!.data.email,
                                                response.body()!!.data.role
                                            )
                                            Toast.makeText(mView.context, "${getText(R.string.message_login) as String} ${response.body()!!.data.userName}", Toast.LENGTH_SHORT).show()
                                            AppUtil.restartApp(requireActivity())
                                        }
                                    } else if (response.code() == 401) {
                                        // Here a 401 shows the invalid-login text, not the
                                        // authentication-fail text that fbAuth uses.
                                        Snackbar.make(mView, getText(R.string.message_invalidLoginInformation), Snackbar.LENGTH_SHORT).show()
                                    } else {
                                        Snackbar.make(mView, getText(R.string.message_error), Snackbar.LENGTH_SHORT).show()
                                    }
                                }

                            })
                    }

                    Log.i("LOGIN", "signInWithCredential:success")
                    if (user != null) {
                        // Only first-time accounts, as reported by the sign-in result, get a users
                        // record written, so a returning user's stored record is left alone.
                        val isNewUser = task.result!!.additionalUserInfo!!.isNewUser
                        if (isNewUser) writeNewUserData(user)
                    }
                } else {

                    Log.w("LOGIN", "signInWithCredential:failure", task.exception)

                }
            }
    }

    /**
     * Writes a User built from uid, display name and email to users/<uid>, replacing whatever is
     * at that path; the outcome of the write is not observed.
     */
    internal fun writeNewUserData(firebaseUser: FirebaseUser) {
        val uid = firebaseUser.uid
        val userName = firebaseUser.displayName
        val email = firebaseUser.email
        val user = User(uid, userName, email)
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val reference = firebaseDatabase.getReference("users")
        reference.child(uid).setValue(user)
    }

    /**
     * Reads users/<uid>/favorite once. For each child key it then reads that child once more and
     * adds a TextKaomoji to local storage through AppKaomojiData, using the current time for both
     * timestamps.
     */
    private fun restoreUserData(user: FirebaseUser) {
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val myRef = firebaseDatabase.getReference("users").child(user.uid).child("favorite")
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for (childSnapshot in dataSnapshot.children) {
                    if (childSnapshot.key != null) {
                        myRef.child(childSnapshot.key!!)
                            .addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(kmoDs: DataSnapshot) {
                                    Log.d("Firebase Get", "Success")
                                    if (kmoDs.child("id").value !== "") {
                                        var id = 0
                                        // The id is parsed only when its string form is neither
                                        // empty nor "null", which is what a missing value gives
                                        // through toString; otherwise it stays 0. Example: a
                                        // stored 12 becomes "12" and then 12, and a missing id
                                        // becomes "null" and then 0.
                                        if (kmoDs.child("id").value.toString() != "" && kmoDs.child("id").value.toString() != "null") {
                                            id = kmoDs.child("id").value.toString().toInt()
                                        }
                                        val text = kmoDs.child("text").value.toString()
                                        val sort = kmoDs.child("sort").value.toString()
                                        // Both timestamps come from one Calendar reading in the
                                        // same pattern, so they are always identical.
                                        val sdfDatabase = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        val calendar = Calendar.getInstance()
                                        val currentTime = calendar.time
                                        val kaomoji = TextKaomoji(id, text, sdfDatabase.format(currentTime), sdfDatabase.format(currentTime))
                                        AppKaomojiData.newInstance()
                                            .addByObject(kaomoji, context)
                                    } else {
                                        val text = kmoDs.child("text").value.toString()
                                        val sort = kmoDs.child("sort").value.toString()
                                        val sdfDatabase = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        val calendar = Calendar.getInstance()
                                        val currentTime = calendar.time
                                        // Falls back to the fragment's view id
                                        val kaomoji = TextKaomoji(this@LoginFragment.id, text, sdfDatabase.format(currentTime), sdfDatabase.format(currentTime))
                                        AppKaomojiData.newInstance()
                                            .addByObject(kaomoji, context)
                                    }
                                }

                                // A failed child read is only logged, and that entry is skipped.
                                override fun onCancelled(databaseError: DatabaseError) {
                                    Log.d("Firebase Get", "failed")
                                }
                            })
                    }
                }
            }

            // A cancelled read of the favorite list is ignored, so nothing is restored and nothing
            // is shown.
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * Posts the email, password and device name to the login endpoint; the progress bar is hidden
     * as soon as any response or failure arrives, before the status code is checked.
     */
    fun login(email: String, password: String, deviceName: String) {
        progress_bar.visibility = View.VISIBLE
        RetrofitHelper.newInstance().service().login(email, password, deviceName)
            .enqueue(object : Callback<PostLogin> {
                override fun onFailure(call: Call<PostLogin>, t: Throwable) {
                    progress_bar.visibility = View.GONE
                    Toast.makeText(mView.context, t.message, Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<PostLogin>, response: Response<PostLogin>) {
                    progress_bar.visibility = View.GONE
                    // The same branching as the other two paths: store the session and restart on
                    // 200 with a body, show an invalid-login message on 401, and show a generic
                    // error otherwise.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            AuthStateManager.getInstance(mView.context).updateAfterAuthorization(
                                response.body()!!.data.accessToken,
                                response.body()!!.data.userName,
                                response.body()!!.data.email,
                                response.body()!!.data.role
                            )
                            Toast.makeText(mView.context, "${getText(R.string.message_login) as String} ${response.body()!!.data.userName}", Toast.LENGTH_SHORT).show()
                            AppUtil.restartApp(requireActivity())
                        }
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, getText(R.string.message_invalidLoginInformation), Snackbar.LENGTH_SHORT).show()
                    } else {
                        Snackbar.make(mView, getText(R.string.message_error), Snackbar.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * A string without '@' returns false without running the pattern; a string with '@' passes
     * only if the whole string matches Android's EMAIL_ADDRESS pattern.
     */
    private fun isEmailValid(email: String): Boolean {
        if (email.contains('@')) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
        return false
    }

    /**
     * Every result goes to the Facebook callbackManager first, whatever the request code, and then
     * to the superclass; only after that is the Google request code checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(
            requestCode, resultCode, data
        )
        super.onActivityResult(requestCode, resultCode, data)

        // RC_SIGH_IN is the request code passed to startActivityForResult for Google sign-in.
        if (requestCode == RC_SIGH_IN) {
            // getResult throws ApiException when Google sign-in did not succeed; the catch below
            // only logs it, so the user sees no message.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                // A null account ends the flow quietly, without starting Firebase sign-in.
                if (account != null) {
                    firebaseAuthWithGoogle(account)
                }

            } catch (e: ApiException) {
                // Google Sign In failed, update UI appropriately
                Log.w("LOGIN", "Google sign in failed", e)
            }
        }
    }
}
