/*
 * Holds one party's view of a contract as the server returns it, and builds the GET requests that
 * fetch such records. Gson, with DateJsonDeserializer for Date fields, fills instances from JSON
 * responses through jsonToObjt and jsonToList, and setNewRowsStatus later patches the two status
 * bytes from a status-change response. The predicates read roleId, signed, rowsStatus and
 * colsStatus, turning the status bytes into ContractRowStatus and ContractColsStatus values.
 * Instances are Serializable and pass between activities as an Intent extra under the
 * CONTRACTPARTER key.
 */
package com.dorrivik.yunhetong.bean.contract;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.dorrivik.yunhetong.enums.ContractCreateType;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractParter implements Serializable
{


	/**
	 * Fixed so that instances serialized into Intents stay readable by this class.
	 */
	private static final long serialVersionUID = -3250642987737758671L;

	public static final String TAG = "ContractParter";

	public static final String CONTRACTPARTER = "ContractParter";

	/**
	 * Role code of the current user on this contract. The role predicates below compare it with 0
	 * to 3, and a null value makes them throw on unboxing.
	 */
	public Long roleId;

	private String options;

	private String toUids;

	private long userId;

	private Long id;
	private long fromUid;

	/**
	 * Text holding the ids of users who have signed. isSigner treats each run of digits in it as
	 * one id.
	 */
	public String signed;

	/**
	 * Raw status bytes from the server. getRowsStatus unboxes rowsStatus, so it must be non-null
	 * before that call.
	 */
	public Byte rowsStatus, colsStatus;

	private String title;

	private String appendix;

	private String name;

	private String userName;

	private Long parterUid;

	private Long contractId;

	/**
	 * Int code that getType turns into a ContractCreateType.
	 */
	public int createType;
	
	private Date gmtCreate;

	private Date gmtModify;

	private Date gmtEffect;

	private Date gmtExpire;

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * True when the current user's id, as decimal text, appears as a whole number in signed. A null or empty signed
	 * always means not signed.
	 */
	public boolean isSigner()
	{
		if (TextUtils.isEmpty(signed))
		{
			return false;
		}
		else
		{
			return containsId("" + UserManager.getUserId());
		}
	}

	public boolean isSigner(long id)
	{
		if (TextUtils.isEmpty(signed))
		{
			return false;
		}
		else
		{
			return containsId("" + id);
		}
	}

	/**
	 * Splitting on runs of non-digits makes the match whole-number only. With signed "12,345", id
	 * "345" matches but "45" does not. A leading separator yields an empty first part, which never
	 * equals a decimal id. Callers check signed for emptiness first, because split would throw on
	 * null.
	 */
	private boolean containsId(String id)
	{
		for (String part : signed.split("\\D+"))
		{
			if (part.equals(id))
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasAppendix()
	{
		// Only the exact text "1" counts; null or any other value means no appendix.
		return "1".equals(appendix);
	}

	/**
	 * Forces the flag to "0", so hasAppendix returns false afterwards.
	 */
	public void setAppendix()
	{
		appendix = "0";
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public String getToUids()
	{
		return toUids;
	}

	public void setToUids(String toUids)
	{
		this.toUids = toUids;
	}

	public ContractCreateType getType()
	{
		return ContractCreateType.getContractCreateType(createType);
	}

	public boolean isNormalContract()
	{
		return getType() == ContractCreateType.FROM_NORMAL;
	}


	public String getUserName()
	{
		// A null or empty name falls back to the placeholder text "未知".
		if (TextUtils.isEmpty(userName))
		{
			return "未知";
		}
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getOptions()
	{
		return options;
	}

	public Long getId()
	{
		return id;
	}

	/**
	 * rowsStatus is unboxed with byteValue, so a null field throws NullPointerException here.
	 */
	public ContractRowStatus getRowsStatus()
	{
		return ContractRowStatus.get(rowsStatus.byteValue());
	}



	public boolean isRowEditing()
	{
		return ContractRowStatus.Editing == getRowsStatus();
	}

	public void setRowsStatus(Byte rowsStatus)
	{
		this.rowsStatus = rowsStatus;
	}

	public ContractColsStatus getColsStatus()
	{
		return ContractColsStatus.get(colsStatus);
	}

	public boolean isSignComplete()
	{
		return ContractColsStatus.get(colsStatus) == ContractColsStatus.SignComplete;
	}

	/**
	 * Gives the same result as getColsStatus.
	 */
	public ContractColsStatus getColsStatusEnmu()
	{
		return ContractColsStatus.get(colsStatus);
	}

	public void setColsStatus(Byte colsStatus)
	{
		this.colsStatus = colsStatus;
	}

	public String getTitle()
	{
		return title;
	}

	public Long getFromUid()
	{
		return fromUid;
	}

	public Long getParterUid()
	{
		return parterUid;
	}

	public void setParterUid(Long parterUid)
	{
		this.parterUid = parterUid;
	}

	public Long getContractId()
	{
		return contractId;
	}

	public void setContractId(Long contractId)
	{
		this.contractId = contractId;
	}

	public String getGmtModify()
	{
		return MTimeUtil.get2YMDHMM(gmtModify);
	}

	public String getGmtModify2Y()
	{
		return MTimeUtil.getY_M_D2(gmtModify);
	}
	
	public String getGmtCreate()
	{
		return MTimeUtil.get2YMDHMM(gmtCreate);
	}

	public long getGmtModifyLong()
	{
		// Returns 0 when no modification time was set, so such records sort first in ascending
		// order.
		return gmtModify != null ? gmtModify.getTime() : 0;
	}

	/**
	 * The four role predicates compare roleId with 1, 0, 3 and 2 in turn. roleId is unboxed, so a
	 * null roleId throws.
	 */
	public boolean isMyContract()
	{
		return 1 == roleId;
	}

	public boolean isNotMyContractNotLaw()
	{
		return 0 == roleId;
	}

	public boolean isLawer()
	{
		return 3 == roleId;
	}

	public boolean isAuther()
	{
		return 2 == roleId;
	}

	/**
	 * True in three column states: WaitSend, WaitMySign and MySigned.
	 */
	public boolean isSigning()
	{
		return isWaitSend() || ContractColsStatus.get(colsStatus) == ContractColsStatus.WaitMySign
				|| ContractColsStatus.get(colsStatus) == ContractColsStatus.MySigned;
	}

	public boolean isWaitSend()
	{
		return ContractColsStatus.get(colsStatus) == ContractColsStatus.WaitSend;
	}

	/**
	 * Deserializes with a Gson that parses Date fields through DateJsonDeserializer. A null
	 * objarray throws NullPointerException on toString.
	 */
	public static List<ContractParter> jsonToList(JSONArray objarray)
	{
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();

		// The anonymous TypeToken subclass keeps the List<ContractParter> element type at runtime,
		// and Gson needs that type to build ContractParter elements.
		Type listum = new TypeToken<List<ContractParter>>()
		{
		}.getType();

		List<ContractParter> result = gson.fromJson(objarray.toString(), listum);

		JsonParser prase = new JsonParser();

		prase.parse(objarray.toString());



		return result;
	}

	/**
	 * Expects a response shaped {"data":{"parter":{...}}}. Returns null when the input, data or
	 * parter is absent. Also returns null when Gson reports a JsonSyntaxException, which is
	 * printed and not rethrown.
	 */
	public static ContractParter jsonToObjt(JSONObject json)
	{
		if (json == null)
		{
			return null;
		}

		JSONObject dataJson = json.optJSONObject("data");

		if (dataJson == null)
		{
			return null;
		}

		JSONObject parterJson = dataJson.optJSONObject("parter");

		if (parterJson == null)
		{
			return null;
		}
		try
		{
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();

			Type listum = new TypeToken<ContractParter>()
			{
			}.getType();

			ContractParter result = gson.fromJson(parterJson.toString(), listum);


			return result;
		}
		catch (JsonSyntaxException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public String getContractIdStr()
	{
		// A null contractId yields the text "null", as string concatenation does.
		return getContractId() + "";
	}

	/**
	 * Fills the url_contract_getparter_cid template with contractId and sends a GET through the
	 * shared HttpClientProxy, passing callback and requestCode on.
	 */
	public static void getContractParterCid(Activity ac, long contractId, int requestCode,
			HttpCallBackInterface<org.json.JSONObject> callback)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_getparter_cid, contractId);
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
	}

	/**
	 * Same flow as the contract-id lookup, but fills the url_contract_getparter_pid template with
	 * pid.
	 */
	public static void getContractParterPid(Activity ac, long pid, int requestCode,
			HttpCallBackInterface<org.json.JSONObject> callback)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_getparter_pid, pid);
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
	}

	/**
	 * Returns null for a null intent or a missing extra. A value of another type stored under the
	 * same key makes the cast throw ClassCastException.
	 */
	public static ContractParter getContractParterFromIntent(Intent intent)
	{
		if (intent == null)
		{
			return null;
		}
		Serializable mbean = intent.getSerializableExtra(CONTRACTPARTER);
		if (mbean == null)
		{
			return null;
		}
		return (ContractParter) mbean;
	}

	/**
	 * Stores the bean under CONTRACTPARTER, the key that getContractParterFromIntent reads.
	 */
	public static void putInIntent(Intent intent, ContractParter bean)
	{
		intent.putExtra(CONTRACTPARTER, bean);
	}


	/**
	 * A null status or AllStatus sends an empty status parameter, so no row filter applies.
	 * Otherwise status.status fills it, followed by key and the page's start and size.
	 */
	public static void getHttpContractList(Activity ac, int requestCode,
			HttpCallBackInterface<org.json.JSONObject> callback, ContractRowStatus status, Page page, String key)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_page, status != null && status != ContractRowStatus.AllStatus ? status.status : "", key,
				page.getStart(), page.getPageSize());
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode);
	}

	/**
	 * Builds the same URL as the overload above, and hands showProgress on to HttpClientProxy.
	 */
	public static void getHttpContractList(Activity ac, int requestCode,
			HttpCallBackInterface<org.json.JSONObject> callback, ContractRowStatus status, Page page, String key,
			boolean showProgress)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_page, status != null && status != ContractRowStatus.AllStatus ? status.status : "", key,
				page.getStart(), page.getPageSize());
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode, showProgress);
	}

	public static void getHttpContractViewList(Activity ac, int requestCode,
			HttpCallBackInterface<org.json.JSONObject> callback, Page page)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_contractViewAuth_list, page.getStart(), page.getPageSize());
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode);

	}

	public static void getHttpContractViewingParterList(Activity ac, int requestCode,
			HttpCallBackInterface<org.json.JSONObject> callback, long pid)
	{
		String url = LxUrlUtil.getUrl(ac, R.string.url_contract_contractViewAuth_getViews, pid);
		HttpClientProxy.getInstance().get(ac, url, callback, requestCode);

	}

	/**
	 * Reads data.rowsStatus. optInt returns -1 when the key is missing or not numeric, and that
	 * case returns null, as do a null object and a missing data. Example:
	 * {"data":{"rowsStatus":2}} gives ContractRowStatus.get(2).
	 */
	public static ContractRowStatus getNewRowsStatus(org.json.JSONObject object)
	{
		if (object == null)
		{
			return null;
		}
		org.json.JSONObject dataobject = object.optJSONObject("data");
		if (dataobject == null)
		{
			return null;
		}
		int rowsStatus = dataobject.optInt("rowsStatus", -1);

		if (rowsStatus == -1)
		{
			return null;
		}
		else
		{
			return ContractRowStatus.get(rowsStatus);
		}
	}

	/**
	 * Updates the status bytes only when data carries both rowsStatus and colsStatus. If either is
	 * missing nothing changes, so the pair is never half-updated.
	 */
	public void setNewRowsStatus(org.json.JSONObject object)
	{
		if (object == null)
		{
			return;
		}
		org.json.JSONObject dataobject = object.optJSONObject("data");
		if (dataobject == null)
		{
			return;
		}
		int rowsStatus = dataobject.optInt("rowsStatus", -1);
		int colsStatus = dataobject.optInt("colsStatus", -1);
		if (rowsStatus == -1 || colsStatus == -1)
		{
			return;
		}
		else
		{
			// The byte cast keeps the low eight bits, so only values from -128 to 127 pass
			// unchanged; 300 would become 44.
			setRowsStatus((byte) rowsStatus);
			setColsStatus((byte) colsStatus);
		}
	}

}
