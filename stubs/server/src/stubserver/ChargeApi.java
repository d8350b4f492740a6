/*
 * Stand-in server for the app's own HTTP server (see Server). Charges: the signing services on
 * sale, starting a payment for one (it stays unpaid: there is no payment service here), the
 * user's paid purchases, the service packages the user holds and the coin bill.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChargeApi {

    /** Product.category of a signing service package (user/product/list). */
    static final int SIGN_SERVICE = 1;

    private ChargeApi() {
    }

    static void register() {
        // SignServiceActivity: data is the array of ProductDetail (price in fen).
        Server.route("user/product/list", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Product p : Server.store.products) {
                if (p.category == SIGN_SERVICE) {
                    list.add(product(p));
                }
            }
            return Server.ok(list);
        });

        // ConfirmPayInfoActivity: prodCode, defaultBank (0 Alipay), params, invoice; reads
        // data.paymentId and pays it with Alipay, whose notice (never sent here) marks it paid.
        Server.route("user/recharge/gopay/product", true, r -> {
            Store.Product p = product(r.param("prodCode"));
            if (p == null) {
                return Server.fail(400, "产品不存在");
            }
            Store.Payment pay = new Store.Payment();
            pay.paymentId = String.valueOf(Server.store.nextId());
            pay.userId = r.user.id;
            pay.prodCode = p.code;
            pay.prodName = p.name;
            pay.amount = p.price;
            pay.payChannel = "0".equals(r.param("defaultBank")) ? "ZFB" : "BANK";
            pay.invoice = Boolean.parseBoolean(r.param("invoice"));
            pay.gmtCreate = System.currentTimeMillis();
            Server.store.payments.add(pay);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("paymentId", pay.paymentId);
            return Server.ok(data);
        });

        // PayRecordActivity: data is the array of PayRecord, the user's paid purchases, newest first.
        Server.route("user/userPay/getPayList", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Payment p : Server.store.payments) {
                if (p.userId == r.user.id && p.paid) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("paymentId", p.paymentId);
                    m.put("userId", p.userId);
                    m.put("payChannel", p.payChannel);
                    m.put("prodName", p.prodName);
                    m.put("amount", p.amount);
                    m.put("gmtCreate", p.gmtCreate);
                    list.add(0, m);
                }
            }
            return Server.ok(list);
        });

        // AccountMainFragment: pageNo (from 1) and limit; reads data.totalCount and data.data
        // (AccountMainResult).
        Server.route("account/main/list", true, r -> {
            int pageNo = Math.max(1, UserApi.parseInt(r.param("pageNo"), 1));
            int limit = UserApi.parseInt(r.param("limit"), 20);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Service s : Server.store.services) {
                if (s.userId == r.user.id) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", String.valueOf(s.id));
                    m.put("type", s.type);
                    m.put("productType", s.productType);
                    m.put("productName", s.productName);
                    m.put("totalNum", s.totalNum);
                    m.put("leftNum", s.leftNum);
                    m.put("endTime", s.endTime);
                    rows.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalCount", rows.size());
            data.put("pageNo", pageNo);
            data.put("pageSize", limit);
            data.put("data", page(rows, (pageNo - 1) * limit, limit));
            return Server.ok(data);
        });

        // YunCoinBillFragment2: offset and limit; reads rows, total and balance (fen) beside code,
        // not under data.
        Server.route("user/account/detail", true, r -> {
            int offset = Math.max(0, UserApi.parseInt(r.param("offset"), 0));
            int limit = UserApi.parseInt(r.param("limit"), 20);
            List<Map<String, Object>> rows = new ArrayList<>();
            long balance = 0;
            for (Store.CoinEntry c : Server.store.coins) {
                if (c.userId == r.user.id) {
                    balance += c.payType == 2 ? -c.amount : c.amount;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("amount", c.amount);
                    m.put("gmtCreate", c.gmtCreate);
                    m.put("source", c.source);
                    m.put("payType", c.payType);
                    rows.add(0, m);
                }
            }
            Map<String, Object> answer = Server.ok(null);
            answer.put("rows", page(rows, offset, limit));
            answer.put("total", rows.size());
            answer.put("balance", String.valueOf(balance));
            return answer;
        });
    }

    /** u's coin balance in fen: what came in less what was paid. */
    static long balance(Store.User u) {
        long balance = 0;
        for (Store.CoinEntry c : Server.store.coins) {
            if (c.userId == u.id) {
                balance += c.payType == 2 ? -c.amount : c.amount;
            }
        }
        return balance;
    }

    /** Reads seed.json's "products" array into the store. */
    @SuppressWarnings("unchecked")
    static void loadProducts(Store store, Object seed) {
        if (!(seed instanceof List)) {
            return;
        }
        for (Object o : (List<Object>) seed) {
            Map<String, Object> m = (Map<String, Object>) o;
            Store.Product p = new Store.Product();
            p.id = store.nextId();
            p.code = (String) m.get("code");
            p.name = (String) m.get("name");
            p.descrip = (String) m.get("descrip");
            p.descript = m.get("descript") == null ? p.descrip : (String) m.get("descript");
            p.price = ((Number) m.get("price")).longValue();
            p.unit = (String) m.get("unit");
            p.type = m.get("type") == null ? 0 : ((Number) m.get("type")).intValue();
            p.category = ((Number) m.get("category")).intValue();
            p.count = m.get("count") == null ? 1 : ((Number) m.get("count")).intValue();
            store.products.add(p);
        }
    }

    static Store.Product product(String code) {
        for (Store.Product p : Server.store.products) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        return null;
    }

    /** The ProductDetail fields of p. */
    static Map<String, Object> product(Store.Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("code", p.code);
        m.put("name", p.name);
        m.put("descrip", p.descrip);
        m.put("descript", p.descript);
        m.put("price", p.price);
        m.put("unit", p.unit);
        m.put("type", p.type);
        m.put("category", p.category);
        m.put("count", p.count);
        m.put("status", 1);
        m.put("promotionPrice", p.price);
        return m;
    }

    static <T> List<T> page(List<T> rows, int offset, int limit) {
        return new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(offset + Math.max(limit, 0), rows.size())));
    }
}
