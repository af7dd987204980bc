/*
 * Lists hot schools supplied by the caller, each row showing a Picasso-loaded logo, the name and
 * the province. Tapping a row opens CollegeDetailsActivity for that school. The list is stored by
 * reference and the adapter never copies it.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.activity.CollegeDetailsActivity;
import com.renvenia.com.bean.index.Hot_schools;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotSchoolsAdapter extends RecyclerView.Adapter<HotSchoolsAdapter.ViewHolder> {
    private Context mContext;
    private List<Hot_schools> schoolCardItems = null;

    public HotSchoolsAdapter(Context context, List<Hot_schools> schoolCardItems) {
        this.mContext = context;
        this.schoolCardItems = schoolCardItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_schools_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Hot_schools bean = schoolCardItems.get(position);
        // With a logo URL, Picasso loads it at 120x120 with ic_140 as placeholder and error image;
        // without one, ic_140 is set directly.
        if (!TextUtils.isEmpty(bean.getLogo()))
            Picasso.with(mContext)
                    .load(bean.getLogo())
                    .resize(120, 120)
                    .placeholder(R.drawable.ic_140)
                    .error(R.drawable.ic_140)
                    .into(holder.imageView);
        else
            holder.imageView.setImageResource(R.drawable.ic_140);
        holder.nameTextView.setText(bean.getName());
        // The province is shown in the view named ratingTextView.
        holder.ratingTextView.setText(bean.getProvince());
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share the one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return schoolCardItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView nameTextView, ratingTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder listens for its own clicks, registered once at creation.
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            ratingTextView = (TextView) itemView.findViewById(R.id.ratingTextView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, after any shifts since it
            // was bound.
            Hot_schools bean = schoolCardItems.get(getAdapterPosition());
            Log.d("SchoolCardItemBean", bean.getName());

            Intent intent = new Intent(mContext, CollegeDetailsActivity.class);
            // The value stored under the key schoolId is the school's name taken from the bean.
            intent.putExtra("schoolId",bean.getName());

            mContext.startActivity(intent);
        }


    }
}
