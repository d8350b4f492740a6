/*
 * Lists the users found under one phone number in two sections, personal users first and then
 * company users, each opened by a header row, and reports the tapped user to an
 * OnItemClickListener. setListData splits the incoming list into the two sections and refreshes.
 * getItemViewType, getItemCount and onBindViewHolder all derive positions from the section sizes,
 * and an empty section still takes one placeholder row. The constructor's phone number is used
 * only by the personal placeholder row.
 */
package com.dorrivik.yunhetong.contractsend.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UserBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选同号码人员adapter
 */
public class SingleChooseSameCellUserAdapter extends RecyclerView.Adapter<SingleChooseSameCellUserAdapter.ViewHolder> {

    /**
     * Row kinds: 1 is the personal header, 2 a personal row, 3 the company header and 4 a company
     * row.
     */
    private static final int item_1 = 1;//个人用户：
    private static final int item_2 = 2;
    private static final int item_3 = 3;//企业用户：
    private static final int item_4 = 4;

    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Phone number the list was built for; the personal placeholder row hands it back inside a new
     * UserBaseModel.
     */
    String cellNumb;
    List<UserBaseModel> userBaseModel_persons;//个人的用户
    List<UserBaseModel> userBaseModel_companys;//企业用户

    public SingleChooseSameCellUserAdapter(String cellNumb) {
        this.cellNumb = cellNumb;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null list leaves both sections as they were but still triggers a refresh.
     */
    public void setListData(List<UserBaseModel> listData) {
        if (listData != null) {
            userBaseModel_persons = new ArrayList<>();
            userBaseModel_companys = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                UserBaseModel userBaseModel = listData.get(i);
                // Users with an id above zero are sorted by type, 1 into personal and 2 into
                // company, and other types are dropped; users without a positive id go to the
                // personal section only when their type is null.
                if (userBaseModel.getUserId() > 0) {
                    if (Byte.valueOf((byte) 1).equals(userBaseModel.getUserType())) {
                        userBaseModel_persons.add(userBaseModel);
                    } else if (Byte.valueOf((byte) 2).equals(userBaseModel.getUserType())) {
                        userBaseModel_companys.add(userBaseModel);
                    }
                } else if (userBaseModel.getUserType() == null) {
                    userBaseModel_persons.add(userBaseModel);
                }
            }

        }
        notifyDataSetChanged();
    }

    //item分类显示
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only type is set for header rows and only account for user rows, matching the two
         * layouts inflated in onCreateViewHolder.
         */
        TextView type;//用户类型
        TextView account;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    //添加子view用来选择
    public interface OnItemClickListener{
        void onItemClick(View view,UserBaseModel model);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header kinds use the first layout with a type label, and both row kinds use the
        // second layout with an account label.
        switch (viewType) {
            case item_1:
            case item_3: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ly7_single_choose_user_recy_item1, parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                viewHolder.type = (TextView) view.findViewById(R.id.tv_type);
                return viewHolder;
            }
            case item_2:
            case item_4: {
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ly7_single_choose_user_recy_item2, parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                viewHolder.account = (TextView) view.findViewById(R.id.tv_account);
                return viewHolder;
            }
        }
        return null;

    }

    /**
     * Rows taken by the personal section: its size, or 1 when it is empty or unset, so that a
     * placeholder row still appears.
     */
    private int getPersonCount() {
        if (userBaseModel_persons != null && userBaseModel_persons.size() > 0) {
            return userBaseModel_persons.size();
        }
        return 1;
    }

    private int getCompanyCount() {
        if (userBaseModel_companys != null && userBaseModel_companys.size() > 0) {
            return userBaseModel_companys.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout with P personal rows: 0 is the personal header, 1..P are personal rows, P+1 is
        // the company header, and every later position is a company row. Example: with 2 personal
        // users, 0 is the header, 1 and 2 are users, and 3 is the company header.
        if (position == 0) {
            return item_1;
        } else if (position <= getPersonCount() && position > 0) {
            return item_2;
        } else if (position == getPersonCount() + 1) {
            return item_3;
        } else {
            return item_4;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == item_1) {
            holder.type.setText("个人用户");
        }
        if (viewType == item_3) {
            holder.type.setText("企业用户");
        }
        if (viewType == item_2) {
            // Personal rows read index position minus 1 and show the user name, else the login
            // email, else a blank; the model is kept as the view tag for the click.
            if (userBaseModel_persons != null && userBaseModel_persons.size() > 0) {
                UserBaseModel userBaseModel = userBaseModel_persons.get(position - 1);
                //优先用户名，再邮箱
                if (!TextUtils.isEmpty(userBaseModel.getUserName())) {
                    holder.account.setText(userBaseModel.getUserName());
                }else if (!TextUtils.isEmpty(userBaseModel.getLoginEmail())){
                    holder.account.setText(userBaseModel.getLoginEmail());
                } else {
                    holder.account.setText("");
                }
                holder.itemView.setTag(userBaseModel);
                // A click listener is attached only if one was set before this bind; one set later
                // takes effect at the next rebind.
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnItemClickListener.onItemClick(view, (UserBaseModel) view.getTag());
                        }
                    });
                }

            } else {
                // Empty personal section: one unregistered placeholder row; its click builds a new
                // UserBaseModel carrying the phone number and the unregistered label as login
                // email, instead of reading the view tag.
                holder.account.setText("未注册");
                holder.itemView.setTag(cellNumb);
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserBaseModel userBaseModel = new UserBaseModel();
                            userBaseModel.setCellNum(cellNumb);
                            userBaseModel.setLoginEmail("未注册");
                            mOnItemClickListener.onItemClick(view, userBaseModel);
                        }
                    });
                }

            }
        }

        {
            if (viewType == item_4) {
                if (userBaseModel_companys != null && userBaseModel_companys.size() > 0) {
                    // Company rows skip the personal rows and both headers, so the index is
                    // position - P - 2; with P = 2, position 4 reads company 0.
                    UserBaseModel userBaseModel = userBaseModel_companys.get(position - getPersonCount() - 2);
                    if (!TextUtils.isEmpty(userBaseModel.getUserName())) {
                        holder.account.setText(userBaseModel.getUserName());
                    } else if (!TextUtils.isEmpty(userBaseModel.getLoginEmail())){
                        holder.account.setText(userBaseModel.getLoginEmail());
                    } else {
                        holder.account.setText("");
                    }
                    holder.itemView.setTag(userBaseModel);
                    if (mOnItemClickListener!=null) {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mOnItemClickListener.onItemClick(view, (UserBaseModel) view.getTag());
                            }
                        });
                    }

                } else {
                    // Empty company section: a placeholder row with no tag and no click listener,
                    // so it cannot be chosen.
                    holder.account.setText("无");
                    holder.itemView.setTag(null);
                    holder.itemView.setOnClickListener(null);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Two headers plus both section counts, each at least 1; with no data at all this gives 4
        // rows: header, placeholder, header, placeholder.
        int count = 2;
        count += getPersonCount();
        count += getCompanyCount();
        return count;
    }
}
