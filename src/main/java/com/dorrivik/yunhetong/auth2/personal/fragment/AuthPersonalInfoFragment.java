/*
 * Runs the personal identity step of real-name verification: the user picks one of four card
 * types, enters a name and card number, and picks three photos, the front, the back and a handheld
 * shot. Each photo is compressed off the main thread, previewed, and uploaded at once; the
 * server's file name is stored under the card type that was selected when the upload began. The
 * submit button turns active only when the five flags in submitAble are all true. Submitting posts
 * the base info first, and only when that succeeds does it post the three file names. After a
 * failed verification, the earlier data and the failure reason are loaded back into the form.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.imageUpload.AuthImageBean;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageUploadUtil;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.auth.UserAuth;
import com.dorrivik.yunhetong.dialog.AuthFailNoticeAlertDialog;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.event.AuthStatusChangedEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.regexp.RegExpHelper;
import com.dorrivik.yunhetong.regexp.RegexItem;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

/**
 * 个人实名认证：
 * <p>
 * 1.身份证类型分为4种。每种分正反面手持。
 * 2.必须录入私人信息并照片上传都完整，才可点击提交按钮。否则提交不可用。
 * 3.本类中，根据不同的证件类型录入信息。录入完整，才可以点击提交。
 * 4.解析接口返回数据
 */

public class AuthPersonalInfoFragment extends BasePersonAuthFragment {

    public static final String TAG = AuthPersonalInfoFragment.class.getSimpleName();

    /**
     * Codes 5 to 7 serve as the image picker request codes and also as the upload request codes,
     * so subtracting REQUESTCODE_SELECT_1 gives photo slot 0 (front), 1 (back) or 2 (handheld).
     */
    public static final int REQUESTCODE_SELECT_1 = 5;
    public static final int REQUESTCODE_SELECT_2 = 6;
    public static final int REQUESTCODE_SELECT_3 = 7;
    /**
     * SUBMIT_1 and SUBMIT_2 are chained: the second request is sent only from the success branch
     * of the first.
     */
    public static final int REQUESTCODE_SUBMIT_1 = 8;
    public static final int REQUESTCODE_SUBMIT_2 = 9;

    /**
     * Request code for reloading the data of an earlier failed verification.
     */
    public static final int REQUESTCODE_PRE_1 = 10;

    /**
     * Each bound list is indexed by photo slot 0 to 2. ll_rights holds the hint shown while a slot
     * has no photo, and fl_rights holds the preview that replaces it.
     */
    @BindViews({R.id.ll_right1_1, R.id.ll_right2_1, R.id.ll_right3_1})
    List<LinearLayout> ll_rights;

    @BindViews({R.id.fl_right1, R.id.fl_right2, R.id.fl_right3})
    List<FrameLayout> fl_rights;

    /**
     * Sample images showing what each slot expects; they are reloaded whenever the card type
     * changes.
     */
    @BindViews({R.id.iv_left1, R.id.iv_left2, R.id.iv_left3})
    List<ImageView> iv_lefts;


    @BindViews({R.id.iv_right1, R.id.iv_right2, R.id.iv_right3})
    List<ImageView> iv_rights;

    @BindViews({R.id.tv_right1, R.id.tv_right2, R.id.tv_right3})
    List<TextView> tv_rights;


    @BindView(R.id.card_type)
    Spinner cardType;

    @BindView(R.id.btn_submit)
    Button sumbit;

    /**
     * Spinner index 0 to 3 of the selected card type. It indexes font, side, take and the three
     * image arrays, and it is read again when uploads start.
     */
    private static int mPostion;


    @BindView(R.id.ev_name)
    CleanableEditeTextView cev_name;

    @BindView(R.id.ev_card_numb)
    CleanableEditeTextView cev_card_numb;

    /**
     * Taken from the cleanable wrappers in initUI; they are null until initUI has run.
     */
    EditText et_name;
    EditText et_card_numb;

    /**
     * Hint texts for slots 0, 1 and 2, indexed by card type position, so the back and handheld
     * hints are the same for types 1 to 3.
     */
    static final String font[] = {"身份证正面", "港澳通行证正面", "台胞证正面", "护照正面"};
    static final String side[] = {"身份证反面", "入境证明", "入境证明", "入境证明"};
    static final String take[] = {"手持身份证", "手持证件照", "手持证件照", "手持证件照"};

