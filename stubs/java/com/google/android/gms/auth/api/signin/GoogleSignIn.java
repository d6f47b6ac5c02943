// Stand-in for Google Sign-In (play-services-auth): signed out unless a test supplies the account with setAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    /** Test hook: the account the sign-in flow returns (null: signed out). */
    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    /** The account set by the test hook, read by the Firebase Authentication stand-in. */
    public static GoogleSignInAccount getAccount() {
        return account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }
}
