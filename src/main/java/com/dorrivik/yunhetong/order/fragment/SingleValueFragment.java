/*
 * Provides a full-screen text editor that is pushed on top of a calling fragment and returns one
 * trimmed string. start copies the default text, hint, word limit, title and the caller's simple
 * class name into a new instance, then adds it to content_frame under the back stack name TAG.
 * initView fills in the text and the word counter and cuts off input beyond the limit. The commit
 * button picks a static sender by the caller's name and the title, then pops this fragment off the
 * back stack. Touches on the root view are consumed so they do not reach the fragment underneath.
 */
package com.dorrivik.yunhetong.order.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.contractsend.fragment.ContractMutilSendFragmentV5;
import com.dorrivik.yunhetong.contractsend.fragment.ContractMutilSendFragmentV7;

public class SingleValueFragment extends CommonFragment implements View.OnTouchListener {
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_commit)
    Button mCommit;
    @BindView(R.id.tv_word_count)
    TextView mWordNumber;

    private String mDefContent;
    private String mHintContent;
    private String mTitle;
    /**
     * Defaults to 500; 0 turns off the limit and the counter shows only the count.
     */
    private int maxWords = 500;

    public static final String TAG = "SingleValueFragment";
    /**
     * The caller's simple class name, set by start and matched in the commit handler; it is
     * separate from TAG, which names the back stack entry.
     */
    private String tag;

    public void setToolTitle(String title) {
        this.mTitle = title;
    }

    public void setHintContent(String hint) {
        this.mHintContent = hint;
    }

    public void setValue(String defContent) {
        this.mDefContent = defContent;
    }

    public void setWords(int words) {
        this.maxWords = words;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables the options menu so that onCreateOptionsMenu can clear it.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MKeyBoardUtils.hideSoftKeyboard(getActivity());
        View ui = inflater.inflate(R.layout.ly_single_value, container, false);
        ui.setOnTouchListener(this);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        if (!TextUtils.isEmpty(mDefContent)) {
            if (maxWords == 0) {
                mWordNumber.setText("0 字");
            } else {
                // For example, a default of "abc" with a limit of 500 shows "3 /500字".
                mWordNumber.setText(mDefContent.length() + " /" + maxWords + "字");
            }
            mEtContent.setText(mDefContent);
        } else {
            if (maxWords == 0) {
                mWordNumber.setText("0 字");
            } else {
                mWordNumber.setText("0 /" + maxWords + "字");
            }
        }
        if (!TextUtils.isEmpty(mHintContent)) {
            mEtContent.setHint(mHintContent);
        }
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getContent();
                // Routing matches substrings of the caller's class name; LayerService callers are
                // further split by whether the title contains 主体 or 描述, and a description goes to
                // both LayerService fragments.
                if (tag.contains("LayerService")) {
                    if (mTitle.contains("主体")) {
                        LayerServiceCheckFragment5.sendRequestContent(content);
                    }
                    if (mTitle.contains("描述")) {
                        LayerServiceCheckFragment5.sendRequestDesc(content);
                        LayerServiceWriteFragment5.sendRequestDesc(content);
                    }
                } else if (tag.contains("ContractMutilSendFragmentV5")) {
                    ContractMutilSendFragmentV5.sendRequestContent(content);
                } else if (tag.contains("ContractMutilSendFragmentV7")) {
                    ContractMutilSendFragmentV7.sendRequestContent(content);
                }
                // Pops back through the entry named TAG, inclusive, which removes this editor and
                // shows the caller again.
                getFragmentManager().popBackStackImmediate(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            /**
             * 记录光标的位置
             */
            private int selectionStart;
            private int selectionEnd;
            // The latest text from onTextChanged, read in afterTextChanged to test the limit.
            private CharSequence wordNum;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();
                if (maxWords == 0) {
                    mWordNumber.setText(number + " 字");
                    return;
                }
                mWordNumber.setText(number + " /" + maxWords + "字");
                // 光标开始位置
                selectionStart = mEtContent.getSelectionStart();
                selectionEnd = mEtContent.getSelectionEnd();
                // With a limit of 5, typing "f" after "abcde" puts the cursor at 6, so delete(5,
                // 6) restores "abcde" and the cursor is set to 5. The watcher calls triggered by
                // delete and setText see a length within the limit and change nothing more.
                if (wordNum.length() > maxWords) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // 超出字数时删除多余输入，光标位置不变
                    int tempSelection = selectionStart - 1;
                    mEtContent.setText(s);
                    mEtContent.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public String getToobarCustomTitle() {
        return mTitle;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so the host activity's items do not appear on this screen.
        menu.clear();
    }

    private String getContent() {
        return mEtContent.getText().toString().trim();
    }

    /**
     * 启动该Fragment的静态方法
     * 使tag与传进来的fragment的名字相同
     */
    public static void start(@NonNull MFragment frgment, @NonNull String defContent, String hint, int maxWords, String toolTitle) {
        SingleValueFragment toFg = new SingleValueFragment();
        toFg.setValue(defContent);
        toFg.setToolTitle(toolTitle);
        toFg.setHintContent(hint);
        toFg.setWords(maxWords);
        // The caller's simple class name is what the commit handler matches against.
        toFg.setTag(frgment.getClass().getSimpleName());
        FragmentTransaction ft = frgment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost of it possibly not being restored.
        ft.add(R.id.content_frame, toFg, SingleValueFragment.TAG).addToBackStack(SingleValueFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * 消费掉触摸事件，防止穿透后面的Fragment
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the root view.
        return true;
    }
}
