/*
 * Relays calls between Unity's C# scripts and the active BaseSDKManager. Scripts call the public
 * static methods, which delegate to the manager given by setSDKManager, and results go back
 * through SendMsgToUnity. The manager must be set before any script call, or the calls throw
 * NullPointerException.
 */
package com.fenvivan.Xproject2D;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The calls between Unity's scripts and the channel SDK: messages to the game object that
 * receives the SDK callbacks, and the static calls the scripts make into Java.
 */
public class JavaCSharpBridge
{
    /**
     * Name of the Unity game object that receives every message; GameTest sees these messages
     * logged as SDKManager.<method>(...).
     */
    private static final String UNITY_OBJECT = "SDKManager";

    /**
     * Shared by all calls and replaced each time an activity registers its manager.
     */
    private static BaseSDKManager sdkManager;

    public static void setSDKManager(BaseSDKManager manager)
    {
        sdkManager = manager;
    }

    public static void SendMsgToUnity(String method, String message)
    {
        // Unity calls the method of that name on the object, with the message as its only string
        // argument.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
    }

    public static void Login()
    {
        sdkManager.login();
    }

    public static void LogOut()
    {
        sdkManager.logOut();
    }

    public static void Pay(String orderInfoJson) throws JSONException
    {
        sdkManager.vnPay(orderInfoJson);
    }

    /** A role event: the role it carries is stored before the event is handled. */
    public static void LogEvent(String eventJson) throws JSONException
    {
        JSONObject obj = new JSONObject(eventJson);
        sdkManager.setRoleData(obj);
        sdkManager.onLogEvent(obj);
    }

    public static void ReturnKey()
    {
        sdkManager.onReturnKey();
    }
}
