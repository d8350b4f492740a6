/*
 * Vertical list of up to three signature rows plus an add row, keeping one row marked as selected.
 * Callers set the backing list, register a SignListViewListener and call notifyChange, which
 * rebuilds the children from four cached views. Tapping a row moves the selection and reports its
 * bean through onUmSignClick. deleteSign and changeDefalutLocal edit the same list in place and
 * rebuild. The selected row is tracked by view identity in mSelectView, so it survives rebuilds
 * because the same cached view objects are reused.
 */
package com.dorrivik.yunhetong.sign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MScreenUtils;
import com.dorrivik.yunhetong.bean.UmSign;

import java.util.List;

public class SignListView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "SignListView";

    /**
     * Owned by the caller; deleteSign and changeDefalutLocal modify it directly.
     */
    private List<UmSign> um_signs;

    /**
     * Each is inflated once on first use and reused on every rebuild; the first three hold
     * signature rows and the last holds the add row.
     */
    private View mSignView1, mSignView2, mSignView3, mSignViewAdd;
    private int mScreenW;
    private View mSelectView;

    private SignListViewListener mSignListViewListener;

    public SignListView(Context context) {
        super(context);
        initW();
    }

    public SignListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initW();
    }

    public SignListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initW();
    }

    private void initW() {
        mScreenW = MScreenUtils.getScreenWidth(getContext());
        setOrientation(VERTICAL);
        setPadding(20, 20, 20, 20);
    }

    public void setSignList(List<UmSign> _um_signs) {
        um_signs = _um_signs;
    }

    public void notifyChange() {
        Lx.d(TAG, "notifyChange");
        // Example: with two signs the rows for index 0 and 1 are added, then the add row. With
        // three signs no add row is shown. An empty or null list notifies onUmSignEmpty and shows
        // only the add row.
        if ((um_signs == null || um_signs.size() == 0) && mSignListViewListener != null) {
            mSignListViewListener.onUmSignEmpty();
        }
        removeAllViews();
        if (um_signs != null && um_signs.size() > 0) {
            initSignListItem();
        }
        if (um_signs == null || um_signs.size() < 3) {
            initAddItem();
        }
    }


    private void initAddItem() {
        View v = getSignView(3);
        if (v == null) return;
        if (indexOfChild(v) == -1) {
            Lx.d(TAG, "addView");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = 20;
            addView(v, lp);
        }

        v.setOnClickListener(this);
    }

    private void initSignListItem() {
        for (int i = 0; i < um_signs.size(); i++) {
            View v = getSignView(i);
            // Indexes past 2 have no cached view, so signs beyond the third are not shown.
            if (v == null) continue;
            if (indexOfChild(v) == -1) {
                Lx.d(TAG, "addView");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.topMargin = 20;
                addView(v, lp);
            }
            UmSign bean = um_signs.get(i);
            v.setTag(bean);
            setStatus(bean, v);
            v.setOnClickListener(this);
        }
    }

    /**
     * Selecting also fires onUmSignClick, so each rebuild reports the selected row again. Padding
     * is saved and restored because setting a background resource can replace the view's padding
     * with the drawable's padding.
     */
    public void setSelected(View ui, boolean selected, UmSign bean) {
        if (selected) {
            mSignListViewListener.onUmSignClick(bean);
        }
        Lx.d(TAG, "setSelected" + selected + ui);
        int left = ui.getPaddingLeft();
        int right = ui.getPaddingRight();
        int top = ui.getPaddingTop();
        int bottom = ui.getPaddingBottom();
        if (selected) {
            ui.setBackgroundResource(R.drawable.sign_item_bg_selected_layer);
        } else {
            ui.setBackgroundResource(R.color.white);
        }
        ui.setPadding(left, top, right, bottom);
    }

    private void setStatus(UmSign bean, View v) {
        // With no selection yet, the first row rebuilt becomes selected. For example, after
        // deleteSign clears mSelectView, the row at index 0 is selected and reported.
        if (mSelectView == null) {
            mSelectView = v;
            setSelected(v, true, bean);
        } else {
            if (mSelectView == v) {
                setSelected(v, true, bean);
            } else {
                setSelected(v, false, bean);
            }
        }
        ImageView imageView = (ImageView) ButterKnife.findById(v, R.id.image);
        Glide.with(imageView.getContext()).load(Base64.decode(bean.getSign(), Base64.NO_WRAP)).into(imageView);

        if (bean.isDefalult()) {
            ButterKnife.findById(v, R.id.defaultSign).setVisibility(VISIBLE);
        } else {
            ButterKnife.findById(v, R.id.defaultSign).setVisibility(GONE);
        }
    }


    /**
     * Each view is inflated with a null parent, so its layout params come only from the addView
     * calls that attach it.
     */
    private View getSignView(int i) {
        switch (i) {
            case 0:
                mSignView1 = initView(mSignView1, R.layout.ly_signlist_item);
                return mSignView1;
            case 1:
                mSignView2 = initView(mSignView2, R.layout.ly_signlist_item);
                return mSignView2;
            case 2:
                mSignView3 = initView(mSignView3, R.layout.ly_signlist_item);
                return mSignView3;
            case 3:
                mSignViewAdd = initView(mSignViewAdd, R.layout.ly_signlist_item_add);
                return mSignViewAdd;
            default:
                return null;
        }
    }

    private View initView(View v, int id) {
        return v == null ? LayoutInflater.from(getContext()).inflate(id, null) : v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signlist_item_add:
                if (null != mSignListViewListener) {
                    mSignListViewListener.onUmSignAddClick();
                }
            case R.id.signlist_item:
                // Tapping the row that is already selected does nothing. Otherwise the old row is
                // drawn unselected, and the tapped row becomes mSelectView and is reported.
                if (v == mSelectView) {
                    return;
                }
                Object o = v.getTag();
                if (o instanceof UmSign) {
                    setSelected(mSelectView, false, (UmSign) o);
                    mSelectView = v;
                    setSelected(mSelectView, true, (UmSign) o);
                }
                break;
            default:
                break;
        }
    }

    public void setSignListViewListener(SignListViewListener signlistviewlistener) {
        mSignListViewListener = signlistviewlistener;
    }

    /**
     * The view must be a row tagged with its UmSign; views without such a tag are ignored.
     */
    public void deleteSign(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof UmSign)) return;
        if (um_signs.contains(tag)) {
            um_signs.remove(tag);
            v.setTag(null);
        }
        mSelectView = null;
        notifyChange();
    }

    /**
     * Matches the row's bean by reference, not by equals, and writes a status to every sign before
     * the rebuild, so each row's default label is refreshed.
     */
    public void changeDefalutLocal(View v) {
        for (UmSign u : um_signs) {
            if (u == v.getTag()) {
                u.setStatus("0");
            } else {
                u.setStatus("1");
            }
        }
        notifyChange();
    }

    public interface SignListViewListener {
        void onUmSignClick(UmSign bean);

        void onUmSignAddClick();

        void onUmSignEmpty();
    }
}
