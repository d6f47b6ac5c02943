/*
 * Provides the argument-free navigation action from the success screen to login;
 * SignUpSuccessFragment navigates with the same action id directly.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dorretix.emojibyabbc45255.R

class SignUpSuccessFragmentDirections private constructor() {
  companion object {
    fun actionSignUpSuccessFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpSuccessFragment_to_loginFragment)
  }
}
