/*
 * Shows, read-only in a grid, the users authorised on one contract party, with an edit menu item
 * that leads to the editing screen. setContractParter must be called before the view is created,
 * because initView and loadAuthInfo both read it. onCreateView builds the AjaxQuery, initView sets
 * up the title, grid and empty view, and then loadAuthInfo requests the authorisation info.
 * onHttpOk stores the returned users in authUsers, which the inner adapter reads directly. The
 * edit item passes the contract party and the loaded list on to AuthorizeActivity.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.AuthorizeActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.ArrayList;

import org.json.JSONObject;

public class AuthorizeDetailFragment extends MFragment {
    public static final String TAG = "AuthorizeDetailFragment";
    /**
     * Request code handed to HttpCallback and given back to onHttpOk, since this fragment sends
     * only this one request.
     */
    public final static int REQUEST_AUTH_INFO = 1001;
    public static final int MENU_EDIT = 1;
    /**
     * Dereferenced in initView and loadAuthInfo, so leaving it null makes view creation throw a
     * NullPointerException.
     */
    ContractParter mContractParter;
    public TextView titleView;
    public GridView gridView;
    AuthorizeDetailUserAdapter adapter;
    /**
     * Null until the first successful response, and the adapter counts null as zero rows.
     */
    ArrayList<UserBaseModel> authUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View ui = inflater.inflate(R.layout.ly_authorize_detail_fg,
                container, false);
        // Must exist before initView, which finds every view through it.
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        // Runs after initView so gridView is already set when the response reaches
        // notifyDataSetChanged.
        loadAuthInfo();
        return ui;
    }

    private void loadAuthInfo() {

        // The URL comes from a string-resource template filled with the contract party's id.
        final String url = UrlBuilder.build(getActivity(),
                R.string.url_contract_contractauth_getauthinfo,
                mContractParter.getId());
        final HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_AUTH_INFO, getActivity());
        mAQuery.request(url, JSONObject.class, cb);
    }

    @Override
    public void initView() {
        titleView = mAQuery.id(R.id.authorize_contract_title).getTextView();
        titleView.setText(mContractParter.getTitle());
        gridView = mAQuery.id(R.id.authorize_gridview).getGridView();
        CommonEmptyView.setCommonEmptyView(getActivity(), gridView, null).setMNoticeAndIcon(
                R.string.tip_em_no_auth, R.drawable.ic_empty_auth);
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_auth_detail);
    }

    public void setContractParter(ContractParter contractParter) {
        this.mContractParter = contractParter;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
                         int RequestCode) {
        super.onHttpOk(url, object, status, RequestCode);
        // A body that reports failure goes down the same error path as a transport error, with an
        // empty message.
        if (JsonUtils.isSuccess(object)) {
            // Replaces the whole list instead of merging with earlier results.
            authUsers = UserBaseModel.jsonToList(JsonUtils
                    .getArray(object, "authUsers"));
            notifyDataSetChanged();
        } else {
            onHttpError(url, "", status, RequestCode);
        }
    }

    public void notifyDataSetChanged() {
        // The adapter is created lazily on the first data, and again if the grid has lost its
        // adapter, so the grid has no adapter before the load finishes.
        if (adapter == null || gridView.getAdapter() == null) {
            adapter = new AuthorizeDetailUserAdapter(getActivity());
            gridView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpError(String url, String msg, AjaxStatus status,
                            int RequestCode) {

        super.onHttpError(url, msg, status, RequestCode);
    }

    @Override
    public void onHttpComplete(String url, AjaxStatus status, int RequestCode) {

        super.onHttpComplete(url, status, RequestCode);
    }

    /**
     * 创建选项菜单
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Adds a single item, id MENU_EDIT, titled with R.string.edite; onActivityCreated calls
        // OptionMenuUtil.enable for this fragment.
        ActionBarUtil.add(menu, getActivity(), 0, MENU_EDIT, 0, R.string.edite);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        final int itemId = item.getItemId();
        switch (itemId) {
            case MENU_EDIT:
                // authUsers is still null if edit is tapped before the load has succeeded.
                AuthorizeActivity.start(getActivity(), mContractParter,
                        authUsers);
                ActivityJumpUtil.overpend(getActivity());
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Inner class, so it reads the fragment's authUsers field live; getItem returns null and
     * getItemId returns 0, so items cannot be looked up through the adapter.
     */
    public class AuthorizeDetailUserAdapter extends BaseAdapter {
        Context mContext;

        public AuthorizeDetailUserAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView never runs before the data arrives.
            return authUsers != null ? authUsers.size() : 0;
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
            AuthorizeDetailViewHolder viewholder;
            // Views are inflated and looked up once, then cached in the row's tag for recycled
            // rows.
            if (convertView == null) {
                viewholder = new AuthorizeDetailViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ly_authorize_detail_list_item, null);
                viewholder.avatarView = (ImageView) convertView
                        .findViewById(R.id.avatar);
                viewholder.emailView = (TextView) convertView
                        .findViewById(R.id.auth_email);

                convertView.setTag(viewholder);
            } else {
                viewholder = (AuthorizeDetailViewHolder) convertView.getTag();
            }

            // position lies in 0..getCount()-1, so authUsers is non-null here.
            UserBaseModel bean = authUsers.get(position);

            String avatarUrl = bean.getAvatar();
            Lx.d(TAG, "avatarUrl " + avatarUrl);
            ImageLoader.loadImage(viewholder.avatarView,
                    avatarUrl, false);

            // This screen shows the login email, while the editing fragment shows the contacts
            // email.
            viewholder.emailView.setText(bean.getLoginEmail());

            return convertView;

        }

        public final class AuthorizeDetailViewHolder {
            public ImageView avatarView;// 头像
            public TextView emailView;
        }

    }

}
