/* Stand-in for QuickSDK's notifier type (sign-in and billing service, not rebuilt): only what SDKManager calls. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String productCode, String payType);

    void onCancel(String orderId);

    void onFailed(String orderId, String productCode, String payType);
}
