/*
 * Lists the accounts that share the user's phone number and either lets the user pick one or
 * switches to it. If the Intent carries a parcelable list under ACCOUNT_LIST_KEY, as
 * startForResult sends, the screen runs in choose mode, shows that list and returns the tapped
 * account through setResult. Otherwise it requests the list over HTTP and onHttpOk fills it in.
 * showAccounts, the adapter and onItemClick share the accounts field, so new rows appear by
 * replacing that field and calling notifyDataSetChanged. Callers read the pick back with
 * getChosenAccount.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SameCellNumAccountActivity extends MActionBarActivity implements AdapterView.OnItemClickListener {
	public static final String TAG = "SameCellNumAccountActivity";

	private ListView mListView;
	private AccountAdapter accountAdapter;

	/**
	 * Holds the data for AccountAdapter and onItemClick. It is null until the Intent list or a
	 * successful response arrives.
	 */
	private List<UserBaseModel> accounts;

	/**
	 * startForResult passes this request code, and the caller matches its activity result against
	 * it.
	 */
	public static final int REQUEST_CODE_CHOOSE = 0x01;
    public static final String ACCOUNT_LIST_KEY = "USERBASEMODELLIST_INTENT";
    /**
     * 请求同手机号账号列表的请求码
     * */
    public static final int REQUEST_CODE_REQUEST_ACCOUNT = 1;
    public static final String RESULT_CHOOSE_ACCOUNT_KEY = "RESULT_CHOOSEACCOUNT";

    // true 说明界面用于选择账户。
    private boolean chooseMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_samecellnumaccount_activity);
		initView();
	}

	private void initView() {
		mListView = getAQuery().id(R.id.acountlist).getListView();
		mListView.setOnItemClickListener(this);
		// Sets up an empty-state notice for the list through CommonEmptyView.
		CommonEmptyView.setCommonEmptyView(this, mListView, null).setMNoticeAndIcon(R.string.tip_em_no_samecell_account, -1);


        accounts = getAccountsFromIntent();
        if (accounts != null)
        {
            // 如果有Intent中有可选择的账号
            ActionBarUtil.setTitle(this, R.string.ac_t_password_getback);
            chooseMode = true;
            showAccounts(accounts);
        }
        else
        {
            ActionBarUtil.setTitle(this, R.string.ac_t_change_account);
            // Passes this activity as the callback, so the response comes back in onHttpOk with
            // REQUEST_CODE_REQUEST_ACCOUNT.
            UserBaseModel.requestSameCellUser(this, REQUEST_CODE_REQUEST_ACCOUNT, this);
        }
	}

	@Override
	public void onHttpOk(String url, JSONObject object, int RequestCode) {
		// Responses that JsonUtils does not mark as a success are dropped here, super call
		// included, so the list stays unfilled.
		if (JsonUtils.isSuccess(object)) {
			super.onHttpOk(url, object, RequestCode);

			switch (RequestCode) {
			case REQUEST_CODE_REQUEST_ACCOUNT:
				List<UserBaseModel> result = UserBaseModel.jsonToList(JsonUtils.getDataArray(object));
				showAccounts(result);
				break;
			default:
				break;

			}
		}
	}

	private void showAccounts(List<UserBaseModel> result) {
        // A null or empty result is ignored, so an earlier list stays on screen.
        if (mListView != null && result != null && result.size() != 0)
        {
            // The adapter is created on the first non-empty result, and later results reuse it.
            if (accountAdapter == null || mListView.getAdapter() == null)
            {
                accountAdapter = new AccountAdapter(this);
                mListView.setAdapter(accountAdapter);
            }
            // The adapter reads accounts directly, so this field has to be assigned before
            // notifyDataSetChanged for the new rows to appear.
            accounts = result;
            accountAdapter.notifyDataSetChanged();
        }
	}

	public static void start(Activity ac) {
		ActivityJumpUtil.jump(ac, SameCellNumAccountActivity.class);
	}

    public static void startForResult(Activity ac,ArrayList<UserBaseModel> list){
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ACCOUNT_LIST_KEY,list);
        ActivityJumpUtil.jumpActivityForResult(ac, intent,SameCellNumAccountActivity.class, REQUEST_CODE_CHOOSE);
    }

    /**
     * Returns null only when the extra is absent. An empty list present in the Intent still turns
     * on choose mode, but showAccounts then ignores it.
     */
    private List<UserBaseModel> getAccountsFromIntent(){
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(ACCOUNT_LIST_KEY)){
            return intent.getParcelableArrayListExtra(ACCOUNT_LIST_KEY);
        }

        return null;
    }


	public class AccountAdapter extends BaseAdapter {


		private Context mContext;
		private LayoutInflater inflater;
		private Drawable defaultAvatar;

		public AccountAdapter(Context context) {
			defaultAvatar = getResources().getDrawable(R.drawable.ic_avatardefalut);

			mContext = context;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// The row count follows the activity's accounts field and is 0 while that field is
			// null.
			return accounts != null ? accounts.size() : 0;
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
			// A recycled convertView brings its ViewHolder along, so findViewById runs once per
			// inflated row rather than on every bind.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.ly_samecell_account_item,
						null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
				holder.emailView = (TextView) convertView.findViewById(R.id.email);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserBaseModel data = accounts.get(position);


			String namezh = data.getContactsName();
			TextBinder.setText(holder.nameView, namezh);

			String email = data.getLoginEmail();
			TextBinder.setText(holder.emailView, email);


			String avatarUrl = data.getAvatar();

			// The checkmark marks the logged-in account only when not in choose mode, and the -1
			// check stops an unset id from matching. Example: current id 42 and row id 42 outside
			// choose mode shows the check, while the same row in choose mode does not.
			if (data.getUserId() == UserManager.getUserId() && data.getUserId() != -1 &&
                    !chooseMode)
            {
				TextBinder.setDrawable(holder.nameView, R.drawable.ic_reciver_opt_checked);
			} else {
				// Clearing the drawable matters because a recycled row may still carry the
				// checkmark from another account.
				TextBinder.setDrawable(holder.nameView, -1);
			}

			ImageLoader.loadImage(holder.avatarView, avatarUrl, true, defaultAvatar);
			return convertView;
		}

		private final class ViewHolder {
			TextView nameView;
			ImageView avatarView;
			TextView emailView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Ignores a tap whose position lies outside the current list.
        if (accounts != null && accounts.size() > position)
        {
            UserBaseModel data = accounts.get(position);

            if (chooseMode)
            {
                // 若在选择模式下
                returnChosenAccount(data);
            }
            else
            {
                // 切换账号时，如果点击的是当前账号就不再做切换处理。
                if (data.getUserId() != UserManager.getUserId())
                {
                    switchAccount(data);
                }
            }
        }
	}


    /**
     * 若是选择模式，返回已选择的账号
     */
    private void returnChosenAccount(UserBaseModel data)
    {
        // Puts the chosen account into a Bundle under RESULT_CHOOSE_ACCOUNT_KEY, which
        // getChosenAccount reads back.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_CHOOSE_ACCOUNT_KEY, data);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        ActivityJumpUtil.finish(this);
    }

    /**
     * 获取已选择的账号
     */
    public static UserBaseModel getChosenAccount(Intent intent)
    {
        // Returns null when the result Intent is null or has no chosen account.
        if (intent != null && intent.hasExtra(RESULT_CHOOSE_ACCOUNT_KEY))
        {
            return intent.getParcelableExtra(RESULT_CHOOSE_ACCOUNT_KEY);
        }
        return null;
    }

	/**
	 * 执行账号的切换
	 */
	private void switchAccount(UserBaseModel data) {
		// The switch is handed to UserManager.logout together with the target account.
		UserManager.logout(this, data);
	}


}
