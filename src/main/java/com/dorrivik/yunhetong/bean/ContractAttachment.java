package com.dorrivik.yunhetong.bean;

/**
 * Gson fills this from ContractAttachments JSON, so the field names must match the JSON keys.
 */
public class ContractAttachment {
	
	/**
	 * 文件路径
	 */
	public String path;
	
	/**
	 * 显示名称
	 */
	public String showName;
}
