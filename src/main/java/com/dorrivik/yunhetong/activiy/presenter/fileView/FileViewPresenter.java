/*
 * Turns a file handed over in the launching intent into a contract upload. The constructor reads
 * the intent's data path and drops files under the app's own data directory. When that leaves no
 * file, it falls back to a File saved in the instance state, then fills the view with the name,
 * size and title. uploadFile picks an upload by suffix. onHttpOk either shows the contract detail,
 * or for doc and docx first sends a second request by uuid and shows the detail from that reply.
 * inputFile is the state these steps share, and the view passed in must be an Activity.
 */
package com.dorrivik.yunhetong.activiy.presenter.fileView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.yunhetong.MutiImageContract.ImageValide;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MFileUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.IDocV;
import com.dorrivik.yunhetong.bean.contract.Contract;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.verify.CapacityVerify;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

public class FileViewPresenter implements HttpCallBackInterface<JSONObject> {
    public static final String TAG = "FileViewPresenter";
    /**
     * Request codes sent with each HTTP call; onHttpOk switches on them to tell the doc upload
     * reply, the pdf or image upload reply and the uuid reply apart.
     */
    public static final int HTTPREQUEST_UPLOADFILE_DOC = 2, HTTPREQUEST_UPLOADFILE_PDF_OR_IMAGE = 3, HTTPREQUEST_GENERAL_CONTRACT_BY_UUID = 4;
    public static final String ONSAVEINSTANCESTATE_INPUTFILE_KEY = "ONSAVEINSTANCESTATE_INPUTFILE_KEY";
    public IFileViewAcView mIFileViewAcView;
    /**
     * The file to upload; null when the intent gave no readable file outside the app data
     * directory and no saved File was found.
     */
    private File inputFile;

    public FileViewPresenter(IFileViewAcView mIFileViewAcView, Bundle savedInstanceState) {
        this.mIFileViewAcView = mIFileViewAcView;
        // The view is cast to Activity here and before every request, so any implementation of
        // IFileViewAcView must also be an Activity or this throws ClassCastException.
        setFileInfo(((Activity) mIFileViewAcView).getIntent(), savedInstanceState);
    }


    private void setFileInfo(Intent intent, Bundle savedInstanceState) {
        inputFile = getInputFile(intent);
        // A file whose path resolves into the app's private data directory is dropped, so it is
        // neither shown nor uploaded.
        if (inputFile != null && isInsideAppDataDir((Activity) mIFileViewAcView, inputFile)) {
            inputFile = null;
        }

        if (savedInstanceState != null) {//处于activity回收过程的inputFile的获取
            // The saved File is taken only when the intent gave nothing usable, so a file from the
            // intent wins over restored state.
            if (inputFile == null) {
                Serializable saveFile = savedInstanceState.getSerializable(ONSAVEINSTANCESTATE_INPUTFILE_KEY);
                if (saveFile instanceof File) {
                    inputFile = (File) saveFile;
                }
            }
        }

        // With no file the view's name, size and title are left as they were.
        if (inputFile != null) {
            mIFileViewAcView.setFileName(inputFile.getName());
            mIFileViewAcView.setFileSize("" + MFileUtil.getFileMBSize(inputFile.length()));
            mIFileViewAcView.setContractTitle(MFileUtil.getFileNameWithOutSuffix(inputFile));
        }
    }


