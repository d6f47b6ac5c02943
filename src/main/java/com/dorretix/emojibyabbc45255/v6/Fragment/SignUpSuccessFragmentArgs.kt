/*
 * Holds the success screen's single argument and converts it to and from a Bundle under the key
 * "name".
 */
package com.dorretix.emojibyabbc45255.v6.Fragment

import android.os.Bundle

import androidx.navigation.NavArgs

data class SignUpSuccessFragmentArgs(
  val name: String = ""
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("name", this.name)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SignUpSuccessFragmentArgs {
      bundle.classLoader = SignUpSuccessFragmentArgs::class.java.classLoader
      val __name : String
      // An absent key falls back to the empty default, while a key that is present with a null
      // value is rejected.
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name") ?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
      } else {
        __name = ""
      }
      return SignUpSuccessFragmentArgs(__name)
    }
  }
}
