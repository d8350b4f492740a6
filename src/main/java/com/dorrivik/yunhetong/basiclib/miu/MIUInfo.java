package com.dorrivik.yunhetong.basiclib.miu;

import java.io.Serializable;

/**
 * 多图上传中的一张图片: 本地文件, 上传地址和上传结果
 */
public class MIUInfo implements Serializable {

    /** 上传地址 */
    public String url;
    /** 要上传的本地文件(压缩后) */
    public String filePath;
    /** 上传时的文件名 */
    public String fileName;

    /** 上传成功后服务器返回的文件名 */
    public String remoteFileName;
    /** 失败信息, 成功时为 null */
    public String errorMsg;
    /** 失败码 */
    public int code;

    /** 进度文字, 如 "2/5" */
    public String prcoessText;

    public boolean isSuccess() {
        return errorMsg == null && remoteFileName != null;
    }
}
