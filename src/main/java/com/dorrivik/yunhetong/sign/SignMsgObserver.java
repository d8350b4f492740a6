/*
 * Watches SMS changes and reads the newest message from one fixed sender received in the last ten
 * minutes. It takes the first six-digit run in that message's body and passes it to a callback as
 * a verification code. Each onChange call runs getSmsFromPhone, and any exception there is printed
 * and dropped.
 */
package com.dorrivik.yunhetong.sign;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 监听系统内短信改变
* */
public class SignMsgObserver extends ContentObserver {

    public static final String TAG = "SignMsgObserver";
    private Context mContext;
    private Callback mCallback;

    /**
     * Leaves mContext and mCallback null, so getSmsFromPhone returns at once without querying.
     */
    public SignMsgObserver(Handler handler) {
        super(handler);
    }

    public SignMsgObserver(Context context,Callback callback) {
        // With a null handler, onChange and the callback run on whichever thread delivers the
        // notification.
        super(null);
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Lx.d(TAG,"onChange");

        try {
            getSmsFromPhone(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void getSmsFromPhone(Context context) {
        if(context == null){
            return;
        }
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[] {"body"};

        //发件人地址
        String where = " address = '106900000000' AND date >  "+ (System.currentTimeMillis() - 10 * 60 * 1000 );
        Uri SMS_INBOX = Uri.parse("content://sms/");
        // The filter keeps rows whose date falls within 10 * 60 * 1000 = 600000 ms before now, and
        // date desc puts the newest first.
        Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
        if (cur == null) {
            Lx.d(TAG,"Cursor == ");
            return;
        }
        try {
        // Only the first row, the newest match, is examined.
        if(cur.moveToNext()){
            if(cur.getColumnIndex("body") != -1){
                String body = cur.getString(cur.getColumnIndex("body"));
                //从短信中获取六位数字
                Pattern pattern = Pattern.compile("\\d{6}");
                Matcher matcher = pattern.matcher(body);
                // find takes the first six consecutive digits, so a body containing 1234567 yields
                // 123456.
                if(matcher.find()){
                    String res = matcher.group();
                    Lx.d(TAG,"body matched");
                    if(mCallback != null){
                        mCallback.callback(res);
                    }
                }else{
                    Lx.d(TAG,"no match ");
                }
            }
        }else{
            Lx.d(TAG,"Cursor no ");
        }
        } finally {
            // Once the query returns a cursor, it is closed on every path.
            cur.close();
        }
    }


    public interface Callback{
        void callback(String verificationCode);
    }
}
