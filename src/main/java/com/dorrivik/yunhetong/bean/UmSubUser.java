/*
 * Stores contact links, each a parent account and a linked sub account, both as Gson-parsed server
 * data and as ORMLite rows in the local database. sync sends the list request through AjaxQuery
 * with an HttpCallback that reports to the caller's listener under m_what. syncHttpOk takes a
 * successful response, parses its data array with jsonToList, clears the table and writes each
 * parsed item. getUmSubUser, remove and modify then work on the stored rows through the
 * DatabaseHelper's DAO. The UmUserBase getters are mapped onto the sub-user fields, so a row
 * presents the linked account's id, name, email and avatar.
 */
package com.dorrivik.yunhetong.bean;

import android.content.Context;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 联系人 */
public class UmSubUser extends UmUserBase {
  public static final String TAG = "UmSubUser";


	@DatabaseField
	String parentUserEmail;	
	@DatabaseField
	long parentUserId;		//被关联帐号
	
	@DatabaseField
	public String status;		 /*状态（delete:删除  add 添加  apply申请）*/
	@DatabaseField
	String parentUserName;
	@DatabaseField
	long subUserId; 		//关联的帐号ID
	@DatabaseField
	String subUserName;
	@DatabaseField
	String subUserEmail;
	@DatabaseField
	Date gmtModify;	
	@DatabaseField
	Date gmtCreate;	
	@DatabaseField
	String options;
	@DatabaseField
	String avatar;


	/**
	 * ORMLite needs this no-argument constructor to build objects from table rows, and Gson uses
	 * it to create parsed items.
	 */
	UmSubUser()
	{
	}
	
	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getParentUserEmail() {
		return parentUserEmail;
	}

	public long getParentUserId() {
		return parentUserId;
	}

	public String getParentUserName() {
		return parentUserName;
	}

	public String getSubUserName() {
		return subUserName;
	}

