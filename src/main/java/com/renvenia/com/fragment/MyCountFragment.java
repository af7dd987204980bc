/*
 * Account tab: shows the logged-in user's nickname and avatar, or a logged-out prompt, and routes
 * row taps to settings, rating, contact, orders and login. The user shown first comes from
 * EducationApplication in onActivityCreated. Later updates arrive through function() from
 * ObservableManager under TAG. The login button also acts as "switch account": it clears the local
 * display and stored account info before opening the login screen.
 */
package com.renvenia.com.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.EducationApplication;
import com.renvenia.com.R;
import com.renvenia.com.activity.LoginActivity;
import com.renvenia.com.activity.MyOrderActivity;
import com.renvenia.com.activity.SettingsActivity;
import com.renvenia.com.activity.WebActivity;
import com.renvenia.com.bean.UserBean;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.renvenia.com.view.CircleImageView;
import com.squareup.picasso.Picasso;

public class MyCountFragment extends Fragment implements View.OnClickListener, Function<Void, Object> {
    public static final String TAG = "MyCountFragment";

    /**
     * Request code passed when starting LoginActivity; onActivityResult here only forwards to
     * super, so the UI update after login relies on the observer call.
     */
    public static final int REQUESTCODEFORLOGIN = 10001;
    public static MyCountFragment newInstance() {
        MyCountFragment myCountFragment = new MyCountFragment();
        return myCountFragment;
    }

    private View mContentView;
    private Context mContext;
    private Activity act;
    private TextView mBackBtn;
    private TextView mTitle;
    private TextView mLoginBtn;
    private TextView mUserName;

    private CircleImageView mAvatar;

    private RelativeLayout orderLayout;

    private RelativeLayout mSettingsLayout;
    private RelativeLayout mHelpLayout;
    private RelativeLayout mFeedbackLayout;
    private RelativeLayout mShareLayout;
    private RelativeLayout mHighOpinioLayout;
    private RelativeLayout contactLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Casts the host to Activity, so attaching to a context that is not an Activity throws
        // ClassCastException here.
        act = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per instance and removed in onDestroy, so function() may be called while
        // the view is absent only between those two points.
        ObservableManager.newInstance().registerObserver(TAG, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = View.inflate(mContext, R.layout.fragment_count_layout, null);
        mTitle = mContentView.findViewById(R.id.titletv);
        mTitle.setText("我的");
        mBackBtn = mContentView.findViewById(R.id.btn_back);
        // The shared title bar's back button is hidden because this screen is a top-level tab.
        mBackBtn.setVisibility(View.GONE);
        mUserName = mContentView.findViewById(R.id.usernametv);
        mLoginBtn = mContentView.findViewById(R.id.loginBtn);
        mAvatar = mContentView.findViewById(R.id.avatar);
        mSettingsLayout = mContentView.findViewById(R.id.settingsLayout);
        mHelpLayout = mContentView.findViewById(R.id.helpLayout);
        mFeedbackLayout = mContentView.findViewById(R.id.feedbackLayout);
        mShareLayout = mContentView.findViewById(R.id.shareLayout);
        mHighOpinioLayout = mContentView.findViewById(R.id.highopinionLayout);
        contactLayout = mContentView.findViewById(R.id.contactLayout);
        orderLayout = mContentView.findViewById(R.id.orderLayout);
        mLoginBtn.setOnClickListener(this);
        mSettingsLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mHighOpinioLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        return mContentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Whatever user the application object holds at this point decides the initial state; null
        // shows the logged-out UI.
        UserBean ub = EducationApplication.getsInstance().getUb();
        updateUserInfo(ub);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn://登录
                // The button text serves as the login flag: updateUserInfo sets it to "切换账号"
                // whenever a user is present. In that case the screen is reset and the stored
                // account info cleared before the login screen opens. Either way LoginActivity is
                // started.
                if (mLoginBtn.getText().equals("切换账号")) {
                    mLoginBtn.setText("登录");
                    mUserName.setText("登录可以修改成绩");
                    mAvatar.setImageDrawable(null);
                    ToastUtils.showSingleToast(mContext.getString(R.string.logout));
                    EducationApplication.getsInstance().clearPreCountInfo();
                }
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivityForResult(intent, REQUESTCODEFORLOGIN);
                break;
            case R.id.settingsLayout://设置
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            // Help and share rows have listeners but no action.
            case R.id.helpLayout://帮助中心
                break;
            case R.id.shareLayout://分享
                break;
            case R.id.highopinionLayout: //好评
                String url = "market://details?id=" + mContext.getPackageName();
                Intent intentd = new Intent(Intent.ACTION_VIEW);
                intentd.setData(Uri.parse(url));
                try {
                    startActivity(intentd);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showSingleToast("未找到应用市场");
                }
                break;
            case R.id.contactLayout://联系我们
                Intent contactintent = new Intent(mContext, WebActivity.class);
                contactintent.putExtra("TYPE", "contact_type");
                startActivity(contactintent);
                break;
            case R.id.orderLayout: //订单
                if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Logged-in users without the PRODUCT_A flag get a "no VIP access" toast, and
                    // the return leaves onClick without opening the order list.
                    if (!SharedPreferencesUtil.getInstance().getBoolean("PRODUCT_A", false)) {
                        ToastUtils.showSingleToast("您还未开通VIP权限哦~");
                        return;
                    }
                    Intent intent1 = new Intent(mContext, MyOrderActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObservableManager.newInstance().removeObserver(TAG, this);
    }

    @Override
    public Void function(Object... params) {
        LogUtils.d("MyCountFragment userBean");
        // Casts the first argument to UserBean, so senders under this TAG must pass a UserBean or
        // null; null switches the screen to the logged-out state.
        UserBean ub = (UserBean) params[0];
        updateUserInfo(ub);
        return null;
    }

    /**
     * Needs the views from onCreateView. When a user is present but the avatar string is empty,
     * the image view keeps whatever it showed before.
     */
    private void updateUserInfo(UserBean ub) {
        if (ub != null) {
            mLoginBtn.setText("切换账号");
            mUserName.setText(ub.getNickname());
            if (!TextUtils.isEmpty(ub.getAvator())) {
                // Picasso shows the default avatar while loading and if loading fails.
                Picasso.with(mContext).load(ub.getAvator())
                        .error(R.drawable.user_avatar_default)
                        .placeholder(R.drawable.user_avatar_default)
                        .into(mAvatar);
            }
        } else {
            mLoginBtn.setText("登录");
            mUserName.setText("登录可以修改成绩");
            mAvatar.setImageDrawable(null);
        }
    }
}
