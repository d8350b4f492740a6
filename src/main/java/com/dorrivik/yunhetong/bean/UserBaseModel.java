/*
 * Holds one platform user's account record, filled from JSON by Gson or from a Parcel, and
 * presents it through UmUserBase so it can stand where a contact is expected. Through that
 * interface, getContactsName returns userName, getContactsEmail returns loginEmail and getAllSpell
 * returns null. getUserId reports an unset id of 0 as -1. Besides accessors, it sends the
 * same-cell-number user request and turns JSON into a model or a list of models.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBaseModel extends UmUserBase implements Parcelable {
    /**
     * Codes stored in userType; getUserTypeStr turns them into display labels.
     */
    public static final int UnSet = 0;
    public static final int PERSON = 1;
    public static final int COMPANY = 2;
    /**
     * A primitive, so 0 means unset. getUserId reports that as -1, while writeToParcel writes the
     * raw 0.
     */
    private long userId;// 用户Id
    /**
     * Boxed so a missing value stays null, which getUserTypeStr returns as null.
     */
    private Byte userType; // 用户类型 0：未设置
    // 1：个人用户，2：企业用户
    private Long pid; // 父级id
    private String loginEmail; // 登陆帐号
    private String password; // 登陆密码
    private String userName; // 用户名称
    private String cellNum; // 手机号
    private String telNo; // 固定电话
    private Date gmtCreate; // 创建时间
    private Byte status; // 用户状态
    private Date gmtModify; // 修改时间
    private Date gmtLastLogin; // 上次登陆时间
    private String grade; // 用户等级
    private String certStatus; // 认证状态
    private String inviterId; // 邀请人id
    private String reserve; // 保留字段
    private String avatar;// 联系人头像

    /**
     * Package-private with only a getter; it can be set by Gson from JSON or by the Parcel
     * constructor.
     */
    int isLawyer;// 是否是律师

    public int getIsLawyer() {
        return isLawyer;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public UserBaseModel() {
    }

    /**
     * Leaves userId at 0, so getUserId returns -1 for such an instance.
     */
    public UserBaseModel(Byte userType, String userName) {
        super();
        this.userType = userType;
        this.userName = userName;
    }

    /**
     * userId is unboxed into the primitive field, so a null argument throws NullPointerException.
     * avatar and isLawyer are not set here.
     */
    public UserBaseModel(Long userId, Byte userType, Long pid, String loginEmail,
                         String password, String userName, String cellNum, String telNo,
                         Date gmtCreate, Byte status, Date gmtModify, Date gmtLastLogin,
                         String grade, String certStatus, String inviterId, String reserve) {
        super();
        this.userId = userId;
        this.userType = userType;
        this.pid = pid;
        this.loginEmail = loginEmail;
        this.password = password;
        this.userName = userName;
        this.cellNum = cellNum;
        this.telNo = telNo;
        this.gmtCreate = gmtCreate;
        this.status = status;
        this.gmtModify = gmtModify;
        this.gmtLastLogin = gmtLastLogin;
        this.grade = grade;
        this.certStatus = certStatus;
        this.inviterId = inviterId;
        this.reserve = reserve;
    }

    /**
     * Example: a model parsed without an id has userId 0 and returns -1, while userId 42 returns
     * 42. UmUserContacts.userBaseToUserContact copies this value, so the -1 carries over into
     * contactUserId.
     */
    @Override
    public long getUserId() {
        if (userId == 0) {
            return -1;
        }
        return userId;
    }

    /**
     * A null argument throws NullPointerException when unboxed into the primitive field.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Byte getUserType() {
        return userType;
    }

    /**
     * Code 0 gives the label for other, 1 the label for a personal user and 2 the label for a
     * company user. A null userType or any other code returns null. The switch unboxes the Byte
     * and compares it with the int constants.
     */
    public String getUserTypeStr() {
        String type = null;
        if (userType == null) {
            return type;
        }
        switch (userType) {
            case UnSet:
                type = "其它";
                break;
            case PERSON:
                type = "个人用户";
                break;
            case COMPANY:
                type = "企业用户";
                break;
            default:
                break;
        }
        return type;
    }

    public void setUserType(Byte userType) {
        this.userType = userType;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCellNum() {
        return cellNum;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Date getGmtModify() {
        return gmtModify;
    }

    public void setGmtModify(Date gmtModify) {
        this.gmtModify = gmtModify;
    }

    public Date getGmtLastLogin() {
        return gmtLastLogin;
    }

    public void setGmtLastLogin(Date gmtLastLogin) {
        this.gmtLastLogin = gmtLastLogin;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    /**
     * Reads the logged-in user's cell number from UserManager and returns without a request when
     * it is empty; otherwise the number is added to the URL as the cellNum parameter.
     */
    public static void requestSameCellUser(Activity ac, int requestCode,
                                           HttpCallBackInterface<JSONObject> callback) {
        String cellNum = UserManager.getCellNum();
        if (TextUtils.isEmpty(cellNum)) {
            return;
        }
        String url = LxUrlUtil.getUrl(ac, R.string.url_user_samecelluser);
        url = LxUrlUtil.setParam(url, "cellNum", cellNum);
        HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
    }

    /**
     * Returns null for a null object and for any parse exception, which is printed rather than
     * thrown.
     */
    @Deprecated
    public static UserBaseModel jsonToObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
                    new DateJsonDeserializer()).create();
            UserBaseModel result = gson.fromJson(obj.toString(), UserBaseModel.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null array. Gson builds an ArrayList for a List type, which lets the
     * result be held as an ArrayList.
     */
    public static ArrayList<UserBaseModel> jsonToList(JSONArray objarray) {
        if (objarray == null) {
            return null;
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateJsonDeserializer()).create();
        Type listum = new TypeToken<List<UserBaseModel>>() {
        }.getType();
        ArrayList<UserBaseModel> result = gson.fromJson(objarray.toString(), listum);
        return result;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getContactsName() {
        return userName;
    }

    @Override
    public String getContactsEmail() {
        return loginEmail;
    }

    /**
     * This type has no spelling data, so callers of getAllSpell through UmUserBase get null.
     */
    @Override
    public String getAllSpell() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue keeps userType, pid and status nullable, and a null date is written as -1. The
     * Parcel constructor must read these back one for one in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeValue(this.userType);
        dest.writeValue(this.pid);
        dest.writeString(this.loginEmail);
        dest.writeString(this.password);
        dest.writeString(this.userName);
        dest.writeString(this.cellNum);
        dest.writeString(this.telNo);
        dest.writeLong(this.gmtCreate != null ? this.gmtCreate.getTime() : -1);
        dest.writeValue(this.status);
        dest.writeLong(this.gmtModify != null ? this.gmtModify.getTime() : -1);
        dest.writeLong(this.gmtLastLogin != null ? this.gmtLastLogin.getTime() : -1);
        dest.writeString(this.grade);
        dest.writeString(this.certStatus);
        dest.writeString(this.inviterId);
        dest.writeString(this.reserve);
        dest.writeString(this.avatar);
        dest.writeInt(this.isLawyer);
    }

    /**
     * readValue with each boxed type's class loader restores the nullable fields, and a -1 long
     * becomes a null date.
     */
    protected UserBaseModel(Parcel in) {
        this.userId = in.readLong();
        this.userType = (Byte) in.readValue(Byte.class.getClassLoader());
        this.pid = (Long) in.readValue(Long.class.getClassLoader());
        this.loginEmail = in.readString();
        this.password = in.readString();
        this.userName = in.readString();
        this.cellNum = in.readString();
        this.telNo = in.readString();
        long tmpGmtCreate = in.readLong();
        this.gmtCreate = tmpGmtCreate == -1 ? null : new Date(tmpGmtCreate);
        this.status = (Byte) in.readValue(Byte.class.getClassLoader());
        long tmpGmtModify = in.readLong();
        this.gmtModify = tmpGmtModify == -1 ? null : new Date(tmpGmtModify);
        long tmpGmtLastLogin = in.readLong();
        this.gmtLastLogin = tmpGmtLastLogin == -1 ? null : new Date(tmpGmtLastLogin);
        this.grade = in.readString();
        this.certStatus = in.readString();
        this.inviterId = in.readString();
        this.reserve = in.readString();
        this.avatar = in.readString();
        this.isLawyer = in.readInt();
    }

    /**
     * Lets Android rebuild models from a Parcel and create typed arrays for Parcelable
     * collections.
     */
    public static final Parcelable.Creator<UserBaseModel> CREATOR = new Parcelable.Creator<UserBaseModel>() {
        @Override
        public UserBaseModel createFromParcel(Parcel source) {
            return new UserBaseModel(source);
        }

        @Override
        public UserBaseModel[] newArray(int size) {
            return new UserBaseModel[size];
        }
    };
}
