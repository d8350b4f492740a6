package com.dorrivik.yunhetong.basicres.provider;

import android.support.v4.content.FileProvider;

/**
 * 项目文件共享（FileProvider）
 * 为使用 FileProvider 内容提供器提供了便利地访问功能
 */
public class CommonFileProvider extends FileProvider {
}
