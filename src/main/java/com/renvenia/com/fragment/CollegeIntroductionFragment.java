/*
 * Loads one school's details over HTTP and shows them in six text sections of this fragment, plus
 * header views that belong to the hosting CollegeDetailsActivity. The school id reaches
 * onActivityCreated through the "schoolId" argument set by newInstance, and from there goes to
 * obtainCollegeDetials. A progress dialog held in pd stays up during the request; either callback
 * cancels it, and so does onDestroy. A successful response is parsed into collegeBean, rendered by
 * setDetials and then pushed to CollegeScoreInfoFragment through ObservableManager. Six buttons
 * share onClick, which opens CollegeDetailsSubActivity with that bean and a detailsType picked per
 * button.
 */
package com.renvenia.com.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.activity.CollegeDetailsSubActivity;
import com.renvenia.com.bean.CollegeBean;
import com.renvenia.com.utils.LogUtils;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.OkHttpClientManager;
import com.renvenia.com.utils.ProgressDialogView;
import com.renvenia.com.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CollegeIntroductionFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "CollegeIntroductionFragment";

    private View mContentView;
    private Activity act;
    private Context mContext;

    /**
     * Click targets for the six detail pages; onCreateView wires all of them to this fragment's
     * onClick.
     */
    public TextView detailsbtn,jobbtn,xuefeibtn,shizhibtn,luqubtn;
    /**
     * Text sections filled by setDetials from the fetched CollegeBean; each one maps to one bean
     * field.
     */
    public TextView schollIntro;
    public TextView jobIntro;
    public TextView shiziIntro;
    public TextView xuefeiIntro,luquIntro;

    public TextView shezhiIntro;

    public TextView shezhibtn;
    /**
     * Null until onResponse parses a successful reply; onClick attaches whatever value it holds at
     * click time.
     */
    private CollegeBean collegeBean;

    /**
     * Created lazily in obtainCollegeDetials and set back to null after cancelling, so the next
     * request builds a fresh dialog instead of reusing a closed one.
     */
    private ProgressDialog pd;

    /**
     * The id goes into the argument Bundle rather than a field, so the framework hands it back
     * when it re-creates the fragment.
     */
    public static CollegeIntroductionFragment newInstance(String schoolId) {
        CollegeIntroductionFragment tabFragment = new CollegeIntroductionFragment();

        Bundle args = new Bundle();
        args.putString("schoolId", schoolId);
        tabFragment.setArguments(args);

        return tabFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host must be an Activity, and setDetials later narrows it further to
        // CollegeDetailsActivity.
        this.act = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.mContentView = View.inflate(mContext, R.layout.fragment_college_introduction_layout, null);
         detailsbtn = mContentView.findViewById(R.id.detailsbtn);
          jobbtn = mContentView.findViewById(R.id.jobbtn);
      xuefeibtn = mContentView.findViewById(R.id.xuefeibtn);
        shizhibtn = mContentView.findViewById(R.id.shizibtn);
        luqubtn = mContentView.findViewById(R.id.luqubtn);
       shezhibtn = mContentView.findViewById(R.id.shezhibtn);

        schollIntro = mContentView.findViewById(R.id.schollintro);
         jobIntro = mContentView.findViewById(R.id.jobintro);
         shiziIntro = mContentView.findViewById(R.id.shiziintro);
        xuefeiIntro = mContentView.findViewById(R.id.xuefeiintro);
        luquIntro = mContentView.findViewById(R.id.luquintro);
         shezhiIntro = mContentView.findViewById(R.id.shezhiintro);



        // One listener serves all six buttons; onClick tells them apart by view id.
        detailsbtn.setOnClickListener(this);
        jobbtn.setOnClickListener(this);
        xuefeibtn.setOnClickListener(this);
        shizhibtn.setOnClickListener(this);
        luqubtn.setOnClickListener(this);
        shezhibtn.setOnClickListener(this);
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request is only issued when arguments exist, so an instance built without
        // newInstance shows empty sections.
        if(getArguments() != null){
            String schoolId = getArguments().getString("schoolId");
            obtainCollegeDetials(schoolId);

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The intent and its bean extra are built before the switch, so every case shares them; an
        // id that matches no case falls to default and starts nothing.
        Intent intent = new Intent(act, CollegeDetailsSubActivity.class);
        intent.putExtra("collegeBean",collegeBean);
        switch (id){
            case R.id.detailsbtn:
                intent.putExtra("detailsType",CollegeDetailsSubActivity.DETAILS);
                startActivity(intent);
                break;
            case R.id.jobbtn:
                intent.putExtra("detailsType",CollegeDetailsSubActivity.JOB);
                startActivity(intent);
                break;
            case R.id.shizibtn:
                intent.putExtra("detailsType",CollegeDetailsSubActivity.SHIZI);
                startActivity(intent);
                break;
            case R.id.xuefeibtn:
                intent.putExtra("detailsType",CollegeDetailsSubActivity.XUEFEI);
                startActivity(intent);
                break;
            case R.id.luqubtn:
                intent.putExtra("detailsType",CollegeDetailsSubActivity.LUQUGUIZE);
                startActivity(intent);
                break;
            case R.id.shezhibtn:
                intent.putExtra("detailsType",CollegeDetailsSubActivity.YUANXI);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight when the fragment is destroyed would leave its dialog showing,
        // so it is cancelled here and the reference dropped.
        if (pd != null && pd.isShowing()) {
            pd.cancel();
            pd = null;
        }
    }

    private void obtainCollegeDetials(String schoolId){
        // A dialog that is still held is reused, so repeated calls do not stack new dialogs.
        if (pd == null) {
            pd = ProgressDialogView.progressLoading(act);
        }

        // The school id is percent-encoded and sent as the "name" query parameter.
        String url = "http://school-api.example/api/schools/detail?name=" + Uri.encode(schoolId);
        LogUtils.d("obtainCollegeDetials>>" + url);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Each outcome closes the dialog first, so it never stays up after a reply or a
                // failure.
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                ToastUtils.showSingleToast(R.string.network_error);
            }

            @Override
            public void onResponse(Object response) {
                if(pd != null && pd.isShowing()){
                    pd.cancel();
                    pd = null;
                }
                // A null reply ends quietly, with no toast.
                if (response == null) {
                    return;
                }
                try {
                    // Only a "status" equal to "1" counts as success; optString turns a numeric 1
                    // into "1" as well. For example, {"status":"0","message":"m"} shows the toast
                    // "m", and {"status":1,"data":{...}} goes on to parsing.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (!TextUtils.isEmpty("status") && jsonObject.optString("status").equals("1")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A missing "data" entry, or one that is not an object, ends without any
                        // message.
                        if(data == null){
                            return;
                        }
                        // Gson maps the data object's keys onto CollegeBean's fields by name.
                        collegeBean = new Gson().fromJson(data.toString(), CollegeBean.class);
                        if (collegeBean == null){
                            return;
                        }

                        // The views are filled before the notify, and the notify key is
                        // CollegeScoreInfoFragment.TAG, the same key that fragment registers
                        // under, so its function() gets this bean.
                        setDetials(collegeBean);
                        ObservableManager.newInstance().notify(CollegeScoreInfoFragment.TAG, collegeBean);

                    } else {
                        ToastUtils.showSingleToast(jsonObject.optString("message"));
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON is reported with the same network-error toast
                    // as a failed request.
                    e.printStackTrace();
                    ToastUtils.showSingleToast(R.string.network_error);
                }

            }
        });
    }

    /**
     * Writes the header fields straight into the host activity's public views, so the host has to
     * be a CollegeDetailsActivity, or the cast throws ClassCastException.
     */
    private void setDetials(CollegeBean collegeBean) {
        ((CollegeDetailsActivity)act).address.setText("创办于："+collegeBean.getCreate_year());
       ((CollegeDetailsActivity)act).phoneNumber.setText("隶属于："+collegeBean.getObey());
       ((CollegeDetailsActivity)act).name.setText(collegeBean.getSchool_name());
        ((CollegeDetailsActivity)act).subject.setText(collegeBean.getSchool_type());
       // The logo is loaded only for a non-empty URL; otherwise the view keeps its current image.
       // Picasso scales the image to 120×120 and shows the placeholder drawable while loading and
       // on error.
       if (!TextUtils.isEmpty(collegeBean.getIcon_url()))
        Picasso.with(act)
                .load(collegeBean.getIcon_url()).resize(120,120)
                .placeholder(R.drawable.home_rec_schol_img)
                .error(R.drawable.home_rec_schol_img).into(((CollegeDetailsActivity)act).collegeLogo);
        // Each section shows "" for a null or empty field and the trimmed text otherwise; for
        // example, "  text\n" is shown as "text".
        schollIntro.setText(TextUtils.isEmpty(collegeBean.getJianjie()) ? "" : collegeBean.getJianjie().trim());
        jobIntro.setText(TextUtils.isEmpty(collegeBean.getJiuye()) ? "" : collegeBean.getJiuye().trim());
        shiziIntro.setText(TextUtils.isEmpty(collegeBean.getShizi()) ? "" : collegeBean.getShizi().trim());
        xuefeiIntro.setText(TextUtils.isEmpty(collegeBean.getXuefei()) ? "" : collegeBean.getXuefei().trim());
        luquIntro.setText(TextUtils.isEmpty(collegeBean.getLuquguize()) ? "" : collegeBean.getLuquguize().trim());
        shezhiIntro.setText(TextUtils.isEmpty(collegeBean.getYuanxi()) ? "" : collegeBean.getYuanxi().trim());

    }
}
