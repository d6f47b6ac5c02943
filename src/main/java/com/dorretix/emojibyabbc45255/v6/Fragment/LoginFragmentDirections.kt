/*
 * Holds the login screen's navigation: signUpAction returns directions for the sign-up action,
 * with no arguments.
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dorretix.emojibyabbc45255.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun signUpAction(): NavDirections = ActionOnlyNavDirections(R.id.signUpAction)
    }
}
