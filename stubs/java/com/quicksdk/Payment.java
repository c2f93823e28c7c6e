/*
 * Stand-in for QuickSDK's Payment (billing service, not rebuilt): it logs the order under the tag
 * "QuickSDK" and answers unpaid through the registered PayNotifier, unless a test's own call to
 * setPaid(true) says otherwise.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private static boolean paid = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * This flag alone decides the answer.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Unlike QuickSDK, this stub shows no payment screen and answers before pay returns. It throws
     * NullPointerException if no PayNotifier is registered.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " role: " + roleInfo);
        if (paid) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderInfo.getCpOrderID(), orderInfo.getGoodsID(), "stand-in");
        } else {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), orderInfo.getGoodsID(), "unpaid");
        }
    }
}
