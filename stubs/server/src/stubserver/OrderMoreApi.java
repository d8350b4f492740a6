/*
 * Stand-in server for the app's own HTTP server (see Server). What happens to a law service order
 * once it is paid: a lawyer (User.isLawyer) sees it among the law orders, takes it and submits the
 * result; the user gets the lawyer's contact, agrees to the result or asks for more ("继续服务"),
 * rates the finished order and may complain about it.
 *
 * Order.status (OrderStatus): 2 paid, waiting for a lawyer; 3 taken; 4 result submitted; 5 done.
 * The lawyer sees the same order with LawOrderStatus "1" 待接单, "2" 进行中, "3" 待确认, "4" 已完成.
 */
package stubserver;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderMoreApi {

    private OrderMoreApi() {
    }

    static void register() {
        // LawOrderListFragment: currentPage (from 1), pageSize, status (LawOrderStatus, "" all),
        // search; reads data.totalCount and data.data (LawOrder), newest first. Paid orders that no
        // lawyer took yet, and the orders this lawyer took.
        Server.route("user/laworders", true, r -> {
            if (r.user.isLawyer != 1) {
                return Server.fail(400, "您不是律师");
            }
            String status = r.param("status");
            String search = r.param("search");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = Server.store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = Server.store.orders.get(i);
                String lawStatus = lawStatus(o);
                if (lawStatus == null || o.lawyerId != 0 && o.lawyerId != r.user.id
                        || !UserApi.isEmpty(status) && !status.equals(lawStatus)
                        || !UserApi.isEmpty(search) && !(o.id + " " + o.orderName + " " + o.contractTitle).contains(search)) {
                    continue;
                }
                rows.add(lawOrder(o));
            }
            return Server.ok(OrderApi.page(r, rows));
        });

        // LawOrderDetailFragment: orderId in the query; reads data as LawOrder.
        Server.route("user/orders/lawyer/detail", true, r -> {
            Store.Order o = lawyersOrder(r);
            return o == null ? Server.fail(400, "订单不存在") : Server.ok(lawOrder(o));
        });

        // The lawyer's 确认接单: orderId in the query.
        Server.Handler accept = r -> {
            Store.Order o = lawyersOrder(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            if (o.status != 2 || o.lawyerId != 0) {
                return Server.fail(400, "订单已被接单");
            }
            o.lawyerId = r.user.id;
            return changed(o, 3);
        };
        Server.route("user/law/orders/accept", true, accept);

        // The user's 联系律师 and the disagree dialog: orderId in the query; reads data.email and
        // data.cellNum of the lawyer.
        Server.Handler contact = r -> {
            Store.Order o = OrderApi.order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            Store.User lawyer = Server.store.users.get(o.lawyerId);
            if (lawyer == null) {
                return Server.fail(400, "还没有律师接单");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("email", lawyer.loginEmail);
            data.put("cellNum", lawyer.cellNum);
            return Server.ok(data);
        };
        Server.route("user/orders/contact", true, contact);

        // The user's 确认: orderId in the query; the submitted result is accepted.
        Server.Handler agree = r -> {
            Store.Order o = OrderApi.order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            if (o.status != 4) {
                return Server.fail(400, "律师还没有提交成果");
            }
            return changed(o, 5);
        };
        Server.route("user/orders/useragree", true, agree);

        // The user's 继续服务: orderId and demand; the order goes back to the lawyer.
        Server.Handler unagree = r -> {
            Store.Order o = OrderApi.order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            if (o.status != 4) {
                return Server.fail(400, "律师还没有提交成果");
            }
            String demand = r.param("demand");
            if (!UserApi.isEmpty(demand)) {
                o.demands.add(new AbstractMap.SimpleEntry<>(demand, System.currentTimeMillis()));
            }
            return changed(o, 3);
        };
        Server.route("user/orders/unagree", true, unagree);

        // The user's 评价: orderId, comment, appraisal (1 satisfied, 2 not).
        Server.Handler feedback = r -> {
            Store.Order o = OrderApi.order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            if (o.status != 5 || o.feedback != null) {
                return Server.fail(400, "订单不能评价");
            }
            o.feedback = "1";
            o.comment = r.param("comment");
            o.appraisal = UserApi.parseInt(r.param("appraisal"), 1);
            return changed(o, 5);
        };
        Server.route("user/orders/feedback", true, feedback);

        // The user's 投诉 on a rated order: orderId, complainReason, wish (1 refund, 2 redo).
        Server.Handler complaint = r -> {
            Store.Order o = OrderApi.order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            if (o.status != 5 || o.feedback == null) {
                return Server.fail(400, "订单不能投诉");
            }
            o.complainReason = r.param("complainReason");
            o.wish = UserApi.parseInt(r.param("wish"), 2);
            Server.log("complaint on order " + o.id + ": " + o.complainReason + " (wish " + o.wish + ")");
            return changed(o, 5);
        };
        Server.route("user/orders/complaint", true, complaint);

        // The older order screens (fragment/MyOrderFragment, LawOrderFragment, OrderDetailFragment
        // and their base) call the same actions under older paths.
        Server.route("user/law/order/accept", true, accept);
        Server.route("user/order/contact", true, contact);
        Server.route("user/order/useragree", true, agree);
        Server.route("user/order/unagree", true, unagree);
        Server.route("user/order/feedback", true, feedback);
        Server.route("user/order/complaint", true, complaint);
        Server.route("user/order/law/submit/result", true, OrderMoreApi::submitResult);

        // Their lists: currentPage, pageSize, status, search; data is the array of orders and
        // totalCount stands beside it (UmCustomerOrder for the user, LawOrder for the lawyer).
        Server.route("user/order/list", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = Server.store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = Server.store.orders.get(i);
                if (o.userId == r.user.id && matches(r, String.valueOf(o.status), o)) {
                    rows.add(olderOrder(o, String.valueOf(o.status)));
                }
            }
            return olderPage(r, rows);
        });
        Server.route("user/laworder", true, r -> {
            if (r.user.isLawyer != 1) {
                return Server.fail(400, "您不是律师");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = Server.store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = Server.store.orders.get(i);
                String lawStatus = lawStatus(o);
                if (lawStatus != null && (o.lawyerId == 0 || o.lawyerId == r.user.id) && matches(r, lawStatus, o)) {
                    rows.add(olderOrder(o, lawStatus));
                }
            }
            return olderPage(r, rows);
        });

        // OrderDetailFragment: orderId and lawyer (1 from the lawyer's screens); data as OrderDetail,
        // with the other side's contact.
        Server.route("user/order/detail", true, r -> {
            boolean lawyer = "1".equals(r.param("lawyer"));
            Store.Order o = lawyer ? lawyersOrder(r) : OrderApi.order(r);
            if (o == null) {
                return Server.fail(400, "订单不存在");
            }
            Map<String, Object> m = olderOrder(o, lawyer ? lawStatus(o) : String.valueOf(o.status));
            Store.User other = Server.store.users.get(lawyer ? o.userId : o.lawyerId);
            m.put("isLawyer", lawyer);
            m.put("email", other == null ? null : other.loginEmail);
            m.put("cellNum", other == null ? null : other.cellNum);
            m.put("demands", demands(o));
            return Server.ok(m);
        });

        // Their pay button: orderId in the query; data.order (OrderInfoBeforePay of that version)
        // and data.balance; useBal stays false (the coin balance pays in user/order/pay2).
        Server.route("user/getorderinfo/beforepay", true, r -> {
            Store.Order o = OrderApi.order(r);
            if (o == null || o.status != 1) {
                return Server.fail(400, "订单不是待付款状态");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order", olderOrder(o, String.valueOf(o.status)));
            data.put("balance", ChargeApi.balance(r.user));
            data.put("useBal", false);
            return Server.ok(data);
        });
    }

    private static boolean matches(Server.Request r, String status, Store.Order o) {
        String want = r.param("status");
        String search = r.param("search");
        return (UserApi.isEmpty(want) || want.equals(status))
                && (UserApi.isEmpty(search) || (o.id + " " + o.orderName + " " + o.contractTitle).contains(search));
    }

    private static Map<String, Object> olderPage(Server.Request r, List<Map<String, Object>> rows) {
        int page = Math.max(1, UserApi.parseInt(r.param("currentPage"), 1));
        int size = UserApi.parseInt(r.param("pageSize"), 20);
        Map<String, Object> answer = Server.ok(ChargeApi.page(rows, (page - 1) * size, size));
        answer.put("totalCount", rows.size());
        return answer;
    }

    /**
     * The fields of that version's orders: orderType "2" a lawyer service, srvType "2" a written
     * contract (else a review), isUrgent "12" the urgent service, prices in fen.
     */
    private static Map<String, Object> olderOrder(Store.Order o, String status) {
        Store.Product p = ChargeApi.product(o.items.keySet().iterator().next());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", String.valueOf(o.id));
        m.put("orderName", o.orderName);
        m.put("contractTitle", o.contractTitle);
        m.put("pid", o.pid);
        m.put("status", status);
        m.put("feedback", o.feedback);
        m.put("orderType", o.orderType == 1 ? "2" : "3");
        m.put("srvType", p.type == 4 ? "2" : "1");
        m.put("isUrgent", p.code.endsWith("_2") ? "12" : "24");
        m.put("totalPrice", o.totalFee);
        m.put("amount", o.totalFee);
        m.put("price", p.price);
        m.put("gmtCreate", o.gmtCreate);
        return m;
    }

    /**
     * user/orders/law/submit/result with an orderId (ContractApi answers it without one): the
     * lawyer submits the result of a taken order (pid, contractTitle, retain).
     */
    static Object submitResult(Server.Request r) {
        Store.Order o = lawyersOrder(r);
        if (o == null || o.lawyerId != r.user.id) {
            return Server.fail(400, "订单不存在");
        }
        if (o.status != 3) {
            return Server.fail(400, "订单不在进行中");
        }
        long pid = UserApi.parseInt(r.param("pid"), 0);
        if (pid != 0) {
            o.pid = pid;
        }
        if (!UserApi.isEmpty(r.param("contractTitle"))) {
            o.contractTitle = r.param("contractTitle");
        }
        o.retain = Boolean.parseBoolean(r.param("retain"));
        return changed(o, 4);
    }

    /** The OrderUserRequire list of o: the first demand, then each asked for since. */
    static List<Map<String, Object>> demands(Store.Order o) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!UserApi.isEmpty(o.demand)) {
            list.add(demand(o.demand, o.gmtCreate));
        }
        for (Map.Entry<String, Long> d : o.demands) {
            list.add(demand(d.getKey(), d.getValue()));
        }
        return list;
    }

    private static Map<String, Object> demand(String text, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("demand", text);
        m.put("gmtCreate", time);
        return m;
    }

    private static Object changed(Store.Order o, int status) {
        o.status = status;
        o.gmtModify = System.currentTimeMillis();
        return Server.ok(null);
    }

    /** The LawOrderStatus of o as a lawyer sees it, or null when it is no law order yet. */
    private static String lawStatus(Store.Order o) {
        if (o.status < 2 || o.items.isEmpty()
                || ChargeApi.product(o.items.keySet().iterator().next()).category != OrderApi.LAW_SERVICE) {
            return null;
        }
        return String.valueOf(o.status - 1);
    }

    /** The law order named by orderId that the signed-in lawyer took or may take, or null. */
    private static Store.Order lawyersOrder(Server.Request r) {
        if (r.user.isLawyer != 1) {
            return null;
        }
        for (Store.Order o : Server.store.orders) {
            if (String.valueOf(o.id).equals(r.param("orderId")) && lawStatus(o) != null
                    && (o.lawyerId == 0 || o.lawyerId == r.user.id)) {
                return o;
            }
        }
        return null;
    }

    /** The fields of LawOrder: the order, the customer's contact and the service type. */
    private static Map<String, Object> lawOrder(Store.Order o) {
        Map<String, Object> m = OrderApi.order(o);
        Store.User user = Server.store.users.get(o.userId);
        m.put("status", lawStatus(o));
        m.put("userId", String.valueOf(o.userId));
        m.put("userName", user == null ? null : Store.nameOf(user));
        m.put("email", user == null ? null : user.loginEmail);
        m.put("cellNum", user == null ? null : user.cellNum);
        m.put("lawyerId", o.lawyerId == 0 ? null : String.valueOf(o.lawyerId));
        m.put("srvType", ChargeApi.product(o.items.keySet().iterator().next()).type);
        m.put("gmtModify", String.valueOf(o.gmtModify));
        return m;
    }
}
