/*
 * Binds each authorised signature record to a list row: its Base64 sign string is decoded to bytes
 * and handed to Glide, which loads the image into the row's sign ImageView. Row inflation and
 * holder lookup come from BaseRecyclerAdapter.
 */
package com.dorrivik.yunhetong.sign.adapter;

import android.content.Context;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.bean.AuthUmSign;

import java.util.List;

public class AuthSignListAdapter extends BaseRecyclerAdapter<AuthUmSign> {

    public AuthSignListAdapter(Context mContext, List<AuthUmSign> mList, int itemLayoutId) {
        super(mContext, mList, itemLayoutId);
    }

    @Override
    public void onBind(BaseViewHolder holder, final AuthUmSign umSign, int position) {
        final ImageView signImg = (ImageView) holder.getView(R.id.sign);
        Glide.with(mContext).load(Base64.decode(umSign.getSign(), Base64.NO_WRAP)).into(signImg);
    }
}
