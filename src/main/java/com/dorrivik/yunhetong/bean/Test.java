package com.dorrivik.yunhetong.bean;

import com.j256.ormlite.dao.Dao;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class Test extends BaseDBBean {
    private static final String TAG = "Test";

    public static void test() {
    }

    public static List<Test> getUmUserContacts(DatabaseHelper databaseHelper) {
        List<Test> testList = null;
        try {
            Dao<Test, Integer> dao = databaseHelper.getDao(Test.class);
            testList = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return testList;

    }

}
