/*
 * Drives the screen for sending a contract to several contacts. Rows are a header for picking or
 * searching contacts, one row per contact or an empty-list row, and a bottom row with a
 * leave-message area and a submit button. The adapter holds no list of its own: each position's
 * view type, the row count and each contact come from the presenter, and the constructor registers
 * this adapter with that presenter. Every click, editor-action and toggle listener is also
 * supplied by the presenter. The adapter only inflates rows, binds them and picks which
 * per-contact status view shows.
 */
package com.dorrivik.yunhetong.contractsend.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.contractsend.presenter.IContractMutilSendPresenter;
import com.dorrivik.yunhetong.enums.ContractColsStatus;

public class ContractMutilSendRecycleAdapter extends RecyclerView.Adapter<ContractMutilSendRecycleAdapter.ViewHolder> {
    public static final String TAG = "ContractMutilSendRecycleAdapter";

    /**
     * Row kinds returned by the presenter's getItemViewType and switched on in both
     * onCreateViewHolder and onBindViewHolder, so the presenter's values must match these four
     * constants.
     */
    public final static int ViewTypeHeader = 1;
    public final static int ViewTypeBottom = 2;
    public final static int ViewTypeListEmpty = 3;
    public final static int ViewTypeListItem = 4;

    /**
     * Supplies every row's type, the row count, the contact data and all listeners; set once in
     * the constructor.
     */
    IContractMutilSendPresenter mContractMutilSendPresenter;

    /**
     * Placeholder avatar loaded from the application resources when the adapter is built, and
     * passed to the image loader for every contact row.
     */
    private Drawable defalult = MAppManager.getApplication().getResources().getDrawable(R.drawable.ic_avatardefalut);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView username;

        public CleanableEditeTextView usernameEt;
        public TextView message;
        public LinearLayout messageLy;
        public ToggleButton sendAndCopy;
        public TextView snedforSign;
        public TextView snedforRead;
        public TextView del;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ContractMutilSendRecycleAdapter(IContractMutilSendPresenter contractMutilSendPresenter) {
        mContractMutilSendPresenter = contractMutilSendPresenter;
        mContractMutilSendPresenter.setContractAdapter(this);
    }

