/*
 * An editor for a purchase requirement description that returns the typed text to a calling
 * fragment. start resolves the hint resource, puts the previous text and hint into the intent and
 * launches for a result. initView reads those extras and fills the EditText with the text or, when
 * it is absent, the hint. The save button returns the text under INTENT_RESULT_KEY and finishes.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

/**
 * 增加购买需求描述
 */
public class RequirementDescForOrderActivity extends MActionBarActivity {

    public static final String INTENT_REQUIRE_BEFORE = "INTENT_REQUIRE_BEFORE";

    public static final String INTENT_REQUIRE_EMPTY_HINT = "INTENT_REQUIRE_EMPTY_HINT";

    @BindView(R.id.require_desc)
    EditText mDesc;

    /**
     * Passed as the result code instead of RESULT_OK, so callers must compare the result code
     * against this value.
     */
    public static final int INTENT_RESULT_CODE = 8002;

    public static final String INTENT_RESULT_KEY = "INTENT_RESULT_KEY";

    public static final String TAG = "RequirementDescForOrderActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_requiredesc_fororder_activity);
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        String requireBefore = getRequireBefore();
        String hint = getHint();
        // Both values may be null when the extras are missing or the intent is null.
        MTextViewUtil.setTextOrHint(mDesc, requireBefore, hint);
    }

    private String getRequireBefore() {
        Intent intent = getIntent();
        if (intent == null) return null;
        String requireBefore = intent.getStringExtra(INTENT_REQUIRE_BEFORE);
        return requireBefore;
    }

    private String getHint() {
        Intent intent = getIntent();
        if (intent == null) return null;
        String requireBefore = intent.getStringExtra(INTENT_REQUIRE_EMPTY_HINT);
        return requireBefore;
    }

    public static void start(Fragment ac, int requestCode, String require, int hint) {
        // The hint is a string resource id resolved through the fragment's resources, so the
        // fragment must be attached when this is called.
        String hintStr = ac.getResources().getString(hint);

        Intent intent = new Intent();
        // Null or empty values are not put at all, so getStringExtra on the other side returns
        // null for them.
        if (!TextUtils.isEmpty(require))
            intent.putExtra(INTENT_REQUIRE_BEFORE, require);
        if (!TextUtils.isEmpty(hintStr))
            intent.putExtra(INTENT_REQUIRE_EMPTY_HINT, hintStr);

        ActivityJumpUtil.jumpActivityForResult(ac, intent, RequirementDescForOrderActivity.class, requestCode);
    }

    @OnClick(R.id.save)
    public void onClick(View v) {

        Intent intent = new Intent();
        // Sends whatever is in the field, including an empty string, with no check.
        intent.putExtra(INTENT_RESULT_KEY, mDesc.getText().toString());
        setResult(INTENT_RESULT_CODE, intent);
        finish();

    }
}
