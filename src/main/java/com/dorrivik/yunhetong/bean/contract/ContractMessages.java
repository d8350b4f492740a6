/*
 * Maps contract messages between server JSON, a local ORMLite table and HTTP requests. Gson, with
 * DateJsonDeserializer for Date fields, parses single objects or arrays. syncHttpOk takes a page
 * response, writes each row into the local table while keeping a local read flag when the server
 * reports unread, then deletes rows older than 60 days. Local queries page the current user's
 * messages (receiveId) newest first, check for unread rows and mark rows read. Static methods get
 * the user from UserManager.getUserId and the database from BaseDBBean.getDatabaseHelper. Instance
 * methods derive a ContractMessageTypeEnum from ext1Int and optCode to decide where a message can
 * navigate.
 */
package com.dorrivik.yunhetong.bean.contract;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.enums.ContractMessageTypeEnum;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/******
 * 
 * 合同消息
 * 
 *
 */

public class ContractMessages implements Serializable {

	/**
	 * Log tag for every Lx call in this class.
	 */
	public static final String TAG = "ContractMessages";
	private static final long serialVersionUID = -8808640776324987165L;

	public int getOptCode() {
		return optCode;
	}

	public void setOptCode(int optCode) {
		this.optCode = optCode;
	}

	/**
	 * Primary key; the server's id is stored unchanged, so syncHttpOk matches local rows by it.
	 */
	@DatabaseField(id = true)
	private Long id;

	@DatabaseField
	private Long receiveId;
	
	@DatabaseField
	private Long sendId;
	
	@DatabaseField
	private Long contractId;

	@DatabaseField
	private String messageTitle;

	@DatabaseField
	private Byte messageType;

	@DatabaseField
	private String messageContent;

	@DatabaseField
	private Date gmtCreate;

	@DatabaseField
	private Date gmtModify;
	
	/**
	 * read and readAll only ever set this to 1, and syncHttpOk never turns a locally read row back
	 * to unread.
	 */
	@DatabaseField
	private Byte isRead;// 0未读 1已读
	
	@DatabaseField
	private Byte status;
	
	/**
	 * Combined with optCode in getContractMessageTypeEnum; the private getter is read only there.
	 */
	@DatabaseField
	private int ext1Int;

	private int getExt1Int() {
		return ext1Int;
	}

	@DatabaseField
	private int optCode;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(Long receiveId) {
		this.receiveId = receiveId;
	}
	
	public Long getSendId() {
		return sendId;
	}

	public void setSendId(Long sendId) {
		this.sendId = sendId;
	}

	public Long getContractId() {
		return contractId;
	}

	public void setContractId(Long contractId) {
		this.contractId = contractId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public Byte getMessageType() {
		return messageType;
	}

	public void setMessageType(Byte messageType) {
		this.messageType = messageType;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	/**
	 * Returns gmtCreate formatted by MTimeUtil.get2YMDHMM, not the Date, so getter and setter
	 * types differ; Gson reads and writes the field itself.
	 */
	public String getGmtCreate() {
		return MTimeUtil.get2YMDHMM(gmtCreate);
	}

	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public Date getGmtModify() {
		return gmtModify;
	}

	public void setGmtModify(Date gmtModify) {
		this.gmtModify = gmtModify;
	}

	public Byte getIsRead() {
		return isRead;
	}

	public void setIsRead(Byte isRead) {
		this.isRead = isRead;
	}
	
	public Byte getStatus() {
		return status;
	}

	public void setStatus(Byte status) {
		this.status = status;
	}
	
	@DatabaseField
	private String notes;
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * JSON对象转换为合同消息
	 * 
	 * @param jsonobj
	 * @return
	 */
	public static ContractMessages jsonToObj(JSONObject jsonobj) {

		// Null in gives null out; the String overload also returns null for empty text or any
		// parse exception, so callers must null-check.
		if (jsonobj == null) {
			return null;
		}

		String jsonStr = jsonobj.toString();
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		return jsonToObj(jsonStr);
	}

	public static ContractMessages jsonToObj(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		ContractMessages result = null;

		// A new Gson is built on each call, with DateJsonDeserializer handling gmtCreate and
		// gmtModify.
		try {
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
					new DateJsonDeserializer()).create();
			Type type = new TypeToken<ContractMessages>() {
			}.getType();

			result = gson.fromJson(jsonStr, type);
		} catch (Exception e) {
			Lx.e(TAG, "Exception");
			result = null;
		}

		return result;
	}

	public static List<ContractMessages> jsonToList(JSONArray objarray) {

		// Returns null for a null array or a JsonSyntaxException; an empty array gives an empty
		// list.
		if (objarray == null) {
			return null;
		}

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		Type listType = new TypeToken<List<ContractMessages>>() {
		}.getType();
		List<ContractMessages> result = null;
		try {
			result = gson.fromJson(objarray.toString(), listType);
		} catch (JsonSyntaxException e) {
			Lx.e(TAG, "JsonSyntaxException");
			return null;
		}

		return result;
	}

	/**
	 * 获取合同消息的同步请求地址
	 * 
	 * @param mContext
	 * @param callback
	 * @param offset
	 * @param limit
	 * @param requestCode
	 */

	@Deprecated
	public static void syncInApplication(Context mContext,
			HttpCallBackInterface<JSONObject> callback, int offset, int limit,
			int requestCode) {
		// Fills the page URL template with the current user id, offset and limit, and sends it
		// through getByContext; the response reaches callback tagged with requestCode.
		String url = LxUrlUtil.getUrl(mContext,
				R.string.url_contract_message_getpage, UserManager.getUserId(),
				offset, limit);
		HttpClientProxy.getInstance().getByContext(url, callback, requestCode);
	}
	
	
	public static void sync(Activity ac,
			HttpCallBackInterface<JSONObject> callback, Page page,
			int requestCode, boolean showProcess) {
		// Same endpoint as syncInApplication, but paging comes from page.getStart() and
		// page.getPageSize().
		String url = LxUrlUtil.getUrl(ac,
				R.string.url_contract_message_getpage, UserManager.getUserId(),
				page.getStart(), page.getPageSize());
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode, false);
	}

	

