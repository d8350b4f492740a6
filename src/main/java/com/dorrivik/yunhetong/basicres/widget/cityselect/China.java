/*
 * ORMLite entity for a region row (Id, parent Pid, Name) in the bundled china.db, with static
 * lookups that go through the ChinaDbHepler singleton's DAO. Provinces have Pid 0, and a row's
 * children carry its Id as their Pid. Provinces, cities and districts are therefore each fetched
 * by a single query on Pid. getResult expands the single item that ChinaActivity returns into its
 * chain of ancestors.
 */
package com.dorrivik.yunhetong.basicres.widget.cityselect;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class China implements Serializable {
    @DatabaseField
    public int Id;

    //父级ID
    @DatabaseField
    public int Pid;
    @DatabaseField
    public String Name;

    /**
     * Provinces are the rows whose Pid is 0.
     */
    public static List<China> getAllProvice(Context context) {
        return getItemsByPid(context.getApplicationContext(), 0);
    }

    public static List<China> getCitysOrAreaByPid(Context context, int Pid) {
        return getItemsByPid(context.getApplicationContext(), Pid);
    }

    public static List<China> getItemsByPid(Context context, int Pid) {
        return getItemsByValue(context.getApplicationContext(), "Pid", Pid);
    }

    public static China getItemById(Context context, int Id) {
        return getItemByValue(context.getApplicationContext(), "id", Id);
    }

    /**
     * Returns null when no row matches or when the query throws; the exception is only printed.
     */
    public static China getItemByValue(Context context, String colName, int value) {
        China result = null;
        try {
            QueryBuilder<China, Integer> build = getDao(context).queryBuilder();
            result = build.where().eq(colName, value).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null rather than an empty list when the query throws, so callers must check for
     * null, as ChinaActivity.goNext does.
     */
    public static List<China> getItemsByValue(Context context, String colName, int value) {
        List<China> result = null;
        try {
            result = getDao(context).queryForEq(colName, value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


    private static Dao<China, Integer> getDao(Context context) throws SQLException {
        // Passes the application context, so a helper created here does not keep an activity
        // alive.
        return ChinaDbHepler.getInstance(context.getApplicationContext()).getDao(China.class);
    }


    /**
     * 判断用户选择的数据
     *
     * @param data
     * @return 0 省 1 城市 2 地区
     */
    public static China[] getResult(Context context, final Intent data) {
        // Walks upward from the chosen item. Slot 2 always holds the choice, slot 1 its parent and
        // slot 0 the grandparent. Example: a pick with Pid 12, where row 12 has Pid 1, fills slot
        // 1 with row 12 and slot 0 with row 1. When a parent lookup returns null, the lower slots
        // stay null.
        China c3 = ChinaActivity.getResultData(data);
        if (c3 != null) {
            China[] resultTemp = new China[3];
            resultTemp[2] = c3;
            China c2 = getItemById(context, c3.Pid);
            if (c2 != null) {
                resultTemp[1] = c2;
                China c1 = getItemById(context, c2.Pid);
                if (c1 != null) {
                    resultTemp[0] = c1;
                }
            }
            return resultTemp;
        }
        // Null when data is null or carries no selection extra.
        return null;
    }

}
