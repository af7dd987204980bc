/*
 * Backs a ListView of per-major score rows showing the major, highest score, average score and
 * batch. Callers append with addDatas and clear with clearDatas, and each row view is recycled
 * through a holder stored in its tag.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.MajorlinesBean;

import java.util.ArrayList;

//专业分数adapter
public class MajorlinesAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list; addDatas copies entries into it.
     */
    private ArrayList<MajorlinesBean> mMajorlinesList;

    public MajorlinesAdapter(Context context) {
        super();
        mContext = context;
        mMajorlinesList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged to show the new rows.
     */
    public void addDatas(ArrayList<MajorlinesBean> majorlinesList) {
        mMajorlinesList.addAll(majorlinesList);
    }

    public void clearDatas() {
        mMajorlinesList.clear();
        // Notifies at once so the cleared list shows as empty.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMajorlinesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMajorlinesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollegeHolder lHold;
        View rowView;
        // Inflates and looks up views only for a new row; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            lHold = new CollegeHolder();
            rowView = inflater.inflate(R.layout.item_majorlines_layout, null);
            lHold.major = (TextView) rowView.findViewById(R.id.majorname);
            lHold.maxScore = (TextView) rowView.findViewById(R.id.maxscore);
            lHold.avgScore = (TextView) rowView.findViewById(R.id.avgscore);
            lHold.batch = (TextView) rowView.findViewById(R.id.batch);
            rowView.setTag(lHold);
        } else {
            rowView = convertView;
            lHold = (CollegeHolder) rowView.getTag();
        }
        // Guard for an empty list, a case in which getCount already reports no rows.
        if (mMajorlinesList.size() == 0) {
            return null;
        }
        MajorlinesBean bean = mMajorlinesList.get(position);
        // Every bind sets all four fields, overwriting whatever a recycled row showed.
        lHold.major.setText(bean.getMajor());
        lHold.maxScore.setText(bean.getHighest_count());
        lHold.avgScore.setText(bean.getAvg_count());
        lHold.batch.setText(bean.getBatch());


        return rowView;
    }

    /**
     * The private fields stay readable from getView because Java lets an enclosing class access a
     * nested class's private members.
     */
    static class CollegeHolder {
        private TextView major;
        private TextView maxScore;
        private TextView avgScore;
        private TextView batch;

    }
}
