package com.dorrivik.yunhetong.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;
import com.dorrivik.yunhetong.enums.ContractMessageTypeEnum;
import com.dorrivik.yunhetong.enums.ContractRowStatus;

import java.sql.SQLException;

public class RedPoint extends BaseDBBean {
    public final static String TAG = "RedPoint";

    RedPoint() {

    }

    public int getForstatus() {
        return forstatus;
    }

    public void setForstatus(int forstatus) {
        this.forstatus = forstatus;
    }

    @DatabaseField(id = true)
    int mId;
    @DatabaseField
    boolean point;
    @DatabaseField
    long userId;
    @DatabaseField
    public int forstatus = 0;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPoint(boolean point) {
        this.point = point;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * 添加
     *
     * @param contractMessages
     * @param context
     */
    public static boolean add(ContractMessages contractMessages, Context context, boolean point) {
        Lx.d(TAG, "add");
        ContractMessageTypeEnum typeEnum = contractMessages.getContractMessageTypeEnum();
        RedPoint redPoint = new RedPoint();
        redPoint.setmId(typeEnum.code);
        redPoint.setPoint(point);
        redPoint.setUserId(contractMessages.getReceiveId());
        redPoint.setForstatus(typeEnum.status.status);

        try {
            DatabaseHelper databaseHelper = getDatabaseHelper();
            if (databaseHelper == null) return false;
            Dao<RedPoint, Integer> dao = databaseHelper.getDao(RedPoint.class);
            dao.createOrUpdate(redPoint);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public static boolean remove(Context context, ContractRowStatus contractRowStatus) {
        if (context == null) return false;
        try {
            DatabaseHelper databaseHelper = getDatabaseHelper();
            if (databaseHelper == null) return false;
            Dao<RedPoint, Integer> dao = databaseHelper.getDao(RedPoint.class);
            QueryBuilder<RedPoint, Integer> builder = dao.queryBuilder();
            builder.where()
                    .eq("point", true)
                    .and()
                    .eq("userId", UserManager.getUserId())
                    .and()
                    .eq("forstatus", contractRowStatus.status);

            for (RedPoint pointbean : builder.query()) {
                pointbean.setPoint(false);
                int update = dao.update(pointbean);
                Lx.d(TAG, "remove result " + update);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否显示
     *
     * @param databaseHelper
     * @param contractRowStatus
     * @return
     */
    public static boolean shouldShowRedPoint(DatabaseHelper databaseHelper, ContractRowStatus contractRowStatus) {
        boolean exist = false;
        if (databaseHelper == null) return exist;
        try {
            Dao<RedPoint, Integer> dao = databaseHelper.getDao(RedPoint.class);
            QueryBuilder<RedPoint, Integer> builder = dao.queryBuilder();
            builder.where()
                    .eq("point", true)
                    .and()
                    .eq("userId", UserManager.getUserId())
                    .and()
                    .eq("forstatus", contractRowStatus.status);

            RedPoint pointbean = builder.queryForFirst();
            exist = pointbean != null;

            Lx.d(TAG, "shouldShowRedPoint" + exist);
        } catch (SQLException e) {
        }
        return exist;
    }

    public static void handle(ContractMessages contractMessages, Context context) {
        Lx.d(TAG, "handle");
        if (contractMessages == null) return;
        add(contractMessages, context, true);
    }
}
