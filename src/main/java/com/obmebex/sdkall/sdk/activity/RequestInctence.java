/*
 * Eagerly created singleton. Its initApp runs two steps in order on one new thread: it fetches and
 * parses the runtime configuration through UserManager, then uploads each stored NetworkError row
 * from DBManager_NetworkError.
 */
package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

import com.obmebex.sdkall.sdk.entity.NetworkError;
import com.obmebex.sdkall.sdk.http.DBManager_NetworkError;
import com.obmebex.sdkall.sdk.http.UserManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用级初始化：在子线程中取运行配置并保存（含与服务器的时差），再把记下的网络错误报给服务器
 */
public class RequestInctence {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final RequestInctence instance = new RequestInctence();

    public static RequestInctence getInstance() {
        return instance;
    }

    public void initApp(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserManager um = new UserManager(application);
                // parseCof receives whatever getSdkRuntimeConf returns; this step finishes before
                // the error loop starts.
                um.parseCof(um.getSdkRuntimeConf());
                // 服务器收下（code 5）的记录才删除，其余留到下次启动
                DBManager_NetworkError db = new DBManager_NetworkError(application);
                ArrayList<NetworkError> errors = db.queryOrders();
                if (errors != null) {
                    // Each error is sent separately, so a bad reply to one row skips only that
                    // row.
                    for (NetworkError error : errors) {
                        try {
                            String json = um.networkerror(error);
                            // A reply that is not JSON throws and is caught below; a null reply,
                            // or any code other than 5, keeps the row.
                            if (json != null && new JSONObject(json).optInt("code") == 5) {
                                db.deleteById(error.nid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Closed after the loop even when the query returned null.
                db.closeDB();
            }
        }).start();
    }
}
