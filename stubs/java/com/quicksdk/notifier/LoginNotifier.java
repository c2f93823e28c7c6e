/* Stand-in for QuickSDK's notifier type (sign-in and billing service, not rebuilt): only what SDKManager calls. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
