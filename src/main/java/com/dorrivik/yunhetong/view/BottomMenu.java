/*
 * A three-tab bottom bar, each tab an icon and a label. Each tab's touches feed its own
 * GestureDetector. On touch-down it calls clearViewState to reset all tabs to normal icons and
 * grey text, then highlights the touched tab. It then reports the tab's index and fragment class
 * to the OnPageChangeListener. A double tap on the first tab publishes a home refresh event, and
 * on the third a user-center refresh event. init highlights the first tab without notifying
 * anyone.
 */
package com.dorrivik.yunhetong.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.BaseAppCompatImageView;
import com.dorrivik.yunhetong.contract.fragment.ContractListOutFragment;
import com.dorrivik.yunhetong.event.HomeRefreshEvent;
import com.dorrivik.yunhetong.event.UserCenterRefreshEvent;
import com.dorrivik.yunhetong.fragment.HomeFragment2;
import com.dorrivik.yunhetong.homePage.ContractTemplateFragment;

public class BottomMenu extends LinearLayout {

    /**
     * Called without a null check by the three setBackgroundStata methods, so it must be set
     * before any tab is touched or selected in code.
     */
    private OnPageChangeListener mListener;

    private LinearLayout ll, ll2, ll3;
    private TextView tv, tv2, tv3;
    private BaseAppCompatImageView img, img2, img3;
    private BaseAppCompatImageView imgRedpoint;

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    GestureDetector gestureDetector1 = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            clearViewState();
            setBackgroundStata();
            // SimpleOnGestureListener returns false from onDown, so the touch listener returns
            // false and the tab's own clickable handling consumes the down.
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Called for events of the second tap (down, and later moves and up), so the event can
            // be published more than once per double tap; each tap's onDown also re-notifies the
            // listener.
            HomeRefreshEvent.publishHomeRefreshEvent();
            return super.onDoubleTapEvent(e);
        }
    });
    GestureDetector gestureDetector2  = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            clearViewState();
            setBackgroundStata2();
            return super.onDown(e);
        }
    });
    GestureDetector gestureDetector3  = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            clearViewState();
            setBackgroundStata3();
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            UserCenterRefreshEvent.publishUserCenterRefreshEvent();
            return super.onDoubleTapEvent(e);
        }
    });

    public BottomMenu(Context context) {
        super(context);
        init();
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the XML root's layout params are dropped; the explicit
        // params set below replace them.
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ly_bottommenu_layout, null);
        ll = (LinearLayout) view.findViewById(R.id.ll_bootommenu_item);
        ll2 = (LinearLayout) view.findViewById(R.id.ll_bootommenu_item2);
        ll3 = (LinearLayout) view.findViewById(R.id.ll_bootommenu_item3);

        img = (BaseAppCompatImageView) view.findViewById(R.id.iv_bottommenu);
        img2 = (BaseAppCompatImageView) view.findViewById(R.id.iv_bottommenu2);
        img3 = (BaseAppCompatImageView) view.findViewById(R.id.iv_bottommenu3);

        imgRedpoint = (BaseAppCompatImageView) view.findViewById(R.id.iv_bottommenu3_redpoint);

        tv = (TextView) view.findViewById(R.id.tv_bottommenu);
        tv2 = (TextView) view.findViewById(R.id.tv_bottommenu2);
        tv3 = (TextView) view.findViewById(R.id.tv_bottommenu3);
        // A clickable view consumes the down event, so it keeps receiving the rest of the gesture;
        // the touch listeners, and so the detectors, then see the up events that double-tap
        // detection needs.
        ll.setClickable(true);
        ll2.setClickable(true);
        ll3.setClickable(true);

        ll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }
        });
        ll2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });
        ll3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector3.onTouchEvent(event);
            }
        });
        // LayoutParams here resolves to LinearLayout.LayoutParams, since this class extends
        // LinearLayout.
        LayoutParams parma = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(parma);
        view.setPadding(0, 10, 0, 5);
        // Highlights the first tab directly instead of calling setBackgroundStata, which would
        // call the listener before any could be set.
        clearViewState();
        img.setImageResource(R.drawable.ic6_home_press);
        tv.setTextColor(getResources().getColor(R.color.color5_4081ff));

        addView(view);
    }


    /**
     * 设置底部框外提醒的小红点
     * @param visibility true ：显示小红点  false: 隐藏小红点
     */
    public void setRedpointVisibility(boolean visibility) {
        // Hiding uses INVISIBLE, so the dot keeps its layout space.
        if(visibility) {
            imgRedpoint.setVisibility(VISIBLE);
        } else {
            imgRedpoint.setVisibility(INVISIBLE);
        }
    }

    /**
     * 获取底部框外提醒的小红点状态
     * @return true ：可见  false：不可见
     */
    public boolean getRedPointVisibility() {
        // Any state other than VISIBLE, including GONE, reads as false.
        return (imgRedpoint.getVisibility() == VISIBLE);
    }


    /**
     * Only adds the highlight and never clears the other tabs, so callers run clearViewState first
     * to leave exactly one tab highlighted.
     */
    public void setBackgroundStata() {
        img.setImageResource(R.drawable.ic6_home_press);
        tv.setTextColor(getResources().getColor(R.color.color5_4081ff));

        mListener.pageChangerComplete(0, HomeFragment2.class);
    }

    public void setBackgroundStata2() {
        img2.setImageResource(R.drawable.ic6_home_contract_press);
        tv2.setTextColor(getResources().getColor(R.color.color5_4081ff));

        mListener.pageChangerComplete(1, ContractListOutFragment.class);
    }

    public void setBackgroundStata3() {
        img3.setImageResource(R.drawable.ic6_home_mine_press);
        tv3.setTextColor(getResources().getColor(R.color.color5_4081ff));

        mListener.pageChangerComplete(2, ContractTemplateFragment.class);
    }

    /**
     * Resets all three icons and labels to the unselected look; it does not call the listener.
     */
    public void clearViewState() {
        img.setImageResource(R.drawable.ic6_home_normal);
        img2.setImageResource(R.drawable.ic6_home_contract_normal);
        img3.setImageResource(R.drawable.ic6_home_mine_normal);

        tv.setTextColor(getResources().getColor(R.color.color_B1B8DA));
        tv2.setTextColor(getResources().getColor(R.color.color_B1B8DA));
        tv3.setTextColor(getResources().getColor(R.color.color_B1B8DA));
    }

    public interface OnPageChangeListener {
        void pageChangerComplete(int position, Class<? extends Fragment> fragmentClass);
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        mListener = l;
    }

    /**
     * Selects the second tab from code with the same effect as touching it, including the listener
     * call with index 1.
     */
    public void contractListClicked() {
        if(ll2 != null) {
            clearViewState();
            setBackgroundStata2();
        }
    }

    /**
     * Only clears the highlight, leaving no tab selected and not calling the listener.
     */
    @Deprecated
    public void myOrderListClicked() {
        clearViewState();
    }

    /**
     * Unlike contractListClicked, this neither clears states nor calls the listener itself.
     * performClick runs only an OnClickListener on ll, and this class sets none.
     */
    public void homeClicked() {
        if(ll != null) {
            ll.performClick();
        }
    }

}
