// Stand-in for Facebook Login: logged out (a login is cancelled) unless a test supplies the account with setAccount.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String accountId, accountToken;

    /** Test hook: the Facebook user id and access token a login returns (null id: no account). */
    public static void setAccount(String userId, String accessToken) {
        accountId = userId;
        accountToken = accessToken;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Runs a login for the login button and reports it to the callback. */
    public void logIn(FacebookCallback<LoginResult> callback) {
        if (accountId == null) {
            callback.onCancel();
            return;
        }
        Profile.setCurrentProfile(new Profile(accountId));
        callback.onSuccess(new LoginResult(new AccessToken(accountToken)));
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
