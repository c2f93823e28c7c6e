/* Stand-in for QuickSDK's notifier type (sign-in and billing service, not rebuilt): only what SDKManager calls. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
