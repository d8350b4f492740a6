/*
 * Stores a user's address-book contacts as ORMLite rows in um_user_contacts, turns server JSON
 * into these beans with Gson, and carries them between Android components as Parcelables. The
 * contact list is fetched by sync or syncInApplication. syncHttpOk parses that reply, clears the
 * table and writes each parsed contact back, filling firstSpellChar on the way. Single contacts
 * enter through add, which skips duplicates by contactUserId plus email; they leave through remove
 * and change through update. Reads run through getUmUserContacts, filtered by owner userId and
 * sorted by firstSpell, or through getUmUserContactsByName, which looks a contact up by email.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;
import com.dorrivik.yunhetong.linkman.LetterAndNo;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getUserId is overridden to return contactUserId, so code working through UmUserBase sees the
 * contact's own id, while the owner stays in the private userId field.
 */
@DatabaseTable(tableName = "um_user_contacts")
public class UmUserContacts extends UmUserBase
        implements Parcelable {
    private static final String TAG = "UmUserContacts";

    /**
     * Values for extraOptType. That field is not a DatabaseField, so it is never stored in the
     * table, but it travels in the Parcel and starts as EXTRAOPTTYPE_READ.
     */
    public static final int EXTRAOPTTYPE_READ = 1;
    public static final int EXTRAOPTTYPE_COPY = 2;
    public static final int EXTRAOPTTYPE_SIGN = 3;
    public int extraOptType = EXTRAOPTTYPE_READ;// 标识，相当于枚举，以标识选中联系人后续的动作
    /**
     * ORMLite and Gson build instances through this no-argument constructor, so field initialisers
     * such as the one for extraOptType still run on rows read from the database or parsed from
     * JSON.
     */
    public UmUserContacts() {
    }

    /**
     * Derived by initFirstSpellChar from firstSpell; add and syncHttpOk call it before each write
     * so the stored column is filled.
     */
    @DatabaseField
    private String firstSpellChar;
    /**
     * Greater than 0 for registered users, which getUmUserContacts relies on when isRegist is set;
     * add uses it together with contactsEmail as the duplicate key.
     */
    @DatabaseField
    private long contactUserId;// 联系人ID
    /**
     * Owner of this contact entry. getUmUserContacts filters on it, but getUserId returns
     * contactUserId, not this field.
     */
    @DatabaseField
    private long userId;// 用户UID
    @DatabaseField
    private String contactsName;// 联系人名称
    @DatabaseField
    private String contactsEmail;// 联系人邮箱
    @DatabaseField
    private String allSpell;// 名称全拼
    @DatabaseField
    private String firstSpell;// 名称首字母

    @DatabaseField
    Date gmtModify;// 修改时间
    @DatabaseField
    Date gmtCreate;// 创建时间
    @DatabaseField
    String options;// 用户操作
    @DatabaseField
    String avatar;
    @DatabaseField
    String cellNum;

    /**
     * Copies only email, name, cell number and id; name comes from the model's userName through
     * getContactsName. The model's getUserId turns an id of 0 into -1, so an unset id arrives here
     * as contactUserId -1. Spell fields, owner userId and dates stay unset.
     */
    static public UmUserContacts userBaseToUserContact(UserBaseModel baseBaseModel) {
        UmUserContacts umUserContacts = new UmUserContacts();
        umUserContacts.contactsEmail = baseBaseModel.getLoginEmail();
        umUserContacts.contactsName = baseBaseModel.getContactsName();
        umUserContacts.cellNum = baseBaseModel.getCellNum();
        umUserContacts.contactUserId = baseBaseModel.getUserId();
        return umUserContacts;
    }

    /**
     * Takes the first character of firstSpell, upper-cased. It stores that character when
     * LetterAndNo.isLetter accepts it, or stores # when LetterAndNo.isNO accepts it. A null or
     * empty firstSpell, or a character neither check accepts, leaves firstSpellChar as it was.
     */
    public void initFirstSpellChar() {
        if (!TextUtils.isEmpty(firstSpell)) {
            String temp = firstSpell.toUpperCase().substring(0, 1);
            if (LetterAndNo.isLetter(temp)) {
                firstSpellChar = temp;
            }
            if (LetterAndNo.isNO(temp)) {
                firstSpellChar = "#";
            }
        }
    }

    public String getFirstSpellChar() {
        return firstSpellChar;
    }

    public long getContactUserId() {
        return contactUserId;
    }

    public void setCellNum(String cellNum) {
        this.cellNum = cellNum;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the contact's id rather than the owner userId field; equals compares this value.
     */
    @Override
    public long getUserId() {
        return contactUserId;
    }

    public String getCellNum() {
        return cellNum;
    }

    @Override
    public String getAllSpell() {
        return allSpell;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public Date getGmtModify() {
        return gmtModify;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public String getOptions() {
        return options;
    }

    @Override
    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    @Override
    public String getContactsEmail() {
        return contactsEmail;
    }

    public void setContactsEmail(String contactsEmail) {
        this.contactsEmail = contactsEmail;
    }

    /**
     * Requests the full contact list for an Activity, and the reply reaches callback under
     * RequestCode. syncHttpOk is the method here that stores such a reply.
     */
    public static void sync(Activity mContext, HttpCallBackInterface<JSONObject> callback, int RequestCode) {
        String url = LxUrlUtil.getUrl(mContext, R.string.url_user_contactuser_list);
        HttpClientProxy.getInstance().get(mContext, url, callback, RequestCode, false);
    }

    /**
     * Same request as sync, but sent through getByContext, so only a plain Context is needed.
     */
    public static void syncInApplication(Context mContext, HttpCallBackInterface<JSONObject> callback,
                                         int RequestCode) {
        String url = LxUrlUtil.getUrl(mContext, R.string.url_user_contactuser_list);
        HttpClientProxy.getInstance().getByContext(url, callback, RequestCode);
    }

    /**
     * Only a successful reply with a non-empty list touches the database, so an empty list leaves
     * the existing rows in place. Otherwise the table is cleared first and each contact is
     * written, so rows missing from the reply disappear. Any exception, even one partway through
     * the loop, is only logged, and rows written before it stay.
     */
    public static void syncHttpOk(String url, JSONObject object) {
        if (MResultUtil.isSuccess(object, false)) {
            JSONArray array = MResultUtil.getArrayObjDATA(object);
            List<UmUserContacts> mLinkMans = UmUserContacts.jsonToList(array);
            if (mLinkMans != null && mLinkMans.size() > 0) {
                Dao<UmUserContacts, Integer> dao;
                try {
                    Lx.d(TAG, "sync UmUserContacts");
                    DatabaseHelper dbHelper = BaseDBBean.getDatabaseHelper();
                    // Without a database helper nothing is cleared or written.
                    if (dbHelper == null) {
                        return;
                    }
                    dao = dbHelper.getDao(UmUserContacts.class);
                    UmUserContacts.clearTable();
                    for (UmUserContacts umUserContacts : mLinkMans) {
                        // Computed before each write so the firstSpellChar column is filled from
                        // firstSpell.
                        umUserContacts.initFirstSpellChar();
                        dao.createOrUpdate(umUserContacts);
                    }
                } catch (Exception e) {
                    Lx.e(TAG, "SQLException");
                }
            }
        }
    }

    /**
     * A null list is ignored. Each bean goes through add, so entries whose contactUserId and
     * contactsEmail are already stored are skipped.
     */
    public static void addAllLinkInToDb(DatabaseHelper dbhelper, List<UmUserContacts> list) {
        if (list == null) {
            return;
        }
        for (UmUserContacts bean : list) {
            UmUserContacts.add(dbhelper, bean);
        }
    }

    /**
     * Deletes every row of um_user_contacts, or does nothing when no database helper exists.
     * Errors from clearing propagate to the caller.
     */
    public static void clearTable() throws Exception {
        DatabaseHelper dbHelper = BaseDBBean.getDatabaseHelper();
        if (dbHelper == null) {
            return;
        }
        TableUtils.clearTable(dbHelper.getConnectionSource(), UmUserContacts.class);
    }

    /**
     * 若是 注册用户，则 contactUserId > 0
     *
     * @param dbhelper
     * @param mContactName
     * @param userId
     * @param isRegist         是否注册用户
     * @return
     */
    public static List<UmUserContacts> getUmUserContacts(DatabaseHelper dbhelper,
                                                         String mContactName, long userId, boolean isRegist) {
        // Stays null when the query throws SQLException, so callers must handle null as well as an
        // empty list.
        List<UmUserContacts> result = null;
        try {
            Dao<UmUserContacts, Integer> dao = dbhelper.getDao(UmUserContacts.class);
            QueryBuilder<UmUserContacts, Integer> build = dao.queryBuilder();
            Where<UmUserContacts, Integer> where = build.where();
            where.eq("userId", userId);

            /**
             * 联系人的userId 不为0,则表明为注册用户
             */
            if (isRegist) {
                where.and().gt("contactUserId", 0);
            }

            // 按名称或邮箱模糊查询
            if (!TextUtils.isEmpty(mContactName)) {
                where.and(where, where.or(where.like("contactsName", "%" + mContactName + "%"),
                        where.like("contactsEmail", "%" + mContactName + "%")));
            }
            // Rows come back sorted ascending by firstSpell. When isRegist is true, only rows with
            // contactUserId above 0 are kept, and a non-empty mContactName adds the name-or-email
            // substring condition.
            result = build.orderBy("firstSpell", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gson parses the array, with DateJsonDeserializer handling every Date field. objarray must
     * not be null, because its toString is called directly.
     */
    public static List<UmUserContacts> jsonToList(JSONArray objarray) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateJsonDeserializer()).create();
        Type listum = new TypeToken<List<UmUserContacts>>() {
        }.getType();
        List<UmUserContacts> result = gson.fromJson(objarray.toString(), listum);
        return result;
    }

    /**
     * Parses a single contact object with the same Date handling as jsonToList.
     */
    public static UmUserContacts jsonToBean(JSONObject objarray) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateJsonDeserializer()).create();
        Type listum = new TypeToken<UmUserContacts>() {
        }.getType();
        UmUserContacts result = gson.fromJson(objarray.toString(), listum);
        return result;
    }

    /**
     * Deletes by the ORMLite integer id and returns the number of rows removed, or -1 when a
     * SQLException is thrown.
     */
    public static int remove(DatabaseHelper dbhelper, int id) {
        try {
            Dao<UmUserContacts, Integer> dao = dbhelper.getDao(UmUserContacts.class);
            return dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Matches on contactsEmail and returns the first row. With no match, get(0) throws, and the
     * catch turns that into null; a missing database helper ends the same way.
     */
    public static UmUserContacts getUmUserContactsByName(String contactsEmail) {
        UmUserContacts result = null;
        try {
            Dao<UmUserContacts, Integer> dao = BaseDBBean.getDatabaseHelper().getDao(UmUserContacts.class);
            QueryBuilder<UmUserContacts, Integer> build = dao.queryBuilder();
            Where<UmUserContacts, Integer> where = build.where();
            where.eq("contactsEmail", contactsEmail);
            result = build.query().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills firstSpellChar, then inserts only if no row has the same contactUserId and
     * contactsEmail. Unregistered contacts all have contactUserId 0, so their emails tell them
     * apart.
     */
    public static void add(DatabaseHelper dbhelper, UmUserContacts bean) {
        try {
            bean.initFirstSpellChar();
            Dao<UmUserContacts, Integer> dao = dbhelper.getDao(UmUserContacts.class);
            Map<String, Object> same = new HashMap<String, Object>();
            same.put("contactUserId", bean.getContactUserId());
            same.put("contactsEmail", bean.getContactsEmail());
            // Both values must match exactly, and only an empty result leads to the insert. A
            // second add with the same contactUserId and email is therefore skipped.
            List<UmUserContacts> result = dao.queryForFieldValuesArgs(same);
            if (result == null || result.size() <= 0) {
                dao.createIfNotExists(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without a request if name or email is empty; otherwise it posts both as contactsName
     * and contactsEmail. The last argument is true only when a callback is supplied.
     */
    public static void addLinkManHttp(int requestCode, String username, String email, Activity ac,
                                      HttpCallBackInterface<JSONObject> hci) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(email)) {
            return;
        }
        String[] keys = {"contactsName", "contactsEmail"};
        Object[] values = {username, email};
        Map<String, Object> params = MParamUtil.getParams(keys, values);
        String url = LxUrlUtil.getUrl(ac, R.string.url_user_contactuser_add);
        HttpClientProxy.getInstance().post(ac, url, hci, requestCode, params, hci != null);
    }

    /**
     * Writes the bean's row by its ORMLite id and returns the number of rows changed, or -1 on
     * SQLException.
     */
    public static int update(DatabaseHelper dbhelper, UmUserContacts optUmUserContacts) {
        try {
            Dao<UmUserContacts, Integer> dao = dbhelper.getDao(UmUserContacts.class);
            return dao.update(optUmUserContacts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * When this contact has a cell number, two contacts are equal if both cell number and
     * getUserId match. Without a cell number, only the same instance is equal. Example: cellNum
     * 123 and id 5 on both sides gives true, while a null cellNum on this side gives false even
     * for an identical copy.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UmUserContacts && getCellNum() != null) {
            return getCellNum().equals(((UmUserContacts) o).getCellNum()) && getUserId() == ((UmUserContacts) o).getUserId();
        }
        return (this == o);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstSpellChar);
        dest.writeLong(this.contactUserId);
        dest.writeLong(this.userId);
        dest.writeString(this.contactsName);
        dest.writeString(this.contactsEmail);
        dest.writeString(this.allSpell);
        dest.writeString(this.firstSpell);
        dest.writeLong(this.gmtModify != null ? this.gmtModify.getTime() : -1);
        dest.writeLong(this.gmtCreate != null ? this.gmtCreate.getTime() : -1);
        dest.writeString(this.options);
        dest.writeString(this.avatar);
        dest.writeString(this.cellNum);
        dest.writeInt(this.extraOptType);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them and turns -1 back into a null date.
     */
    protected UmUserContacts(Parcel in) {
        this.firstSpellChar = in.readString();
        this.contactUserId = in.readLong();
        this.userId = in.readLong();
        this.contactsName = in.readString();
        this.contactsEmail = in.readString();
        this.allSpell = in.readString();
        this.firstSpell = in.readString();
        long tmpGmtModify = in.readLong();
        this.gmtModify = tmpGmtModify == -1 ? null : new Date(tmpGmtModify);
        long tmpGmtCreate = in.readLong();
        this.gmtCreate = tmpGmtCreate == -1 ? null : new Date(tmpGmtCreate);
        this.options = in.readString();
        this.avatar = in.readString();
        this.cellNum = in.readString();
        this.extraOptType = in.readInt();
    }

    /**
     * Lets Android rebuild contacts from a Parcel and create typed arrays for Parcelable
     * collections.
     */
    public static final Parcelable.Creator<UmUserContacts> CREATOR = new Parcelable.Creator<UmUserContacts>() {
        @Override
        public UmUserContacts createFromParcel(Parcel source) {
            return new UmUserContacts(source);
        }

        @Override
        public UmUserContacts[] newArray(int size) {
            return new UmUserContacts[size];
        }
    };

    public int getExtraOptType() {
        return extraOptType;
    }

    public void setExtraOptType(int extraOptType) {
        this.extraOptType = extraOptType;
    }
}
