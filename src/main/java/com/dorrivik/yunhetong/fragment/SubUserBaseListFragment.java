/*
 * Abstract base for sub-user lists, shown in an IndexableListView with fast scroll and a "#A–Z"
 * section index. onCreateView binds the list and then calls the subclass's loadData, which is
 * expected to hand its rows to setUserList. The adapter reads the shared userList field directly,
 * so every removal method edits that list and then tells the adapter. subListMode picks which name
 * each row shows, and item clicks reach subclasses through onUserItemSelected with the matching
 * UmSubUser.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.BrowserImageActivity;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.fragment.base.BaseFragment;
import com.dorrivik.yunhetong.view.CommonEmptyView;
import com.woozzu.android.util.LxStringMatcher;
import com.woozzu.android.widget.IndexableListView;

import java.util.List;

public abstract class SubUserBaseListFragment extends BaseFragment implements
		android.widget.AdapterView.OnItemClickListener {

	private static final String TAG = "SubUserBaseListFragment";

	private IndexableListView mListView;
	private boolean subListMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Lx.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.ly_choose_subuser_fragment,
				container, false);
		mAQuery = new AjaxQuery(getActivity(), view);
		initView();
		loadData();
		return view;
	}

	@Override
	public void initView() {
		mListView = (IndexableListView) mAQuery.id(R.id.listview).getView();
		mListView.setFastScrollEnabled(true);
		mListView.setOnItemClickListener(this);
		// Shows the "no data" notice and the empty sub-user icon whenever the list has no rows.
		CommonEmptyView.setCommonEmptyView(getActivity(), mListView, null).setMNoticeAndIcon(
				R.string.tip_em_no_data, R.drawable.ic_empty_subuser);
	}

	/**
	 * 从ListView中移除项
	 * 
	 * @param delTarget
	 *            要移除的联系人
	 */
	protected void removeUser(UmUserBase delTarget) {
		// Removes by List.remove (equals); the list is redrawn even when userList is null.
		if (userList != null) {
			userList.remove(delTarget);
		}
		refreshList();
	}

	public void refreshList() {
		Lx.d(TAG, "notifyData");
		// Call this only after setUserList has created the adapter.
		adapter.notifyDataSetChanged();
	}

	private SubUserAdapter adapter;
	/**
	 * Kept by reference, so changes the caller makes to the list appear on the next notify.
	 */
	private List<UmSubUser> userList;

	public void setUserList(List<UmSubUser> list, boolean sublistmode) {
		this.userList = list;
		subListMode = sublistmode;
		if (null != userList) {
			// A new adapter is made when none exists or the list view has none, so a newly created
			// list view gets one again.
			if (null == adapter || null == mListView.getAdapter()) {
				adapter = new SubUserAdapter(getActivity());
				mListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// Positions past the end of the list are ignored.
		if (userList != null && userList.size() > position) {
			onUserItemSelected(parent, view, position, id, userList.get(position));
		}
	}

	/**
	 * Only redraws the rows; the list itself is not changed.
	 */
	public void onUserUpdated(UmSubUser mUmUserBase) {
		refreshList();
	}

	public void removeSubUser(UmSubUser user) {
		if (userList != null && user != null) {
			userList.remove(user);
		}
		refreshList();
	}

	/**
	 * Same as removeSubUser: removes the user if both are non-null and always redraws.
	 */
	public void onSubUserDeleted(UmSubUser user) {
		if (userList != null && user != null) {
			userList.remove(user);
		}
		refreshList();
	}

	public void onSubUserSaved(UmSubUser user) {
		refreshList();
	}

	public abstract void onUserItemSelected(AdapterView<?> parent, View view,
			int position, long id, UmSubUser userbase);

	public abstract void loadData();

	private class SubUserAdapter extends BaseAdapter implements
			android.view.View.OnClickListener, SectionIndexer {
		/**
		 * 27 sections: index 0 ("#") stands for names that start with a digit, and indexes 1–26
		 * for the letters A–Z.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		private Context mContext;
		private LayoutInflater inflater;

		public SubUserAdapter(Context context) {
			mContext = context;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the empty view appears.
			return (null != userList) ? userList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Each inflated row keeps its child views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.ly_linkman_nocheckbox_item, null);
				mViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.name);
				mViewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.avatar);
				// Tapping an avatar opens BrowserImageActivity from that image view.
				mViewHolder.avatarView.setOnClickListener(this);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			UmSubUser data = userList.get(position);
			String namezh = null;
			if (null != data) {
				// In sub-list mode the row shows the contact name, otherwise the parent user's
				// name.
				if (subListMode) {
					namezh = data.getContactsName();
				} else {
					namezh = data.getParentUserName();
				}
			}
			TextBinder.setText(mViewHolder.nameView, namezh);

			String avatarUrl = data.getAvatar();
			// INVISIBLE rather than GONE keeps the avatar's space, so names stay lined up when
			// there is no image URL.
			if (TextUtils.isEmpty(avatarUrl)) {
				mViewHolder.avatarView.setVisibility(View.INVISIBLE);
			} else {
				mViewHolder.avatarView.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(mViewHolder.avatarView, avatarUrl,
						true);
			}

			return convertView;
		}

		private final class ViewHolder {
			TextView nameView;
			ImageView avatarView;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
			return sections;
		}

		/**
		 * Walks from the requested section back toward 0 and returns the first user whose
		 * getAllSpell matches that letter. Example: "C" is 3; with no C names but a B name at
		 * position 4, the search moves on to 2 and returns 4. When nothing matches at all, it
		 * returns 0.
		 */
		@Override
		public int getPositionForSection(int section) {
			// If there is no item for current section, previous section will be
			// selected
			for (int i = section; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						// For numeric section
						Lx.d(TAG, "numeric");
						// For section 0, each user in turn is tested against the digits 0–9; the
						// first user that matches any digit wins.
						for (int k = 0; k <= 9; k++) {
							if (LxStringMatcher.match(String.valueOf(userList
									.get(j).getAllSpell()),
									String.valueOf(k)))
								return j;
						}
					} else {
						Lx.d(TAG, "section " + section + " i: " + i);
						if (LxStringMatcher.match(String.valueOf(userList.get(j)
								.getAllSpell()), String.valueOf(mSections
								.charAt(i))))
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

		@Override
		public void onClick(View v) {
			BrowserImageActivity.startFromView(getActivity(), v);
		}
	}
}
