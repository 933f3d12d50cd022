/*
 * Drives an Android login screen for a host Activity that forwards its lifecycle, key and touch
 * events here. The static start method stores the caller's Handler and a request code, then
 * launches LoginActivity. onCreate moves that Handler into the instance and shows the login layout
 * as the first entry of a view stack. Going to registration pushes a layout, and Back pops it or,
 * on the last screen, reports and finishes. Login and the registration account fetch run on worker
 * threads and end in onPostLogin, which stores the session and posts a LoginCallbackInfo to the
 * Handler using the stored request code.
 */
package com.obmebex.sdkall.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.LoginActivity;
import com.obmebex.sdkall.sdk.LoginCallbackInfo;
import com.obmebex.sdkall.sdk.UserDeclare;
import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.adapter.PopupWinAdapter;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecInterface;
import com.obmebex.sdkall.sdk.dialog.AutoLoginDialog;
import com.obmebex.sdkall.sdk.entity.BindCheckPojo;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;
import com.obmebex.sdkall.sdk.interfaces.IActivity;
import com.obmebex.sdkall.sdk.ui.LoginLayout;
import com.obmebex.sdkall.sdk.ui.RegistLayout;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.OtherManager;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

public class LoginActivityImpl implements IActivity, View.OnClickListener {
   
    public String mUserAccount, mPassword;
    /**
     * Set by start and used by the login thread and the register path for UserManager and
     * preference writes, so start must run before those paths.
     */
    public static Context mContext;

    /**
     * Handled in onClick the same way as RegistLayout.ID_EXIT: one view is popped, or the screen
     * is closed if only the login view remains.
     */
    public static final int ID_LOGIN_EXIT = 10001;
    /**
     * The top of the stack is the view on screen; the bottom is the login layout pushed in
     * onCreate, and older views stay here so a pop can reattach them.
     */
    private final Stack<View> mViewStack = new Stack<View>();

    private Handler mHandlerCallBack;
   
    private View mCurrentView;
    /**
     * Taken from the launch intent's "what" extra (0 if absent) and used as Message.what in
     * sendCallbackInfo.
     */
    private int mWhatCallback;
    public Activity mActivity;
    /**
     * Created in onCreate with statusCode -2 and changed only by onPostLogin, so leaving with Back
     * before any login result reports -2, and a failed login reports -1.
     */
    private LoginCallbackInfo lbi;

    /**
     * Hand-off slot between the static start and the new instance's onCreate; a second start
     * before onCreate overwrites the first caller's Handler.
     */
    private static Handler mCallback;
    private static final String CLASS_NAME = LoginActivityImpl.class.getSimpleName();
   

    public LoginLayout loginLayout;
    public RegistLayout registLayout;
    public BindCheckPojo bindCheckPojo;
    private PopupWinAdapter adapter;
    public PopupWindow pWindow;

    private boolean showWindow = true;
    /** 一键注册（104）取回的帐号，注册（121）时使用 */
    private JSONObject rgeJson;

    private AsyncTaskExecInterface mAsyncTaskExecInterface;



