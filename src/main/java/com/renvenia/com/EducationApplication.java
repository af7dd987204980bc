/*
 * Application subclass that runs once per process. onCreate publishes the instance through
 * getsInstance, gives SharedPreferencesUtil, ToastUtils and AppUtils the context they keep, and
 * starts tracking every created activity. The tracked list grows on each onActivityCreated and
 * shrinks on each onActivityDestroyed, and exitApp walks it to finish what is still open. The
 * current UserBean lives only in memory here. clearPreCountInfo drops that UserBean together with
 * the stored account keys, so SharedPreferencesUtil must be initialised before it runs.
 */
package com.renvenia.com;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renvenia.com.bean.UserBean;
import com.renvenia.com.utils.AppUtils;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EducationApplication extends Application {

    /**
     * Set in onCreate; getsInstance returns null until the process's Application has been created.
     */
    private static EducationApplication sInstance;
    private UserBean ub;
    /**
     * Holds activities that were created and not yet destroyed, in creation order; only the
     * lifecycle callbacks below change it.
     */
    private List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The utility singletons are set up before any activity can be created, so activities may
        // use them from their own onCreate.
        SharedPreferencesUtil.init(this);
        ToastUtils.init(this);
        AppUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public static EducationApplication getsInstance() {
        return sInstance;
    }

    public UserBean getUb() {
        return ub;
    }

    public void setUb(UserBean ub) {
        this.ub = ub;
    }

    // 切换账号: forget everything that belongs to the previous account
    public void clearPreCountInfo() {
        ub = null;
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.remove("login_token");
        sp.remove("telephone_key");
        sp.remove("post_success");
        sp.remove("PRODUCT_A");
        sp.remove("PRODUCT_B");
        sp.remove("PRODUCT_C");
    }

    public void exitApp() {
        // Iterates a copy, so removals from mActivities made while finishing cannot break the
        // loop; activities already finishing are left alone.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
