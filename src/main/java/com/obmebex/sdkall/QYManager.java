/*
 * Game-facing entry point of the SDK. init stores the game Activity and obtains the QYSDKManager,
 * and every later call (login, pay, role report, logout, switch, exit) relies on that state, so
 * init must succeed first. Login and pay hand listeners to QYSDKManager. Their results, and the
 * init and logout statuses, are posted through report onto the main looper before they reach the
 * SDKListener given to init. sdkRoleInfo keeps the latest RoleInfos so that pay can take the
 * server id from it. The lifecycle hooks show the float view on resume and remove it on pause and
 * destroy.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.PrivacyCallback;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.QYSDKManager;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.util.Constants;
import com.obmebex.sdkall.sdk.util.LogUtil;

/**
 * SDK对游戏的接口：初始化、登录、支付、角色上报、注销、切换帐号、退出与隐私协议。
 * 结果都在主线程回调给初始化时传入的SDKListener。
 */
public class QYManager {
    /** 帐号服务器表示登录成功的code */
    private static final int CODE_LOGIN_OK = 5;
    /**
     * Created lazily by getInstace, which is synchronized so two threads cannot each build an
     * instance.
     */
    private static QYManager instance;

    /**
     * Bound to the main looper, so runnables passed to report run on the UI thread whatever thread
     * the SDK result arrives on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful init; used as the context for UserDeclare and the exit dialog.
     */
    private Activity mActivity;
    private SDKListener mListener;
    /**
     * Null until init succeeds and again after sdkDestroy; the lifecycle hooks check for null,
     * while login and pay expect it to be set.
     */
    private QYSDKManager mSDKManager;
    /**
     * Last role reported through sdkRoleInfo; pay reads its server id and uses "" while no role
     * has been reported.
     */
    private RoleInfos mRoleInfos;

    public static synchronized QYManager getInstace() {
        if (instance == null) {
            instance = new QYManager();
        }
        return instance;
    }

    /**
     * The listener is stored before the check so that failure status 1 can still be delivered;
     * status 0 is posted only after the QYSDKManager is obtained for the Activity.
     */
    public void init(SdkInitInfo info, SDKListener listener) {
        mListener = listener;
        if (info == null || info.getmCtx() == null) {
            report(new Runnable() {
                public void run() {
                    mListener.onInit(1);
                }
            });
            return;
        }
        mActivity = info.getmCtx();
        mSDKManager = QYSDKManager.getInstance(mActivity);
        report(new Runnable() {
            public void run() {
                mListener.onInit(0);
            }
        });
    }

    public void login() {
        mSDKManager.showLoginView(new OnLoginListener() {
            @Override
            public void loginResult(final int what, final Object object) {
                // The shared session is read when the result arrives, outside the posted runnable,
                // so the runnable uses the session object as it was at callback time.
                final Session session = XXwanAppService.mSession;
                // Any object that is not a User becomes null, which sends the result down the
                // failure branch.
                final User user = object instanceof User ? (User) object : null;
                report(new Runnable() {
                    public void run() {
                        // Success needs all four conditions: what is 0, a User is present, the
                        // server code equals CODE_LOGIN_OK, and a session exists; the session
                        // fields then become the CallbackInfo, reported with status 0.
                        if (what == 0 && user != null && user.getCode() == CODE_LOGIN_OK && session != null) {
                            CallbackInfo info = new CallbackInfo();
                            info.userId = session.gmUid;
                            info.platformId = session.productId;
                            info.timestamp = session.loginTime;
                            info.sign = session.sign;
                            mListener.onLogin(info, 0);
                        } else {
                            // On failure the game gets a message string instead of CallbackInfo.
                            // The status is what, or -1 when what was 0, so a failure never
                            // reports 0; for example, what 0 with user code 3 gives status -1.
                            String msg = user != null && user.getMessage() != null ? user.getMessage() : "登录失败";
                            mListener.onLogin(msg, what != 0 ? what : -1);
                        }
                    }
                });
            }
        }, 1);
    }

