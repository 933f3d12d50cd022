/*
 * Connects the game's DH platform calls to the QYManager channel SDK through one eagerly created
 * singleton. Each entry point stores the latest activity and IDHSDKCallback and then calls
 * QYManager, and the SDK answers later through mListener, which reports to whichever callback is
 * stored at that moment. Each result carries a request code (0 init, 1 login, 2 pay, 3 exit, 4
 * logout, 99 privacy) and a status of 0 for success or 1 for failure. Login and pay replies pass
 * through getSDKCfg().a before they reach the game or QYManager, and pay depends on role data
 * cached by setGameUserInfo. QYManager.init is the only place mListener is handed to the SDK, so
 * init has to run first.
 */
package com.dh.platform.channel.guoqin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.a.b;
import com.dh.platform.a.c;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.util.LogUtil;

import org.json.JSONObject;

public class DHPlatform2guoqin extends IDHPlatformUnion {
    /**
     * Created at class load; the private constructor keeps getInstance returning this one object.
     */
    private static DHPlatform2guoqin mDHPlatform2guoqin = new DHPlatform2guoqin();

    private Activity mActivity = null;
    /**
     * Every entry point and lifecycle method overwrites these, and onDestroy sets both to null, so
     * the next entry point must store them again.
     */
    private IDHSDKCallback mDhsdkCallback = null;
    /* 记住游戏调用过setGameUserInfo的对象 */
    private DHPlatformGameUserInfo gameUserInfo = null;
    //sdk回调
    SDKListener mListener = new SDKListener() {
        @Override
        public void onInit(int statusCode) {
            // mDhsdkCallback is read when the SDK calls back rather than when init ran, so if a
            // later entry point replaced it, the new callback receives this result.
            if (statusCode == 0) {
                Log.e("\n初始化成功");
                mDhsdkCallback.onDHSDKResult(0, 0, "init ok");
            } else {
                Log.e("\n初始化失败");
                mDhsdkCallback.onDHSDKResult(0, 1, "operation fail");
            }
        }

        @Override
        public void onLogin(Object object, int errorCode) {
            LogUtil.log("statusCode==>>" + errorCode);
            // Only a zero errorCode comes with a CallbackInfo, and the cast below relies on that.
            if (errorCode == 0) {
                CallbackInfo callbackInfo = (CallbackInfo) object;
                LogUtil.log("callbackInfo==>>" + callbackInfo.toString());
                Log.e("\n" + callbackInfo.toString());
                Log.d("登录成功");

                //第三方验证
                JsonObject needJsonObj = new JsonObject();
                needJsonObj.addProperty("userId", callbackInfo.userId);
                needJsonObj.addProperty("platformId", callbackInfo.platformId);
                needJsonObj.addProperty("timestamp", callbackInfo.timestamp);
                needJsonObj.addProperty("sign", callbackInfo.sign);

                // The four copied fields go with mActivity to getSDKCfg().a. The anonymous
                // callback's onResult sends the whole result, serialized by Gson, as 1/0, and its
                // onFailed passes its message as 1/1.
                DHPlatform.getInstance().getSDKCfg().a(mActivity, needJsonObj,
                        new b() {
                            @Override
                            public void onResult(DHPlatformLoginResult result) {
                                Gson gson = new Gson();
                                try {
                                    // A serialization exception is logged and turned into a 1/1
                                    // failure instead of escaping the callback.
                                    String jsonString = gson.toJson(result);

                                    mDhsdkCallback.onDHSDKResult(1, 0, jsonString);
                                } catch (Exception e) {
                                    new DHException(e).log();

                                    mDhsdkCallback.onDHSDKResult(1, 1, "login exception:" + e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                mDhsdkCallback.onDHSDKResult(1, 1, msg);
                            }
                        });
            } else {
                // On failure the raw object is only logged, and the game receives an empty
                // message.
                Log.e("\n" + object.toString());
                mDhsdkCallback.onDHSDKResult(1, 1, "");
            }
        }

        @Override
        public void onLogout(int statusCode) {
            Log.e("guoqin onLogout");
            // Nonzero logout statuses are ignored, so the game receives no callback for them.
            if (statusCode == 0) {
                Log.e("\n注销成功");
                mDhsdkCallback.onDHSDKResult(4, 0, "login out success!");
            }
        }

        @Override
        public void onPay(int statusCode) {
            if (statusCode == 0) {
                Log.e("\n支付流程完成");
                mDhsdkCallback.onDHSDKResult(2, 0, "paysuccess");
            } else {
                Log.e("\n支付失败或者退出支付页面");
                mDhsdkCallback.onDHSDKResult(2, 1, "payfail");
            }
        }

        @Override
        public void onExit(int statusCode) {
            LogUtil.log("exitcode:" + statusCode);
            // Only status 0 tears anything down; any other exit status is just logged, and the
            // game keeps running without a callback.
            if (statusCode == 0) {
                QYManager.getInstace().sdkDestroy();
                mDhsdkCallback.onDHSDKResult(3, 0, "exitsuccess");
                // The process is killed right after the SDK is torn down and the game is told.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        }
    };

    public static DHPlatform2guoqin getInstance() {
        return mDHPlatform2guoqin;
    }

    private DHPlatform2guoqin() {
    }

    /*
      * SDK版本号
      */
    @Override
    public String sdkVersion() {
        return "1.0.2";
    }

    @Override
    public void setDHSDKCallback(IDHSDKCallback dhsdkCallback) {
        mDhsdkCallback = dhsdkCallback;
    }

    /*
    * 设置角色信息，创建角色 / 登录 / 升级时上报给渠道
    */

    @Override
    public void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo dhsdkGameUserInfo) {

        // The object is kept by reference, and pay reads the role id and name from it when the
        // order reply arrives.
        gameUserInfo = dhsdkGameUserInfo;
        RoleInfos mRoleInfo = new RoleInfos();
        // 数据上传类型 0：创建角色，1：登录游戏，2：升级，3：其它（不上报）
        mRoleInfo.setInfoType(3);
        mRoleInfo.setRoleId(dhsdkGameUserInfo.getRoleId());
        // The numeric fields are sent to the channel as strings.
        mRoleInfo.setRoleLevel(String.valueOf(dhsdkGameUserInfo.getRoleLevel()));
        mRoleInfo.setServerId(String.valueOf(dhsdkGameUserInfo.getAreaId()));
        mRoleInfo.setRoleName(dhsdkGameUserInfo.getRoleName());
        mRoleInfo.setServerName(dhsdkGameUserInfo.getAreaName());
        mRoleInfo.setCreateRoleTime(String.valueOf(dhsdkGameUserInfo.getRoleCTime()));
        mRoleInfo.setBalance(String.valueOf(dhsdkGameUserInfo.getRoleBalance()));

        mRoleInfo.setPartyName("无帮派");
        // Integer division drops the milliseconds; for example, 12345678 ms becomes "12345".
        mRoleInfo.setRoleUpLevelTime("" + System.currentTimeMillis() / 1000);

        // The type starts at 3 and is lowered only for the three matching constants. EXIT_GAME and
        // any unknown type keep 3, so a call with EXIT_GAME, for example, skips sdkRoleInfo below.
        if (type.equals(DHPlatformGameUserInfo.CREATE_ROLE)) {
            //创建角色
            mRoleInfo.setInfoType(0);
        } else if (type.equals(DHPlatformGameUserInfo.LOGIN_GAME)) {
            //登陆
            mRoleInfo.setInfoType(1);
        } else if (type.equals(DHPlatformGameUserInfo.LEVEL_UP)) {
            //升级
            mRoleInfo.setInfoType(2);
        } else if (type.equals(DHPlatformGameUserInfo.EXIT_GAME)) {
            //退出游戏
        }

        //类型3不上报
        if (mRoleInfo.getInfoType() < 3) {
            QYManager.getInstace().sdkRoleInfo(mRoleInfo);
        }

    }

    /*
     * 初始化SDK接口
     */
    @Override
    public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
        // Both are stored before QYManager.init because onInit reports through mDhsdkCallback and
        // onLogin passes mActivity along.
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        boolean isLanScape = DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("isLandScape", true);

        Log.d("guoqin init0");

        Log.e("guoqin init1");

        // Only the context is set on the init info.
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(mActivity);
        QYManager.getInstace().init(sdkInitInfo, mListener);
    }

    /*
     * 登录接口
     */
    @Override
    public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;

        // The outcome arrives later in mListener.onLogin, not from this call.
        QYManager.getInstace().login();

    }

    /*
     * 支付接口
     */
    @Override
    public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // Without an earlier setGameUserInfo, a blank info object is substituted and cached, and
        // later pays reuse it until setGameUserInfo replaces it.
        if (gameUserInfo == null) {
            //未设置角色信息时做个保护
            gameUserInfo = new DHPlatformGameUserInfo();
            Log.e("setGameUserInfo接口未接入");
        }
        dhsdkPayInfo.setGameUserInfo(gameUserInfo);

        //支付前向服务器请求订单数据
        DHPlatform.getInstance().getSDKCfg().a(activity, dhsdkPayInfo,
                new c() {

                    @Override
                    public void onResult(DHPlatformOrderResult result) {
                        QYPayInfo entity = new QYPayInfo();
                        // The channel order id is the current time in milliseconds, while the
                        // platform order id travels in the callback string.
                        entity.setCpOrderId(String.valueOf(System.currentTimeMillis()));
                        // gameUserInfo is read when the reply arrives, so a setGameUserInfo call
                        // between request and reply changes the role that is sent.
                        entity.setRoleId(gameUserInfo.getRoleId());//角色id
                        entity.setRoleName(gameUserInfo.getRoleName());//角色名
                        entity.setCallBackStr(result.getDh_order());
                        entity.setProductId(result.getProId());//商品id
                        // This is integer division: a price of 650 gives 6, and 99 gives 0.
                        int total_fee = result.getPrice() / 100;
                        entity.setMoney(total_fee);//金额
                        entity.setPayType(1);//支付类型
                        entity.setMoreCharge(0);
                        entity.setProductName(result.getProName());//商品名

                        entity.setRate(10);//兑换比例
                        entity.setGameGold(result.getProName());
                        entity.setExStr("ext");
                        // The payment outcome comes back through mListener.onPay as 2/0 or 2/1.
                        QYManager.getInstace().pay(entity);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // Order failures use the same code 2 as channel payment failures, so the
                        // game cannot tell the two apart by code.
                        mDhsdkCallback.onDHSDKResult(2, 1, msg);
                    }
                });
    }

