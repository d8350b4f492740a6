/*
 * Stores contract reminders locally with ORMLite and syncs them from the server. jsonToList turns
 * a JSON array into objects with Gson, and syncHttpOk writes each parsed reminder into the local
 * table, matching rows by server id and userId. getRecentlyNotice reads the soonest upcoming
 * reminder with msgStatus 0 back out of that table. add posts a new reminder to the server behind
 * a progress dialog, and the reply goes to the caller's HttpListener tagged with the request code.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractMsgTask extends MIdBase {

    public final static int SYNCREFRESH = 1;
    public final static int SYNLOADMORE = 2;

    /**
     * Holds the id from the server JSON; syncHttpOk pairs it with userId to find an existing local
     * row, while the local row key comes from MIdBase's mId.
     */
    @DatabaseField
    private Long id;
    @DatabaseField
    private Long userId;
    @DatabaseField
    private Long contractId;
    @DatabaseField
    private String msgTitle;
    @DatabaseField
    private Byte msgType;
    @DatabaseField
    private Date gmtCreate;
    @DatabaseField
    private Date msgPushTime;
    @DatabaseField
    private Byte msgStatus;
    @DatabaseField
    private String notes;


    public final static String TAG = "ContractMsgTask";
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
    /**
     * Formats the push time through MTimeUtil.getYMDHMM for display.
     */
    public String getMsgPushTimeStr() {
        return MTimeUtil.getYMDHMM(msgPushTime);
    }
    public Date getMsgPushTime() {
        return msgPushTime;
    }
    /**
     * Passes the push time as epoch milliseconds to MTimeUtil.isOverdue, so a null msgPushTime
     * throws NullPointerException here.
     */
    public boolean isPushTimeOverDu() {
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
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }


    /**
     * Returns null for a null array and an empty list for an empty one; DateTypeAdapter parses the
     * Date fields gmtCreate and msgPushTime.
     */
    public static List<ContractMsgTask> jsonToList(JSONArray objarray) {
        if (objarray == null)
            return null;
        Gson gPercent = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();
        Type listum = new TypeToken<List<ContractMsgTask>>() {
        }.getType();
        List<ContractMsgTask> info = gPercent.fromJson(objarray.toString(), listum);
        return info;
    }

    /**
     * Does nothing unless JsonUtils.isSuccess accepts the response; the url and status arguments
     * are not read.
     */
    public static void syncHttpOk(String url, JSONObject response, AjaxStatus status) {
        if (JsonUtils.isSuccess(response)) {
            JSONArray objarray = JsonUtils.getDataArray(response);
            List<ContractMsgTask> mLinkMans = ContractMsgTask.jsonToList(objarray);
            if (mLinkMans != null) {
                int size = mLinkMans.size();
                try {
                    // An empty list skips the database entirely, so local rows are never deleted
                    // by a sync.
                    if (size > 0) {
                        Lx.d(TAG, "sync ContractMessages");
                        DatabaseHelper dbHelpter = BaseDBBean.getDatabaseHelper();
                        // With no helper available the whole batch is dropped silently.
                        if (dbHelpter != null) {
                            Dao<ContractMsgTask, Integer> dao = dbHelpter.getDao(ContractMsgTask.class);
                            for (ContractMsgTask contractmsgtask : mLinkMans) {
                                // Unboxing the Long means a record without an id throws
                                // NullPointerException, which the catch below reports; the records
                                // after it in the list are then not written.
                                long id = contractmsgtask.getId();
                                Lx.d(TAG, "id " + id);
                                // Matching on both id and userId keeps reminders with the same
                                // server id apart when they belong to different users.
                                List<ContractMsgTask> dbresult = dao.queryBuilder().where()
                                .eq("id", id).and().eq("userId", contractmsgtask.getUserId())
                                .query();
                                if (dbresult != null && dbresult.size() != 0) {
                                    ContractMsgTask dbone = dbresult.get(0);
                                    //id是我们产生的，不是服务传过來的
                                    contractmsgtask.setmId(dbone.getmId());
                                    dao.update(contractmsgtask);
                                }
                                else {
                                    Lx.d(TAG, "createOrUpdate " + contractmsgtask.toString());
                                    // Reached when no row matches id and userId; createOrUpdate
                                    // inserts or updates according to the DAO's own id field.
                                    dao.createOrUpdate(contractmsgtask);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, SQL or otherwise, is reported through Lx and ends the sync for
                    // the remaining items.
                    Lx.reportException(TAG, "SQLException", e);
                }
            }
        }
    }

    /**
     * Returns this user's msgStatus 0 reminder with the earliest push time that is now or later.
     * Otherwise it returns null. A SQLException is printed and also gives null.
     */
    public static ContractMsgTask getRecentlyNotice(DatabaseHelper dbhelper, long userId) {
        try {
            Dao<ContractMsgTask, Integer> dao = dbhelper.getDao(ContractMsgTask.class);
            QueryBuilder<ContractMsgTask, Integer> build = dao.queryBuilder();
            // Ascending order with limit 1, restricted to push times from now on, returns the
            // next upcoming reminder.
            List<ContractMsgTask> results = build.limit(1L)
            .orderBy("msgPushTime", true)
            .where().eq("userId", userId).and()
            .eq("msgStatus", 0).and().ge("msgPushTime", new Date()).query();
            // No matching row means no upcoming reminder.
            if (results == null || results.size() == 0) {
                return null;
            }
            for (ContractMsgTask mContractMessage : results) {
                if(mContractMessage != null) {
                    // Re-checks against the current clock because time passes after the query's
                    // Date is built: a push time of 10:00:00.500 passes a query made at
                    // 10:00:00.400 but fails a check at 10:00:00.600, and the method then returns
                    // null.
                    if (mContractMessage.getMsgPushTime().getTime() >= System.currentTimeMillis()) {
                        return mContractMessage;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends cid, msgTaskTitle and alertTime as request parameters; alertTime goes as the caller's
     * string unchanged, and nothing is stored locally until a later sync.
     */
    public static void add(Activity ac, HttpListener<JSONObject> callback, int requsetCode, long cid, String msgTaskTitle, String alertTime) {
        AjaxQuery aq = new AjaxQuery(ac);
        com.dorrivik.yunhetong.http.HttpCallback<JSONObject> cb = new com.dorrivik.yunhetong.http.HttpCallback<JSONObject>(callback,requsetCode,ac);
        String url = UrlBuilder.getUrl(ac, R.string.url_contract_addnotice);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cid", cid);
        params.put("msgTaskTitle", msgTaskTitle);
        params.put("alertTime", alertTime);
        aq.progress(ProgressHelper.createProgressDialog(ac)).ajax(url,params,JSONObject.class, cb);
    }


}
