/*
 * Describes a purchasable product, parsed from the "data" array of a server response by
 * jsonToList. price and promotionPrice are stored as BigDecimal and pass through BigDecimalUtil
 * conversions before display. The private count field has no setter and is filled only by Gson
 * from JSON. It decides whether the price strings include a quantity before the unit, and
 * setIconResource picks a drawable from a product code.
 */
package com.dorrivik.yunhetong.bean.order;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.enums.SetMealEnum;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductDetail implements Serializable {

    public Integer id;
    public String code;
    public String name;
    public String descrip;
    public BigDecimal price;
    public String unit;
    public int type;
    public int category;
    public String products;
    public String gmtOnling;
    public String gmtOffling;
    public int status;
    public String picture;
    public BigDecimal promotionPrice;
    public String promotionName;
    public String promotionContent;
    public String descript;
    public int amount;
    /**
     * Gson fills this private field from the "count" key, and the price strings read it.
     */
    private int count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Converts price through BigDecimalUtil with two decimal places.
     */
    public String getPrice() {
        return BigDecimalUtil.getPennyToYuanDouble(price, 2);
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public int getCount() {
        return count;
    }

    /**
     * A count above 1 puts the quantity before the unit, so count 3 gives "<price>元/3<unit>"; a
     * count of 0 or 1 gives "<price>元/<unit>".
     */
    public String getPriceStr() {
        if (count > 1)
            return BigDecimalUtil.getPennyToYuan(price) + "元/" + count + unit;
        return BigDecimalUtil.getPennyToYuan(price) + "元/" + unit;
    }

    public String getPromotionPriceStr() {
        return BigDecimalUtil.getPennyToYuan(promotionPrice);
    }

    /**
     * A count above 1 formats promotionPrice through getPennyToYuanInt, and any other count uses
     * getPennyToYuan.
     */
    public String getPromotionPriceStr5() {
        if (count > 1)
            return "服务金额:" + BigDecimalUtil.getPennyToYuanInt(promotionPrice) + "元/" + count + unit;
        return "服务金额:" + BigDecimalUtil.getPennyToYuan(promotionPrice) + "元/" + unit;
    }

    /**
     * Returns null rather than an empty list when the "data" array is missing or empty. The
     * assignment to ArrayList works because Gson builds an ArrayList for a List type.
     */
    public static ArrayList<ProductDetail> jsonToList(JSONObject obj) {
        JSONArray objarray = MResultUtil.getArrayObjDATA(obj, "data");
        if (objarray == null || objarray.length() <= 0)
            return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        ArrayList<ProductDetail> productDetailLists = gson.fromJson(objarray.toString(), new TypeToken<List<ProductDetail>>() {
        }.getType());
        return productDetailLists;
    }

    /**
     * Gson does not call this constructor, because the class has no no-argument constructor and
     * Gson allocates instances directly.
     */
    public ProductDetail(String name) {
        this.name = name;
    }

    /**
     * The image comes from the code argument, not from this.code. A code matching neither pair of
     * constants leaves the ImageView's current image in place.
     */
    public void setIconResource(ImageView iv, String code) {
        if (SetMealEnum.LawSerCheckNormal.setMealCode.equals(code)
                || SetMealEnum.LawSerCheckQuick.setMealCode.equals(code)) {
            iv.setImageResource(R.drawable.ic5_order_lawyer_check);
        }
        if (SetMealEnum.LawSerWriteNormal.setMealCode.equals(code)
                || SetMealEnum.LawSerWriteQuick.setMealCode.equals(code)) {
            iv.setImageResource(R.drawable.ic5_order_lawyer_write);
        }
    }
}