    /**
     * Compares canonical paths, so symbolic links and .. segments are resolved first. Example:
     * with data dir /data/data/app, /data/data/app/files/a.pdf starts with /data/data/app/ and
     * matches, while /data/data/app2/a.pdf does not; appending the separator is what keeps such
     * sibling names out. An IOException counts as inside, so a path that cannot be resolved is
     * rejected.
     */
    private static boolean isInsideAppDataDir(Activity activity, File file) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Returns the file named by the intent's data path only when it exists and can be read;
     * otherwise null.
     */
    public static File getInputFile(Intent intent) {
        String filePath = getFilePath(intent);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Uses only the path part of the data Uri, so scheme and authority are dropped; null when
     * there is no intent or no data. UserLoginPresenter also calls this to choose the screen after
     * login.
     */
    public static String getFilePath(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null)
                return uri.getPath();
        }
        return null;
    }

    public void uploadFile() {
        // Nothing else is checked or sent when CapacityVerify.hasCapacity(true) returns false.
        if (!CapacityVerify.hasCapacity(true))
            return;
        String fileSuffix = MFileUtil.getFileSuffix(inputFile);
        // With no suffix a toast is shown and nothing is uploaded.
        if (fileSuffix == null) {
            ToastUtil.showToast("文件格式错误");
            return;
        }
        // Lowercased so that, for example, PHOTO.JPG matches jpg below.
        fileSuffix = fileSuffix.toLowerCase();

        // Without login the view is asked to start login for a result, and nothing is uploaded.
        if (UserManager.isLogin()) {
            // The two suffix sets do not overlap, so at most one upload starts; any other suffix,
            // such as txt, starts none and shows nothing.
            if ("doc".equals(fileSuffix) || "docx".equals(fileSuffix)) {
                Lx.d(TAG, "upload doc or docx ");
                uploadIDocVDocFile(inputFile);
            }

            if ("pdf".equals(fileSuffix) || "png".equals(fileSuffix) || "jpg".equals(fileSuffix)) {
                Lx.d(TAG, "upload pdf or image ");
                // Only png and jpg go through ImageValide.valideFile, and a failed check stops the
                // upload; pdf skips the check.
                if (!"pdf".equals(fileSuffix) && !ImageValide.valideFile(inputFile)) {
                    return;
                }
                uploadPdfOrImageFile(inputFile);
            }
        } else {
            mIFileViewAcView.goToLoginForResult();
        }
    }

    private void uploadIDocVDocFile(File f) {
        IDocV.uploadFile((Activity) mIFileViewAcView, HTTPREQUEST_UPLOADFILE_DOC, this, f);
    }

    private void uploadPdfOrImageFile(File f) {
        Contract.uploadPdfOrImageFile((Activity) mIFileViewAcView, HTTPREQUEST_UPLOADFILE_PDF_OR_IMAGE, this, f
                , mIFileViewAcView.getContractType(), mIFileViewAcView.getContractTitle());
    }


    /**
     * Second request of the doc and docx path: builds a contract from the uuid of the uploaded
     * document, using the view's current type and title.
     */
    private void generalContractByUUID(String uuid) {
        Contract.generalContractByUUID((Activity) mIFileViewAcView, HTTPREQUEST_GENERAL_CONTRACT_BY_UUID, this, uuid
                , mIFileViewAcView.getContractType(), mIFileViewAcView.getContractTitle());
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // doc and docx take two round trips (upload, then build by uuid), while pdf and images
        // take one; each path ends with the reply parsed into a ContractParter and handed to the
        // view.
        switch (RequestCode) {
            case HTTPREQUEST_UPLOADFILE_DOC: {
                String uuid = object.optString("uuid");
                generalContractByUUID(uuid);
            }
            break;
            case HTTPREQUEST_UPLOADFILE_PDF_OR_IMAGE: {
                ContractParter p = ContractParter.jsonToObjt(object);
                mIFileViewAcView.gotoContactDetail(p);
            }
            break;
            case HTTPREQUEST_GENERAL_CONTRACT_BY_UUID: {
                ContractParter p = ContractParter.jsonToObjt(object);
                mIFileViewAcView.gotoContactDetail(p);
            }
            break;
        }
    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpcode) {

    }

    @Override
    public void onHttpComplete(String url, int RequestCode) {

    }

    /**
     * Meant for the activity's onSaveInstanceState; setFileInfo reads the same key back when the
     * activity is recreated.
     */
    public void saveInputFile(Bundle outState) {
        outState.putSerializable(ONSAVEINSTANCESTATE_INPUTFILE_KEY, inputFile);
    }
}