    /*
     * 切换账号接口
     */
    @Override
    public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // The outcome arrives in mListener.onLogout as code 4, and only on success.
        QYManager.getInstace().logout();
    }

    /*
     * 退出接口
     */
    @Override
    public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;
        // mListener.onExit handles the outcome, and status 0 ends the process.
        QYManager.getInstace().sdkExit();
    }

    /*
     * 扩展接口
     */

    @Override
    public void execExtended(Activity activity, String param, IDHSDKCallback dhsdkCallback) {
        mActivity = activity;
        mDhsdkCallback = dhsdkCallback;

        //参数转json
        Log.d("execExtended:" + param);

        JSONObject jsonObject;
        try {
            // Invalid JSON in param, or in a non-empty jsonstring, goes to the catch below, and
            // the caller gets no callback.
            jsonObject = new JSONObject(param);
            String eventType = jsonObject.optString("event_type");
            String eventKey = jsonObject.optString("event_key");
            String jsonstring = jsonObject.optString("jsonstring");
            JSONObject jsonobj = null;
            if (!TextUtils.isEmpty(jsonstring)) {
                jsonobj = new JSONObject(jsonstring);
            }
            // A missing or empty event_type returns silently without a callback.
            if (TextUtils.isEmpty(eventType)) {
                return;
            }
            Log.d("event_type:" + eventType);
            Log.d("event_key:" + eventKey);
            Log.d("jsonstring:" + jsonstring);


            // Only showPrivace is handled; any other event type ends without a callback.
            switch (eventType) {

                case "showPrivace":
                    Log.d("event_type----" + eventType);

                    QYManager.getInstace().showPrivace(mActivity, new PrivacyCallback() {
                        @Override
                        public void Agree(int code, String agreement, String privacy) {
                            // Agreement reports 99/0 with the code and both strings packed into
                            // JSON.
                            Log.d("Agree code = " + code + ",agreement = " + agreement + ",privacy = " + privacy);
                            //同意隐私政策回调
                            JsonObject needJsonObj = new JsonObject();
                            needJsonObj.addProperty("code", code);
                            needJsonObj.addProperty("agreement", agreement);
                            needJsonObj.addProperty("privacy", privacy);
                            mDhsdkCallback.onDHSDKResult(99, 0, needJsonObj.toString());
                        }

                        @Override
                        public void disAgree() {
                            //不同意隐私政策回调

                            mDhsdkCallback.onDHSDKResult(99, 1, "");
                            // After 99/1 is reported, the activity is finished and the VM exits,
                            // so nothing after this runs.
                            mActivity.finish();
                            System.exit(0);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    //==================================================================
    // Activity的生命周期
    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        Log.d("guoqin onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = null;
        mDhsdkCallback = null;
        // The stored activity and callback are cleared before the SDK is destroyed.
        QYManager.getInstace().sdkDestroy();
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        // Pause, resume, start and stop call the superclass before forwarding to the SDK;
        // onNewIntent, onRestart and onActivityResult only forward.
        super.onPause(mActivity);

        QYManager.getInstace().onPause(mActivity);
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
        super.onResume(mActivity);

        QYManager.getInstace().onResume(mActivity);
    }

    @Override
    public void onStart(Activity activity) {
        mActivity = activity;
        super.onStart(mActivity);

        QYManager.getInstace().onStart(mActivity);
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
        super.onStop(mActivity);

        QYManager.getInstace().onStop(mActivity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mActivity = activity;

        QYManager.getInstace().onNewIntent(mActivity, intent);
    }

    @Override
    public void onRestart(Activity activity) {
        mActivity = activity;

        QYManager.getInstace().onReStart(mActivity);
    }

    /*
     * 第三方SDK的Activity生命周期
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        mActivity = activity;
        // The request and result codes go to the SDK unchanged, along with the activity passed in.
        QYManager.getInstace().onActivityResult(activity,requestCode, resultCode, intent);

    }

    /*
     * 其它事情
     */
    @Override
    public void reservatMethod(String methodName, String param, IDHSDKCallback callback) {
    }
}
