/*
 * Shows the current user's third-party platform accounts, and a row's button opens the link screen
 * for an account that is not yet linked. Creating the view sends a GET for the account list. When
 * a successful reply with data arrives, onHttpOk stores the parsed list on the cached user, keeps
 * it in linkUsers and builds a fresh adapter for the related list. A result with request code 1
 * and RESULT_OK sends the same request again, so the list is rebuilt.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sdk.activity.SdkLinkAct;
import com.dorrivik.yunhetong.sdk.bean.SdkAccountInfo;
import com.dorrivik.yunhetong.view.ListViewForScrollView;

import java.util.List;

import org.json.JSONObject;

/**
 * sdk第三方用户列表
 */
public class SdkThirdPlatformListFrg extends CommonFragment {

    /**
     * Hidden until setViewState shows it, after a list has loaded.
     */
    @BindView(R.id.ll_linked)
    LinearLayout linkLayout;

    @BindView(R.id.lv_sdk_related)
    ListViewForScrollView related;
    /**
     * Each successful response replaces this with a new instance rather than refilling it.
     */
    private RelateAdapter related_adapter;
    /**
     * The last list parsed from the server, read by setViewState.
     */
    List<SdkAccountInfo> linkUsers;

    @BindView(R.id.lv_sdk_unrelated)
    ListViewForScrollView unrelated;

    @BindView(R.id.scoll)
    ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sdk_account_relating_list_fragment, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        // The request is asynchronous, so its reply is handled after initView has run and this
        // method has returned.
        requestSdkAccountInfo();
        initView(rootView);
        return rootView;
    }

    @Override
    public String getToobarCustomTitle() {
        return "关联第三方用户";
    }

    @Override
    public void initView(View rootView) {
        // Puts the scroll view back at its top when the screen opens.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Must run after linkUsers is set. It binds a new adapter to that list.
     */
    private void setViewState() {
        linkLayout.setVisibility(View.VISIBLE);
        related_adapter = new RelateAdapter(getContext());
        related_adapter.setmBaseBeans(linkUsers);
        related.setAdapter(related_adapter);
        related.deferNotifyDataSetChanged();
    }

    private void requestSdkAccountInfo() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_sdk_third_user_list);
        HttpClientProxy.getInstance().get(getActivity(), url, this, 202);
    }

    @Override
    public void onHttpOk(String url, JSONObject json, int type) {
        super.onHttpOk(url, json, type);
        // A failed result, or one without data, leaves both the list and the cached user
        // unchanged.
        if (MResultUtil.isSuccess(json) && MResultUtil.getDATA(json) != null) {
            List<SdkAccountInfo> mSdkAccountInfos = SdkAccountInfo.jsonToList(json);
            User user = UserManager.getUser();
            // Written back through UserManager so the cached user holds the same list the screen
            // shows.
            user.setSdkAccountInfo(mSdkAccountInfos);
            UserManager.setUser(user);
            linkUsers = mSdkAccountInfos;
            setViewState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestSdkAccountInfo();
        }
    }

    /**
     * Adapter for the related list that also handles its rows' button clicks, with this one
     * listener shared by every row.
     */
    class RelateAdapter extends BaseBeanAdatper<SdkAccountInfo> implements View.OnClickListener {

        public RelateAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row looks up its views and sets the listener once, while a recycled row reuses
            // the holder saved in its tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getInflaterView(R.layout.sdk_item_link);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.btnClick = (Button) convertView.findViewById(R.id.btn_sdk_link);
                viewHolder.btnClick.setOnClickListener(this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SdkAccountInfo bean = getBaseBeans().get(position);
            // The button carries its row's position for onClick; a linked account has nothing to link.
            viewHolder.btnClick.setTag(position);
            viewHolder.btnClick.setVisibility(bean != null && !bean.isLinked() ? View.VISIBLE : View.GONE);
            // A null entry gets a blank title and, by the visibility rule above, no button.
            if (bean != null) {
                MTextViewUtil.setText(viewHolder.title, bean.getAppName());
            } else {
                viewHolder.title.setText("");
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // getView tagged the button with its row position, so a tap on row 2 opens the link
            // screen for the third account.
            SdkAccountInfo accountInfo = getBaseBeans()
                    .get((Integer) v.getTag());
            // Passes this fragment so the result returns to onActivityResult above.
            SdkLinkAct.jumpSdkLinkActActFroResult(SdkThirdPlatformListFrg.this, accountInfo);
        }

        public final class ViewHolder {
            public TextView title;
            public Button btnClick;
        }
    }
}
