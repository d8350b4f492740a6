/*
 * Display names of company verification documents and their upload prompts, each prompt being 请上传
 * followed by the name.
 */
package com.dorrivik.yunhetong.auth2.company;

/**
 * 企业认证材料名称及提示文字
 *
 */
public class Helper {

	public static final String YYZZSTR ="营业执照";
	public static final String ZZJGSTR ="组织机构代码";
	public static final String FRA = "法人身份证正面";
	public static final String FRB ="法人身份证反面";
	public static final String DLRA = "代理人身份证正面";
	public static final String DLRB ="代理人身份证反面";
	public static final String WTS ="委托书";

	public static final String QSCYYZZSTR ="请上传营业执照";
	public static final String QSCZZJGSTR ="请上传组织机构代码";
	public static final String QSCFRA = "请上传法人身份证正面";
	public static final String QSCFRB ="请上传法人身份证反面";
	public static final String QSCDLRA = "请上传代理人身份证正面";
	public static final String QSCDLRB ="请上传代理人身份证反面";
	public static final String QSCWTS ="请上传委托书";

	/**
	 * The limit of 40 is written into the text, so changing the allowed name length means editing
	 * this string too.
	 */
	public static final String QYMCKZ ="企业名称请控制在40个以内";

}
