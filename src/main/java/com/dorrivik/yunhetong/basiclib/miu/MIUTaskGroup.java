/*
 * Uploads a batch of image files to one URL as a single-use group. addTasks builds an MIUInfo per
 * file and refuses to go on without a token. startCompressTask runs one background loop that
 * compresses the images in order and hands each to an MIUUpLoadTask on the same three-thread pool,
 * passing the group as its MIUGroupTaskListener. oneTaskEnd counts finishes under the group's
 * lock; after the last one it shuts the pool down and posts either the first failure or success to
 * the listener on the main thread. Once the group has finished, or was rejected for a missing
 * token, discard stays true and addTasks accepts nothing more.
 */
package com.dorrivik.yunhetong.basiclib.miu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一组图片: 先逐张压缩, 再并行上传, 全部结束后通知 MIUListener. 结束后该组作废, 再上传需新建一组.
 */
public class MIUTaskGroup implements MIUGroupTaskListener {
    public static final String TAG = "MIUTaskGroup";

    /** 压缩后的长边上限(px) */
    private static final int MAX_SIDE = 1600;
    /**
     * Quality on Bitmap.compress's 0 to 100 scale for the JPEG written by compress.
     */
    private static final int JPEG_QUALITY = 80;

    private final String url;
    private final String token;
    /**
     * Replaced by each accepted addTasks; its size is the number of ends oneTaskEnd waits for.
     */
    private final List<MIUInfo> infos = new ArrayList<>();
    /**
     * Read only inside runnables posted to the main thread.
     */
    private MIUListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by startCompressTask and shut down by the call that ends the last task.
     */
    private ExecutorService executor;

    /**
     * True from startCompressTask until the last task ends.
     */
    private volatile boolean uploading = false;
    /**
     * Set once the group has finished or was rejected; it is never cleared.
     */
    private volatile boolean discard = false;
    /**
     * Finished-task count, changed under the group's lock and reset by addTasks.
     */
    private int endCount = 0;

