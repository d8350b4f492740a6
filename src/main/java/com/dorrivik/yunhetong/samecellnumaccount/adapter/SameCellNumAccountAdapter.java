/*
 * Shows the phone number's several accounts as one list. Rows are grouped by user type, and a
 * header row is inserted before each group. Sorting and header insertion happen once, in the
 * constructor. getItemViewType tells header rows from account rows by whether the login email is
 * empty. onCreateViewHolder and onBindViewHolder pick their layout and fields from that type. A
 * tapped account row is passed to ISameCellAc, which either records it as the chosen result or
 * switches to it.
 */
package com.dorrivik.yunhetong.samecellnumaccount.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.samecellnumaccount.Helper;
import com.dorrivik.yunhetong.samecellnumaccount.presenter.ISameCellAc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：一人多账号适配器
 */

public class SameCellNumAccountAdapter extends RecyclerView.Adapter<SameCellNumAccountAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Sorted list with the header rows already inserted, so adapter positions index it directly.
     */
    List<UserBaseModel> list;
    /**
     * View types. TIP is a group header row and ITEM is an account row.
     */
    public static final int TIP = 1, ITEM = 2;//1:提示 2：账号
    ISameCellAc iSameCellAc;
    public static final String RESULT_CHOOSEACCOUNT = "RESULT_CHOOSEACCOUNT";

    public SameCellNumAccountAdapter(List<UserBaseModel> list, ISameCellAc iSameCellAc) {
        // The caller's list is sorted in place before the header rows are added.
        this.list = sort(list);
        this.iSameCellAc = iSameCellAc;
    }

    /**
     * description：
     * 1.插入tip
     * 2.按照类型排序
     */
    private List<UserBaseModel> sort(List<UserBaseModel> list) {
        // On null or empty input this returns the field's current value, which is still null
        // during construction, so getItemCount then reports 0.
        if (list == null || list.size() <= 0) {
            return this.list;
        }
        List<UserBaseModel> newList = new ArrayList<>();

        // Sorts by user type in descending order by swapping the operands. For example, types 1,
        // 2, 2 become 2, 2, 1.
        Collections.sort(list, new Comparator<UserBaseModel>() {
            @Override
            public int compare(UserBaseModel lhs, UserBaseModel rhs) {
                return rhs.getUserType().compareTo(lhs.getUserType());
            }
        });

        // -1 means no group has been seen yet. A new header is added whenever the type differs
        // from the previous row's, so sorted types 2, 2, 1 become header(2), a, b, header(1), c.
        byte BASE = -1;
        for (UserBaseModel temp : list) {
            if (BASE == -1) {
                BASE = temp.getUserType();
                // The two-argument constructor builds the header from the type and its display
                // string; getItemViewType treats it as TIP when its login email is empty.
                newList.add(new UserBaseModel(temp.getUserType(), temp.getUserTypeStr()));
            } else if (BASE != temp.getUserType()) {
                BASE = temp.getUserType();
                newList.add(new UserBaseModel(temp.getUserType(), temp.getUserTypeStr()));
            }
            newList.add(temp);
        }
        return newList;
    }

    @Override
    public int getItemViewType(int position) {
        UserBaseModel obj = list.get(position);
        // Any row with an empty login email is treated as a header, including an account that
        // lacks one.
        if (TextUtils.isEmpty(obj.getLoginEmail())) {//提示
            return TIP;
        } else {//账号
            return ITEM;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mMyViewHolder = null;
        // Only TIP and ITEM get a holder; any other view type leaves it null.
        if (viewType == TIP) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly5_same_cell_account_tip, parent, false);
            mMyViewHolder = new MyViewHolder(v);
            mMyViewHolder.tip = (TextView) v.findViewById(R.id.tip);
            mMyViewHolder.tipIcon = (ImageView) v.findViewById(R.id.tipIcon);
        }
        if (viewType == ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly5_same_cell_account_item, parent, false);
            mMyViewHolder = new MyViewHolder(v);
            mMyViewHolder.account = (TextView) v.findViewById(R.id.account);
            mMyViewHolder.accountly = v.findViewById(R.id.accountly);

            // The adapter itself handles clicks on account rows; onClick reads the model from the
            // clicked view's tag.
            v.setOnClickListener(this);
        }
        return mMyViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserBaseModel data = list.get(position);

        if (getItemViewType(position) == TIP) {
            // Header rows show getUserName, and Helper.getRes maps that same string to the icon
            // resource.
            MTextViewUtil.setText(holder.tip, data.getUserName());
            holder.tipIcon.setImageResource(Helper.getRes(data.getUserName()));
        }
        if (getItemViewType(position) == ITEM) {
            // Stores the row's model as a tag so onClick can recover the account without knowing
            // its position.
            holder.accountly.setTag(data);
            MTextViewUtil.setText(holder.account, data.getUserName());

        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * item点击处理
     */
    @Override
    public void onClick(View v) {//切换账号

        Object dataTag = v.getTag();
        // Ignores views without a model tag, and does nothing if no callback was given.
        if (dataTag instanceof UserBaseModel && iSameCellAc != null) {
            UserBaseModel data = (UserBaseModel) dataTag;
            //多账号选择状态
            if (iSameCellAc.isChooseModel()) {
                iSameCellAc.setChooseResult(data);
            }
            //多账号切换状态
            else {
                // In switch mode, tapping the account that is already logged in does nothing.
                if (data.getUserId() != UserManager.getUserId()) {
                    iSameCellAc.changeAccount(data);
                }
            }
        }
    }

    /**
     * Only the fields for the holder's own view type are set; the others stay null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tip, account;
        public ImageView tipIcon;
        public View accountly;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
