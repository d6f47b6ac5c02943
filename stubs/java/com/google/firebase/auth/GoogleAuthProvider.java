// Stand-in for Firebase Authentication: a credential for the Google account (from the Google Sign-In stand-in) whose ID token is given.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        GoogleSignInAccount a = GoogleSignIn.getAccount();
        boolean same = a != null && idToken != null && idToken.equals(a.getIdToken());
        return new AuthCredential(same ? a.getId() : idToken, same ? a.getDisplayName() : null, same ? a.getEmail() : null, idToken);
    }
}