    public void pay(QYPayInfo payInfo) {
        // The server id comes from the last reported role, so sdkRoleInfo should be called before
        // pay to put the right server on the order.
        String serverId = mRoleInfos == null ? "" : mRoleInfos.getServerId();
        mSDKManager.showPaymentView(serverId, payInfo.getRoleId(), payInfo.getRoleName(), payInfo.getCallBackStr(),
                payInfo.getMoney(), payInfo.getPayType(), new OnpayListener() {
                    @Override
                    public void payResult(final int what, Object object) {
                        report(new Runnable() {
                            public void run() {
                                // Any nonzero what collapses to status 1, and the Object result is
                                // not passed on.
                                mListener.onPay(what == 0 ? 0 : 1);
                            }
                        });
                    }
                }, 2, "");
    }

    /**
     * Keeps the role for pay and also pushes the server id, server name, role id and role name to
     * UserDeclare under the init Activity.
     */
    public void sdkRoleInfo(RoleInfos roleInfos) {
        LogUtil.log("sdkRoleInfo infoType=" + roleInfos.getInfoType());
        mRoleInfos = roleInfos;
        UserDeclare.setServerid(mActivity, roleInfos.getServerId());
        UserDeclare.setServerName(mActivity, roleInfos.getServerName());
        UserDeclare.setRoleID(mActivity, roleInfos.getRoleId());
        UserDeclare.setRole(mActivity, roleInfos.getRoleName());
    }

    public void logout() {
        // Clears the stored user through UserDeclare, then reports status 0 in every case.
        UserDeclare.clearUser(mActivity);
        report(new Runnable() {
            public void run() {
                mListener.onLogout(0);
            }
        });
    }

    /**
     * Order matters: logout posts onLogout before login opens the view, and the handler runs posts
     * in order, so the game sees onLogout before any onLogin from the new account.
     */
    public void sdkSwitchUser() {
        logout();
        login();
    }

    public void sdkExit() {
        // The dialog is not cancelable, so only a button closes it: onExit 0 for quit, 1 for
        // cancel. These calls run straight from the click handlers on the UI thread, not through
        // report.
        new AlertDialog.Builder(mActivity).setTitle("温馨提示").setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onExit(0);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onExit(1);
                    }
                }).setCancelable(false).show();
    }

    /**
     * Uses the activity passed in rather than mActivity, so it works before init; both URLs appear
     * in the message text, and agreeing passes code 0 with both.
     */
    public void showPrivace(Activity activity, final PrivacyCallback callback) {
        final String agreementUrl = Constants.URL_Constants.XXWAN_HTML;
        final String privacyUrl = Constants.URL_Constants.PRIVACY_HTML;
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》" + agreementUrl + " 与《隐私政策》" + privacyUrl)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.Agree(0, agreementUrl, privacyUrl);
                    }
                }).setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.disAgree();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Removes the float view before releasing the manager, then sets it to null so later lifecycle
     * hooks do nothing.
     */
    public void sdkDestroy() {
        if (mSDKManager != null) {
            mSDKManager.removeFloatView();
            mSDKManager.recycle();
            mSDKManager = null;
        }
    }

    /**
     * Shows the float view on every resume; onPause removes it, so it appears only while the game
     * is in the foreground.
     */
    public void onResume(Activity activity) {
        if (mSDKManager != null) {
            mSDKManager.showFloatView(activity, 0, 0);
        }
    }

    public void onPause(Activity activity) {
        if (mSDKManager != null) {
            mSDKManager.removeFloatView();
        }
    }

    /**
     * This hook and the ones below do nothing.
     */
    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onReStart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** 回调一律放到主线程 */
    private void report(Runnable runnable) {
        // post adds to the end of the main queue even when already on the main thread, so
        // callbacks arrive in the order they were reported and never run inside the caller's
        // stack.
        mHandler.post(runnable);
    }
}