    public MIUTaskGroup(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public boolean isUploading() {
        return uploading;
    }

    public boolean isDiscard() {
        return discard;
    }

    /**
     * 为每个文件建一个任务. 正在上传, 已作废或没有文件时返回 false; 没有登录 token 时回调 401 失败并返回 false.
     */
    public synchronized boolean addTasks(List<String> files, MIUListener listener) {
        // A repeat call before starting is allowed and replaces the earlier file list and
        // listener.
        if (uploading || discard || files == null || files.isEmpty()) {
            return false;
        }
        this.listener = listener;
        infos.clear();
        endCount = 0;
        for (String path : files) {
            MIUInfo info = new MIUInfo();
            info.url = url;
            info.filePath = path;
            // The last path segment, e.g. /sdcard/a/b.jpg gives b.jpg; compress also puts it in
            // the cache file's name.
            info.fileName = new File(path).getName();
            infos.add(info);
        }
        // Only the first MIUInfo carries the 401 error, and the listener receives it through
        // onErrorComplete on the main thread.
        if (TextUtils.isEmpty(token)) {
            MIUInfo info = infos.get(0);
            MIUResultProcess.addErrorToMIUInfo("authentication", info, 401);
            discard = true;
            postError(info);
            return false;
        }
        return true;
    }

    /**
     * 在后台线程压缩全部图片, 每张压缩后提交上传
     */
    public synchronized void startCompressTask() {
        // Does nothing while an upload runs or when no files were added.
        if (uploading || infos.isEmpty()) {
            return;
        }
        uploading = true;
        // One thread stays busy with the compress loop, so at most two uploads run while later
        // images are still being compressed.
        executor = Executors.newFixedThreadPool(3);
        // The loop walks this snapshot, so later changes to infos do not affect it.
        final List<MIUInfo> list = new ArrayList<>(infos);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (MIUInfo info : list) {
                    compress(info);
                    // Each upload is submitted right after its own image is compressed, so the
                    // first upload can start early; a failed compress leaves the original path and
                    // the upload still runs.
                    executor.execute(new MIUUpLoadTask(info, MIUTaskGroup.this));
                }
            }
        });
    }

    /**
     * 成功上传的, 按加入顺序
     */
    public synchronized List<MIUInfo> getSuccessInfos() {
        // Keeps the order in which the files were added.
        List<MIUInfo> result = new ArrayList<>();
        for (MIUInfo info : infos) {
            if (info.isSuccess()) {
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public void oneTaskStar(MIUInfo info) {
        Lx.d(TAG, "oneTaskStar " + info.filePath);
    }

    @Override
    public void oneTaskEnd(final MIUInfo info) {
        final boolean allEnd;
        // Counting and the last-task test share one lock, so two tasks ending together cannot
        // both, or neither, see allEnd; with 5 files the fifth call sets "5/5" and allEnd is true.
        synchronized (this) {
            endCount++;
            info.prcoessText = endCount + "/" + infos.size();
            allEnd = endCount >= infos.size();
            if (allEnd) {
                uploading = false;
                discard = true;
                // shutdown refuses new tasks but lets queued ones run; every upload has been
                // submitted by now, since each of them has ended.
                executor.shutdown();
            }
        }
        // Handler runs posts in order, so onOneTaskComplete for the last image reaches the
        // listener before the final error or success call.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOneTaskComplete(info);
                }
            }
        });
        if (allEnd) {
            // The first failure in the order the files were added is reported, not the first one
            // to finish.
            MIUInfo error = null;
            for (MIUInfo i : infos) {
                if (!i.isSuccess()) {
                    error = i;
                    break;
                }
            }
            if (error != null) {
                postError(error);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // On success the info passed is the image whose end completed the
                            // group.
                            listener.onSuccessComplete(info);
                        }
                    }
                });
            }
        }
    }

    private void postError(final MIUInfo info) {
        // A failure with no message gets a generic one and keeps its existing code.
        if (info.errorMsg == null) {
            MIUResultProcess.addErrorToMIUInfo("上传失败", info, info.code);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onErrorComplete(info);
                }
            }
        });
    }

    /**
     * 长边缩到 MAX_SIDE 以内并存为 JPEG, 成功后 filePath 指向压缩文件; 失败时上传原图
     */
    private void compress(MIUInfo info) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(info.filePath, opts);
            // inJustDecodeBounds reads only the size; a side of 0 or less means the file was not
            // decoded as an image, so the original is uploaded unchanged.
            int side = Math.max(opts.outWidth, opts.outHeight);
            if (side <= 0) {
                return;
            }
            int sample = 1;
            // Doubles the sample while the halved side is still at least MAX_SIDE: for side 4000,
            // 4000/2=2000 gives 2, then 4000/4=1000 stops, so the decoded long side is about 2000.
            while (side / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(info.filePath, opts);
            if (bitmap == null) {
                return;
            }
            int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Sampling alone can leave the side above MAX_SIDE, as in the 2000 px case, so exact
            // scaling follows: 2000x1500 becomes 1600x1200.
            if (max > MAX_SIDE) {
                float scale = MAX_SIDE / (float) max;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                // createScaledBitmap may hand back the same object, so the source is recycled only
                // when a new bitmap was made.
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            File dir = new File(MAppManager.getApplication().getCacheDir(), "miu");
            // If the cache folder cannot be made, the bitmap is freed and the original file is
            // uploaded.
            if (!dir.exists() && !dir.mkdirs()) {
                bitmap.recycle();
                return;
            }
            // The millisecond prefix keeps outputs apart when images sharing a file name are
            // compressed at different moments.
            File out = new File(dir, System.currentTimeMillis() + "_" + info.fileName);
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos);
            } finally {
                // Runs even if compress throws, so the stream is closed and the bitmap freed
                // either way.
                fos.close();
                bitmap.recycle();
            }
            // filePath changes only after the file was written; any exception before this leaves
            // the original path.
            info.filePath = out.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is reported and the original file is uploaded.
            Lx.reportException(TAG, "compress", e);
        }
    }
}
