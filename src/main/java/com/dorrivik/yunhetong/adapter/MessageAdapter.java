package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.bean.ContractMessages;

import java.util.List;

/**
 * 消息列表 (旧页面): 每行显示时间、消息内容, 能打开合同或订单时显示"详情", 行布局同 MyMsgAdapter
 */
public class MessageAdapter extends BaseBeanAdatper<ContractMessages> {

    public MessageAdapter(Context context) {
        super(context);
    }

    public void setData(List<ContractMessages> data) {
        setmBaseBeans(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.ly_contract_msg_item);
        }
        ContractMessages bean = getBaseBeans().get(position);
        MTextViewUtil.setText((TextView) convertView.findViewById(R.id.time), bean.getGmtCreate());
        MTextViewUtil.setHtml((TextView) convertView.findViewById(R.id.msg), bean.getMessageContent());
        TextView link = (TextView) convertView.findViewById(R.id.link);
        if (bean.canGotoContract() || bean.canGotoOrder()) {
            MTextViewUtil.setText(link, "详情");
            link.setVisibility(View.VISIBLE);
        } else {
            link.setVisibility(View.GONE);
        }
        return convertView;
    }
}
