/*
 * Builds the navigation request from the sign-up screen to the success screen, carrying the user's
 * name in a Bundle under the key "name", which SignUpSuccessFragmentArgs.fromBundle reads back.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle

import androidx.navigation.NavDirections

import com.dorretix.emojibyabbc45255.R

class SignUpFragmentDirections private constructor() {
  private data class ActionSignUpFragmentToSignUpSuccessFragment(
    val name: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUpFragment_to_signUpSuccessFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must stay "name" to match the args reader.
      result.putString("name", this.name)
      return result
    }
  }

  companion object {
    fun actionSignUpFragmentToSignUpSuccessFragment(name: String = ""): NavDirections =
        ActionSignUpFragmentToSignUpSuccessFragment(name)
  }
}
