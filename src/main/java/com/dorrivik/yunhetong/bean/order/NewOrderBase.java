/*
 * Holds the fields shared by order list entries and order details, and derives display values from
 * them. Most derived getters read only the first entry of ordersDtlList and return a fixed default
 * when the list is null or empty. getRequirePrew reads the last demand instead.
 */
package com.dorrivik.yunhetong.bean.order;

import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class NewOrderBase implements Serializable {
	public String id;
	public String orderId;

	private int status;



	public int orderType;

	public Date gmtCreate;

	public List<OrdersDt> ordersDtlList;
	public List<OrderUserRequire> demands;

	public int getStatus() {
		return status;
	}

	public List<OrderUserRequire> getDemands() {
		return demands;
	}

	public List<OrdersDt> getOrdersDtlList() {
		return ordersDtlList;
	}

	public String getFeedback() {
		return feedback;
	}

	public String feedback;

	public boolean isLawServerOrder() {
		return orderType == 1;
	}


	/**
	 * Falls back to id when orderId is null or empty.
	 */
	public String getOrderId() {
		if (TextUtils.isEmpty(orderId)) {
			return id;
		}
		return orderId;
	}

	public String getOrderName() {
		if (ordersDtlList != null && ordersDtlList.size() > 0) {
			return ordersDtlList.get(0).prodName;
		}
		return null;
	}

	/**
	 * With no detail lines the count is 1, which matches the single service that getServiceCount
	 * reports in that case.
	 */
	public int getOrderProduceCount() {
		if (ordersDtlList != null && ordersDtlList.size() > 0) {
			return ordersDtlList.get(0).amount;
		}
		return 1;
	}

	public BigDecimal getOrderProduceYunbi() {
		if (ordersDtlList != null && ordersDtlList.size() > 0) {
			return ordersDtlList.get(0).promotionPrice;
		}
		return BigDecimal.valueOf(0);
	}

	/**
	 * Joins every non-empty prodName, each followed by four spaces: names "A", "", "B" give "A
	 * B    ". Returns null when there are no detail lines.
	 */
	public String getOrdersDtPrew() {
		if (ordersDtlList != null && ordersDtlList.size() > 0) {
			StringBuffer prew = new StringBuffer();
			for (OrdersDt dt : ordersDtlList) {
				if (!TextUtils.isEmpty(dt.prodName)) {
					prew.append(dt.prodName + "    ");
				}
			}
			return prew.toString();
		}
		return null;
	}

	public String getServiceCount() {
		if (ordersDtlList != null && ordersDtlList.size() > 0) {
			return "共" + ordersDtlList.size() + "项服务";
		}
		return "共1项服务";
	}

	/**
	 * Uses the last demand in the list. An empty demand becomes a single space, while no demands
	 * or a null last element give an empty string.
	 */
	public String getRequirePrew() {
		if (demands != null && demands.size() > 0) {
			int lastIndex = demands.size() - 1;
			OrderUserRequire require = demands.get(lastIndex);
			if (require != null) {
				if ("".equals(require.getDemand())) {
					return " ";
				}
				return require.getDemand();
			}
		}
		return "";
	}

	public String getGmtCreate() {
		return MTimeUtil.get2YMDHMM(gmtCreate);
	}
}
