/*
 * Defines what a channel SDK implementation must provide and holds the role state it reports.
 * UnityPlayerActivity forwards each lifecycle and system callback to it, and JavaCSharpBridge
 * forwards the script calls: login, logout, pay, role events and the return key. The role fields
 * are shared by both paths. setRoleData merges an event into them field by field, and
 * clearRoleData resets them, so subclasses always see the latest role when they talk to the SDK.
 * The constructor only stores the activity.
 */
package com.fenvivan.Xproject2D;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel SDK behind the game: UnityPlayerActivity hands its lifecycle on to it, and
 * JavaCSharpBridge the calls from Unity's scripts.
 */
public abstract class BaseSDKManager
{
    /**
     * The hosting activity, set once by the constructor and not replaced in this class.
     */
    protected Activity activity;

    // The current role, as the last role event from Unity gave it.
    protected String serverId = "";
    protected String serverName = "";
    protected String roleName = "";
    protected String roleId = "";
    protected String roleLevel = "";
    protected String vipLevel = "";
    protected String money = "";
    protected String clanName = "";
    /**
     * A long rather than text, read with optLong; clearRoleData puts it back to 0.
     */
    protected long createTime = 0;

    public BaseSDKManager(Activity activity, Bundle bundle)
    {
        this.activity = activity;
    }

    /**
     * Fills the role fields from a role event's JSON, keys named as the fields (the level's key
     * is "roleLeve"); a missing key keeps the field's value.
     */
    public void setRoleData(JSONObject obj)
    {
        // Using the current value as the fallback is what makes a partial event a merge:
        // {"roleName":"hero"} changes only roleName. A number given for a string key is stored as
        // its text, so "serverId":9 becomes "9".
        serverId = obj.optString("serverId", serverId);
        serverName = obj.optString("serverName", serverName);
        roleName = obj.optString("roleName", roleName);
        roleId = obj.optString("roleId", roleId);
        roleLevel = obj.optString("roleLeve", roleLevel);
        vipLevel = obj.optString("vipLevel", vipLevel);
        money = obj.optString("money", money);
        clanName = obj.optString("clanName", clanName);
        // optLong also accepts a numeric string; a value that is not a number keeps the old
        // createTime.
        createTime = obj.optLong("createTime", createTime);
    }

    /**
     * Back to the initial values. Afterwards setRoleData's fallbacks are these empty values, so an
     * event without role keys carries an empty role, as GameTest expects after a cancel, failure,
     * logout or switch.
     */
    public void clearRoleData()
    {
        serverId = "";
        serverName = "";
        roleName = "";
        roleId = "";
        roleLevel = "";
        vipLevel = "";
        money = "";
        clanName = "";
        createTime = 0;
    }

    protected abstract void onStart();

    protected abstract void onPause();

    protected abstract void onResume();

    protected abstract void onRestart();

    protected abstract void onNewIntent(Intent intent);

    protected abstract void onStop();

    protected abstract void onDestroy();

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void attachBaseContext(Context newBase);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onConfigurationChanged(Configuration newConfig);

    /**
     * Reached from the activity's back key, while onReturnKey is reached from Unity's scripts
     * through the bridge.
     */
    public abstract void onBackPressed();

    public abstract void privacyAgreement();

    public abstract void userAgreement();

    public abstract void bindAccount();

    public abstract void deleteAccount();

    public abstract void FAQSections();

    /**
     * Called by the activity from onCreate, right after the bridge has been given this manager.
     */
    public abstract void init();

    public abstract void login();

    public abstract void logOut();

    /**
     * Takes the order as JSON text; a parse failure or missing key reaches the caller of
     * JavaCSharpBridge.Pay as JSONException.
     */
    public abstract void vnPay(String orderInfoJson) throws JSONException;

    /**
     * Receives the same object that setRoleData has just applied, so the role fields are already
     * current when it runs.
     */
    public abstract void onLogEvent(JSONObject obj) throws JSONException;

    public abstract void onReturnKey();
}
