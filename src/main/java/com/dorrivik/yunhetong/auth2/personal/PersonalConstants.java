/*
 * Shared integer codes and Intent extra keys for the personal verification screens.
 */
package com.dorrivik.yunhetong.auth2.personal;

public class PersonalConstants {

    public static final int HTTPCODE_COMPLETEAUTH = 1 ;
    /**
     * The values 1 to 3 line up with Auth2PersonnalInfoFragment.getIdType, which returns the
     * spinner position plus one, so position 0 gives IDTYPE_SFZ.
     */
    public static final int IDTYPE_SFZ = 1 ;
    public static final int IDTYPE_HZ =  2;
    public static final int IDTYPE_JGZ =  3 ;

    /**
     * These codes are passed to SingleCardUploadActivity.start and are handed back to the
     * presenter together with the upload result.
     */
    public static final int RequestCode_CARD_A  = 1;
    public static final int RequestCode_CARD_B = 2 ;
    public static final String IMAGEBEANA = "IMAGEBEANA";
    public static final String IMAGEBEANB = "IMAGEBEANB";
    public static final String IDTYPE = "IDTYPE";
}
