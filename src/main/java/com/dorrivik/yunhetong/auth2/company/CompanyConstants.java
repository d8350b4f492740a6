/*
 * Shared keys and codes for company verification: string keys with their matching int values, plus
 * request codes for the four document pictures.
 */
package com.dorrivik.yunhetong.auth2.company;

public class CompanyConstants {

	public static final String CARDTYPE = "CARDTYPE";

	public static final int CARD_COMPANY_YYZZ = 0;
	public static final int CARD_COMPANY_ZZJG = 1;

	public static final int HTTPCODE_COMPLETEAUTH = 1;

	public static final String ISAGENT = "ISAGENT";
	public static final int ISAGENT_YES = 1;

	public static final String IMAGEBEANA = "IMAGEBEANA";
	public static final String IMAGEBEANB = "IMAGEBEANB";
	public static final String IMAGEBEANC = "IMAGEBEANC";
	public static final String IMAGEBEANWT = "IMAGEBEANWT";

	/** 营业执照 */
	public static final int RequestCode_CARD_COMPANY = 0x01;
	/** 代理人身份证正面 */
	public static final int RequestCode_CARD_A = 0x02;
	/** 代理人身份证反面 */
	public static final int RequestCode_CARD_B = 0x03;
	/** 委托书 */
	public static final int RequestCode_CARD_WT = 0x04;

}
