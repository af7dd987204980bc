/*
 * Lets the user edit the exam score, prefilled from the score extra, next to the province and
 * subject stored in preferences. Tapping the province row opens StudentsInfoActivity and closes
 * this screen. Confirming a non-empty score saves it under score and notifies
 * IntelligentRecommendationActivity observers, then either notifies ExaminationFragment observers
 * when no login_token is stored, or clears post_success and posts the score through
 * LoginActivity.postScore().
 */
package com.renvenia.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.utils.ObservableManager;
import com.renvenia.com.utils.SharedPreferencesUtil;
import com.renvenia.com.utils.ToastUtils;

/**
 * 
 * 
 * 修改成绩
 */
public class ModifyScoreActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = ModifyScoreActivity.class.getName();
	private TextView mBackBtn;

	private RelativeLayout mProvincelayout;

	private TextView mProvinceTv;

	private TextView mSubjectTv;

	private EditText mScoreEdit;

	private EditText mRankingEdit;

	private Button mConfirmBtn;
	
	private String score;

	@Override
	public int getLayoutId() {
		return R.layout.modify_score_layout;
	}

	@Override
	public void initDatas() {
		score = getIntent().getStringExtra("score");
	}

	@Override
	public void configViews() {
		TextView titleTv = (TextView) findViewById(R.id.titletv);
		titleTv.setText("高考成绩");
		mBackBtn = (TextView) findViewById(R.id.btn_back);
		mBackBtn.setOnClickListener(this);
		mScoreEdit = (EditText) findViewById(R.id.score);
		mRankingEdit = (EditText) findViewById(R.id.ranking);
		mProvinceTv = (TextView) findViewById(R.id.provincetv);
		mSubjectTv = (TextView) findViewById(R.id.subjecttv);
		mProvincelayout = (RelativeLayout) findViewById(R.id.provincelayout);
		mProvincelayout.setOnClickListener(this);
		mConfirmBtn = (Button) findViewById(R.id.confirmBtn);
		mConfirmBtn.setOnClickListener(this);

		updateProvince();
	}

	private void updateProvince() {
		// Shows the stored province and subject; the score field takes the value passed in the
		// extra.
		mProvinceTv.setText(SharedPreferencesUtil.getInstance().getString("province"));
		mSubjectTv.setText(SharedPreferencesUtil.getInstance().getString("subject_key"));
		
		mScoreEdit.setText(score);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.provincelayout:
			Intent intent = new Intent(ModifyScoreActivity.this, StudentsInfoActivity.class);
			startActivity(intent);
			// finish() right after starting the activity removes this screen, so going back from
			// StudentsInfoActivity does not land here.
			finish();
			break;
		case R.id.confirmBtn:
			String score = mScoreEdit.getText().toString();
			// Only emptiness is checked; any other text is saved as entered.
			if(TextUtils.isEmpty(score)){
				ToastUtils.showSingleToast("分数不能为空");
				return;
			}
			SharedPreferencesUtil.getInstance().putString("score", score);
			// Recommendation observers are notified on every save, whether or not a login token
			// exists.
			ObservableManager.newInstance().notify(IntelligentRecommendationActivity.TAG, score);
			// An empty login_token means no login: the score is handed to ExaminationFragment
			// observers instead of being posted.
			if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getString("login_token"))){
				ObservableManager.newInstance().notify("ExaminationFragment", score);
			}else{
				SharedPreferencesUtil.getInstance().putBoolean("post_success", false);
				LoginActivity.postScore();
			}
			finish();
			break;
		}
	}

}
