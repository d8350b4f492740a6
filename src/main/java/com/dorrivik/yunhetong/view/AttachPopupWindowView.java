/*
 * A popup window that lists strings and passes a tapped row to a caller-supplied listener, then
 * closes itself. The constructor works out the width, stores the menu and context, then calls
 * loadView. loadView inflates the layout, attaches the inner adapter and sets the content view.
 * refreshList later swaps the adapter's data in place. The width field is static, so every new
 * instance overwrites the value shared by all instances.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;

import java.util.List;

public class AttachPopupWindowView extends PopupWindow {

    Context context;
    List<String> popMenu;
    /**
     * Static, so one value is shared by all instances; the latest construction sets it.
     */
    static int popMenuWidth;
    ListView popListView;

    AdapterView.OnItemClickListener mOnItemClickListener;

    private AttachPopupWindowView() {

    }

    public AttachPopupWindowView(Context context, List<String> popMenu) {
        super();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Integer half of the display width minus 10 pixels; e.g. a 1080-pixel-wide display gives
        // 1080/2 - 10 = 530.
        popMenuWidth = windowManager.getDefaultDisplay().getWidth()/2 -10;
        this.popMenu = popMenu;
        this.context = context;
        // Must follow the two assignments above, since loadView reads both context and popMenu.
        loadView();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(popMenuWidth);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.abc_popup_background_mtrl_mult));
        // Returning false for every event leaves all touches to the popup's normal handling.
        setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClick) {
        mOnItemClickListener = itemClick;
    }

    public void loadView() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_contract_attach, null);
        popListView = (ListView) contentView.findViewById(R.id.lv_attach_list);
        MyAdapter adapter = new MyAdapter(context);
        popListView.setAdapter(adapter);
        adapter.setData(popMenu);
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {

                // The listener is called without a null check, so setOnItemClickListener has to be
                // called before the first row is tapped; the popup is dismissed after the listener
                // returns.
                mOnItemClickListener.onItemClick(parent, view, position, id);
                dismiss();

            }
        });
        setContentView(contentView);
    }


    /**
     * Does nothing until loadView has set the list and its adapter; the cast relies on loadView
     * having installed a MyAdapter.
     */
    public void refreshList(List<String> popData) {
        if (popListView != null && popListView.getAdapter() != null) {
            ((MyAdapter) popListView.getAdapter()).setData(popData);
            ((MyAdapter) popListView.getAdapter()).notifyDataSetChanged();
        }
    }

    public static AttachPopupWindowView getAttachPopMenu(Context context,
            List<String> popMenu) {
        AttachPopupWindowView popupWindow = new AttachPopupWindowView(context,
                popMenu);
        return popupWindow;
    }

    /**
     * Adapter over a String list that treats a null list as empty and shows each string in one
     * text row.
     */
    public class MyAdapter extends BaseAdapter {

        LayoutInflater mLayoutInflater;

        private List<String> popData;

        void setData(List<String> popData) {
            this.popData = popData;
        }

        public MyAdapter(Context context) {

            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return popData != null ? popData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return null instead of throwing.
            if (popData != null && popData.size() > position) {
                return popData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to the click listener does not tell rows
            // apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view stores its ViewHolder as a tag, and a reused view
            // reads it back, which avoids another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mLayoutInflater.inflate(R.layout.item_attach, null);
                holder.tittle = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // No null check is needed here, because getCount returns 0 for a null list and so no
            // row is requested.
            String bean = popData.get(position);

            holder.tittle.setText(bean);
            return convertView;
        }

        @Override
        public boolean isEmpty() {
            // True when the list is null or has no elements.
            return popData != null && popData.size() != 0 ? false : true;
        }

        public final class ViewHolder {

            public TextView tittle;
        }
    }

}
