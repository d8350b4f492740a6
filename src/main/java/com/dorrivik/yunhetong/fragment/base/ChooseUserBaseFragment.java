/*
 * Presents a subclass-supplied list of users as an indexable, fast-scrolling list with one
 * checkbox per row, and keeps the set of checked users in memory. onCreateView inflates the
 * layout, initView wires the list and hands the notice TextView to the subclass, then loadUsers
 * pulls the list from getUserList and setUsers attaches the adapter. The inner adapter reads the
 * outer users field directly. Each row's checkbox carries its user as a tag, so onCheckedChanged
 * can update checkedUsers, which getCheckedUsers returns as the live list. A tap on a row toggles
 * the row's first child when that child is a CompoundButton, and that toggle again goes through
 * onCheckedChanged.
 */
package com.dorrivik.yunhetong.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.interfaces.GetCheckedUsers;
import com.dorrivik.yunhetong.view.CommonEmptyView;
import com.woozzu.android.util.LxStringMatcher;
import com.woozzu.android.widget.IndexableListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooseUserBaseFragment extends BaseFragment implements
        View.OnClickListener,CompoundButton.OnCheckedChangeListener,GetCheckedUsers {
    private final static String TAG = "ChooseUserBaseFragment";

    private IndexableListView mListView;
    /**
     * Set only through setUsers; the adapter reports 0 rows while this is null.
     */
    private List<? extends UmUserBase> users;
    /**
     * Created lazily by updateChecked or isUserChecked, so it stays null until a row is bound or
     * checked, and getCheckedUsers can return null before then.
     */
    private List<UmUserBase> checkedUsers;
    private UserAdapter adapter;
    private TextView noticeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_choose_subuser_fragment, container,
                false);
        // mAQuery is built on the inflated root before initView runs, because initView looks up
        // its views through it.
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        loadUsers();
        return ui;
    }

    @Override
    public void initView() {
        mListView = (IndexableListView) mAQuery.id(R.id.listview).getView();
        mListView.setFastScrollEnabled(true);
        CommonEmptyView.setCommonEmptyView(getActivity(), mListView, null);

        noticeView = mAQuery.id(R.id.notice).getTextView();
        // Subclasses decide what the notice text shows.
        bindNoticeView(noticeView);
    }

    public abstract void bindNoticeView(final TextView noticeView);

    private void loadUsers() {
        List<? extends UmUserBase> list = getUserList();
        // A null list leaves users unset and attaches no adapter.
        if (list != null) {
            setUsers(list);
        }
    }

    public abstract List<? extends UmUserBase> getUserList();

    private void setUsers(List<? extends UmUserBase> list) {
        users = list;
        if (users != null) {
            // The adapter is created and attached only for the first non-null list; later calls
            // just notify it, since it reads users directly.
            if (adapter == null) {
                adapter = new UserAdapter(getActivity());
                mListView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }

    }

    private final class UserAdapter extends BaseAdapter implements
            SectionIndexer {
        /**
         * Index 0 is '#' for entries that start with a digit, and indexes 1 to 26 are the letters
         * A to Z, for 27 sections in all.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private Context mContext;
        private LayoutInflater inflater;

        public UserAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; getView reads users by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;
            if (convertView == null) {
                holder = new UserViewHolder();

                convertView = inflater.inflate(
                        R.layout.ly_linkman_checkbox_item, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.name);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox);
                // Listeners are attached once per newly inflated row and stay with it when the row
                // is recycled; the fragment itself handles both checkbox changes and row clicks.
                holder.checkBox
                        .setOnCheckedChangeListener(ChooseUserBaseFragment.this);
                convertView.setOnClickListener(ChooseUserBaseFragment.this);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.avatar);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            UmUserBase data = users.get(position);
            // The tag must point at the current user before setChecked, because setChecked fires
            // onCheckedChanged, and a recycled checkbox would otherwise update the previous row's
            // user.
            holder.checkBox.setTag(data);
            String name = "";
            if (data != null)
                name = data.getContactsName();
            holder.nameView.setText(name);

            // Restoring the state from checkedUsers makes the onCheckedChanged call that follows a
            // no-op: a user already in the list is not added twice, and an absent user is not
            // removed.
            if (isUserChecked(data)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Entries whose user id is 0 cannot be checked: the checkbox is disabled and hidden,
            // but it keeps its space in the row.
            if (data != null && data.getUserId() == 0) {
                holder.checkBox.setEnabled(false);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setEnabled(true);
                holder.checkBox.setVisibility(View.VISIBLE);
            }

            String avatarUrl = null;
            if (data != null)
                avatarUrl = data.getAvatar();
            // A null or empty avatar URL hides the image but keeps its space.
            if (TextUtils.isEmpty(avatarUrl)) {
                holder.avatarView.setVisibility(View.INVISIBLE);
            } else {
                holder.avatarView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.avatarView, avatarUrl, true);
            }
            return convertView;
        }

        final class UserViewHolder {
            TextView nameView;
            CheckBox checkBox;
            ImageView avatarView;
        }

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // Walks back from the requested section toward '#' until some user matches. For
            // section 3 ('C') with no C entries, it tries 'B', then 'A', then the digit pass, and
            // returns the first matching row index in list order, or 0 if nothing matches.
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        // For numeric section
                        Lx.d(TAG, "numeric");

                        // Section 0 tests each user's full spelling against every digit 0 to 9
                        // through LxStringMatcher.
                        for (int k = 0; k <= 9; k++) {
                            if (LxStringMatcher.match(
                                    String.valueOf(users.get(j).getAllSpell()),
                                    String.valueOf(k)))

                                return j;
                        }
                    } else {


                        Lx.d(TAG, "section " + section + " i: " + i);
                        if (LxStringMatcher
                                .match(String.valueOf(users.get(j).getAllSpell()), String
                                        .valueOf(mSections.charAt(i))))
                            return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0.
            return 0;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checkboxes tagged in getView carry a UmUserBase; other buttons are ignored.
        Object obj = buttonView.getTag();
        if (obj instanceof UmUserBase) {
            updateChecked((UmUserBase) obj, isChecked);
        }
    }

    private void updateChecked(UmUserBase obj, boolean isChecked) {
        Lx.d(TAG, "removeOrAddCheck" + obj);
        if (checkedUsers == null)
            checkedUsers = new ArrayList<UmUserBase>();
        if (isChecked) {
            // The contains check keeps the list free of duplicates when the same check state is
            // applied again.
            if (!checkedUsers.contains(obj)) {
                checkedUsers.add(obj);
                Lx.d(TAG, "add" + obj);
            }
        } else {
            if (checkedUsers.contains(obj)) {
                Lx.d(TAG, "remove" + obj);
                checkedUsers.remove(obj);
            }
        }
    }

    /**
     * Also creates the empty list on its first call, so once any row has been bound the checked
     * list is non-null.
     */
    public boolean isUserChecked(UmUserBase data) {
        if (checkedUsers == null)
            checkedUsers = new ArrayList<UmUserBase>();
        boolean contains = checkedUsers.contains(data);
        Lx.d(TAG, "contains" + contains + " data " + data);
        return contains;
    }

    @Override
    public List<UmUserBase> getCheckedUsers() {
        return checkedUsers;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only views with this id toggle; other clicks are ignored.
            case R.id.ly_linkman_item:
                toggleItem(v);
                break;
            default:
                break;
        }
    }

    private void toggleItem(View v) {
        if (v instanceof LinearLayout) {
            LinearLayout lv = (LinearLayout) v;
            int count = lv.getChildCount();
            if (count > 0) {
                // Expects the checkbox to be the row layout's first child; toggle fires
                // onCheckedChanged, which records the change.
                View checkboxView = lv.getChildAt(0);
                if (checkboxView instanceof CompoundButton) {
                    ((CompoundButton) checkboxView).toggle();
                }
            }
        }
    }

}
