package com.dorrivik.yunhetong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.adapter.BaseBeanAdatper;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.util.ImageLoader;

import java.util.List;

/**
 * 联系人列表 (旧页面): 每行显示头像和名称, 行布局同 LinkManListRecycleAdapter 的联系人行
 */
public class ContactAdapter extends BaseBeanAdatper<UmUserContacts> {

    public ContactAdapter(Context context) {
        super(context);
    }

    public void setData(List<UmUserContacts> data) {
        setmBaseBeans(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflaterView(R.layout.ly5_linkman_item_linkman);
        }
        UmUserContacts bean = getBaseBeans().get(position);
        MTextViewUtil.setText((TextView) convertView.findViewById(R.id.name), bean.getContactsName());
        ImageLoader.loadImage((ImageView) convertView.findViewById(R.id.avatar), bean.getAvatar());
        return convertView;
    }
}
