/*
 * A serializable pair: a file path and the name shown for it.
 */
package com.dorrivik.yunhetong.bean;

import java.io.Serializable;

public class ContractAttachment implements Serializable {
	
	/**
	 * 文件路径
	 */
	public String path;
	
	/**
	 * 显示名称
	 */
	public String showName;
}
