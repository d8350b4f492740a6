package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.view.ContractStatusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同列表 (旧页面): 每行显示标题、状态、修改时间、发起人. 选择模式下点击行切换选中 (选中的行 activated),
 * 普通模式下行不处理点击, 由列表的 OnItemClickListener 处理.
 */
public class ContractParterAdapter extends BaseBeanAdatper<ContractParter> implements View.OnClickListener {

    public static final int MODE_NORMAL = 1;
    public static final int MODE_SELECT = 2;

    private int mMode = MODE_NORMAL;
    private boolean mShowCheck = false;
    private final List<ContractParter> mSelected = new ArrayList<>();

    public ContractParterAdapter(Context context) {
        super(context);
    }

    public void setData(List<ContractParter> data) {
        setmBaseBeans(data);
    }

    /**
     * @param mode      MODE_NORMAL 或 MODE_SELECT; 切换模式时清空已选
     * @param showCheck 是否显示选中状态并可点选
     */
    public void setMode(int mode, boolean showCheck) {
        mMode = mode;
        mShowCheck = showCheck;
        mSelected.clear();
        notifyDataSetChanged();
    }

    public boolean isNormalMode() {
        return mMode == MODE_NORMAL;
    }

    public List<ContractParter> getSelected() {
        return mSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflaterView(R.layout.item_mycontractlist);
            holder.tittle = (TextView) convertView.findViewById(R.id.title);
            holder.status = (ContractStatusTextView) convertView.findViewById(R.id.status);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.from = (TextView) convertView.findViewById(R.id.from);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContractParter bean = getBaseBeans().get(position);
        holder.bean = bean;
        MTextViewUtil.setText(holder.tittle, bean.getTitle());
        MTextViewUtil.setText(holder.status, bean.getColsStatus());
        holder.status.setStatus(bean.getColsStatusEnmu());
        MTextViewUtil.setText(holder.time, bean.getGmtModify());
        MTextViewUtil.setText(holder.from, bean.getUserName());

        boolean selectable = mMode == MODE_SELECT && mShowCheck;
        // 普通模式下行不接收点击, 交给列表的 OnItemClickListener
        convertView.setClickable(selectable);
        convertView.setActivated(selectable && mSelected.contains(bean));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder.bean == null) {
            return;
        }
        if (mSelected.contains(holder.bean)) {
            mSelected.remove(holder.bean);
        } else {
            mSelected.add(holder.bean);
        }
        v.setActivated(mSelected.contains(holder.bean));
    }

    static final class ViewHolder {
        TextView tittle;
        ContractStatusTextView status;
        TextView time;
        TextView from;
        ContractParter bean;
    }
}
