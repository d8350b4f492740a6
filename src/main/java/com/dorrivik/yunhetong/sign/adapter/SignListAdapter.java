/*
 * Shows the user's signatures as list rows, each with its decoded image, a set-default button and
 * a delete button. Both buttons carry their UmSign as the view tag and share the listener passed
 * in, so that handler reads the tag to know which signature to act on. After the handler acts,
 * remove and changeDefault update the shared list and redraw every row, and isFull reports when
 * three signatures are held.
 */
package com.dorrivik.yunhetong.sign.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.UmSign;
import com.dorrivik.yunhetong.common.ViewUtil;
import com.dorrivik.yunhetong.sign.activity.SignListActivity;

import java.util.List;

public class SignListAdapter extends BaseRecyclerAdapter<UmSign> {

    /**
     * Shared by the set-default and delete buttons, and bound to each one only when that action
     * applies to the row.
     */
    private View.OnClickListener mOnClickListener;

    public Activity activity;

    public SignListAdapter(Context mContext, List<UmSign> mList, int itemLayoutId, View.OnClickListener onClickListener) {
        super(mContext, mList, itemLayoutId);
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onBind(BaseViewHolder holder, final UmSign umSign, int position) {
        final LinearLayout opt = (LinearLayout) holder.getView(R.id.opt);
        final ImageView sign = (ImageView) holder.getView(R.id.sign);
        final TextView defaultSign = (TextView) holder.getView(R.id.defaultSign);

        final TextView set_default = (TextView) holder.getView(R.id.set_default);
        final TextView del = (TextView) holder.getView(R.id.del);
        // When the host is SignListActivity in CHOOSE mode, the option bar is hidden so rows can
        // only be picked; a host that is not SignListActivity always shows it.
        if (activity instanceof SignListActivity) {
            if (((SignListActivity) activity).getOption() == SignListActivity.SignOption.CHOOSE) {
                opt.setVisibility(View.GONE);
            }
        } else {
            opt.setVisibility(View.VISIBLE);
        }

        set_default.setTag(umSign);
        del.setTag(umSign);
        Glide.with(mContext).load(Base64.decode(umSign.getSign(), Base64.NO_WRAP)).into(sign);
        ViewUtil.changeVisible(set_default, umSign.isDefalult(), View.GONE);
        ViewUtil.bindOnClick(set_default, !umSign.isDefalult(), mOnClickListener);

        // A company sign cannot be deleted: no delete button and no click handler for it.
        ViewUtil.changeVisible(del, !umSign.isCompanySign());
        ViewUtil.bindOnClick(del, !umSign.isCompanySign(), mOnClickListener);

        ViewUtil.changeVisible(defaultSign, !umSign.isDefalult(), View.GONE);
    }


    public void remove(UmSign usign) {
        mList.remove(usign);
        notifyDataSetChanged();
    }

    /**
     * Matches by equals, so only signatures equal to usign stay default and every other one is
     * marked not default before all rows are redrawn.
     */
    public void changeDefault(UmSign usign) {
        for (UmSign sign : mList) {
            if (sign.equals(usign)) {
                sign.markDefault();
            } else {
                sign.markUnDefault();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Three signatures is the cap; a null list counts as not full.
     */
    public boolean isFull() {
        return mList != null && mList.size() == 3;
    }
}