    /**
     * Flags 0 and 1 mean the name and the card number are non-empty; flags 2 to 4 mean the current
     * card type has a local photo path for slots 0 to 2.
     */
    static boolean submitAble[] = new boolean[5];

    /**
     * Each card type keeps its own three photos, with path set on selection and name and url set
     * after upload, so switching type and back restores the previews.
     */
    AuthImageBean img1[] = new AuthImageBean[4];
    AuthImageBean img2[] = new AuthImageBean[4];
    AuthImageBean img3[] = new AuthImageBean[4];

    /**
     * Card type selected when the upload of each photo slot started, indexed by select code minus
     * REQUESTCODE_SELECT_1.
     */
    private int uploadPostion[] = new int[3];


    /**
     * Returned as the base type so the host can treat every step fragment alike.
     */
    public static BasePersonAuthFragment getInstance() {
        BasePersonAuthFragment f = new AuthPersonalInfoFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_personal_info_fg, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first because initUI reads the bound views; initData fills the image
        // arrays that switchCardTypeImg reads on each spinner selection.
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initUI();
        initData();
        requestPre(getActivity());
    }

    /**
     * Reloading happens only when the stored status is AuthFail; in any other status the form
     * starts empty.
     */
    public void requestPre(Activity ac) {
        UmUserBaseCertStatus auth = UserManager.getUmUserBaseCertStatus();
        if (auth != null && auth == UmUserBaseCertStatus.AuthFail) {
            String url = LxUrlUtil.getUrl(R.string.user_userAuthNew_baseInfoInit);
            HttpClientProxy.getInstance().get(ac, url, this, REQUESTCODE_PRE_1);
        }
    }

    /**
     * setSelection fires the spinner listener, which refreshes the images and photo flags, and
     * setText fires the text watchers, which set flags 0 and 1. reserve1 carries the failure
     * reason, which is shown at once and also kept for the menu.
     */
    private void initUIDATA(UserAuth bean) {
        if (bean == null) return;
        int postion = UserAuth.getSpinnerPostion(bean.getIdType());
        mPostion = postion;
        cardType.setSelection(postion);
        et_name.setText(bean.relName);
        et_card_numb.setText(bean.idCard);
        failResultMsg = bean.reserve1;
        popFailResultDialog(bean.reserve1);
        // Rebuilds the menu so onCreateOptionsMenu can add the reason item now that failResultMsg
        // is set.
        getAuthPersonalActivity().invalidateOptionsMenu();

    }

