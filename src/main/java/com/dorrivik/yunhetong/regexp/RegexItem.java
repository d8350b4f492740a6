/*
 * ORMLite-mapped validation rule keyed by regexKey, holding the regex, the tip shown on mismatch
 * and a version. add saves this object with createOrUpdate, and getLastRegexItemRex reads one rule
 * by key for the check classes in this package. Both methods return false or null when the
 * database helper is unavailable or an exception is thrown, and callers treat that as having no
 * rule.
 */
package com.dorrivik.yunhetong.regexp;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;

public class RegexItem {
    public static final String TAG = "RegexItem";
    public static final String USER_NAME_FORMAT = "USER_NAME_FORMAT";
    public static final String CELL_NUM_FORMAT = "CELL_NUM_FORMAT";
    public static final String PASSWORD_FORMAT = "PASSWORD_FORMAT";
    public static final String ID_CARD_FORMAT = "ID_CARD_FORMAT";
    public static final String PASSPORT_FORMAT = "PASSPORT_FORMAT";
    public static final String BUSINESS_LICENCE_FORMAT = "BUSINESS_LICENCE_FORMAT";
    public static final String ORGANIZATION_CODE_FORMAT = "ORGANIZATION_CODE_FORMAT";
    public static final String REAL_NAME_FORMAT = "REL_NAME_FORMAT";
    public static final String OFFICIAL_CARD_FORMAT = "OFFICIAL_CARD_FORMAT";
    public static final String EMAIL_FORMAT = "EMAIL_FORMAT";
    public static final String BANK_FORMAT = "BANK_FORMAT ";

    /**
     * Primary key, so createOrUpdate replaces the row with the same key and each key holds at most
     * one rule.
     */
    @DatabaseField(id = true)
    public String regexKey;// pk

    @DatabaseField
    public String regex;

    @DatabaseField
    public String tip;

    @DatabaseField
    public int version;

    /**
     * Sets the key and version on this object and saves it; regex and tip are stored as already
     * set on it. Returns false for an empty key, a missing helper or a failed save.
     */
    public boolean add(int version,
                       String regexKey) {
        try {
            // The key is assigned before the empty check, so this object is changed even when the
            // method returns false.
            this.regexKey = regexKey;
            if (TextUtils.isEmpty(regexKey)) {
                return false;
            }
            this.version = version;
            DatabaseHelper helper = BaseDBBean.getDatabaseHelper();
            if (helper == null) {
                return false;
            }
            Dao<RegexItem, String> dao = helper.getDao(RegexItem.class);
            Lx.d(TAG, "clearTable and createOrUpdate");
            dao.createOrUpdate(this);
            return true;
        } catch (Exception ex) {
            Lx.reportException(TAG, "updateDb", ex);
        }
        return false;
    }

    /**
     * Returns null when no row has this key, when the helper is missing, or when the query throws.
     */
    public static RegexItem getLastRegexItemRex(String regexItemById) {
        RegexItem lastRegexItem = null;
        try {
            DatabaseHelper helper = BaseDBBean.getDatabaseHelper();
            if (helper == null) {
                return null;
            }
            Dao<RegexItem, String> dao = helper.getDao(RegexItem.class);
            lastRegexItem = dao.queryForId(regexItemById);
        } catch (Exception ex) {
            Lx.reportException(TAG, "getLastRegexItem", ex);
        }
        return lastRegexItem;
    }
}
