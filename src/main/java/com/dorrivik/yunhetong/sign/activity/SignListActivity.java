/*
 * Shows the signature list screen in one of two modes read from the launching Intent: SHOW for
 * managing signatures, or CHOOSE for picking one to sign the passed ContractParter. start packs
 * the mode and the party as extras, and onCreate hosts SignSlidLayoutFragment. The toolbar title
 * and other code read those extras back through getOption and getContractParter.
 */
package com.dorrivik.yunhetong.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

/**
 * 签章列表：我的签章 / 授权签章两个 Tab。SHOW 只做管理；CHOOSE 时点选一个签章去签署 contractParter。
 */
public class SignListActivity extends MActionBarFragmentActivity {

    /**
     * SHOW is the fallback whenever no mode was passed. CHOOSE only changes the title here and is
     * exposed to other code through getOption.
     */
    public enum SignOption {
        SHOW, CHOOSE
    }

    /**
     * Extra keys used both by start when writing and by the getters when reading. Changing one
     * string without the other makes the getters return null.
     */
    public static final String INTENT_CONTRACTPARTER = "ContractParter";
    public static final String INTENT_OPTION = "SignOption";

    /**
     * contractParter 在 SHOW 时可为 null。
     */
    public static void start(Activity ac, ContractParter contractParter, SignOption option) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_CONTRACTPARTER, contractParter);
        intent.putExtra(INTENT_OPTION, option);
        ActivityJumpUtil.jump(ac, SignListActivity.class, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // only on first creation avoids a second stacked copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SignSlidLayoutFragment()).commit();
        }
    }

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }

    @Override
    public String getToobarCustomTitle() {
        return getOption() == SignOption.CHOOSE ? "选择签章" : "签章管理";
    }

    /**
     * 未传时按 SHOW 处理。
     */
    public SignOption getOption() {
        // Enums are Serializable, so the mode travels as a serializable extra. A missing extra
        // yields null, which falls back to SHOW.
        SignOption option = (SignOption) getIntent().getSerializableExtra(INTENT_OPTION);
        return option == null ? SignOption.SHOW : option;
    }

    public ContractParter getContractParter() {
        // Returns null when start was given null, which the SHOW mode allows.
        return (ContractParter) getIntent().getSerializableExtra(INTENT_CONTRACTPARTER);
    }
}
