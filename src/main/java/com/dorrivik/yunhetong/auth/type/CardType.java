package com.dorrivik.yunhetong.auth.type;

/**
 * 个人证件类型. code 为提交给服务器的 idType, 与下拉位置加一相同.
 */
public enum CardType {
    ID_CARD(1, "身份证"),
    PASSPORT(2, "护照"),
    OFFICER_CARD(3, "军官证");

    public int code;
    public String name;

    CardType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 其他值返回 ID_CARD
     */
    public static CardType fromIndex(int index) {
        return fromIdType(index);
    }

    /**
     * 由服务器的 idType 取类型, 其他值 (如 -1) 返回 ID_CARD
     */
    public static CardType fromIdType(int idType) {
        for (CardType t : values()) {
            if (t.code == idType) {
                return t;
            }
        }
        return ID_CARD;
    }
}
