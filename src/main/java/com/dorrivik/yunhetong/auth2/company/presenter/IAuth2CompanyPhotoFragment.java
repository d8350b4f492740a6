/*
 * Callbacks the photo presenter uses to show each image slot and signal successful certification.
 */
package com.dorrivik.yunhetong.auth2.company.presenter;

import com.dorrivik.yunhetong.auth2.imageUpload.ImageBean;

public interface IAuth2CompanyPhotoFragment {

    void  showUploadedImageA(ImageBean bean);

    void  showUploadedImageB(ImageBean bean);

    void  showUploadedImageC(ImageBean bean);

    void  showUploadedImageWt(ImageBean bean);

    void afterCompleteAuth();
}
