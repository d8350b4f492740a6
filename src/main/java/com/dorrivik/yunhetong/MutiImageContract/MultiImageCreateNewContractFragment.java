package com.dorrivik.yunhetong.MutiImageContract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.miu.MIUInfo;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.hometab.MainPageContractTabEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 图片全部上传后：填写合同标题，用已上传的图片创建合同，成功后打开合同详情
 */
public class MultiImageCreateNewContractFragment extends CommonFragment {

    public static final String TAG = "MultiImageCreateNewContractFragment";
    private static final String INFOS_KEY = "MIUInfos";
    private static final int HTTP_CREATE = 1;

    private ArrayList<MIUInfo> mInfos;
    private EditText mTitle;

    /**
     * 压在上传页之上，返回键回到上传页
     */
    public static void start(MActionBarFragmentActivity ac, List<MIUInfo> infoList) {
        MultiImageCreateNewContractFragment fg = new MultiImageCreateNewContractFragment();
        fg.mInfos = new ArrayList<>(infoList);
        ac.getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fg)
                .addToBackStack(TAG).commit();
    }

    @Override
    public String getToobarCustomTitle() {
        return "创建图片合同";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(INFOS_KEY, mInfos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mInfos == null && savedInstanceState != null) {
            Serializable saved = savedInstanceState.getSerializable(INFOS_KEY);
            if (saved instanceof ArrayList) {
                mInfos = (ArrayList<MIUInfo>) saved;
            }
        }
        LinearLayout ui = new LinearLayout(getActivity());
        ui.setOrientation(LinearLayout.VERTICAL);
        // 盖住下面的上传页
        ui.setBackgroundColor(0xffffffff);
        ui.setClickable(true);
        mTitle = new EditText(getActivity());
        mTitle.setHint("请输入合同标题");
        ui.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button submit = new Button(getActivity());
        submit.setText("创建合同");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        ui.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ui;
    }

    private void create() {
        String title = mTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("合同标题不能为空");
            return;
        }
        if (mInfos == null || mInfos.isEmpty()) {
            ToastUtil.showToast("没有已上传的图片");
            return;
        }
        // 按上传顺序排列的服务器文件名
        StringBuilder fileNames = new StringBuilder();
        for (MIUInfo info : mInfos) {
            if (fileNames.length() > 0) fileNames.append(',');
            fileNames.append(info.remoteFileName);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("contractTitle", title);
        params.put("fileNames", fileNames.toString());
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_contractEdit_createImgContract);
        HttpClientProxy.getInstance().post(getActivity(), url, this, HTTP_CREATE, params);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int requestCode) {
        if (requestCode != HTTP_CREATE || MResultUtil.isAcOverdue(this)) return;
        if (MResultUtil.isSuccess(object)) {
            ContractParter p = ContractParter.jsonToObjt(object);
            MyContractActivity.gotoContactDetailForFileView(getActivity(), p);
            MainPageContractTabEvent.publish(ContractRowStatus.AllStatus);
            ActivityJumpUtil.finish(getActivity());
        }
    }
}
