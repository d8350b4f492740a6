/*
 * Vertical list of saved signature images, each decoded from Base64 data, with one row highlighted
 * as selected and an add item below when there are fewer than three signatures. Callers set the
 * list with setSignList and then call refresh, which removes all children and re-adds cached item
 * views. removeSign and setDefaultSign edit the list and refresh again. The selected row is
 * tracked in selectedView and reported through SignListViewListener, which also receives add taps
 * and the empty case. Four item views are inflated once on demand and reused across refreshes.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.basiclib.utils.image.ImageBase64Util;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.androidquery.AQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UmSign;

import java.util.List;

public class SignListView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "SignListView";

    /**
     * Held by reference from the caller; removeSign and setDefaultSign change it in place.
     */
    private List<UmSign> signs;

    private View firstItemView;
    private View secondItemView;
    private View thirdItemView;
    private View addItemView;
    /**
     * The row currently highlighted; bindSign selects the first bound row whenever this is null.
     */
    private View selectedView;

    private SignListViewListener listener;

    private int thumbSize;

    public SignListView(final Context context, final AttributeSet attrs,
                        final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public SignListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SignListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        thumbSize = MScreenUtils.getScreenWidth(getContext());

        setOrientation(LinearLayout.VERTICAL);
        setPadding(20, 20, 20, 20);

    }

    public void setSignList(List<UmSign> um_signs) {
        signs = um_signs;
    }

    public void refresh() {
        Lx.d(TAG, "notifyChange");
        // The listener hears about an empty list before the views are rebuilt; the add item is
        // still shown afterwards.
        if ((signs == null || signs.size() == 0) && listener != null) {
            listener.onSignsEmpty();
        }
        removeAllViews();
        if (signs != null && signs.size() > 0)
            addSignViews();

        // With 0, 1 or 2 signatures the add item follows them; with 3 or more it is left out.
        if (signs == null || signs.size() < 3)
            addAddButton();
    }

    private void addAddButton() {
        View v = getItemView(3);
        if (v != null) {
            if (indexOfChild(v) == -1) {
                Lx.d(TAG, "addView");
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                lp.topMargin = 20;
                addView(v, lp);
            }

            v.setOnClickListener(this);
        }
    }

    private void addSignViews() {
        for (int i = 0; i < signs.size(); i++) {

            View v = getItemView(i);
            if (v != null) {
                if (indexOfChild(v) == -1) {
                    Lx.d(TAG, "addView");
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    lp.topMargin = 20;
                    addView(v, lp);
                }
                UmSign bean = signs.get(i);
                v.setTag(bean);
                bindSign(bean, v);

                v.setOnClickListener(this);
            }
        }
    }

    public void setItemSelected(View ui, boolean selected, UmSign bean) {
        if (selected) {
            // Expects a listener to be set whenever selected is true.
            listener.onSignSelected(bean);
        }
        Lx.d(TAG, "setSelected" + selected + ui);
        // setBackgroundResource can replace the view's padding with the drawable's padding, so the
        // padding is saved first and restored afterwards.
        int left = ui.getPaddingLeft();
        int right = ui.getPaddingRight();
        int top = ui.getPaddingTop();
        int bottom = ui.getPaddingBottom();
        if (selected)
            ui.setBackgroundResource(R.drawable.sign_item_bg_selected_layer);
        else
            ui.setBackgroundResource(R.color.white);

        ui.setPadding(left, top, right, bottom);

    }

    private void bindSign(UmSign bean, View v) {
        // Sign rows are bound in order, so after a refresh with no selection the first sign
        // becomes selected and is reported to the listener.
        if (selectedView == null) {
            selectedView = v;
            setItemSelected(v, true, bean);
        } else {
            if (selectedView == v)
                setItemSelected(v, true, bean);
            else
                setItemSelected(v, false, bean);
        }
        AQuery aq = new AQuery(v);
        // Decodes the signature's Base64 text into a bitmap for the image view.
        aq.id(R.id.image).image(
                ImageBase64Util.Base64ToBitmap(bean.getSign(), android.util.Base64.DEFAULT, 0, 0));

        // The default badge appears only on the sign flagged as default.
        if (bean.isDefalult())
            aq.id(R.id.defaultSign).visible();
        else
            aq.id(R.id.defaultSign).gone();

    }

    /**
     * Indexes 0 to 2 are sign rows that share one layout, and 3 is the add item; any other index
     * yields null, which callers skip.
     */
    private View getItemView(int index) {
        View view = null;
        switch (index) {
            case 0:
                firstItemView = inflateIfNeeded(firstItemView,
                        R.layout.ly_signlist_item);
                view = firstItemView;
                break;
            case 1:
                secondItemView = inflateIfNeeded(secondItemView,
                        R.layout.ly_signlist_item);
                view = secondItemView;
                break;
            case 2:
                thirdItemView = inflateIfNeeded(thirdItemView,
                        R.layout.ly_signlist_item);
                view = thirdItemView;
                break;
            case 3:
                addItemView = inflateIfNeeded(addItemView,
                        R.layout.ly_signlist_item_add);
                view = addItemView;
                break;
        }

        return view;
    }

    private View inflateIfNeeded(View v, int id) {
        if (v == null) {
            // Inflated without a parent, so callers supply the layout params when they add the
            // view.
            v = LayoutInflater.from(getContext()).inflate(id, null);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signlist_item_add:
                if (listener != null)
                    listener.onAddClicked();
            case R.id.signlist_item:
                // Tapping the row that is already selected changes nothing; otherwise the old row
                // is cleared, the tapped row is highlighted, and the listener receives the tapped
                // sign.
                if (v != selectedView) {

                    Object o = v.getTag();
                    if (o instanceof UmSign) {
                        setItemSelected(selectedView, false, (UmSign) o);
                        selectedView = v;
                        setItemSelected(selectedView, true, (UmSign) o);
                    }
                }
                break;
        }
    }

    public void setSignListViewListener(SignListViewListener signlistviewlistener) {
        this.listener = signlistviewlistener;
    }

    public interface SignListViewListener {
        void onAddClicked();

        void onSignsEmpty();

        void onSignSelected(UmSign sign);

    }

    public void removeSign(View v) {
        Object tag = v.getTag();
        if (tag instanceof UmSign) {
            if (signs.contains(tag)) {
                signs.remove(tag);
                // The tag is cleared so the detached view no longer points at the removed sign.
                v.setTag(null);
            }
            // Clearing the selection lets bindSign select the first remaining sign during refresh.
            selectedView = null;
            refresh();
        }
    }

    public void setDefaultSign(View v) {
        // Compares each sign with the view's tag by identity: the matching sign gets status "0"
        // and every other sign gets "1", and then the rows are rebuilt.
        for (UmSign u : signs) {
            if (u == v.getTag()) {
                u.setStatus("0");
            } else
                u.setStatus("1");
        }
        refresh();
    }
}
