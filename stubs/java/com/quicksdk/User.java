/*
 * Stand-in for QuickSDK's User (sign-in service, not rebuilt): login answers through the
 * registered LoginNotifier with a stand-in account and a fresh token, logout through the
 * LogoutNotifier; role reports are logged under the tag "QuickSDK".
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.i(Sdk.TAG, "login");
        // This stub signs in at once with a fixed user name and a token of 32 hex characters, with
        // no login screen.
        QuickSDK.getInstance().getLoginNotifier().onSuccess(
                new UserInfo("stand-in-user", UUID.randomUUID().toString().replace("-", ""), ""));
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo create=" + isCreateRole + " " + roleInfo);
    }
}
