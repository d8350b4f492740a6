/*
 * Interface for a photo authentication view: it shows each of two uploaded images, then reacts
 * once authentication completes.
 */
package com.dorrivik.yunhetong.auth2.personal.v;

import com.dorrivik.yunhetong.auth2.imageUpload.ImageBean;

@Deprecated
public interface IAuth2PersonPhotoFragment {

    void showUploadedImageA(ImageBean mAddBankcardBean);

    void showUploadedImageB(ImageBean mAddBankcardBean);

    void afterCompleteAuth();

}
