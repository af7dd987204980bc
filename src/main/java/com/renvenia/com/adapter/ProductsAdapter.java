/*
 * Backs a product list where each row shows a name, a description, a price with a yuan suffix, and
 * a pay button whose look and action depend on whether the item is bought. A getGoumai value of
 * exactly "0" gives an orange button whose click passes the row's bean to the registered
 * OnPayButtonClickListener. Any other value gives a gray button with no click action. Rows reuse
 * cached views through a ProductsHolder tag.
 */
package com.renvenia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvenia.com.R;
import com.renvenia.com.bean.ProductsBean;

import java.util.ArrayList;

public class ProductsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ProductsBean> mProductsList;

    private LayoutInflater inflater;

    /**
     * May be null, or set after rows are built, since it is read only when a button is clicked.
     */
    private OnPayButtonClickListener mOnPayButtonClickListener;

    public void setmOnPayButtonClickListener(OnPayButtonClickListener
                                                     mOnPayButtonClickListener) {
        this.mOnPayButtonClickListener = mOnPayButtonClickListener;
    }

    public ProductsAdapter(Context context) {
        mContext = context;
        mProductsList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void addDatas(ArrayList<ProductsBean> mProductsList) {
        this.mProductsList.addAll(mProductsList);
    }

    public void clearDatas() {
        mProductsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProductsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProductsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductsHolder holder = null;
        if (convertView == null) {
            holder = new ProductsHolder();
            convertView = inflater.inflate(R.layout.item_products_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.mPayBtn = (Button) convertView.findViewById(R.id.payBtn);
            convertView.setTag(holder);
        } else {
            holder = (ProductsHolder) convertView.getTag();
        }

        if (mProductsList.size() == 0) {
            return null;
        }
        // Declared final so the click listener created below can capture this row's bean.
        final ProductsBean bean = mProductsList.get(position);
        holder.name.setText(bean.getName());
        holder.description.setText(bean.getDescription());
        holder.price.setText(bean.getPrice() + "元");

        // 购买了还是没购买的状态
        if (!bean.getGoumai().equals("0")) {
            holder.mPayBtn.setBackgroundResource(R.drawable.circle_oval_gray_bg);
            // a recycled row may still carry the listener of a previous unbought item
            holder.mPayBtn.setOnClickListener(null);
        } else {
            holder.mPayBtn.setBackgroundResource(R.drawable.circle_oval_orange_bg);
            holder.mPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check makes taps before any listener is registered do nothing.
                    if (mOnPayButtonClickListener != null) {
                        mOnPayButtonClickListener.onPayButtonClick(bean);
                    }
                }
            });
        }

        return convertView;
    }

    public static class ProductsHolder {
        TextView name;
        TextView description;
        TextView price;
        Button mPayBtn;
    }

    /**
     * Receives the bean of the row whose pay button was tapped; this happens only for items whose
     * goumai value is "0".
     */
    public interface OnPayButtonClickListener {
        void onPayButtonClick(ProductsBean bean);
    }
}
