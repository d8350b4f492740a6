package com.dorrivik.yunhetong.bean;

import com.j256.ormlite.field.DatabaseField;

public abstract class MIdBase {

    @DatabaseField(generatedId = true)
    int mId;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
