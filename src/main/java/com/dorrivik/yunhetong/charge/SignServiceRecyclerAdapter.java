/*
 * Renders each product in a list as one row of the service list: name, description, the name again
 * as a subtitle, a whole-number price and a fixed one-year period. The list is the caller's own
 * instance, so changes the caller makes show up after it notifies the adapter. Each row's buy
 * button reports its current adapter position to the single OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.dorrivik.yunhetong.charge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.order.ProductDetail;

import java.util.List;

public class SignServiceRecyclerAdapter extends RecyclerView.Adapter<SignServiceRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<ProductDetail> mList;
    private LayoutInflater inflater;

    public SignServiceRecyclerAdapter(Context context, List<ProductDetail> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_signservice_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductDetail d = mList.get(position);
        holder.textName.setText(d.getName());
        holder.textDesc.setText(d.getDescrip());

        holder.textSubname.setText(d.getName());
        // The price is shown as a whole number with a currency suffix appended.
        holder.textPrice.setText(doubleStr2Int(d.getPrice()) + "元");
        // Every row shows the same one-year period, whatever the product.
        holder.textPeriod.setText("1年");
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after rows move. The listener must be set before any click.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    private int doubleStr2Int(String privce) {
        if(privce != null){
            // The cast truncates toward zero, so "99.99" gives 99. Text that is not a number makes
            // parseDouble throw NumberFormatException, and null gives 0.
            return (int) Double.parseDouble(privce);
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.signservicelist_text_name)
        TextView textName;
        @BindView(R.id.signservicelist_text_desc)
        TextView textDesc;
        @BindView(R.id.signservicelist_text_subname)
        TextView textSubname;
        @BindView(R.id.signservicelist_text_price)
        TextView textPrice;
        @BindView(R.id.signservicelist_text_period)
        TextView textPeriod;
        @BindView(R.id.signservicelist_btn_buy)
        TextView btnBuy;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only one listener is kept. A later setOnItemClickListener call replaces the earlier one.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
