/*
 * Connects the QuickSDK channel SDK to the Unity game. It passes the activity lifecycle on to Sdk
 * and registers notifiers that turn SDK login, logout and account-switch events into
 * JavaCSharpBridge messages for Unity. It also passes pay and role-data requests from the game on
 * to the SDK. init must run first: it registers the notifiers and then starts Sdk.init, either at
 * once or after the phone-state and storage permission request returns. The notifiers share PF and
 * userId, while role fields and clearRoleData come from BaseSDKManager.
 */
package com.fenvivan.Xproject2D;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager extends BaseSDKManager
{
   
    /**
     * Request code for the permission request made in init; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private int REQUESTCODE = 1811124;
    /**
     * Empty until init reads it from string resources; the Sdk.init calls in init and in
     * onRequestPermissionsResult both use it together with Product_Key.
     */
    private String Product_Code = "";
    private String Product_Key = "";

  //渠道id
    private String PF;
    /**
     * Set by login and account-switch success and cleared to an empty string on logout; it becomes
     * the first field of the LoginByApp message.
     */
    private String userId;

    private String TAG = "gamedev(sdk)" ;

    public SDKManager(Activity activity, Bundle bundle)
    {
        super(activity, bundle);
    }

    @Override
    protected void onStart() 
    {
        Log.i(TAG, "java onStart线程id：" + Process.myTid());
        Sdk.getInstance().onStart(activity);
    }

    @Override
    protected void onPause() 
    {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void privacyAgreement() { }

    @Override
    public void userAgreement() { }

    @Override
    protected void onResume() 
    {
        Log.i(TAG, "java onResume线程id：" + Process.myTid());
        Sdk.getInstance().onResume(activity);
    }

    @Override
    protected void onRestart() 
    {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void bindAccount() { }

    @Override
    protected void onNewIntent(Intent intent) 
    {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() 
    {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    protected void onDestroy() 
    {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        // Other request codes belong to other permission requests, so the SDK is not started for
        // them.
        if (requestCode != REQUESTCODE) 
        {
            return;
        }

        // Both branches call Sdk.init with the same codes, so the SDK starts whether or not the
        // permissions were granted; only the request code gates it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
        {
            Sdk.getInstance().init(activity, Product_Code, Product_Key);
        } 
        else 
        {
            Sdk.getInstance().init(activity, Product_Code, Product_Key);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() { }

    @Override
    protected void attachBaseContext(Context newBase) { }

    @Override
    public void init() 
    {
        // Resources are read before the permission check below, so Sdk.init never receives the
        // initial empty strings.
        Product_Code = activity.getResources().getString(R.string.ProductCode);
        Product_Key = activity.getResources().getString(R.string.ProductKey);
        // sdk初始化
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() 
            {
                // Stored as a string by concatenation; PF stays null until this callback runs, and
                // the login notifier sends it to Unity as is.
                PF = Extend.getInstance().getChannelType() + "";
                Log.i(TAG,"渠道初始化成功:"+PF);
            }
            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG,"渠道初始化失败");
            }
        });

        // sdk登录
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) 
            {
               
                //登录成功后会返回 uid(用户id) 和 token(用户登录凭证)
                String channelId = Extend.getInstance().getChannelType() + "";
                userId = userInfo.getUID();
                String token = userInfo.getToken();
              
                // The extra data is only logged; it is not forwarded to Unity.
                String extra = userInfo.getExtra();
                Log.i(TAG,"extra="+extra);
                // Seconds since the epoch, not milliseconds, because the value is divided by 1000.
                long timestamp = System.currentTimeMillis()/1000L;

                Log.i(TAG,"初始化成功 channelId login:" + PF);
                // The channel is sent before the login message, so Unity has it when it handles
                // LoginByApp.
                JavaCSharpBridge.SendMsgToUnity("SetPFByApp",PF);
                // Fields are joined with '#', for example uid "u1", timestamp 1000 and token "tk"
                // give "u1#1000#tk".
                JavaCSharpBridge.SendMsgToUnity("LoginByApp", userId + "#" + timestamp + "#" +token);
                Log.i(TAG,"登录成功  userId=="+userId+"    channelid=="+channelId);
                
            }

            @Override
            public void onCancel() {
                //登录被取消
                Log.e(TAG,"登录失败-取消");
                // Cancel, failure and logout all send the same SDKOutLogin message and call
                // clearRoleData, so Unity treats each of them as logged out.
                JavaCSharpBridge.SendMsgToUnity("SDKOutLogin", "");
                clearRoleData();
            }

            @Override
            public void onFailed(String message, String trace) {
                //登录失败
                Log.e(TAG,"登录失败");
                JavaCSharpBridge.SendMsgToUnity("SDKOutLogin", "");
                clearRoleData();

            }
        });

        // sdk登出
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() 
            {
                //登出成功
                userId = "";
                Log.i(TAG,"退出成功");
                JavaCSharpBridge.SendMsgToUnity("SDKOutLogin", "");
                clearRoleData();
            }

            @Override
            public void onFailed(String message, String trace) 
            {
                Log.i(TAG,"退出失败  s="+message+"   s1=="+trace);
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //切换成功
                String channelId = Extend.getInstance().getChannelType() + "";
                userId = userInfo.getUID();
                String token = userInfo.getToken();
                long timestamp = System.currentTimeMillis()/1000L;

                // A switch is sent to Unity as a logout followed by a fresh login, so old role
                // data is cleared before the new account's LoginByApp arrives.
                JavaCSharpBridge.SendMsgToUnity("SDKOutLogin", "");
                clearRoleData();
                JavaCSharpBridge.SendMsgToUnity("LoginByApp", userId + "#" + timestamp + "#" +token);

                Log.i(TAG,"SDK要求切换登录  userId=="+userId+"    channelid=="+channelId);
            }

            @Override
            public void onCancel() {
                //切换取消
                Log.i(TAG,"切换取消");
            }

            @Override
            public void onFailed(String message, String trace) {
                //切换失败
                Log.e(TAG,"切换失败  s="+message+"   s1=="+trace);
            }
        });

        // 支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String productCode, String payType) {
                //支付成功
                Log.i(TAG,"支付成功 s="+orderId+";s1="+productCode+";s2="+payType);
            }

            @Override
            public void onCancel(String orderId) 
            {
                //支付取消
                Log.i(TAG,"支付失败-"+orderId);
            }

            @Override
            public void onFailed(String orderId, String productCode, String payType) 
            {
                //支付失败
                Log.i(TAG,"支付失败 s="+orderId+";s1="+productCode+";s2="+payType);
            }
        });

        // 退出通知
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //成功时执行该回调
                Log.i(TAG,"退出成功");
                // Only a successful SDK exit closes the activity; a failed exit just logs.
                activity.finish();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.i(TAG,"退出失败");
            }
        });

        // If the permission check throws, the code falls back to requesting permissions, so
        // initialization then goes through onRequestPermissionsResult.
        try 
        {
            // Both permissions must already be granted to start at once; otherwise Sdk.init is
            // deferred until the request result arrives with REQUESTCODE.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) 
            {
                Sdk.getInstance().init(activity, Product_Code, Product_Key);
            } 
            else 
            {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
            }
        } 
        catch (Exception e) 
        {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
        }

        // Runs right after the check or request, so it can come before Sdk.init when permissions
        // still have to be asked for.
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void login() 
    {
        Log.i(TAG," JJYXUser.getInstance().login();");
        Log.i(TAG,"java 登录线程id：" + Process.myTid());
        User.getInstance().login(activity);
    }

    @Override
    public void logOut() 
    {

        User.getInstance().logout(activity);
    }

    @Override
    public void deleteAccount() {
    }

    @Override
    public void FAQSections() {

    }

    @Override
    public void vnPay(String orderInfoJson) throws JSONException
    {
       // Each key read below must be present, since JSONObject.get throws JSONException for a
       // missing key.
       JSONObject obj = new JSONObject(orderInfoJson);
       Log.i(TAG,"vnPay:"+orderInfoJson);
       // Role data comes from the inherited role fields, so they should hold the current role
       // before a pay call.
       GameRoleInfo gi = new GameRoleInfo();
       gi.setServerID(serverId);
       gi.setServerName(serverName);
       gi.setGameRoleName(roleName);
       gi.setGameRoleID(roleId);
       gi.setRoleCreateTime(createTime+"");
       gi.setGameUserLevel(roleLevel);
       gi.setVipLevel(vipLevel);
       gi.setGameBalance(money);// 角色当前余额(必填)
       gi.setPartyName(clanName);// 工会/帮派
       OrderInfo oi = new OrderInfo();
       oi.setCpOrderID(obj.get("gameCno").toString());
       oi.setGoodsName(obj.get("productName").toString());
       // Each order is for a single item, so amount and price below carry the same value.
       oi.setCount(1);
       // The incoming price is divided by 100, for example "600" becomes 6.0; a non-numeric price
       // throws NumberFormatException.
       double vnPrice = Double.parseDouble(obj.get("price").toString())/100;
       Log.i(TAG,"vnPayPrice:"+vnPrice);
       oi.setAmount(vnPrice);//（RMB）
       oi.setGoodsID(obj.get("productId").toString());
       oi.setGoodsDesc(obj.get("productDesc").toString());
       oi.setPrice(vnPrice);
       // mobileTrans is passed through unchanged as the order's extra parameters.
       oi.setExtrasParams(obj.get("mobileTrans").toString());
       Log.i(TAG, String.format("ExtrasParams=%s, CpOrderID=%s", oi.getExtrasParams(), oi.getCpOrderID()));
       Payment.getInstance().pay(activity, oi, gi);
    }

    @Override
    public void onLogEvent(JSONObject obj) throws JSONException
    {
        Log.i(TAG,"fuckfuck");
        // The value must be stored as an Integer, because it is cast from the Object returned by
        // get.
        int dataType = (int)obj.get("userExtraDataType");
        switch (dataType)
        {
            // Type 2 is the only case that passes true to setGameRoleInfo; types 3 and 4 pass
            // false, and any other type sends nothing.
            case 2: // 创建角色
                {
                    GameRoleInfo gi = new GameRoleInfo();
                    gi.setServerID(serverId);
                    gi.setServerName(serverName);
                    gi.setGameRoleName(roleName);
                    gi.setGameRoleID(roleId);
                    gi.setGameBalance(money);// 角色当前余额(必填)
                    gi.setVipLevel(vipLevel);// vip等级
                    gi.setGameUserLevel(roleLevel);// 角色等级
                    gi.setPartyName(clanName);// 工会/帮派
                    gi.setRoleCreateTime(createTime+"");// 角色创建时间
                    User.getInstance().setGameRoleInfo(activity, gi, true);
                }
                break;
            case 3: //选择服务器
            case 4: //角色进入游戏
                {
                    GameRoleInfo gi = new GameRoleInfo();
                    gi.setServerID(serverId);
                    gi.setServerName(serverName);
                    gi.setGameRoleName(roleName);
                    gi.setGameRoleID(roleId);
                    gi.setGameBalance(money);// 角色当前余额(必填)
                    gi.setVipLevel(vipLevel);// vip等级
                    gi.setGameUserLevel(roleLevel);// 角色等级
                    gi.setPartyName(clanName);// 工会/帮派
                    gi.setRoleCreateTime(createTime+"");// 角色创建时间
                    User.getInstance().setGameRoleInfo(activity, gi,false);
                }
                break;
        }
       
    }


    @Override
    public void onReturnKey(){


        // The SDK decides which dialog appears: its own exit flow, whose success callback finishes
        // the activity, or an OnReturnKey message for Unity to handle.
        if (QuickSDK.getInstance().isShowExitDialog()) 
        {
            // true: 使用QuickSDK的退出框
            Sdk.getInstance().exit(activity);
        } 
        else 
        {
            // false: 不使用QuickSDK的退出框，交给游戏显示自己的对话框
            Log.i(TAG,"显示自己的对话框");
            JavaCSharpBridge.SendMsgToUnity("OnReturnKey", "");
        }
         
    
    }


}
