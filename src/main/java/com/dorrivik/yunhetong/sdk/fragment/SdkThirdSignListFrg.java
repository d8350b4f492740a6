/*
 * Lists the signatures the user has linked to third-party platforms, with each row showing a
 * decoded signature image beside the platform's app name. Creating the view sends a GET for the
 * list. initView then attaches an empty-state view and an empty adapter, and a successful reply
 * with data fills that adapter. The class is marked deprecated.
 */
package com.dorrivik.yunhetong.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.image.ImageBase64Util;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sdk.bean.SdkSign;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import java.util.List;

import org.json.JSONObject;

/**
 * 已关联过签名的第三方平台
 */

@Deprecated
public class SdkThirdSignListFrg extends CommonFragment {

    @BindView(R.id.lv_sdk_signs)
    ListView signLis;

    /**
     * Null until initView runs, which happens just after the request is sent.
     */
    SignListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.sdk_third_sign_list_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // This only starts the request, so the reply reaches onHttpOk later, normally after
        // initView has created the adapter.
        initData();
        initView(rootView);
        return rootView;
    }

    private void initData() {
        requestSdkSignList();
    }

    @Override
    public void initView(View rootView) {
        // Takes the list's place while it has no rows, and tapping it does nothing.
        CommonEmptyView.setCommonEmptyView(getActivity(), signLis, new CommonEmptyView.EmptyViewOnClickLister() {
            @Override
            public void onEmptyViewClick(View v) {
            }
        }).setMNoticeAndIcon(-1, R.drawable.ic_empty_sdk_sign);
        // Starts empty until onHttpOk supplies the beans.
        mAdapter = new SignListAdapter(getActivity());
        signLis.setAdapter(mAdapter);
    }

    @Override
    public String getToobarCustomTitle() {
        return "第三方平台签名";
    }

    private void requestSdkSignList() {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_sdk_third_sign_list);
        HttpClientProxy.getInstance().get(getActivity(), url, this, 203);
    }

    @Override
    public void onHttpOk(String url, JSONObject json, int type) {
        super.onHttpOk(url, json, type);

        // A failed result, or one without data, keeps whatever the adapter already holds.
        if (MResultUtil.isSuccess(json) && MResultUtil.getDATA(json) != null) {
            List<SdkSign> signs = SdkSign.jsonToList(json);
            // Guards against a reply that arrives while no adapter exists.
            if (mAdapter != null) {
                mAdapter.setmBaseBeans(signs);
            }
        }
    }

    class SignListAdapter extends BaseBeanAdatper<SdkSign> {

        public SignListAdapter(Context mContext) {
            super(mContext);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row finds its two views once and stores them in a tag holder, and a recycled
            // row reads that holder back.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getInflaterView(R.layout.sdk_item_sign);
                viewHolder.sign = (ImageView) convertView.findViewById(R.id.iv_sdk_sign);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_sdk_third_party_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SdkSign bean = getBaseBeans().get(position);
            if (bean != null) {
                // The signature arrives as Base64 text and is decoded with the Base64.CRLF flag
                // into the bitmap shown in the image view.
                viewHolder.sign.setImageBitmap(ImageBase64Util.Base64ToBitmap(bean.getSignData(), Base64.CRLF, -1, -1));
                MTextViewUtil.setText(viewHolder.title, bean.getAppName());
            } else {
                viewHolder.title.setText("");
            }
            return convertView;
        }

        public final class ViewHolder {
            public TextView title;
            public ImageView sign;
        }
    }

}
