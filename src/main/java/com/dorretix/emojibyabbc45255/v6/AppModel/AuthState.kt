/*
 * Mutable holder of the user's name, email, role, token and login flag, starting logged out with
 * role 2.
 */
package com.dorretix.emojibyabbc45255.v6.AppModel

class AuthState {
    var name = ""
    var email = ""
    var role = 2
    var accessToken = ""
    var isLogin = false
    fun update(token: String, name: String, email: String, role: Int, login: Boolean) {
        this.isLogin = login
        this.accessToken = token
        this.role = role
        this.email = email
        this.name = name
    }

    /**
     * Same as above but leaves accessToken as it was.
     */
    fun update(name: String, email: String, role: Int, login: Boolean) {
        this.isLogin = login
        this.role = role
        this.email = email
        this.name = name
    }
}
