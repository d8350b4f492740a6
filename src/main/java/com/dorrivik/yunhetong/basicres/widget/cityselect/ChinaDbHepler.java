/*
 * Keeps china.db, a prebuilt region database shipped in assets under db/, in the app's database
 * directory and opens it through an ORMLite helper. moveChinaFromAsset copies the asset when the
 * file is missing. It runs directly or on a background task through moveChinaFromAssetSync, and
 * getInstance runs the same copy on demand before it creates the singleton. onCreate and onUpgrade
 * do nothing, so the tables come only from the copied file, and the singleton stays null until
 * that file exists.
 */
package com.dorrivik.yunhetong.basicres.widget.cityselect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * ChinaDbHepler database connection helper
 */
public class ChinaDbHepler extends OrmLiteSqliteOpenHelper {

    // 名称与版本
    private static final String DATABASE_NAME = "china.db";
    /**
     * Version 1 with an empty onUpgrade. A newer bundled file takes effect only after the existing
     * database file is removed, because the copy is skipped while one exists.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "ChinaDbHepler";

    public ChinaDbHepler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Copies only when exactly one Context is passed; any other count does nothing.
     */
    public static class MoveChinaTask extends AsyncTask<Context, Void, Void> {
        @Override
        protected Void doInBackground(Context... ctxs) {
            if (ctxs != null && ctxs.length == 1) {
                Context ctx = ctxs[0];
                moveChinaFromAsset(ctx);
            }
            return null;
        }
    }

    //异步
    public static void moveChinaFromAssetSync(final Context context) {
        // Returns at once, and the copy runs on the task's background thread. A null context is
        // ignored.
        if (context != null) {
            new MoveChinaTask().execute(context);
        }
    }

    //同步
    public static void moveChinaFromAsset(Context context) {
        Lx.d(TAG, "moveChinaFromAsset");
        try {
            // The same file that isDbCopySuccess checks and that the helper opens by name, taken
            // from the application's getDatabasePath.
            File target = getDb2();
            // File existence is the only success test, which is why a failed copy deletes the
            // target below.
            if (!isDbCopySuccess()) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = context.getAssets().open("db/china.db");
                    out = new FileOutputStream(target);
                    ByteStreams.copy(in, out);
                    // Closing inside the try turns a flush or close failure into an IOException
                    // that is handled below. Nulling the stream keeps the finally block from
                    // closing it again.
                    out.close();
                    out = null;
                } catch (IOException e) {
                    // Closes quietly, deletes the partial file, then rethrows to the outer catch,
                    // which reports the error.
                    Closeables.close(out, true);
                    out = null;
                    target.delete();
                    throw e;
                } finally {
                    // Both calls swallow their own IOException and accept a null stream.
                    Closeables.close(in, true);
                    Closeables.close(out, true);
                }
            }
        } catch (IOException e) {
            Lx.reportException(TAG, "", e);
        }
    }

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * helper.
     */
    public volatile static ChinaDbHepler mChinaDbHepler;

    /**
     * 获取单例
     *
     * @return
     */
    public static ChinaDbHepler getInstance(final Context context) {
        // 单例
        if (mChinaDbHepler == null) {
            // The second null check inside the lock keeps two threads from both copying and
            // constructing.
            synchronized (ChinaDbHepler.class) {
                if (mChinaDbHepler == null) {
                    // 检测china.db 是否复制成功
                    if (!isDbCopySuccess()) {
                        moveChinaFromAsset(context);
                    }
                    // If the copy failed, the instance stays null and the next call retries the
                    // copy.
                    if (isDbCopySuccess()) {
                        mChinaDbHepler = new ChinaDbHepler(context);
                    }
                }
            }
        }
        return mChinaDbHepler;
    }

    /**
     * 检测china.db 是否复制成功
     *
     * @return
     */
    public static boolean isDbCopySuccess() {
        Lx.d(TAG, "isDbCopySuccess");
        // Checks only that the file exists, not its size or content.
        return getDb2().exists();
    }

    /**
     * 获取china.db数据库文件
     *
     * @return 数据库
     */
    public static File getDb() {
        // Creates the directory if it is missing, then returns the file inside it without creating
        // that file.
        File dir = new File("/data/data/com.dorrivik.yunhetong/databases/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File result = new File(dir, DATABASE_NAME);
        return result;
    }

    private static File getDb2() {
        // Uses the application held by MAppManager, so static callers need no context.
        return MAppManager.getApplication().getDatabasePath(DATABASE_NAME);
    }

}
