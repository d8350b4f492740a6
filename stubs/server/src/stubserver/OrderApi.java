/*
 * Stand-in server for the app's own HTTP server (see Server). Law service orders: the services on
 * sale, pricing an order, submitting it (the shopping cart orders signing packages the same way),
 * paying it (the coin balance can pay; what is left goes to Alipay and stays unpaid here), the
 * user's orders, one order's detail and cancelling one. What follows the payment: OrderMoreApi.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

    /** Product.category of a law service (lawyer/services/product/list). */
    static final int LAW_SERVICE = 2;

    private OrderApi() {
    }

    static void register() {
        // SetMealListFragment: data is the array of ProductDetail, the review services first,
        // then the writing services (the list puts a group title before each pair).
        Server.route("lawyer/services/product/list", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Product p : Server.store.products) {
                if (p.category == LAW_SERVICE) {
                    list.add(ChargeApi.product(p));
                }
            }
            return Server.ok(list);
        });

        // LayerServiceCheckFragment5 / LayerServiceWriteFragment5: prodList[i].code and .count;
        // reads data as ProductOrder (prices and balance in fen).
        Server.route("user/prod/order/confirm", true, r -> {
            Map<String, Integer> items = items(r);
            if (items == null) {
                return Server.fail(400, "产品不存在");
            }
            List<Map<String, Object>> prodList = new ArrayList<>();
            for (Map.Entry<String, Integer> e : items.entrySet()) {
                Map<String, Object> m = ChargeApi.product(ChargeApi.product(e.getKey()));
                m.put("amount", e.getValue());
                prodList.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("prodList", prodList);
            data.put("couponList", new ArrayList<>());
            data.put("totalPrice", total(items));
            data.put("balance", ChargeApi.balance(r.user));
            data.put("contractId", null);
            data.put("contractTitle", null);
            return Server.ok(data);
        });

        // The same products with useBalance, isInvoice, contractTitle, subject, demand and pid;
        // reads data as OrderInfoBeforePay and opens the pay screen.
        Server.route("user/prod/order/commit", true, r -> {
            Map<String, Integer> items = items(r);
            if (items == null) {
                return Server.fail(400, "产品不存在");
            }
            String contractTitle = r.param("contractTitle");
            // The shopping cart buys signing packages (增值服务), which are for no contract.
            boolean law = ChargeApi.product(items.keySet().iterator().next()).category == LAW_SERVICE;
            if (UserApi.isEmpty(contractTitle) && law) {
                return Server.fail(400, "请填写合同名称");
            }
            Store.Order o = new Store.Order();
            o.orderType = law ? 1 : 2;
            o.id = Server.store.nextId();
            o.userId = r.user.id;
            o.items.putAll(items);
            o.orderName = ChargeApi.product(items.keySet().iterator().next()).name;
            o.contractTitle = contractTitle;
            o.subject = r.param("subject");
            o.demand = r.param("demand");
            o.pid = UserApi.parseInt(r.param("pid"), 0);
            o.invoice = Boolean.parseBoolean(r.param("isInvoice"));
            o.totalFee = total(items);
            o.balanceFee = Boolean.parseBoolean(r.param("useBalance"))
                    ? Math.max(0, Math.min(ChargeApi.balance(r.user), o.totalFee)) : 0;
            o.payFee = o.totalFee - o.balanceFee;
            o.gmtCreate = System.currentTimeMillis();
            o.gmtModify = o.gmtCreate;
            Server.store.orders.add(o);
            return Server.ok(order(o));
        });

        // MyOrderListFragment's pay button: orderId; reads data as OrderInfoBeforePay.
        Server.route("user/gopay", true, r -> {
            Store.Order o = order(r);
            if (o == null || o.status != 1) {
                return Server.fail(400, "订单不是待付款状态");
            }
            return Server.ok(order(o));
        });

        // OrderPayFragment2: orderId, defaultBank (0 Alipay), params. An order that the balance
        // covers is paid here (data.order, paySuccess); otherwise data.paymentId goes to Alipay,
        // whose notice (never sent here) would mark it paid.
        Server.route("user/order/pay2", true, r -> {
            Store.Order o = order(r);
            if (o == null || o.status != 1) {
                return Server.fail(400, "订单不是待付款状态");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (o.payFee == 0) {
                if (o.balanceFee > ChargeApi.balance(r.user)) {
                    return Server.fail(400, "云币余额不足");
                }
                Store.CoinEntry c = new Store.CoinEntry();
                c.userId = r.user.id;
                c.amount = o.balanceFee;
                c.source = o.orderName;
                c.payType = 2;
                c.gmtCreate = System.currentTimeMillis();
                Server.store.coins.add(c);
                o.status = 2;
                o.gmtModify = c.gmtCreate;
                data.put("order", order(o));
                data.put("paySuccess", true);
                return Server.ok(data);
            }
            Store.Payment pay = new Store.Payment();
            pay.paymentId = String.valueOf(Server.store.nextId());
            pay.userId = r.user.id;
            pay.prodCode = o.items.keySet().iterator().next();
            pay.prodName = o.orderName;
            pay.amount = o.payFee;
            pay.gmtCreate = System.currentTimeMillis();
            Server.store.payments.add(pay);
            o.paymentId = pay.paymentId;
            data.put("paymentId", pay.paymentId);
            return Server.ok(data);
        });

        // MyOrderListFragment: currentPage (from 1), pageSize, status ("" all), search; reads
        // data.totalCount and data.data (NewOrder), newest first.
        Server.route("user/orders/app/manage", true, r -> {
            String status = r.param("status");
            String search = r.param("search");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = Server.store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = Server.store.orders.get(i);
                if (o.userId != r.user.id
                        || !UserApi.isEmpty(status) && !status.equals(String.valueOf(o.status))
                        || !UserApi.isEmpty(search) && !(o.id + " " + o.orderName + " " + o.contractTitle).contains(search)) {
                    continue;
                }
                rows.add(order(o));
            }
            return Server.ok(page(r, rows));
        });

        // NewOrderDetailActivity: orderId in the query; reads data as NewOrderDetail.
        Server.route("user/orders/detail", true, r -> {
            Store.Order o = order(r);
            return o == null ? Server.fail(400, "订单不存在") : Server.ok(order(o));
        });

        // The list's cancel button: orderId in the query. Only an order not yet paid can be cancelled.
        Server.Handler cancel = r -> {
            Store.Order o = order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            if (o.status != 1) {
                return Server.fail(400, "只有待付款的订单可以取消");
            }
            o.status = 0;
            o.gmtModify = System.currentTimeMillis();
            return Server.ok(null);
        };
        Server.route("user/orders/cancel", true, cancel);
        // The older order screens (fragment/base/BaseOrderOptFragment) cancel here.
        Server.route("user/myorder/cancel", true, cancel);
    }

    /** The prodList[i].code / .count of the call, or null when one names no product. */
    private static Map<String, Integer> items(Server.Request r) {
        Map<String, Integer> items = new LinkedHashMap<>();
        for (int i = 0; r.param("prodList[" + i + "].code") != null; i++) {
            String code = r.param("prodList[" + i + "].code");
            Store.Product p = ChargeApi.product(code);
            if (p == null) {
                return null;
            }
            items.merge(code, Math.max(1, UserApi.parseInt(r.param("prodList[" + i + "].count"), 1)), Integer::sum);
        }
        return items.isEmpty() ? null : items;
    }

    private static long total(Map<String, Integer> items) {
        long total = 0;
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            total += ChargeApi.product(e.getKey()).price * e.getValue();
        }
        return total;
    }

    /** The signed-in user's order named by the orderId parameter, or null. */
    static Store.Order order(Server.Request r) {
        for (Store.Order o : Server.store.orders) {
            if (String.valueOf(o.id).equals(r.param("orderId")) && o.userId == r.user.id) {
                return o;
            }
        }
        return null;
    }

    /** The fields of OrderInfoBeforePay and NewOrder. */
    static Map<String, Object> order(Store.Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(o.id));
        m.put("orderId", String.valueOf(o.id));
        m.put("userId", o.userId);
        m.put("status", o.status);
        m.put("orderType", o.orderType);
        m.put("orderName", o.orderName);
        m.put("contractTitle", o.contractTitle);
        m.put("pid", o.pid);
        m.put("subject", o.subject);
        m.put("demand", o.demand);
        m.put("payFee", o.payFee);
        m.put("balanceFee", o.balanceFee);
        m.put("couponFee", 0);
        m.put("paymentId", o.paymentId);
        m.put("gmtCreate", o.gmtCreate);
        m.put("gmtModify", o.gmtModify);
        List<Map<String, Object>> dts = new ArrayList<>();
        for (Map.Entry<String, Integer> e : o.items.entrySet()) {
            Store.Product p = ChargeApi.product(e.getKey());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("orderId", String.valueOf(o.id));
            d.put("prodCode", p.code);
            d.put("prodName", p.name);
            d.put("originalPrice", p.price);
            d.put("promotionPrice", p.price);
            d.put("amount", e.getValue());
            d.put("prodType", p.type);
            dts.add(d);
        }
        m.put("ordersDtlList", dts);
        m.put("lawyerId", o.lawyerId);
        // NewOrderDetail: the contact of the lawyer who took the order.
        Store.User lawyer = Server.store.users.get(o.lawyerId);
        m.put("email", lawyer == null ? null : lawyer.loginEmail);
        m.put("cellNum", lawyer == null ? null : lawyer.cellNum);
        m.put("feedback", o.feedback);
        m.put("demands", OrderMoreApi.demands(o));
        return m;
    }

    /** The page that currentPage (from 1) and pageSize ask for: {totalCount, data}. */
    static Map<String, Object> page(Server.Request r, List<Map<String, Object>> rows) {
        int page = Math.max(1, UserApi.parseInt(r.param("currentPage"), 1));
        int size = UserApi.parseInt(r.param("pageSize"), 20);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", rows.size());
        data.put("data", ChargeApi.page(rows, (page - 1) * size, size));
        return data;
    }
}