	public void setSubUserName(String subUserName) {
		this.subUserName = subUserName;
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

	/**
	 * Writes subUserEmail, the field that getContactsEmail reads back.
	 */
	public void setContactsEmail(String contactsEmail) {
		this.subUserEmail = contactsEmail;
	}
	/**
	 * Returns null for a null array, and also for JSON that Gson cannot map after reporting the
	 * JsonSyntaxException; an empty array yields an empty list.
	 */
	public static List<UmSubUser> jsonToList(final JSONArray objarray)
	{
		if(objarray == null)
			return null;
		
		Gson gson = null;
		Type type = null;
		List<UmSubUser> tmp;
		try {
			gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
			.create();
			
			type = new TypeToken<List<UmSubUser>>() {}.getType();
			tmp = gson.fromJson(objarray.toString(), type);
		} catch (JsonSyntaxException e) {
			Lx.reportException(TAG, "JsonSyntaxException", e);
			return null;
		}
		
		return tmp;
	}


	public interface SyncCallBack{
		void syncCallBack();
	}
	
	
	
	public static void sync(final Context mContext, HttpListener<JSONObject> callback, boolean dialog,int m_what)
	{
		Lx.d(TAG, " UmSubUser sync");
		AjaxQuery aq = new AjaxQuery(mContext);
		String url = UrlBuilder.buildUrl(mContext,
				R.string.url_user_subuser_list);
		
		
		HttpCallback<JSONObject> jsonHttpCallBack = new HttpCallback<JSONObject>(callback,m_what,mContext)
		{};
		jsonHttpCallBack.method(1);
		// When dialog is true, a progress dialog from ProgressHelper is attached to the callback
		// for the length of the request.
		if(dialog) jsonHttpCallBack.progress(ProgressHelper.createProgressDialog(mContext));
		aq.request(url, JSONObject.class,jsonHttpCallBack);
	}
	
  /** 通信成功更新数据  */
  public static void syncHttpOk(String url, JSONObject object, AjaxStatus status){
    // Only a response that JsonUtils reports as successful is processed; any other response leaves
    // the table untouched.
    if (JsonUtils.isSuccess(object, false)) {
      final JSONArray array = JsonUtils.getDataArray(object);

      final List<UmSubUser> LinkMans = UmSubUser.jsonToList(array);
      // A null list, from a null data array or unparsable JSON, returns before the table is
      // touched, so the stored contacts stay.
      if (LinkMans == null)
        return;

      final int size = LinkMans.size();

      try {

        // An empty list also skips the clear, so a successful response with no contacts keeps the
        // old rows.
        if (size > 0) {
          Lx.d(TAG, "sync UmSubUser");
          DatabaseHelper dbHelper = BaseDBBean
              .getDatabaseHelper();
          if (dbHelper == null)
            return;
          final Dao<UmSubUser, Integer> dao = dbHelper.getDao(UmSubUser.class);

          // The table is emptied before the loop, so the rows that follow come only from this
          // response, and a contact missing from it is gone.
          clearTable();

          for (UmSubUser temp : LinkMans) {
            long subUserId = temp.getUserId();
            String contacts_email = temp.getContactsEmail();

            // Looks up a row with the same subUserId and subUserEmail; since the table was just
            // cleared, a match can only be a row written earlier in this loop, e.g. two items for
            // sub user 42 with one email leave a single row holding the later item.
            List<UmSubUser> dbresult = dao.queryBuilder().where()
                .eq("subUserId", subUserId).and()
                .eq("subUserEmail", contacts_email).query();
            if (dbresult == null || dbresult.size() == 0) {
              Lx.d(TAG, "createOrUpdate " + temp.toString());
              dao.createOrUpdate(temp);
            } else {
              UmSubUser dbone = dbresult.get(0);
              // Copying the stored mId onto the parsed item makes update target that existing row
              // instead of adding another.
              int m_id = dbone.getmId();
              temp.setmId(m_id);
              dao.update(temp);
            }
          }
        }
      } catch (Exception e) {
        // Any exception, including one from clearTable, ends the loop here and leaves the rows
        // written so far.
        Lx.reportException(TAG, "SQLException", e);
      }
    }
  }

	/** 清理数据  */
	public static void clearTable() throws Exception{
			
		DatabaseHelper dbHelper = BaseDBBean.getDatabaseHelper();
		if (null == dbHelper)
			return;
		TableUtils.clearTable(dbHelper.getConnectionSource(), UmSubUser.class);
	}
	
	/**
	 * Returns the rows linked to the given parent id, an empty list if there are none, or null
	 * when getting the DAO or running the query throws SQLException.
	 */
	public static List<UmSubUser> getUmSubUser(DatabaseHelper dbhelper,long parentUserId)
	{
		List<UmSubUser> dbresult = null;
		Dao<UmSubUser, Integer> dao;
		try {
			dao = dbhelper.getDao(UmSubUser.class);
			QueryBuilder<UmSubUser, Integer> build = dao.queryBuilder();
			dbresult = build.where().eq("parentUserId", parentUserId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dbresult;
	}
	
	/**
	 * The same link: same parent and same sub user. Rows of the parent list all carry the signed-in
	 * user's email, so the email alone (UmUserBase) would match any of them.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof UmSubUser) {
			return parentUserId == ((UmSubUser) o).parentUserId && subUserId == ((UmSubUser) o).subUserId;
		}
		// Any object that is not a UmSubUser is compared by UmUserBase's equals.
		return super.equals(o);
	}

	@Override  	//"头像"
	public String getAvatar() {
		return avatar;
	}
	/**
	 * Returns subUserId, which is why syncHttpOk's lookup by getUserId matches the subUserId
	 * column.
	 */
	@Override
	public long getUserId() {
		return subUserId;
	}
	@Override
	public String getContactsName() {
		return subUserName ;
	}
	@Override
	public String getContactsEmail() {
		return subUserEmail;
	}
	/**
	 * No spelling is stored, so this always returns null.
	 */
	@Override
	public String getAllSpell() {
		return null;
	}

	@Override
	public String getAvatar2() {
		return avatar;
	}

	/**
	 * Deletes the row whose database id equals id and returns the deleted count: 0 if there is no
	 * such row, or -1 when a SQLException occurs.
	 */
	public static int remove(DatabaseHelper dbhelper,int id) {
		int temp = -1;
		Dao<UmSubUser, Integer> dao;
		try {
			dao = dbhelper.getDao(UmSubUser.class);
			temp = dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Updates the row matching temp's database id with all its fields and returns the changed row
	 * count, or -1 on SQLException.
	 */
	public static int modify(DatabaseHelper dbhelper, UmSubUser temp)
	{
		int out = -1;
		Dao<UmSubUser, Integer> dao;
		try {
			dao = dbhelper.getDao(UmSubUser.class);
			out = dao.update(temp);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return out;
	}
}