    @Override
    public boolean isOptionMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so the single item is not added twice when it is rebuilt.
        menu.clear();
        if (!TextUtils.isEmpty(failResultMsg)) {
            // The item is added with id Menu.NONE, and onOptionsItemSelected matches on that same
            // id.
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "失败原因").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    String failResultMsg;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all selections are treated as handled here.
        if (item.getItemId() == Menu.NONE && !TextUtils.isEmpty(failResultMsg)) {
            AuthFailNoticeAlertDialog.showReson2(null, getActivity(), failResultMsg);
        }
        return true;
    }

    private void initUI() {
        et_name = cev_name.getEditText();
        et_card_numb = cev_card_numb.getEditText();

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is true as soon as the field holds any character, spaces included; real
                // validation waits for submit1.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 0) {
                    submitAble[0] = true;
                } else {
                    submitAble[0] = false;
                }
                changeBtnCodeStatue(sumbit, submitAble);
            }
        });
        et_card_numb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() > 0) {
                    submitAble[1] = true;
                } else {
                    submitAble[1] = false;
                }
                changeBtnCodeStatue(sumbit, submitAble);

            }
        });


        // The selected position indexes the four-entry font, side, take and image arrays.
        String mItemsCompay[] = getResources().getStringArray(R.array.new_auth_info_card_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        adapter.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
        cardType.setAdapter(adapter);

        cardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                Lx.d(TAG, position + "");
                // mPostion is updated first because switchCardTypeImg and saveSubmitableStatue
                // both use the new type, and the button state is recomputed from their result.
                mPostion = position;
                switchCardTypeImg(position);
                saveSubmitableStatue(position);
                changeBtnCodeStatue(sumbit, submitAble);
            }
        });
    }


    private void initData() {
        img1[0] = new AuthImageBean(R.drawable.ic7_cardtype_1_1, null, null, null);
        img1[1] = new AuthImageBean(R.drawable.ic7_cardtype_2_1, null, null, null);
        img1[2] = new AuthImageBean(R.drawable.ic7_cardtype_3_1, null, null, null);
        img1[3] = new AuthImageBean(R.drawable.ic7_cardtype_4_1, null, null, null);

        img2[0] = new AuthImageBean(R.drawable.ic7_cardtype_1_2, null, null, null);
        img2[1] = new AuthImageBean(R.drawable.ic7_cardtype_2_2, null, null, null);
        img2[2] = new AuthImageBean(R.drawable.ic7_cardtype_3_2, null, null, null);
        img2[3] = new AuthImageBean(R.drawable.ic7_cardtype_4_2, null, null, null);

        img3[0] = new AuthImageBean(R.drawable.ic7_cardtype_1_3, null, null, null);
        img3[1] = new AuthImageBean(R.drawable.ic7_cardtype_2_3, null, null, null);
        img3[2] = new AuthImageBean(R.drawable.ic7_cardtype_3_3, null, null, null);
        img3[3] = new AuthImageBean(R.drawable.ic7_cardtype_4_3, null, null, null);
    }

    /**
     * Sample images always load; each right slot shows the stored photo when its path is set, and
     * otherwise shows the hint for this card type.
     */
    void switchCardTypeImg(int postion) {

        /*left img status init*/
        changedLeftImgeStatus(iv_lefts.get(0), img1[postion].resId);
        changedLeftImgeStatus(iv_lefts.get(1), img2[postion].resId);
        changedLeftImgeStatus(iv_lefts.get(2), img3[postion].resId);
    /*right img status init ,if has file path will show the image real*/
        changedRightImgeStatus(iv_rights.get(0), img1[postion].path, fl_rights.get(0), ll_rights.get(0), tv_rights.get(0), font[postion]);
        changedRightImgeStatus(iv_rights.get(1), img2[postion].path, fl_rights.get(1), ll_rights.get(1), tv_rights.get(1), side[postion]);
        changedRightImgeStatus(iv_rights.get(2), img3[postion].path, fl_rights.get(2), ll_rights.get(2), tv_rights.get(2), take[postion]);
    }

    /*save three img input status*/
    void saveSubmitableStatue(int postion) {
        // Example: pick a front photo under ID card (0) and img1[0].path is set; switch to
        // passport (3) and img1[3].path is empty, so flag 2 turns false; switch back and it turns
        // true again.
        submitAble[2] = !TextUtils.isEmpty(img1[postion].path) ? true : false;
        submitAble[3] = !TextUtils.isEmpty(img2[postion].path) ? true : false;
        submitAble[4] = !TextUtils.isEmpty(img3[postion].path) ? true : false;

    }

    /*load the sample image of the card type*/
    void changedLeftImgeStatus(ImageView imageView, int resId) {

        // Resource ids 0 and -1 count as no sample, and the view is left unchanged.
        if (imageView != null && resId != -1 && resId != 0) {
            Glide.with(this).load(resId).into(imageView);
        } else {
            return;
        }
    }

    void changedRightImgeStatus(ImageView imageView, String path, FrameLayout frameLayout, LinearLayout needGone, TextView tvneedGone, String hintText) {
        // With a path the hint layout is hidden and the preview frame shown; otherwise the hint
        // text is set before the hint layout is made visible.
        if (imageView != null && !TextUtils.isEmpty(path)) {
            needGone.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(path).into(imageView);
        } else {
            tvneedGone.setText(hintText);//先初始化text
            needGone.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The three slot layouts open the picker with their own request code, and that code follows
     * the photo through compression, upload and the reply.
     */
    @OnClick({R.id.ll_right1, R.id.ll_right2, R.id.ll_right3, R.id.btn_submit})
    public void onClick(View v) {
        Lx.e("auth", "onclick");
        switch (v.getId()) {
            case R.id.ll_right1:
                selectSingleIma(REQUESTCODE_SELECT_1);
                break;
            case R.id.ll_right2:
                selectSingleIma(REQUESTCODE_SELECT_2);
                break;
            case R.id.ll_right3:
                selectSingleIma(REQUESTCODE_SELECT_3);
                break;
            case R.id.btn_submit:
                submit1(getActivity());
                break;
        }

    }

    void selectSingleIma(int requestCode) {
        MultiImageSelectorActivity.startSingle(this, requestCode, true);
    }


    /**
     * Any single false flag disables the button. Example: name, number and two photos present but
     * no handheld photo means flag 4 is false, giving the grey style and no clicks. The return
     * value is always true.
     */
    public boolean changeBtnCodeStatue(Button button, boolean[] able) {
        boolean curr = true;
        for (boolean b : able) {
            if (b == false) {
                curr = false;
                break;
            }
        }
        if (curr) {
            button.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
            button.setTextColor(Color.WHITE);
            button.setClickable(true);
        }
        else {
            button.setBackgroundResource(R.drawable.btn_selector_disabled);
            button.setTextColor(getResources().getColor(R.color.color_666666));
            button.setClickable(false);
        }
        return true;
    }


    /**
     * The card type is recorded before the request is sent, so a reply that arrives after the
     * spinner changes is still stored under the type the photo belongs to.
     */
    void upLoadedImage(int requestCode, File f) {
        if (f != null) {
            String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_auth_image_upload);
            Map<String, Object> params = new ArrayMap<>();
            params.put("file", f);
            // Example: the back photo (code 6) while passport (3) is selected sets
            // uploadPostion[1] = 3.
            uploadPostion[requestCode - REQUESTCODE_SELECT_1] = mPostion;
            HttpClientProxy.getInstance().postMultipart(getActivity(), url, this, requestCode, params);
        } else {
            Lx.e(TAG, "getCompressImageFile error");
        }
    }

    /**
     * type is the spinner position. Types 0 and 3 use server-provided patterns and pass when no
     * pattern is found; types 1 and 2 only check the length. Example: "12345678" passes for type 2
     * but fails for type 1, which needs exactly 11 characters.
     */
    private boolean regExpIDCardNumb(String vlaue, int type) {
        if (TextUtils.isEmpty(vlaue)) {
            ToastUtil.showToast("证件号不能为空");
            return false;
        }
        if (type == 0) {
            RegexItem regexItem = RegexItem.getLastRegexItemRex("ID_CARD_FORMAT");
            if (!TextUtils.isEmpty(vlaue) && regexItem != null) {
                if (!RegExpHelper.compile(vlaue, regexItem.regex)) {
                    String message = regexItem.tip;
                    ToastUtil.showToast(message);
                    return false;
                }
            }
        }
        if (type == 1 && vlaue.length() != 11) {
            ToastUtil.showToast("港澳通行证号码格式不正确");
            return false;
        }
        if (type == 2 && vlaue.length() != 8) {
            ToastUtil.showToast("台胞证号码格式不正确");
            return false;
        }
        if (type == 3) {
            RegexItem regexItem = RegexItem.getLastRegexItemRex("PASSPORT_FORMAT");
            if (!TextUtils.isEmpty(vlaue) && regexItem != null) {
                if (!RegExpHelper.compile(vlaue, regexItem.regex)) {
                    String message = regexItem.tip;
                    ToastUtil.showToast(message);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The pattern's own tip is shown on a mismatch; with no REL_NAME_FORMAT pattern, any non-empty
     * name passes.
     */
    private boolean regExpName(String vlaue) {
        if (TextUtils.isEmpty(vlaue)) {
            ToastUtil.showToast("姓名不能为空");
            return false;
        }
        RegexItem regexItem = RegexItem.getLastRegexItemRex("REL_NAME_FORMAT");
        if (!TextUtils.isEmpty(vlaue) && regexItem != null) {
            if (!RegExpHelper.compile(vlaue, regexItem.regex)) {
                String message = regexItem.tip;
                ToastUtil.showToast(message);
                return false;
            }
        }
        return true;
    }


    /**
     * Spaces are removed before validating and sending, so "张 三" is sent as "张三". The position is
     * mapped to the server's id type, while the validation uses the raw position.
     */
    public void submit1(Activity context) {
        int idType = UserAuth.getIdTypeForPostion(mPostion);
        String realName = et_name.getText().toString().replace(" ", "");
        String cardNumb = et_card_numb.getText().toString().replace(" ", "");

        // Name validation runs first, so only one toast is shown when both fields are wrong.
        if (!regExpName(realName) || !regExpIDCardNumb(cardNumb, mPostion)) return;

        Map<String, Object> params = new ArrayMap<>();
        params.put("relName", realName);
        params.put("idCard", cardNumb);
        params.put("idType", idType);
        // Industry, province and address are sent as empty strings, so only name, number and type
        // carry data.
        params.put("industry", "");
        params.put("provinceCity", "");
        params.put("userAddr", "");

        String url = LxUrlUtil.getUrl(context, R.string.user_userAuthNew_addBaseInfo);
        HttpClientProxy.getInstance().post(context, url, this, REQUESTCODE_SUBMIT_1, params);

        // Stores false under the login email key as soon as the request starts, without waiting
        // for the reply.
        MSPUtils.put(UserManager.getLoginEmail(), false);
    }

    /**
     * Reached only after the base info is accepted. The checks use name, which is set only after a
     * successful upload, not the local path, so a photo that is still uploading or whose upload
     * failed stops the submit here.
     */
    public void submit2(Activity context) {
        int postion = mPostion;
        AuthImageBean img1b = img1[postion];
        AuthImageBean img2b = img2[postion];
        AuthImageBean img3b = img3[postion];

        if (img1b != null && !TextUtils.isEmpty(img1b.name)) {

        } else {

            ToastUtil.showToast("请上传证件正面");
            return;
        }

        if (img2b != null && !TextUtils.isEmpty(img2b.name)) {

        } else {

            ToastUtil.showToast("请上传证件反面");
            return;
        }

        if (img3b != null && !TextUtils.isEmpty(img3b.name)) {

        } else {

            ToastUtil.showToast("请上传手持证件照");
            return;
        }

        Map<String, Object> params = new ArrayMap<>();
        // The server file names for front, back and handheld go under these three keys.
        params.put("idCardImgA", img1b.name);
        params.put("idCardImgB", img2b.name);
        params.put("idCardImgAnp", img3b.name);


        String url = LxUrlUtil.getUrl(context, R.string.user_userAuthNew_addMoreInfo);
        HttpClientProxy.getInstance().post(context, url, this, REQUESTCODE_SUBMIT_2, params);
    }


    /*
    * 显示选中的证件照片并记录其路径
    * */

    void shoResultImag(int requestCode, File file) {
        // The preview appears before the upload starts; the path is stored under the current card
        // type, and its flag goes true regardless of how the upload turns out.
        if (file == null) return;
        int postion = mPostion;
        if (requestCode == REQUESTCODE_SELECT_1) {
            ll_rights.get(0).setVisibility(View.GONE);
            fl_rights.get(0).setVisibility(View.VISIBLE);
            img1[postion].path = file.getPath();
            Glide.with(this).load(file).into(iv_rights.get(0));
            submitAble[2] = true;
        }
        if (REQUESTCODE_SELECT_2 == requestCode) {
            ll_rights.get(1).setVisibility(View.GONE);
            fl_rights.get(1).setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(iv_rights.get(1));
            String path = file.getPath();
            img2[postion].path = path;
            submitAble[3] = true;
        }
        if (requestCode == REQUESTCODE_SELECT_3) {
            ll_rights.get(2).setVisibility(View.GONE);
            fl_rights.get(2).setVisibility(View.VISIBLE);
            Glide.with(this).load(file).into(iv_rights.get(2));
            String path = file.getPath();
            img3[postion].path = path;
            submitAble[4] = true;
        }
        changeBtnCodeStatue(sumbit, submitAble);
    }

    /**
     * Request codes 5 to 7 are upload replies, each routed to its slot's image array; the others
     * drive the submit chain or the reload of failed data.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);

        switch (RequestCode) {
            case REQUESTCODE_SELECT_1:
                if (MResultUtil.isSuccess(object)) {
                    afterUpLoadImage(url, object, RequestCode, img1);
                }
                break;
            case REQUESTCODE_SELECT_2:
                if (MResultUtil.isSuccess(object)) {
                    afterUpLoadImage(url, object, RequestCode, img2);
                }
                break;
            case REQUESTCODE_SELECT_3:
                if (MResultUtil.isSuccess(object)) {
                    afterUpLoadImage(url, object, RequestCode, img3);
                }
                break;
            case REQUESTCODE_SUBMIT_1:
                if (MResultUtil.isSuccess(object)) {
                    // Second step of submitting: the photo names are sent only after the base info
                    // succeeds.
                    submit2(getActivity());
                }
                break;
            case REQUESTCODE_SUBMIT_2:
                if (MResultUtil.isSuccess(object)) {
                    afterCompleteAuth();
                }
                break;

            case REQUESTCODE_PRE_1:
                if (MResultUtil.isSuccess(object)) {
                    // The reply is parsed into a UserAuth, and initUIDATA ignores a null result.
                    UserAuth bean = UserAuth.jsonToObj(object);
                    initUIDATA(bean);
                }
                break;
        }
    }

    /**
     * The status is set to Authing locally and an event is published so other screens can refresh;
     * the activity closes after 1000 ms, giving the toast time to show.
     */
    void afterCompleteAuth() {
        UserManager.updateCertStatus(UmUserBaseCertStatus.Authing.status);
        ToastUtil.showToast("提交成功，人工审核中...");
        AuthStatusChangedEvent.publishAuthStatusChangedEvent();
        et_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAuthPersonalActivity().finish();
            }
        }, 1000);
    }

    /**
     * Nothing is shown for an empty reason, so a reload without a reason shows no dialog.
     */
    void popFailResultDialog(String result) {
        if (TextUtils.isEmpty(result)) return;
        AuthFailNoticeAlertDialog.showReson(null, getActivity(), result);
    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
        super.onHttpError(url, msg, RequestCode, httpCode);
    }

    /**
     * Records the server's name and url under the card type that was selected when the upload
     * started. submit2 later sends the name.
     */
    private void afterUpLoadImage(String url, JSONObject object, int requestCode, AuthImageBean[] imageBean) {
        // object is replaced by its data part. optString gives "" for a missing key, and an empty
        // name then makes submit2 reject that slot.
        if (MResultUtil.isSuccess(object)) {
            object = MResultUtil.getObjDATA(object);
            String fileName = object.optString("fileName");
            String fileUrl = object.optString("fileUrl");
            Lx.d(TAG, "fileName " + fileName);
            // The type comes from the one recorded at upload time, not from mPostion. Example:
            // uploadPostion[1] = 3 stores the back photo's name in img2[3].
            int postion = uploadPostion[requestCode - REQUESTCODE_SELECT_1];
            imageBean[postion].url = fileUrl;
            imageBean[postion].name = fileName;
        }
    }


    @Override
    public void onHttpComplete(String url, int RequestCode) {
        super.onHttpComplete(url, RequestCode);
    }

    /**
     * The request code is passed on unchanged to pick the slot. The limit is 5 * 1024 * 1024 =
     * 5,242,880 bytes, so a file of exactly that size is still accepted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            File f = MultiImageSelectorActivity.getSingleImageResultFile(data);
            if (f == null) return;
            long size = f.length();
            if (size > 5L * 1024 * 1024) {
                ToastUtil.showToast("上传图片不能超过5M");
                return;
            } else {
                new CompressAsyTask(requestCode).execute(f);
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, around the compression in the
     * background. The progress dialog is shown before it and dismissed after, and only then does
     * the result reach shoResultImag and upLoadedImage. A null compressed file is skipped by both.
     */
    class CompressAsyTask extends AsyncTask<File, Void, File> {
        int requestCode;

        public CompressAsyTask(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getAuthPersonalActivity().showDialog();
        }

        @Override
        protected File doInBackground(File... file) {
            File c = ImageUploadUtil.getCompressImgFile(file[0]);
            return c;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            getAuthPersonalActivity().dismiss(true);
            shoResultImag(requestCode, file);
            upLoadedImage(requestCode, file);
        }
    }

}
