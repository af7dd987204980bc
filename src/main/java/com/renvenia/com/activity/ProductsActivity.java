/*
 * Lists purchasable products, fetched using the stored login token, and sends a pay tap either to
 * login or to the payment screen. initDatas starts obtainProducts, whose callbacks cancel and drop
 * the shared progress dialog, then parse the response's data array with Gson. The parsed products
 * are sorted by sn and handed to the adapter. configViews wires the back button, a decorative
 * header row and the adapter's pay-button listener, which calls back into onPayButtonClick with
 * the chosen bean. The activity registers itself with ObservableManager under the key
 * "ProductsActivity" in onCreate and removes the same key in onDestroy.
 */
package com.renvenia.com.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.adapter.ProductsAdapter;
import com.renvenia.com.bean.ProductsBean;
import com.renvenia.com.listener.Function;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsActivity extends BaseActivity implements View.OnClickListener,
        ProductsAdapter.OnPayButtonClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        Function<Void, Object> {
    public static final String TAG = "ProductsActivity";
    private PullToRefreshListView mListView;
    private ProductsAdapter mProductsAdapter;
    private TextView mBackBtn;
    private TextView titleTv;
    private ProgressDialog pd;
    /**
     * Replaced by the parsed, sorted list on each successful response.
     */
    private ArrayList<ProductsBean> datas = new ArrayList<>();
    private View headerView;

    @Override
    public int getLayoutId() {
        return R.layout.college_layout;
    }

    @Override
    public void initDatas() {
        obtainProducts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration uses a fixed string key, and onDestroy removes it with the identical key
        // and instance, so the two calls must stay in step.
        ObservableManager.newInstance().registerObserver("ProductsActivity", this);
    }

    @Override
    public void configViews() {
        // The shared layout's tag bar is hidden, since this screen shows only the product list.
        findViewById(R.id.taglayout).setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.titletv);
        mBackBtn = (TextView) findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Pulling is disabled; the list is filled once, from initDatas.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnRefreshListener(this);
        // The header is added before setAdapter, which matters on older Android versions where
        // ListView rejects headers added after an adapter is set.
        inflaterHeaderView(mListView);

        mProductsAdapter = new ProductsAdapter(this);
        mListView.setAdapter(mProductsAdapter);
        mProductsAdapter.setmOnPayButtonClickListener(this);
    }

    private void inflaterHeaderView(PullToRefreshListView mListView){
        // An empty, full-width RelativeLayout serves as the header; its only visible content is
        // the background drawable set below.
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.getRefreshableView().addHeaderView(layout);
        layout.setBackgroundResource(R.drawable.product_bg);
    }

    private void obtainProducts() {
        // The dialog is created only when none exists, and the callbacks null it after cancelling,
        // so the next call after a finished request builds a fresh one.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(this);
        }
        // The token is read from preferences and sent as a request header; only whether it is
        // present is logged, never its value.
        String token = SharedPreferencesUtil.getInstance().getString("login_token");
        LogUtils.d("obtainProducts hasToken=" + !TextUtils.isEmpty(token));
        OkHttpClientManager.getAsynWithHeader("https://edu-backend.example/api/products", token, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }
                // Every failure path ends the list's refresh state and shows the network-error
                // toast.
                mListView.onRefreshComplete();
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if (pd != null && pd.isShowing()) {
                    pd.cancel();
                    pd = null;
                }

                // A null response ends the refresh state without a toast.
                if (response == null) {
                    mListView.onRefreshComplete();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray array = jsonObject.optJSONArray("data");
                    // A body with no data array leaves the adapter untouched.
                    if (array == null){
                        return;
                    }
                    LogUtils.d(TAG, "result=" + response.toString());
                    Gson gson = new Gson();
                    datas = gson.fromJson(array.toString(), new TypeToken<List<ProductsBean>>() {
                    }.getType());
                    LogUtils.d(TAG, "result=" + datas.size());
                    // Sorts ascending by each bean's sn, using that value's natural compareTo
                    // order, so display order does not depend on the order the server returned.
                    Collections.sort(datas, new Comparator<ProductsBean>() {
                        @Override
                        public int compare(ProductsBean o1, ProductsBean o2) {
                            return o1.getSn().compareTo(o2.getSn());
                        }
                    });
                    // addDatas is called without a prior clear, so the parsed items are added to
                    // whatever the adapter already holds.
                    mProductsAdapter.addDatas(datas);
                    mProductsAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    ToastUtils.showSingleToast(R.string.network_error);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Compares against the back button's own runtime id rather than a resource constant.
        if (v.getId() == mBackBtn.getId()) {
            finish();
        }
    }

    @Override
    public void onPayButtonClick(ProductsBean productsBean) {
        LogUtils.d("ProductsActivity>>hasToken=" + !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token")));
        // A missing or empty token sends the user to LoginActivity instead, and the tapped product
        // is not passed along.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))) {
            ToastUtils.showSingleToast("请先登录");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        Intent intent = new Intent(this, PayActivity.class);
        // The whole bean is passed as an extra under "productsbean" for PayActivity to read.
        intent.putExtra("productsbean", productsBean);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObservableManager.newInstance().removeObserver("ProductsActivity", this);
    }

    @Override
    public Void function(Object... args) {
        return null;
    }
}
