/*
 * Binds each purchased package row: product name, expiry text, remaining and total counts, and a
 * header background. Rows whose type is 0 get one fixed image. All other rows get one of four
 * package images, chosen at random on each bind.
 */
package com.dorrivik.yunhetong.account;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.account.AccountMainResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccountRecyclerAdapter extends BaseRecyclerAdapter<AccountMainResult.AccountMainModel> {
    /**
     * A raw list of drawable resource IDs, filled once in the static block; onBind casts each
     * entry back to Integer.
     */
    private static List imageNameArr = null;

    static {
        imageNameArr = new ArrayList();
        imageNameArr.add(R.drawable.ic_account_package1);
        imageNameArr.add(R.drawable.ic_account_package2);
        imageNameArr.add(R.drawable.ic_account_package3);
        imageNameArr.add(R.drawable.ic_account_package4);
    }

    public AccountRecyclerAdapter(Context mContext, List<AccountMainResult.AccountMainModel> mAccountlist, int itemLayoutId) {
        super(mContext, mAccountlist, itemLayoutId);
    }


    @Override
    public void onBind(BaseViewHolder holder, AccountMainResult.AccountMainModel yunCoinBillModel, int position) {
        LinearLayout items_top_ll = holder.getView( R.id.items_top_ll);
        TextView productName_tv = holder.getView( R.id.productName_tv);
        TextView endTime_tv = holder.getView( R.id.endTime_tv);
        TextView totalNum_tv = holder.getView( R.id.totalNum_tv);
        TextView leftNum_tv = holder.getView( R.id.leftNum_tv);
        // The row is read from mList by position rather than from the model parameter.
        AccountMainResult.AccountMainModel accountMainModel = mList.get(position);
        String endTimeStr = accountMainModel.endTime+"到期";
        MTextViewUtil.setText(productName_tv, accountMainModel.productName);
        MTextViewUtil.setText(endTime_tv, endTimeStr);
        // Counts become strings by concatenation, so 5 shows as "5".
        MTextViewUtil.setText(leftNum_tv, accountMainModel.leftNum + "");
        MTextViewUtil.setText(totalNum_tv, accountMainModel.totalNum + "");
        if (accountMainModel.type==0){
            items_top_ll.setBackgroundResource(R.drawable.ic_account_package0);
        }else{
            // nextInt(4) yields 0 to 3, matching the four entries. The choice is made anew on
            // every bind, so a row can show a different image after it is bound again.
            int index = new Random().nextInt(4);
            int res = (Integer) imageNameArr.get(index);
            items_top_ll.setBackgroundResource(res);
        }
    }


}
