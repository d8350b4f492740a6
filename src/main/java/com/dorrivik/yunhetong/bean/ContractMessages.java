/*
 * Stores contract messages both as ORMLite rows in a local table and as objects decoded from
 * server JSON. sync asks the server for one page of the current user's messages. syncHttpOk takes
 * such a reply, writes each message into the table while keeping read flags already set locally,
 * then deletes rows older than 60 days. getContractMessages, hasUnRead and readAll work only on
 * rows whose receiveId is UserManager.getUserId(). read changes the single row it is given. The
 * ext1Int and optCode pair maps to a ContractMessageTypeEnum, which decides whether a message
 * leads to a contract or to an order.
 */
package com.dorrivik.yunhetong.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.enums.ContractMessageTypeEnum;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.json.DateTypeAdapter;
import com.dorrivik.yunhetong.dialog.ProgressHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractMessages implements Serializable {
	public static final String TAG = "ContractMessages";

	private static final long serialVersionUID = -8808640776324987165L;

	public static final int SYNCREFRESH = 1;
	public static final int SYNLOADMORE = 2;

	// 消息ID
	@DatabaseField(id = true)
	private Long id;

	// 接收者ID
	@DatabaseField
	private Long receiveId;

	// 发送者ID
	@DatabaseField
	private Long sendId;
	
	// 合同ID
	@DatabaseField
	private Long contractId;

	// 消息标题
	@DatabaseField
	private String messageTitle;

	// 消息类型
	@DatabaseField
	private Byte messageType;

	// 消息内容
	@DatabaseField
	private String messageContent;

	// 创建时间
	@DatabaseField
	private Date gmtCreate;

	// 修改时间
	@DatabaseField
	private Date gmtModify;

	// 是否读取
	@DatabaseField
	private Byte isRead;

	// 消息状态(逻辑删除)
	@DatabaseField
	private Byte status;

	// 备注
	@DatabaseField
	private String notes;

	/**
	 * 消息操作类型
	 */
	@DatabaseField
	private int optCode;

	/**
	 * ext1Int扩展字段1 与optCode一起判断出消息分类
	 */
	@DatabaseField
	private int ext1Int;

	/**
	 * 扩展字段2，用作订单号
	 */
	@DatabaseField
	private String ext2Var;

	/**
	 * 订单号
	 */
	@DatabaseField
	private String orderId;

	public int getOptCode() {
		return optCode;
	}

	public void setOptCode(int optCode) {
		this.optCode = optCode;
	}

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
	 * Unlike getGmtModify, this returns text formatted by MTimeUtil.get2YMDHMM instead of the
	 * stored Date, while the setter still takes a Date.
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * A null object returns null. Otherwise it re-serializes the object and delegates to the
	 * string overload.
	 */
	public static ContractMessages jsonToObj(final JSONObject jsonobj) {
		ContractMessages ContractMessages = null;
		if (jsonobj != null) {
			String jsonStr = jsonobj.toString();
			if (!TextUtils.isEmpty(jsonStr)) {
				ContractMessages = jsonToObj(jsonStr);
			}
		}
		return ContractMessages;
	}

	@SuppressWarnings("deprecation")
	public static ContractMessages jsonToObj(final String jsonString) {
		Lx.d(TAG, "jsonToObj" + jsonString);
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		} else {
			try {

				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
						new DateTypeAdapter()).create();

				Type listum = new TypeToken<ContractMessages>() {
				}.getType();

				return gson.fromJson(jsonString, listum);
			} catch (Exception e) {
				Lx.reportException(TAG, "Exception", e);
			}
		}
		return null;
	}

	/**
	 * A null array returns null. Only JsonSyntaxException is caught and turned into null; other
	 * runtime exceptions from Gson reach the caller.
	 */
	public static List<ContractMessages> jsonToList(JSONArray objarray) {
		if (objarray == null) {
			return null;
		} else {
			try {

				Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
						new DateTypeAdapter()).create();

				Type listum = new TypeToken<List<ContractMessages>>() {
				}.getType();

				return gson.fromJson(objarray.toString(), listum);

			} catch (JsonSyntaxException e) {
				Lx.reportException(TAG, "JsonSyntaxException", e);
			}
		}
		return null;
	}

	/**
	 * The URL template is filled with the current user id, then offset, then limit, in that order.
	 * The request is forced to GET. The dialog is attached only when needDialog is true, and the
	 * reply goes to the callback tagged with requestCode.
	 */
	public static void sync(Context mContext, HttpListener<JSONObject> callback,
			boolean needDialog, int offset, int limit,int requestCode) {
		Lx.d(TAG, " ContractMessages sync");
		AjaxQuery aq = new AjaxQuery(mContext);
		String url = UrlBuilder.build(mContext,
				R.string.url_contract_message_getpage, UserManager.getUserId(),offset, limit);
		HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(callback,requestCode,mContext) {
		};
		cb.method(Constants.METHOD_GET);
		if (needDialog) {
			cb.progress(ProgressHelper.createProgressDialog(mContext));
		}
		aq.sendRequest(url, JSONObject.class, cb);
	}

	/**
	 * 把服务器返回的消息写入本地数据库，已存在的消息保留本地已读状态
	 */
	public static void syncHttpOk(String url, JSONObject object, AjaxStatus status) {
		// Only replies that JsonUtils.isOk accepts are processed, and the messages are read from
		// their "rows" array.
		if (JsonUtils.isOk(object, false)) {
			JSONArray array = JsonUtils.getJsonArray(object, "rows");
			List<ContractMessages> mLinkMans = jsonToList(array);
			// When the list is null or empty, the database is not touched at all, so the 60-day
			// purge also does not run.
			if (mLinkMans != null && mLinkMans.size() > 0) {
				try {
					Lx.d(TAG, "sync ContractMessages");
					DatabaseHelper dbHelper = BaseDBBean
							.getDatabaseHelper();
					if (dbHelper != null) {
						Dao<ContractMessages, Integer> dao = dbHelper
								.getDao(ContractMessages.class);
						for (ContractMessages ContractMessages : mLinkMans) {
							// Each server message needs an id: unboxing a null id throws, the
							// outer catch reports it, and the remaining messages are not written.
							long id = ContractMessages.getId();
							List<ContractMessages> dbresult = dao
									.queryBuilder().where().eq("id", id)
									.query();
							// For an existing row, an unread flag (0) from the server is replaced
							// by the local flag, so a message read on this device stays read.
							// Example: local 1 and server 0 gives 1. Server 1 stays 1 whatever the
							// local flag is.
							if (dbresult != null && dbresult.size() != 0) {
								Lx.d(TAG, "ContractMessages "
										+ ContractMessages.getIsRead());
								ContractMessages dbone = dbresult.get(0);
								ContractMessages.setId(dbone.getId());
								if (ContractMessages.getIsRead().byteValue() == 0) {
									ContractMessages.setIsRead(dbone
											.getIsRead());
								}
								dao.update(ContractMessages);
							} else {
								Lx.d(TAG, "createOrUpdate "
										+ ContractMessages.toString());
								// A message with no local row is inserted with createOrUpdate,
								// keyed by its primary-key id.
								dao.createOrUpdate(ContractMessages);
							}
						}
						// The purge runs after each processed batch, so rows just written are
						// deleted too if their gmtCreate is more than 60 days old.
						clearOldDate(dao);
					}
				} catch (Exception e) {
					Lx.reportException(TAG, "SQLException", e);
				}
			}
		}
	}

	/**
	 * 删除60天前的消息
	 */
	public static void clearOldDate(Dao<ContractMessages, Integer> dao) {
		try {
			// This is raw SQL, so the table and column names must match what ORMLite created for
			// this class. The cutoff is computed by SQLite from the device's current date, and a
			// failure is reported rather than thrown.
			dao.executeRaw("delete from contractmessages where gmtCreate < date(\"now\",\"-60 day\")");
		} catch (SQLException e) {
			Lx.reportException(TAG, "ContractMessages", e);
		}
	}

	public static List<ContractMessages> getContractMessages(
			DatabaseHelper dbhelper, long start, long limit,String title) {
		Lx.d(TAG, "start " + start + " limit " + limit);
		try {
			Dao<ContractMessages, Integer> dao = dbhelper
					.getDao(ContractMessages.class);
			QueryBuilder<ContractMessages, Integer> build = dao.queryBuilder();
			// Sorting by isRead ascending puts unread rows (0) before read ones (1); within each
			// group, the newest gmtCreate comes first.
			build.orderBy("isRead", true).orderBy("gmtCreate", false);
			// A non-empty title adds a LIKE filter on %title%, passed through SelectArg so the
			// text is bound as a parameter. For example, "lease" matches any title that contains
			// it.
			if(!TextUtils.isEmpty(title)){
				build.where().eq("receiveId", UserManager.getUserId()).and()
				.like("messageTitle", new SelectArg("%" + title + "%"));
			}else{
				build.where().eq("receiveId", UserManager.getUserId());
			}
			// start and limit page through the sorted, filtered rows. Any exception is printed and
			// the method returns null.
			build.offset(start).limit(limit);
			return build.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean hasUnRead(DatabaseHelper DBhelper) {
		if (DBhelper != null) {
			try {
				Dao<ContractMessages, Integer> dao = DBhelper
						.getDao(ContractMessages.class);
				QueryBuilder<ContractMessages, Integer> build = dao
						.queryBuilder();
				build.where().eq("isRead", 0).and()
						.eq("receiveId", UserManager.getUserId()).query();
				// Any row that is unread and belongs to the current user makes this true. A null
				// helper or a SQL error gives false.
				ContractMessages contractMsg = build.queryForFirst();
				if (contractMsg != null) {
					return true;
				} else {
					return false;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * A message already marked 1 returns true without touching the database. Otherwise the flag is
	 * set on the object and the row is updated. In that case the result only reflects whether a
	 * helper was supplied, since an update error is printed and true is still returned. A null
	 * message gives false.
	 */
	public static boolean read(DatabaseHelper DBhelper,
			ContractMessages mContractMessages) {
		if (mContractMessages != null) {
			if (mContractMessages.getIsRead() == 1) {
				return true;
			} else {
				if (DBhelper != null) {
					try {
						Dao<ContractMessages, Integer> dao = DBhelper
								.getDao(ContractMessages.class);
						mContractMessages.setIsRead((byte) 1);
						dao.update(mContractMessages);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks every row of the current user as read with one UPDATE. It returns false only for a
	 * null helper; a SQL error is printed and the result is still true.
	 */
	public static boolean readAll(DatabaseHelper DBhelper) {
		if (DBhelper == null) {
			return false;
		}
		try {
			Dao<ContractMessages, Integer> dao = DBhelper
					.getDao(ContractMessages.class);
			UpdateBuilder<ContractMessages, Integer> build = dao
					.updateBuilder();
			build.updateColumnValue("isRead", 1);
			build.where().eq("receiveId", UserManager.getUserId());
			build.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * True only when the derived type is TYPE_301.
	 */
	public boolean isSubUserBinding() {
		return (getContractMessageTypeEnum() == ContractMessageTypeEnum.TYPE_301 || getContractMessageTypeEnum() == ContractMessageTypeEnum.TYPE_301);
	}

	private int getExt1Int() {
		return ext1Int;
	}

	/**
	 * The category depends on the ext1Int and optCode pair, not on messageType.
	 */
	public ContractMessageTypeEnum getContractMessageTypeEnum() {
		return ContractMessageTypeEnum.getByValue(getExt1Int(), getOptCode());
	}

	/**
	 * 是否可以跳转到合同详情
	 */
	public boolean canGotoContract() {
		// TYPE_103 messages never lead to a contract, and neither does a contractId of 0 or below.
		ContractMessageTypeEnum type = getContractMessageTypeEnum();
		if (type == ContractMessageTypeEnum.TYPE_103)
			return false;
		if (getContractId() <= 0)
			return false;

		return true;
	}

	/**
	 * 是否可以跳转到 律师订单
	 */
	public boolean canGotoOrder() {
		String orderId = getOrderId();
		return !TextUtils.isEmpty(orderId);
	}

	/**
	 * orderId is preferred. When it is null or empty, ext2Var is used instead: orderId "" with
	 * ext2Var "A1" gives "A1".
	 */
	public String getOrderId() {
		return TextUtils.isEmpty(orderId) ? ext2Var : orderId;
	}

	/**
	 * Messages of type TYPE_402 or TYPE_403 count as order messages.
	 */
	public boolean isLawOrderMsg() {
		ContractMessageTypeEnum type = getContractMessageTypeEnum();
		if (type == ContractMessageTypeEnum.TYPE_402
				|| type == ContractMessageTypeEnum.TYPE_403) {
			return true;
		}
		return false;
	}

}
