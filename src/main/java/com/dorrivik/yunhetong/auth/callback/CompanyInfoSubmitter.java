/*
 * Callback through which the company-info step hands its CompanyInfo to the next step's page.
 */
package com.dorrivik.yunhetong.auth.callback;

import com.dorrivik.yunhetong.auth.model.CompanyInfo;

/**
 * 企业认证第二步（法人或代理人）的页面：用第一步填写的企业信息提交认证
 */
public interface CompanyInfoSubmitter {
    void submit(CompanyInfo companyInfo);
}
