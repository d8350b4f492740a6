/*
 * Uploads one local file as a multipart form POST and records the outcome on its MIUInfo, as a
 * Runnable for a worker thread. The group listener is told when the task starts and, through
 * finally, when it ends, so it can track a batch of uploads. Failures are stored on the info as
 * error messages with code 500 instead of being thrown.
 */
package com.dorrivik.yunhetong.basiclib.miu;

import com.dorrivik.yunhetong.basiclib.http.okhttp.OkHttpClientFactory;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MIUUpLoadTask implements Runnable {
    public static final String TAG = "MIUUpLoadTask";
    public MIUInfo mMIUInfo;
    MIUGroupTaskListener group;

    public MIUUpLoadTask(MIUInfo mMIUInfo, MIUGroupTaskListener group) {
        this.mMIUInfo = mMIUInfo;
        this.group = group;
    }

    @Override
    public void run() {

        try {
            Lx.d(TAG, TAG + " run " + this);
            // oneTaskStar sits inside the try, so even if it throws, oneTaskEnd still fires from
            // finally.
            group.oneTaskStar(mMIUInfo);
            httpMulti(mMIUInfo);
        } catch (InterruptedIOException e) {
            Lx.reportException(TAG, TAG, e);
            MIUResultProcess.addErrorToMIUInfo("InterruptedIOException", mMIUInfo, 500);
        } catch (IOException e) {
            Lx.reportException(TAG, TAG, e);
            MIUResultProcess.addErrorToMIUInfo("IOException", mMIUInfo, 500);
        } catch (Exception e) {
            // Any other exception, such as a JSON parsing failure in processResult, is recorded
            // but not reported.
            MIUResultProcess.addErrorToMIUInfo("Exception", mMIUInfo, 500);
        } finally {
            Lx.d(TAG, "upload after ");
            group.oneTaskEnd(mMIUInfo);
        }

    }


    private void httpMulti(MIUInfo info) throws Exception {
        Lx.d(TAG, "upload begin " + info.url);

        File fileForUpload = new File(info.filePath);
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        formBodyBuilder.setType(MultipartBody.FORM);
        // The file is sent as generic binary under the form field "file", named with info.fileName
        // rather than its name on disk.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileForUpload);
        formBodyBuilder.addFormDataPart("file", info.fileName, fileBody);
        RequestBody body = formBodyBuilder.build();

        Request request = OkHttpClientFactory.getCommonRequestBuilder(info.url).post(body).build();
        // A client with 40-second timeouts is derived from the shared instance for this upload
        // only, leaving the shared client's own settings unchanged.
        OkHttpClient client = OkHttpClientFactory.getSingleInstance().newBuilder()
                .writeTimeout(40L, TimeUnit.SECONDS)
                .readTimeout(40L, TimeUnit.SECONDS)
                .connectTimeout(40L, TimeUnit.SECONDS)
                .build();
        Response response = client.newCall(request).execute();
        MIUResultProcess.processResult(response, mMIUInfo);
        // The response is closed only after processResult has read its body.
        response.close();

    }


}