    public LoginActivityImpl(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The statics are written before startActivity so that onCreate on the new instance can read
     * them.
     */
    public static void start(Context ctx, Handler callback, int what) {
        LoginActivityImpl.mCallback = callback;
        LoginActivityImpl.mContext = ctx;
        Intent intent = new Intent();

        // 将跟登录有关的参数放到Intent中。
        intent.putExtra("what", what);

        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because ctx may be a non-Activity Context, which Android does not
        // allow to start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(mActivity);
        mWhatCallback = mActivity.getIntent().getIntExtra("what", 0);
        // The Handler is copied into the instance and the static is cleared, so the static no
        // longer holds the caller's Handler after the hand-off.
        mHandlerCallBack = mCallback;
        mCallback = null;
        lbi = new LoginCallbackInfo();
        lbi.statusCode = -2;

        loginLayout = new LoginLayout(mActivity);
        loginLayout.setmButtoClickListener(this);
        Utils.inputPswShowDelete(loginLayout.delPassword, loginLayout.editPwd);
        pushView2Stack(loginLayout);


    }

    @Override
    public void pushView2Stack(View newView) {
        // The first push has no earlier view to unfocus.
        if (mViewStack.size() > 0) {
            View oldView = mViewStack.peek();
            oldView.clearFocus();
        }
        mViewStack.push(newView);
        mCurrentView = newView;
        // setContentView replaces the whole content, so only the top view is attached; the others
        // wait in the stack.
        mActivity.setContentView(newView);
        newView.requestFocus();
    }

    @Override
    public void popViewFromStack() {
       
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // With stack [login, regist], Back shows login again; with only [login], the current lbi
        // is sent and the activity finishes.
        if (mViewStack.size() > 1) {
            View oldView = mViewStack.pop();
            oldView.clearFocus();
            View newView = mViewStack.peek();
            mCurrentView = newView;
            mActivity.setContentView(newView);
            newView.requestFocus();
        } else {
            sendCallbackInfo();
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {

       
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back so the host does not run its own finish;
            // popViewFromStack decides whether to close.
            popViewFromStack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch-down anywhere hides the keyboard, and every event is reported as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && mActivity.getCurrentFocus() != null) {
                Logger.d("loginActivityImpl", "onTouchEvent---------");
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
            }

        }
        return true;

    }

    @Override
    public void onNewIntent(Intent intent) {
       

    }

    @Override
    public void onPause() {
       

    }

    @Override
    public void onResume() {
       

    }

    public void onWindowFocusChanged() {
       
        showWindow = true;
    }

    @Override
    public void onClick(View v) {

        User registeredUser;
        switch (v.getId()) {

        case LoginLayout.ID_STARTLOGIN:
            LogUtil.log("------- ID_STARTLOGIN ------");
            String userAccount = loginLayout.getUserAccount();
            String password = loginLayout.getPassword();
            // checkAccountAndPwd also checks the network, so no worker thread starts while
            // offline.
            if (checkAccountAndPwd(userAccount, password)) {
                final UserManager um = new UserManager(mContext,new Handler());
                final String account = userAccount, pwd = password;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network call stays on this worker thread because Android forbids
                        // network I/O on the main thread.
                        JSONObject userJson = um.login(account, pwd);
                        final User user = UserManager.currentUser = um.parseJSON(userJson);
                        // A null parse result or any code other than 5 counts as rejected, and
                        // nothing is saved.
                        final boolean accepted = user != null && user.getCode() == 5;
                        if (accepted) {
                            um.saveDataToXML(userJson, user.getUsername());
                            OtherManager.rememberCurrentUserName(mContext, user.getUsername());
                            OtherManager.setAuto(mContext, true);
                            UserDeclare.setUser(user);
                            UserDeclare.saveUserToSP(mContext, userJson);
                        }
                        // onPostLogin updates state and finishes the Activity, so it is posted
                        // back to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPostLogin(accepted);
                            }
                        });
                    }
                }).start();
            }
            break;
        case LoginLayout.ID_FORGETPASSWOR:
            if (TextUtils.isEmpty(loginLayout.getUserAccount())) {
                Toast.makeText(mContext, "请输入帐号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkImpl.isNetworkConnected(mActivity)) {
                Utils.toastInfo(mActivity, "网络连接失败，请检查网络设置");
                return;
            }
            break;
        case RegistLayout.ID_REGIST:
            LogUtil.log("------- ID_REGIST ------");
            // The agreement checkbox state is read from SharedPreferences file "service", key
            // "isReadService".
            boolean isCheck = SharedPreferencesUtils.getBoolean(mActivity, "service", "isReadService");
            if (!isCheck) {
                Toast.makeText(mActivity, "请勾选服务协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkImpl.isNetworkConnected(mActivity)) {
                Utils.toastInfo(mActivity, "网络连接失败，请检查网络设置");
                return;
            }
            // These typed fields are only validated; the account actually stored comes from
            // rgeJson fetched in ID_TOREGET, so that fetch must have finished first.
            String userName = registLayout.getUserAccount();
            String passWord = registLayout.getPassword();
            if (!checkAccountAndPwd(userName, passWord)) {
                return;
            }
            UserManager um = new UserManager(mContext,new Handler());
            // Parsing and saving run on the UI thread; no network call happens on this path.
            registeredUser = UserManager.currentUser = um.parseJSON(rgeJson);
            um.saveDataToXML(rgeJson, registeredUser.getUsername());
            OtherManager.rememberCurrentUserName(mContext, registeredUser.getUsername());
            OtherManager.setAuto(mContext, true);
            UserDeclare.setUser(registeredUser);
            UserDeclare.saveUserToSP(mContext, rgeJson);
            LogUtil.log("------- ID_REGIST ------end ");
            onPostLogin(registeredUser.getCode() == 5);
            break;
        case LoginLayout.ID_TOREGET:
            LogUtil.log("------- ID_TOREGET ------");
            loginLayout.clearFocus();
            // A fresh registration layout is built on each entry, and the fields are filled once
            // the background fetch returns.
            registLayout = new RegistLayout(mActivity);
            registLayout.setMbtnListener(this);

            final UserManager um2 = new UserManager(mActivity,new Handler());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // rgeJson is written here on the worker thread and read later by ID_REGIST on
                    // the UI thread.
                    rgeJson = um2.quickLogin();
                    final User user = UserManager.currentUser = um2.parseJSON(rgeJson);
                    // If parsing fails, the registration fields stay empty.
                    if (user == null)
                        return;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            registLayout.editAccount.setText(user.getUsername());
                            registLayout.editPwd.setText(user.getPassword());
                        }
                    });
                }
            }).start();
            // The layout is shown right away, before the fetch started above completes.
            pushView2Stack(registLayout);

            break;
        case RegistLayout.ID_EXIT:
            popViewFromStack();
            break;
        case ID_LOGIN_EXIT:
            popViewFromStack();
            break;
        case LoginLayout.ID_ACCOUNTLIST:
            showPopupwindow();
            break;
           
        default:
            break;
        }
    }




    /** 下拉框 **/
    public void showPopupwindow() {
        // 下拉列表
        ListView listView = new ListView(mActivity);
        // Each getallaccount call queries TSession again; when it returns null, no popup is shown.
        if (getallaccount() != null) {
            adapter = new PopupWinAdapter(getallaccount(), this, loginLayout);
            listView.setAdapter(adapter);
            listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            listView.setDivider(BitmapCache.getInstance().getDrawable(mActivity, "login_listview_divide.jpg"));
            listView.setOnItemClickListener(new Selectaccount(getallaccount()));
            // 实例化一个弹窗
            pWindow = new PopupWindow(listView, loginLayout.layoutAccount.getWidth() - loginLayout.image_user.getWidth()
                    - loginLayout.idownView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The popup width is the account row minus the user icon and the drop-down arrow, e.g.
            // 600 - 80 - 60 = 460 px, and it is placed 15dp plus the icon width from the left and
            // 2 px up, so it lines up under the text field.
            pWindow.setOutsideTouchable(true);
            // A background drawable lets outside touches dismiss the popup on older Android
            // releases.
            pWindow.setBackgroundDrawable(new BitmapDrawable());
            // 弹窗的位置
            pWindow.showAsDropDown(loginLayout.layoutAccount, DimensionUtil.dip2px(mActivity, 15)
                    + loginLayout.image_user.getWidth(), -2);
            // Any key on the list, Back included, closes the popup and is consumed.
            listView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    dismissPopupWin();
                    return true;
                }
            });
        }

    }

    /** 销毁弹窗 **/
    public void dismissPopupWin() {
        if (pWindow != null && pWindow.isShowing()) {
            // Focus is dropped before dismissing; showWindow is reset even when no popup was open.
            pWindow.setFocusable(false);
            pWindow.dismiss();
        }
        showWindow = true;
    }

    /*******************************************************************************************************************
     * 获取所有已登录的帐号
     *******************************************************************************************************************/

    public List<Session> getallaccount() {
        // Returns the sessions kept by TSession; onPostLogin adds to this list through update, so
        // accounts that logged in before appear in the drop-down.
        return TSession.getInstance(mActivity).getListAllSessions();

    }

    /*******************************************************************************************************************
     * 点击选择的帐号
     ******************************************************************************************************************/
    class Selectaccount implements AdapterView.OnItemClickListener {
        /**
         * The click position indexes this list, which comes from its own getallaccount call, so
         * its order must match the adapter's list.
         */
        List<Session> list;

        public Selectaccount(List<Session> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Session s = list.get(position);
            loginLayout.setEditAccount(s.userAccount);
            // Both saved fields are filled; the user still taps login to send them.
            loginLayout.setEditPwd(s.password);
            dismissPopupWin();
        }

    }

    /**
     * Checks run in order: empty account, empty password, Utils.validPassWord, then network; the
     * first failure shows a toast and returns false. For example, account "abc" with an empty
     * password shows 请输入密码 and never reaches the network check.
     */
    public boolean checkAccountAndPwd(String userName, String password) {

        if (TextUtils.isEmpty(userName)) {
            toast("请输入帐号");
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            return false;
        }

        Pair<Boolean, String> resultPW = Utils.validPassWord(password);
        if (!resultPW.first) {
            toast(resultPW.second);
            return false;
        }
       
        if (!NetworkImpl.isNetworkConnected(mActivity)) {
            toast("网络连接失败，请检查网络设置");
            return false;
        }

        return true;
    }

    /**
     * Runs Utils.validUserName first, then rejects names that are all digits after trimming, e.g.
     * " 12345 " fails and "a123" passes.
     */
    public boolean checkRegisteAndAccount(String userName) {

        Pair<Boolean, String> resultUser = Utils.validUserName(userName);
        if (!resultUser.first) {
            toast(resultUser.second);
            return false;
        } else {
            if (userName.trim().matches("^[0-9]+$")) {
                toast("帐号不能为纯数字");
                return false;
            }
            return true;
        }
        
    }

    /**
     * Same password rule as checkAccountAndPwd, without the account and network checks.
     */
    public boolean checkPassword(String password) {
        Pair<Boolean, String> resultPW = Utils.validPassWord(password);
        if (!resultPW.first) {
            toast(resultPW.second);
            return false;
        }
        return true;
    }

    private void toast(String text) {
        Toast.makeText(mActivity, text,Toast.LENGTH_SHORT).show();
    }


    /**
     * A countdown that does nothing on each tick and runs the given task through
     * mAsyncTaskExecInterface when the time runs out.
     */
    class AutoCountdown extends CountDownTimer {

        private final AsyncTask<Void, ?, ?> task;
        private final AutoLoginDialog dialog;

        public AutoCountdown(long millisInFuture, long countDownInterval, AsyncTask<Void, ?, ?> task,
                AutoLoginDialog dialog) {
            super(millisInFuture, countDownInterval);
            this.task = task;
            this.dialog = dialog;
        }

        @Override
        public void onFinish() {
            // An empty Void array is passed because the task takes no parameters.
            mAsyncTaskExecInterface.execute(task, new Void[0]);
        }

        @Override
        public void onTick(long millisUntilFinished) {
           
        }

    }
    public AutoLoginDialog autoDialog;
    private AutoCountdown autoCountdown;

    public void hideDialog() {
        // cancel is called only when the dialog exists and is showing.
        if (autoDialog != null && autoDialog.isShowing()) {
            autoDialog.cancel();
        }
    }

    private void showDialog() {
        if (autoDialog != null) {
            autoDialog.show();
        }
    }


    /**
     * A good login or registration records the session, hands the LoginCallbackInfo (statusCode
     * 0) to the caller and closes the screen; otherwise the screen stays open.
     */
    public void onPostLogin(boolean success) {
        // Any non-success result leaves the screen open so the user can try again.
        lbi.statusCode = success ? 0 : -1;
        if (success) {
            // Both the login and register paths set UserManager.currentUser before calling here.
            User user = UserManager.currentUser;
            lbi.userName = user.getUsername();
            lbi.timestamp = user.getLogintime();
            lbi.sign = user.getSign();
            lbi.tokenId = user.getAccesstoken();
            // tokenId and sessionId both take the access token, and productId is fixed at 22 for
            // both lbi and the session.
            lbi.sessionId = user.getAccesstoken();
            lbi.productId = 22;
            lbi.gmUid = user.getUserid();
            Session session = new Session();
            session.userAccount = user.getUsername();
            session.password = user.getPassword();
            session.loginTime = user.getLogintime();
            session.sign = user.getSign();
            session.tokenId = user.getAccesstoken();
            session.productId = 22;
            session.gmUid = user.getUserid();
            // The session is made current on XXwanAppService and stored through TSession, so it
            // shows up in the account drop-down.
            XXwanAppService.mSession = session;
            TSession.getInstance(mActivity).update(session);
            // The callback is posted before finish so the caller hears the result.
            sendCallbackInfo();
            mActivity.finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(CLASS_NAME, "resultCode------------->" + resultCode);
        // 当在登录界面退出时 通知一下。

        // 不管结果怎么样，给调用者一个回调。
        sendCallbackInfo();
        mActivity.finish();
    }

    private void sendCallbackInfo() {
        // Does nothing if no Handler was passed to start or if onCreate has not run yet.
        if ((lbi != null) && (mHandlerCallBack != null)) {
            // Message.obtain takes a message from the shared pool rather than allocating a new
            // one.
            Message message = Message.obtain();
            message.obj = lbi;
            message.what = mWhatCallback;
            Logger.d(CLASS_NAME, "lbi---->" + lbi.toString());
            mHandlerCallBack.sendMessage(message);
        }
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }


}
