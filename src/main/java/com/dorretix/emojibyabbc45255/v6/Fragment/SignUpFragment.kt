/*
 * Presents a sign-up form for name, email and password and checks the fields locally before
 * sending anything. It then posts them to the server and turns the HTTP status into either
 * navigation or a Snackbar. On a 200 response with a body it navigates to the success screen with
 * the entered name. The progress bar doubles as an in-flight flag: `signUp` shows it before the
 * request, and both callbacks hide it before doing anything else. Callbacks check `isAdded` before
 * touching navigation or showing a Snackbar.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.ServerModel.PostSignUp
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.transition.MaterialSharedAxis
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [SignUpFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SignUpFragment : Fragment() {

    /**
     * Kept as a field so the async callbacks have a view to anchor their Snackbars to.
     */
    private lateinit var mView: View

    private lateinit var btn_submit: Button
    private lateinit var editTextName: TextInputEditText
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var editTextPassword: TextInputEditText
    private lateinit var progress_bar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter and exit both slide on the X axis with `forward` set to false.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.v6_fragment_sign_up, container, false)
        progress_bar = mView.findViewById(R.id.progress_bar)
        editTextName = mView.findViewById(R.id.textInputEditText_signup_name)
        editTextEmail = mView.findViewById(R.id.textInputEditText_signup_email)
        editTextPassword = mView.findViewById(R.id.textInputEditText_signup_password)
        btn_submit = mView.findViewById(R.id.btn_submit)

        // Must start hidden: `signUp` refuses to send while the bar is visible, so a visible start
        // would block every attempt.
        progress_bar.visibility = View.GONE

        btn_submit.setOnClickListener {
            var user_name = editTextName.text.toString()
            var user_email = editTextEmail.text.toString()
            var user_password = editTextPassword.text.toString()

            // 資料檢查
            if (user_email.isBlank()) {
                editTextEmail.error = getText(R.string.message_email_required)
                return@setOnClickListener
            }

            if (!isEmailValid(user_email)){
                editTextEmail.error = getText(R.string.message_please_enter_the_valid_imformation)
                return@setOnClickListener
            }

            if (user_name.isBlank()) {
                editTextName.error = getText(R.string.message_name_required)
                return@setOnClickListener
            }

            if (user_password.isBlank()){
                editTextPassword.error = getText(R.string.message_password_required)
                return@setOnClickListener
            }

            // 進行註冊
            signUp(user_name,user_email,user_password)
        }

        return mView
    }

    fun signUp(name:String,email:String,password:String){
        // The progress bar shows while a request runs: a second tap sends no second request.
        if (progress_bar.visibility == View.VISIBLE) return
        progress_bar.visibility = View.VISIBLE
        RetrofitHelper.newInstance().service().signUp(name,email,password).enqueue(object :Callback<PostSignUp>{
            override fun onResponse(call: Call<PostSignUp>, response: Response<PostSignUp>) {
                // Hidden before the `isAdded` check, so a later tap can send again even if this
                // screen was left mid-request.
                progress_bar.visibility = View.GONE
                // The user has left the sign-up screen: nothing is left to show or navigate from.
                if (!isAdded) return
                // A 200 response with a body navigates and passes the name along. A 200 response
                // with a null body does nothing. A 401 means the account already exists. A 500 or
                // any other code shows the generic error.
                when{
                    response.code() == 200 -> {
                        if (response.body() != null){
                            findNavController().navigate(SignUpFragmentDirections.actionSignUpFragmentToSignUpSuccessFragment(name))
                        }
                    }
                    response.code() == 401 -> {
                        Snackbar.make(mView,getText(R.string.message_account_already_exist),Snackbar.LENGTH_SHORT).show()
                    }
                    response.code() == 500 -> {
                        Snackbar.make(mView,getText(R.string.message_error),Snackbar.LENGTH_SHORT).show()
                    }
                    else -> {
                        Snackbar.make(mView,getText(R.string.message_error),Snackbar.LENGTH_SHORT).show()
                    }
                }

            }

            // Network or conversion failures reach here and show the generic error message.
            override fun onFailure(call: Call<PostSignUp>, t: Throwable) {
                progress_bar.visibility = View.GONE
                if (!isAdded) return
                Snackbar.make(mView,getText(R.string.message_error),Snackbar.LENGTH_SHORT).show()
            }

        })
    }

    private fun isEmailValid(email: String): Boolean {
        return if (email.contains('@')) {
            Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } else false
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.

         * @return A new instance of fragment SignUpFragment.
         */
        @JvmStatic
        fun newInstance() =
            SignUpFragment().apply {
                // The arguments bundle is empty, and `onCreate` reads nothing from it.
                arguments = Bundle().apply {

                }
            }
    }
}
