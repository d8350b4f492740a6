/*
 * Calls FileViewPresenter makes to show a file's name, size and title, read the contract type and
 * title, and navigate.
 */
package com.dorrivik.yunhetong.activiy.presenter.fileView;

import com.dorrivik.yunhetong.bean.contract.ContractParter;

public interface IFileViewAcView {
    void setFileName(String fileName);

    void setFileSize(String fileSize);

    void gotoContactDetail(ContractParter p);

    void setContractTitle(String contractTitle);

    String getContractTitle();

    int getContractType();

    void goToLoginForResult();
}
