/*
 * Shows registered contacts as a plain text list and remembers which address row opened it, so the
 * click listener set by the caller can read that row back through getEmailField.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.view.AddressItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从已注册联系人中选择收件人的对话框；选中的邮箱填入打开它的那一行（anchor）。
 */
public class AddressDialog extends Dialog {

    private ListView listView;
    private AddressItemView anchorView;

    public AddressDialog(Context context) {
        super(context);
        setTitle("选择联系人");
        listView = new ListView(context);
        setContentView(listView);
    }

    /** 每行显示联系人名称和邮箱，行号与列表下标一致 */
    public void setData(List<UmUserContacts> contacts) {
        // A null list gives an empty list view rather than an error.
        List<String> rows = new ArrayList<String>();
        if (contacts != null) {
            for (UmUserContacts c : contacts) {
                rows.add(c.getContactsName() + "  " + c.getContactsEmail());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, rows));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setAnchorView(AddressItemView anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Returns whatever setAnchorView last stored, or null if it was never called.
     */
    public AddressItemView getEmailField() {
        return anchorView;
    }
}
