/*
 * Adapter for the choose-contacts screen: it shows DataHelper's header-and-contact list, giving
 * String entries a letter-header row and contacts a row with name, avatar and checkbox. Checked
 * state lives in the shared presenter, not in the rows; each bind reads it back, and the presenter
 * is every contact row's click listener. The activity uses getScrollPositon to turn a letter index
 * into a list position.
 */
package com.dorrivik.yunhetong.linkman.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.linkman.DataHelper;
import com.dorrivik.yunhetong.linkman.LetterAndNo;
import com.dorrivik.yunhetong.linkman.activity.LinkManForChooseActivity;
import com.dorrivik.yunhetong.linkman.presenter.LinkManForSearchAdapterPresenter;

import java.util.List;

public class LinkManListForChooseRecycleAdapter extends RecyclerView.Adapter<LinkManListForChooseRecycleAdapter.ViewHolder> {
    /**
     * View types: TIP for header rows, LINKMAN for contact rows.
     */
    public static final int TIP = 0x1;
    public static final int LINKMAN = 0x2;


    List<Object> umLinkMans;
    private Drawable defalult;
    LinkManForChooseActivity ac;
    LinkManForSearchAdapterPresenter mLinkManForSearchAdapterPresenter;

    public LinkManListForChooseRecycleAdapter(LinkManForChooseActivity ac,
                                              LinkManForSearchAdapterPresenter mLinkManForSearchAdapterPresenter) {
        this.mLinkManForSearchAdapterPresenter = mLinkManForSearchAdapterPresenter;
        this.ac = ac;
        // Loaded once and reused as the placeholder avatar for every row.
        defalult = ac.getResources().getDrawable(R.drawable.ic_avatardefalut);
        // Reads the database synchronously, so the list is already filled before any sync reply.
        umLinkMans = DataHelper.initData(null);
    }

    /**
     * Replaces the whole list and redraws every row; the activity calls it after a sync reply.
     */
    public void refrensh() {
        umLinkMans = DataHelper.initData(null);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        Object item = umLinkMans.get(position);
        if (item instanceof String) {
            type = TIP;
        } else {
            type = LINKMAN;
        }
        return type;
    }


    /**
     * Compares every header, ignoring case, with LetterAndNo.LETTER[i]; for i of 26 or more no
     * header is checked and -1 comes back. indexOf returns the first element equal to the matching
     * header, so a match stored at index 3 gives 3.
     */
    public int getScrollPositon(int i) {
        int result = -1;
        if (umLinkMans != null && umLinkMans.size() > 0) {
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Each type fills only its own holder fields; the others stay null.
        if (viewType == TIP) {
            View vHead = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly5_linkman_item_tip, parent, false);
            holder = new ViewHolder(vHead);
            holder.tip = (TextView) vHead.findViewById(R.id.tip);
        }
        if (viewType == LINKMAN) {
            View vList = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly5_linkman_forchoose_item_linkman, parent, false);
            holder = new ViewHolder(vList);
            holder.name = (TextView) vList.findViewById(R.id.name);
            holder.avatar = (ImageView) vList.findViewById(R.id.avatar);
            holder.mask = vList.findViewById(R.id.mask);
            holder.checkbox = (CheckBox) vList.findViewById(R.id.checkbox);

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (umLinkMans != null && umLinkMans.size() > 0) {

            Object item = umLinkMans.get(position);
            if (getItemViewType(position) == TIP) {
                MTextViewUtil.setText(holder.tip, (String) item);
            } else {
                UmUserContacts temp = (UmUserContacts) item;
                if (temp != null) {

                    MTextViewUtil.setText(holder.name, temp.getContactsName());
                    String avatarUrl = temp.getAvatar();
                    MCardImageUtil.setCircleImageNostra13(holder.itemView.getContext(), holder.avatar, avatarUrl, defalult);

                    // The tags chain mask to checkbox to contact, so the presenter, which receives
                    // the clicked mask, can reach both.
                    holder.checkbox.setTag(temp);
                }
                holder.mask.setTag(holder.checkbox);
                holder.mask.setOnClickListener(mLinkManForSearchAdapterPresenter);

                // Set on every bind because holders are recycled; without it a reused row would
                // keep the previous contact's check mark.
                holder.checkbox.setChecked(mLinkManForSearchAdapterPresenter.isSelectedBefore(temp));
            }
        }
    }


    @Override
    public int getItemCount() {
        // 0 for an empty list.
        return umLinkMans != null && umLinkMans.size() > 0 ? umLinkMans.size() : 0;
    }


    /**
     * One holder class serves both row types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tip;
        public TextView name;
        public CheckBox checkbox;
        public ImageView avatar;
        public View mask;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
