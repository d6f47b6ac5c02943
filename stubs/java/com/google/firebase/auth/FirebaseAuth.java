// Stand-in for Firebase Authentication: signs in locally with the Google account the credential came from; no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;
import java.util.Set;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Set<String> knownUids = new HashSet<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Accepts every credential unchecked; isNewUser is true only on a uid's first sign-in in this
     * process.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential.uid, credential.displayName, credential.email, credential.idToken);
        return Tasks.forResult(new AuthResult(new AdditionalUserInfo(knownUids.add(credential.uid))));
    }

    public void signOut() {
        currentUser = null;
    }
}
