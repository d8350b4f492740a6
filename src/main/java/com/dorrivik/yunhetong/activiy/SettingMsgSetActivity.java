/*
 * Message settings screen with four toggles. Each toggle is backed by a boolean in MSPUtils under
 * its own key, defaulting to true. initView loads the stored values into the toggles, and
 * onCheckedChanged writes every change back. The static isSound and isVibrate read two of those
 * values, so other code can check them without opening this screen.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;

/**
 * @描述: 消息设置
 */
public class SettingMsgSetActivity extends MActionBarActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SettingMsgSetActivity";

    @BindView(R.id.system_msg_recive_setting)
    ToggleButton mSystemMsgRecive;
    @BindView(R.id.my_msg_revice_setting)
    ToggleButton mMyMsgRecive;
    @BindView(R.id.notice_sound__setting)
    ToggleButton mNoticeSound;
    @BindView(R.id.notice_shake_setting)
    ToggleButton mNoticeShak;

    /**
     * Public keys, so other classes can read the same stored values.
     */
    public static final String SYSTEMMSG_RECIVE_SPKEY = "SYSTEMMSG_RECIVE_SPKEY";
    public static final String MYMSG_RECIVE_SPKEY = "MYMSG_RECIVE_SPKEY";
    public static final String NOTICE_SOUND_SPKEY = "NOTICE_SOUND_SPKEY";
    public static final String NOTICE_SHAK_SPKEY = "NOTICE_SHAK_SPKEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_setting_msgset_ac);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public String getToobarCustomTitle() {

        return getString(R.string.ac_t_msg_setting);
    }

    /**
     * Each listener is set before setChecked. If a stored value differs from the layout's initial
     * state, onCheckedChanged fires and writes that same value back, so the stored value stays as
     * it was.
     */
    private void initView() {
        //系统消息接收设置
        mSystemMsgRecive.setOnCheckedChangeListener(this);
        mSystemMsgRecive.setChecked(MSPUtils.getBoolean(SYSTEMMSG_RECIVE_SPKEY, true));

        //我的消息接收设置
        mMyMsgRecive.setOnCheckedChangeListener(this);
        mMyMsgRecive.setChecked(MSPUtils.getBoolean(MYMSG_RECIVE_SPKEY, true));

        //提示音设置
        mNoticeSound.setOnCheckedChangeListener(this);
        mNoticeSound.setChecked(MSPUtils.getBoolean(NOTICE_SOUND_SPKEY, true));

        //提示震动设置
        mNoticeShak.setOnCheckedChangeListener(this);
        mNoticeShak.setChecked(MSPUtils.getBoolean(NOTICE_SHAK_SPKEY, true));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the toggle's view id to its storage key; an id outside the four cases is ignored.
        int id = buttonView.getId();
        Lx.d(TAG, "id" + id + "  isChecked " + isChecked);
        switch (id) {
            case R.id.system_msg_recive_setting:
                MSPUtils.put(SYSTEMMSG_RECIVE_SPKEY, isChecked);
                break;
            case R.id.my_msg_revice_setting:
                MSPUtils.put(MYMSG_RECIVE_SPKEY, isChecked);
                break;
            case R.id.notice_sound__setting:
                MSPUtils.put(NOTICE_SOUND_SPKEY, isChecked);
                break;
            case R.id.notice_shake_setting:
                MSPUtils.put(NOTICE_SHAK_SPKEY, isChecked);
                break;
        }
    }

    /**
     * 是否响铃
     * @return
     */
    public static boolean isSound(){
        // Returns true when the user never changed the setting, because of the default passed to
        // getBoolean.
        return MSPUtils.getBoolean(NOTICE_SOUND_SPKEY, true);
    }

    /**
     * 是否震动
     * @return
     */
    public static boolean isVibrate(){
        // Same default of true as isSound, for the vibration toggle.
        return MSPUtils.getBoolean(NOTICE_SHAK_SPKEY, true);
    }
}