	/**
	 * 返回消息的未读数量
	 * 
	 * @param ac
	 * @param callback
	 * @param requestCode
	 */
	public static void httpGetUnreadCount(Activity ac,
			HttpCallBackInterface<JSONObject> callback, int requestCode) {
		// Asks the server for the current user's unread message count; the count arrives through
		// callback, not as a return value.
		String url = LxUrlUtil.getUrl(ac, R.string.url_message_l_getMsgNum,
				UserManager.getUserId(), null, null, "0", "0");
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode, false);
	}

	public static void httpReadAllMsg(Activity ac,
			HttpCallBackInterface<JSONObject> callback, int requestCode) {
		// Posts to the state endpoint with no parameters; unlike readAll, no local row is changed
		// here.
		String url = LxUrlUtil.getUrl(ac, R.string.url_message_l_putstates);
		HttpClientProxy.getInstance().post(ac, url, callback, requestCode, null);
	}

	/**
	 * 更新某个合同消息
	 * 
	 * @param url
	 * @param object
	 */

	@Deprecated
	public static void syncHttpOk(String url, JSONObject object) {
		// Expects a response shaped like data.rows; it returns early when data or the rows array
		// is missing.
		if (MResultUtil.isSuccess(object, false)) {

			JSONObject dataJson = object.optJSONObject("data");
			if (dataJson == null || dataJson.optJSONArray("rows") == null) {
				return;
			}

			JSONArray array = MResultUtil.getArrayObjDATA(dataJson, "rows");
			List<ContractMessages> mLinkMans = jsonToList(array);

			if (mLinkMans != null && mLinkMans.size() > 0) {

				try {
					Lx.d(TAG, "sync ContractMessages");
					DatabaseHelper dbHelpter = BaseDBBean.getDatabaseHelper();
					if (dbHelpter == null) {
						return;
					}

					Dao<ContractMessages, Integer> dao = dbHelpter
							.getDao(ContractMessages.class);

					for (ContractMessages contractMessages : mLinkMans) {
						// The local lookup is by id alone, unlike ContractMsgTask, which also
						// matches on user.
						long id = contractMessages.getId();

						List<ContractMessages> dbresult = dao.queryBuilder()
								.where().eq("id", id).query();
						if (dbresult == null || dbresult.size() == 0) {
							Lx.d(TAG, "createOrUpdate " + contractMessages.toString());
							dao.createOrUpdate(contractMessages);
						} else {
							Lx.d(TAG, "ContractMessages " + contractMessages.getIsRead());
							
							ContractMessages dbone = dbresult.get(0);
							contractMessages.setId(dbone.getId());
							// Server unread (0) keeps the local flag: a local 1 with a server 0
							// stays 1. Server read (1) overwrites the local value.
							if(contractMessages.getIsRead().byteValue() == 0)//如果服务器返回未读
							{
								contractMessages.setIsRead(dbone.getIsRead());
							}
							
							
							dao.update(contractMessages);
						}
					}

					// Runs after all rows are written, inside the same try, so an exception in the
					// loop skips the purge; exceptions are only logged.
					clearOldDate(dao);

				} catch (Exception e) {
					Lx.e(TAG, "SQLException");
				}

			}

		}
	}

	
	
	@Deprecated
	public static void clearOldDate(Dao<ContractMessages, Integer> dao) {

		try {
			// SQLite's date("now","-60 day") yields the date 60 days back; rows whose gmtCreate
			// compares lower are deleted.
			String esql = "delete from contractmessages where gmtCreate < date(\"now\",\"-60 day\")";
			dao.executeRaw(esql);

		} catch (SQLException e) {

			Lx.e(TAG, "ContractMessages");
		}
	}

	/**
	 * 合同消息的排序从时间倒叙进行排序
	 * 
	 * @param start
	 * @param limit
	 * @return
	 */

	@Deprecated
	public static List<ContractMessages> getContractMessages(long start,
			long limit) {
		// Newest gmtCreate first, restricted to receiveId equal to the current user, skipping
		// start rows and returning at most limit. Any exception, including a null helper, gives
		// null.
		Lx.d(TAG, "start " + start + " limit " + limit);
		List<ContractMessages> result = null;

		try {
			Dao<ContractMessages, Integer> dao = BaseDBBean.getDatabaseHelper()
					.getDao(ContractMessages.class);
			QueryBuilder<ContractMessages, Integer> build = dao.queryBuilder();
			build.orderBy("gmtCreate", false);
			build.where().eq("receiveId", UserManager.getUserId());
			build.offset(start).limit(limit);

			result = build.query();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	

	/**
	 * 当前用户是否有未读消息
	 * 
	 * @return
	 */

	@Deprecated
	public static boolean hasUnRead(DatabaseHelper DBhelper) {
		boolean hasUnRead = false;
		if (DBhelper == null) {
			return false;
		}

		try {
            Dao<ContractMessages, Integer> dao = DBhelper
                    .getDao(ContractMessages.class);
            QueryBuilder<ContractMessages, Integer> build = dao.queryBuilder();
            // Returns true as soon as one unread row for the current user exists; a SQLException
            // gives false.
            build.where().eq("isRead", 0)
                    .and().eq("receiveId", UserManager.getUserId()).query();
            ContractMessages contractMsg = build.queryForFirst();
            return contractMsg != null;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return hasUnRead;
	}

	@Deprecated
	public static boolean read(ContractMessages mContractMessages) {
		if(mContractMessages == null)
		{
			return false;
		}
		
		// Null gives false; an already read message returns true without a database write.
		if(mContractMessages.getIsRead().byteValue() == 1)
		{
			return
					true;
		}
		
		
		try {
			Dao<ContractMessages, Integer> dao = BaseDBBean.getDatabaseHelper()
					.getDao(ContractMessages.class);
			// The flag is set before update, so the in-memory object shows read and true is
			// returned even if update throws.
			mContractMessages.setIsRead((byte)1);
			dao.update(mContractMessages);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Deprecated
	public static boolean readAll() {

		try {
			Dao<ContractMessages, Integer> dao = BaseDBBean.getDatabaseHelper()
					.getDao(ContractMessages.class);

			// Only rows whose receiveId is the current user are marked read.
			UpdateBuilder<ContractMessages, Integer> ub = dao.updateBuilder();
			ub.updateColumnValue("isRead", 1);
			ub.where().eq("receiveId", UserManager.getUserId());
			ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Returns true even when the update failed with a SQLException.
		return true;
	}

	/**
	 * 消息本地缓存方法
	 * 
	 * @param contractMessages
	 * @return
	 */

	@Deprecated
	public static boolean add(ContractMessages contractMessages) {

		try {
			DatabaseHelper dbHelpter = BaseDBBean.getDatabaseHelper();
			if (dbHelpter == null) {
				return false;
			}
			Dao<ContractMessages, Integer> dao = dbHelpter
					.getDao(ContractMessages.class);
			// Inserts or replaces by id; false only when the helper is null or a SQLException
			// occurs.
			dao.createOrUpdate(contractMessages);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	//子用户是否绑定
	public boolean isSubUserBinding()
	{
		// True only when the derived type is TYPE_301.
		if(getContractMessageTypeEnum() == ContractMessageTypeEnum.TYPE_301 || getContractMessageTypeEnum() == ContractMessageTypeEnum.TYPE_301)
		{
			return true;
		}
		return false;
	}
	
	
	public ContractMessageTypeEnum getContractMessageTypeEnum()
	{
		int ext1Int = getExt1Int();
		int mOptCode = getOptCode();
		// The type depends on both ext1Int and optCode, so both must be loaded for the result to
		// be meaningful.
		return ContractMessageTypeEnum.getByValue(ext1Int , mOptCode);
	}
	
	
	@DatabaseField
	private String ext2Var;

	public boolean canGotoContract()
	{
		ContractMessageTypeEnum type = getContractMessageTypeEnum();
		
		// False for TYPE_103 or when contractId is null or not positive; for example, contractId 0
		// gives false.
		if(type == ContractMessageTypeEnum.TYPE_103)
		{
			return false;
		}
		
		if(getContractId() == null || getContractId() <= 0)
		{
			return false;
		}
		
		return true;
	}
	
	public boolean canGotoOrder()
	{
		// getOrderId falls back to ext2Var, so this is true when orderId or ext2Var is non-empty.
		String orderId = getOrderId();
		if(TextUtils.isEmpty(orderId))
		{
			return false;
		}
		return true;
	}
	
	@DatabaseField
	private String orderId;
	
	public String getOrderId() {
		
		// An empty-string orderId also falls back to ext2Var, which may itself be null.
		if(TextUtils.isEmpty(orderId))
		{
			return ext2Var;
		}
		return orderId;
	}
	
	
	public boolean isLawOrderMsg()
	{
		// True only for TYPE_402 and TYPE_403.
		ContractMessageTypeEnum type = getContractMessageTypeEnum();
		if(type == ContractMessageTypeEnum.TYPE_402 || type == ContractMessageTypeEnum.TYPE_403)
		{
			return true;
		}
		
		return false;
	}
}
