/*
 * Shows a sign-up confirmation: the name passed through navigation arguments is appended to a
 * success message, and a button moves on to the login screen. navArgs decodes the arguments lazily
 * into SignUpSuccessFragmentArgs, so a missing name yields an empty string.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.dorretix.emojibyabbc45255.R
import com.google.android.material.transition.MaterialSharedAxis

private const val ARG_NAME = "param2"

class SignUpSuccessFragment : Fragment() {
  //Utility
  private lateinit var mView: View
  private val args: SignUpSuccessFragmentArgs by navArgs()
  private lateinit var name: String

  //Widget
  private lateinit var btn_login: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    // Both transitions use the X axis with forward set to false, so entering and leaving slide in
    // the backward direction.
    enterTransition = MaterialSharedAxis(
        MaterialSharedAxis.X,
        false
    )
    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    // Inflate the layout for this fragment
    mView = inflater.inflate(R.layout.v6_fragment_sign_up_success, container, false)
    name = args.name

    val tvSuccess: TextView = mView.findViewById(R.id.tv_success)
    btn_login = mView.findViewById(R.id.btn_login)

    // The message is the resource text, a space, then the name; with an empty name it ends in a
    // trailing space.
    tvSuccess.text = "${getString(R.string.text_signUp_success)} $name"
    btn_login.setOnClickListener {
      // Navigates by action id, so this action must exist from this destination in the nav graph.
      findNavController().navigate(R.id.action_signUpSuccessFragment_to_loginFragment)
    }

    return mView
  }


  companion object {
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SignUpSuccessFragment.
     */
    @JvmStatic
    fun newInstance(): SignUpSuccessFragment {
      return SignUpSuccessFragment()
    }
  }
}
