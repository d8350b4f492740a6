/*
 * Adapter for the contact-management list. It shows DataHelper's header-and-contact list and, when
 * an empty view is set and the list is empty, a single row holding that view instead. Tapping a
 * contact opens its detail through LinkManManagerActivity. refresh reloads all contacts, search
 * reloads them filtered by a key, and getScrollPositon maps a letter index to a header's position.
 */
package com.dorrivik.yunhetong.linkman.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.linkman.DataHelper;
import com.dorrivik.yunhetong.linkman.LetterAndNo;
import com.dorrivik.yunhetong.linkman.activity.LinkManManagerActivity;
import com.dorrivik.yunhetong.linkman.fragment.LinkManFragmentV5;

import java.util.List;

public class LinkManListRecycleAdapter extends RecyclerView.Adapter<LinkManListRecycleAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * TYPE_EMPTY is 0, apart from TIP and LINKMAN, so it selects its own branch in
     * onCreateViewHolder.
     */
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_NORMAL = 1;

    public static final int TIP = 0x1;
    public static final int LINKMAN = 0x2;


    List<Object> umLinkMans;

    /**
     * Taken from application resources when the field is initialised, so it does not depend on the
     * fragment.
     */
    private Drawable defalult = MAppManager.getApplication().getResources().getDrawable(R.drawable.ic_avatardefalut);
    LinkManFragmentV5 fg;
    private View mEmptyView;

    public LinkManListRecycleAdapter(LinkManFragmentV5 fg) {
        this.fg = fg;
        initData();
    }

    /**
     * Notifies so the item count can switch between 0 and 1 for the empty row.
     */
    public void setEmptyView(View view) {
        mEmptyView = view;
        notifyDataSetChanged();
    }

    private void initData() {
        umLinkMans = DataHelper.initData(null);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because with an empty list get(position) would throw for the empty row's
        // position 0.
        if (mEmptyView != null && (umLinkMans.size() == 0)) {
            return TYPE_EMPTY;
        }

        int type = -1;
        Object item = umLinkMans.get(position);
        if (item instanceof String) {
            type = TIP;
        } else {
            type = LINKMAN;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TIP) {
            View vHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly5_linkman_item_tip, parent, false);
            holder = new ViewHolder(vHead);
            holder.tip = (TextView) vHead.findViewById(R.id.tip);
        }
        if (viewType == LINKMAN) {
            View vList = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly5_linkman_item_linkman, parent, false);
            holder = new ViewHolder(vList);
            holder.name = (TextView) vList.findViewById(R.id.name);
            holder.avatar = (ImageView) vList.findViewById(R.id.avatar);
            holder.wap = vList.findViewById(R.id.wap);
        }

        if (viewType == TYPE_EMPTY) {
            // 如果是EmptyView的话，用已经初始化好的holder
            holder = new ViewHolder(mEmptyView);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The empty row has no data to bind.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }

        Object item = umLinkMans.get(position);
        if (getItemViewType(position) == TIP) {
            MTextViewUtil.setText(holder.tip, (String) item);
        } else {
            UmUserContacts temp = (UmUserContacts) item;
            MTextViewUtil.setText(holder.name, temp.getContactsName());
            String avatarUrl = temp.getAvatar();
            // The fragment is passed here, where the choose adapter passes a Context.
            MCardImageUtil.setCircleImageNostra13(fg, holder.avatar, avatarUrl, defalult);

            // The tag carries the contact to onClick; this adapter is every contact row's click
            // listener.
            holder.wap.setTag(temp);
            holder.wap.setOnClickListener(this);

        }
    }


    @Override
    public int getItemCount() {
        // No contacts with an empty view set gives 1, without one 0; five entries give 5.
        int itemCount = umLinkMans.size();
        if (mEmptyView != null && itemCount == 0) {
            itemCount++;
        }

        return itemCount;
    }


    @Override
    public void onClick(View v) {
        Object data = v.getTag();
        if (data instanceof UmUserContacts) {
            // The cast requires the fragment to be hosted in LinkManManagerActivity, or it throws
            // ClassCastException.
            LinkManManagerActivity activity = (LinkManManagerActivity) fg.getActivity();
            LinkManManagerActivity.gotoDetail(fg.getActivity(), (UmUserContacts) data);
        }
    }

    /**
     * refresh reloads without a filter, while search passes its key through DataHelper to the
     * contact query.
     */
    public void refresh() {
        initData();
        notifyDataSetChanged();
    }

    public void search(String key) {

        umLinkMans = DataHelper.initData(key);
        notifyDataSetChanged();
    }


    /**
     * Same lookup as in LinkManListForChooseRecycleAdapter; an empty list skips the loop and
     * yields -1.
     */
    public int getScrollPositon(int i) {
        int result = -1;
        if (umLinkMans != null) {
            for (Object item : umLinkMans) {
                if (!(item instanceof String) || i >= 26) {
                    continue;
                }
                String letter = (String) item;
                if (letter.equalsIgnoreCase("" + LetterAndNo.LETTER[i])) {
                    result = umLinkMans.indexOf(item);
                }
            }
        }
        return result;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tip;
        public TextView name;
        public ImageView avatar;
        public View wap;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