    /**
     * Text shown in the bottom row; null until setLeaveMessage is called.
     */
    private String leaveMessage;

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
        // The bottom row is taken to be the last position, so only that row is rebound; with 3
        // rows reported by the presenter, position 2 is refreshed.
        int bottompos = getItemCount() - 1;
        notifyItemChanged(bottompos);
    }

    @Override
    public int getItemViewType(int position) {
        return mContractMutilSendPresenter.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewHolder viewHolder = null;
        switch (viewType) {
            case ViewTypeHeader: {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ly5_contract_mutil_send_item_header, parent, false);
                // The header's contact-picker button uses the presenter's shared click listener,
                // and the search field's keyboard action key becomes Search so that the
                // presenter's editor-action listener receives it.
                view.findViewById(R.id.choose_linkman).setOnClickListener(mContractMutilSendPresenter.getOnClickListener());
                viewHolder = new ViewHolder(view);
                viewHolder.usernameEt = (CleanableEditeTextView) view.findViewById(R.id.username_et);
                viewHolder.usernameEt.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                viewHolder.usernameEt.getEditText().setOnEditorActionListener(mContractMutilSendPresenter.getOnEditorActionListener());
            }
            break;
            case ViewTypeBottom: {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ly5_contract_mutil_send_item_bottom, parent, false);
                viewHolder = new ViewHolder(view);
                // The submit button and the message area both report to the presenter's shared
                // click listener; the message text view is filled from leaveMessage on bind.
                view.findViewById(R.id.send_submit).setOnClickListener(mContractMutilSendPresenter.getOnClickListener());
                viewHolder.messageLy = (LinearLayout) view.findViewById(R.id.leave_a_message_ly);
                viewHolder.message = (TextView) view.findViewById(R.id.leave_a_message);
                viewHolder.messageLy.setOnClickListener(mContractMutilSendPresenter.getOnClickListener());
            }
            break;
            case ViewTypeListEmpty: {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ly5_contract_mutil_send_item_listempty, parent, false);
                viewHolder = new ViewHolder(view);

            }
            break;
            case ViewTypeListItem: {
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.ly5_contract_mutil_send_item_listitem, parent, false);

                viewHolder = new ViewHolder(view);
                viewHolder.username = (TextView) view.findViewById(R.id.username);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);

                viewHolder.sendAndCopy = (ToggleButton) view.findViewById(R.id.toggle);
                viewHolder.snedforSign = (TextView) view.findViewById(R.id.snedforSign);
                viewHolder.snedforRead = (TextView) view.findViewById(R.id.snedforRead);
                viewHolder.del = (TextView) view.findViewById(R.id.del);

                // The delete view and the send-and-copy toggle report to presenter listeners; the
                // contact each one refers to is attached later as its view tag during binding.
                viewHolder.del.setOnClickListener(mContractMutilSendPresenter.getOnClickListener());
                viewHolder.sendAndCopy.setOnCheckedChangeListener(mContractMutilSendPresenter.getOnCheckedChangeListener());
            }
            break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        Lx.d(TAG, "type pos" + position + "  " + getItemViewType(position));
        switch (type) {
            case ViewTypeBottom: {
                MTextViewUtil.setText(holder.message, leaveMessage);
                break;
            }
            case ViewTypeListItem: {
                // Position 0 is the header, so contact rows are offset by one: position 1 reads
                // contact 0 from the presenter.
                int pos = position - 1;
                UmUserContacts umUserContacts = mContractMutilSendPresenter.getDataItem(pos);
                // If the contact or the presenter's contract parter is null, nothing is rebound
                // and the recycled views keep what they showed before.
                if (umUserContacts != null) {
                    if (mContractMutilSendPresenter.getContractParter() != null) {
                        MTextViewUtil.setText(holder.username, umUserContacts.getContactsName());
                        String avatar = umUserContacts.getAvatar();
                        MCardImageUtil.setCircleImageNostra13(holder.itemView.getContext(), holder.avatar, avatar, defalult);
                        ContractParter contractParter = mContractMutilSendPresenter.getContractParter();
                        checkSenderPermision(contractParter, holder, umUserContacts);

                        // The delete view carries its contact as its tag so the shared click
                        // listener can tell which row was tapped; it is hidden when the presenter
                        // disallows deletion.
                        if (mContractMutilSendPresenter.showDel()) {
                            holder.del.setTag(umUserContacts);
                            holder.del.setVisibility(View.VISIBLE);
                        } else {
                            holder.del.setVisibility(View.GONE);
                        }
                    }

                }
                break;
            }
        }
    }


    /**
     * Shows the read-only label and hides the toggle; passing false hides only the read label.
     */
    private void showSenderRead(boolean show, ViewHolder viewHolder) {
        if (show) {
            viewHolder.snedforRead.setVisibility(View.VISIBLE);
            viewHolder.sendAndCopy.setVisibility(View.GONE);
        } else {
            viewHolder.snedforRead.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the sign label of the three status views; passing false hides the sign label
     * alone.
     */
    private void showSenderSign(boolean show, ViewHolder viewHolder) {
        if (show) {
            viewHolder.snedforRead.setVisibility(View.GONE);
            viewHolder.snedforSign.setVisibility(View.VISIBLE);
            viewHolder.sendAndCopy.setVisibility(View.GONE);
        } else {
            viewHolder.snedforSign.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the toggle and tags it with the contact so the presenter's checked-change
     * listener can identify the contact; passing false hides the toggle alone.
     */
    private void showSenderAndCopy(boolean show, ViewHolder viewHolder, UmUserContacts umUserContacts) {
        if (show) {
            viewHolder.snedforRead.setVisibility(View.GONE);
            viewHolder.snedforSign.setVisibility(View.GONE);
            viewHolder.sendAndCopy.setVisibility(View.VISIBLE);
            viewHolder.sendAndCopy.setTag(umUserContacts);
        } else {
            viewHolder.sendAndCopy.setVisibility(View.GONE);
        }
    }

    /**
     * The first matching branch wins. My contract waiting to be sent shows the sign label; signing
     * or out of control changes nothing; any other state of my contract shows the toggle; a
     * contract that is not mine shows the read label. Example: isMyContract true, isWaitSend
     * false, isSigning false and status not OutControl falls through to the third branch and shows
     * the toggle.
     */
    private void checkSenderPermision(ContractParter contractParter, ViewHolder viewHolder, UmUserContacts umUserContacts) {
        if (contractParter.isMyContract() && contractParter.isWaitSend()) {
            showSenderSign(true, viewHolder);
        } else if (contractParter.isSigning() || contractParter.getColsStatusEnmu() == ContractColsStatus.OutControl) {
            // signing or out of control: leave the views as they are
        } else if (contractParter.isMyContract()) {
            showSenderAndCopy(true, viewHolder, umUserContacts);
        } else {
            showSenderRead(true, viewHolder);
        }
    }


    @Override
    public int getItemCount() {
        // The count comes from the presenter and must include the header and bottom rows, because
        // binding assumes the header is at position 0 and the bottom row is last.
        return mContractMutilSendPresenter.getViewCount();
    }


}
