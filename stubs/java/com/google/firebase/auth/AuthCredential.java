// Stand-in for Firebase Authentication: what a provider's credential carries to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String uid, displayName, email, idToken;

    AuthCredential(String uid, String displayName, String email, String idToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }
}
