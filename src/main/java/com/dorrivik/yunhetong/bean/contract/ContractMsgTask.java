/*
 * Keeps per-user contract reminder notices in sync between the server and a local table. Gson
 * parses server arrays into ContractMsgTask objects, and syncHttpOk writes them into the table,
 * matching existing rows on id and userId. getRecentlyNotice reads back the nearest notice with
 * msgStatus 0 whose push time has not passed. add and del post reminder creation and deletion to
 * the server, with results delivered through the callback tagged by request code.
 */
package com.dorrivik.yunhetong.bean.contract;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.bean.MIdBase;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractMsgTask extends MIdBase {
	public static final String TAG = "ContractMsgTask";
	public final static int SYNCREFRESH = 1;
	public final static int SYNLOADMORE = 2;
	
	@DatabaseField
	private Long id;
	
	@DatabaseField
	private Long userId;
	
	@DatabaseField
    private Long contractId;// 合同id
	
	@DatabaseField
	private String msgTitle;// 消息标题
	
	@DatabaseField
	private Byte msgType;

	@DatabaseField
	private Date gmtCreate;
	
	
	@DatabaseField
	private Date msgPushTime;//通知的推送时间
	
	/**
	 * getRecentlyNotice only returns rows whose msgStatus is 0.
	 */
	@DatabaseField
	private Byte msgStatus;
	
	
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	public Long getContractId() {
		return contractId;
	}

	public void setContractId(Long contractId) {
		this.contractId = contractId;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public Byte getMsgType() {
		return msgType;
	}

	public void setMsgType(Byte msgType) {
		this.msgType = msgType;
	}

	public Date getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	
	public String getMsgPushTimeStr()
	{
		// Push time formatted as year-month-day by MTimeUtil.getYMD.
		return MTimeUtil.getYMD(msgPushTime);
	}
	
	public Date getMsgPushTime() {
		return msgPushTime;
	}

	public boolean isPushTimeOverDu()
	{
		
		// Requires a non-null msgPushTime; its millisecond value is passed to MTimeUtil.isOverdue.
		return MTimeUtil.isOverdue(msgPushTime.getTime());
	}
	
	
	public void setMsgPushTime(Date msgPushTime) {
		this.msgPushTime = msgPushTime;
	}
	
	public Byte getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(Byte msgStatus) {
		this.msgStatus = msgStatus;
	}
	
	
	@DatabaseField
	private String notes;
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public static List<ContractMsgTask> jsonToList(JSONArray objarray) {

		if (objarray == null) {
			return null;
		}

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonDeserializer()).create();
		Type listType = new TypeToken<List<ContractMsgTask>>() {
		}.getType();
		// Unlike ContractMessages.jsonToList, nothing is caught here, so malformed JSON throws to
		// the caller.
		List<ContractMsgTask> result = gson.fromJson(objarray.toString(), listType);

		return result;
	}
	
	
	public static void syncHttpOk(String url, JSONObject object) {
		if (MResultUtil.isSuccess(object)) {
			// The array is read from the response's data through MResultUtil.getArrayObjDATA.
			JSONArray array = MResultUtil.getArrayObjDATA(object);
			List<ContractMsgTask> mLinkMans = jsonToList(array);

			if (mLinkMans != null && mLinkMans.size() > 0) {

				try {
					Lx.d(TAG, "sync ContractMessages");
					DatabaseHelper dbHelpter = BaseDBBean.getDatabaseHelper();
					if (dbHelpter == null) {
						return;
					}

					Dao<ContractMsgTask, Integer> dao = dbHelpter.getDao(ContractMsgTask.class);

					for (ContractMsgTask contractmsgtask : mLinkMans) {
						
						long id = contractmsgtask.getId();
						
						Lx.d(TAG, "id " + id);
						// A stored row counts as the same notice only when both id and userId
						// match.
						List<ContractMsgTask> dbresult = dao.queryBuilder().where()
								.eq("id", id).and().eq("userId", contractmsgtask.getUserId())
								.query();
						if (dbresult == null || dbresult.size() == 0) {
							
							Lx.d(TAG, "createOrUpdate " + contractmsgtask.toString());
							dao.createOrUpdate(contractmsgtask);
						} else {
							ContractMsgTask dbone = dbresult.get(0);
							// Copies the stored row's mId onto the parsed object so the update
							// carries the stored value rather than the parsed one.
							contractmsgtask.setmId(dbone.getmId());
							dao.update(contractmsgtask);
						}
					}
				} catch (Exception e) {
					// Any exception ends the loop for the remaining notices and is only logged.
					Lx.e(TAG, "SQLException");
				}
			}
		}
	}
	
	
	/**
	 * 获取用户最近一条尚未到期的通知
	 * 
	 * @param dbhelper
	 * @param userId
	 * @return
	 */

	public static ContractMsgTask getRecentlyNotice(DatabaseHelper dbhelper, long userId) {

		ContractMsgTask result = null;

		try {
			
			Dao<ContractMsgTask, Integer> dao = dbhelper.getDao(ContractMsgTask.class);
			QueryBuilder<ContractMsgTask, Integer> build = dao.queryBuilder();
			// limit 1 with an ascending push time from now on means only the nearest upcoming pending
			// notice (msgStatus 0) is examined. Precondition: dbhelper must not be null, since only
			// SQLException is caught.
			List<ContractMsgTask> results = build.limit(1L).orderBy("msgPushTime", true).where().eq("userId", userId).and().eq("msgStatus", 0).and().ge("msgPushTime", new Date()).query();
			
			// With no future pending notice for this user, null is returned.
			if(results == null || results.size() == 0)
			{
				return null;
			}
			
			// The query has at most one row; its push time is checked again against the current
			// clock, since the query's Date was taken earlier.
			for (ContractMsgTask contractMsgTask : results)
			{
				// 如果是已结束的直接略过
				if(contractMsgTask != null && contractMsgTask.getMsgPushTime().getTime() >= System.currentTimeMillis())
				{
					return contractMsgTask;
				}
			}
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// Still null here, including after a SQLException.
		return result;
	}
	
	
	public static void add(Activity ac, HttpCallBackInterface<JSONObject> callback, int requsetCode, long cid, String msgTaskTitle, String alertTime)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_addnotice);
		// Sends the contract id, title and alert time exactly as given, so the caller sets the
		// alertTime format.
		Map<String, Object> params = new ArrayMap<String, Object>();
		params.put("cid", cid);
		params.put("msgTitle", msgTaskTitle);
		params.put("alertTime", alertTime);
		HttpClientProxy.getInstance().post(ac, url, callback, requsetCode, params);
	}
	
	public static void del(Activity ac, HttpCallBackInterface<JSONObject> callback, int requsetCode, long id)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_notice_del);
		Map<String, Object> params = new ArrayMap<String, Object>();
		// Only the server is asked to delete; the local row stays until a later sync.
		params.put("id", id);
		HttpClientProxy.getInstance().post(ac, url, callback, requsetCode, params);
	}
}
