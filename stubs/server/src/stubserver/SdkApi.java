/*
 * Stand-in server for the app's own HTTP server (see Server). Contracts of third platforms: the
 * user's accounts on those platforms, linking one (the name and certificate number must be the
 * ones the platform registered), the contracts of linked accounts and their signatures. The
 * platforms' accounts and contracts come from the seed (sdkUsers); an account belongs to the app
 * user with its phone.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SdkApi {

    private SdkApi() {
    }

    static void register() {
        // SdkThirdPlatformListFrg, SdkContractListOutFragment: data is the array of SdkAccountInfo.
        Server.route("sdk/third/user/list", true, r -> Server.ok(accounts(r.user)));

        // SdkLinkAct: sdkUserId, name, cardNumber in the query.
        Server.route("sdk/third/link", true, r -> {
            Store.SdkUser u = sdkUser(r, UserApi.parseInt(r.param("sdkUserId"), -1));
            if (u == null) {
                return Server.fail(400, "第三方用户不存在");
            }
            if (!u.name.equals(r.param("name")) || !u.certifyNum.equalsIgnoreCase(r.param("cardNumber"))) {
                return Server.fail(400, "名称或证件号码与第三方平台登记的不一致");
            }
            u.linked = true;
            return Server.ok(null);
        });

        // SdkContractRecyclerFragment: title (search key), appId ("" all platforms), offset,
        // limit; reads data.rows (SdkContract) and data.total. Only linked accounts' contracts.
        Server.route("sdk/contracts", true, r -> {
            String title = r.param("title");
            String appId = r.param("appId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = Server.store.sdkContracts.size() - 1; i >= 0; i--) {
                Store.SdkContract c = Server.store.sdkContracts.get(i);
                Store.SdkUser u = sdkUser(r, c.sdkUserId);
                if (u == null || !u.linked
                        || !UserApi.isEmpty(appId) && !appId.equals(u.appId)
                        || !UserApi.isEmpty(title) && !c.title.contains(title)) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(c.id));
                m.put("appId", u.appId);
                m.put("appName", u.appName);
                m.put("title", c.title);
                m.put("status", c.status);
                m.put("signOffTime", date(c.gmtSignOff));
                rows.add(m);
            }
            int offset = Math.max(0, UserApi.parseInt(r.param("offset"), 0));
            int limit = UserApi.parseInt(r.param("limit"), 20);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", ChargeApi.page(rows, offset, limit));
            return Server.ok(data);
        });

        // SdkContractDetailFragment opens this page in a WebView: token, contractId, appId.
        Server.route("sdk/contract/detail", true, r -> {
            Store.SdkContract c = null;
            for (Store.SdkContract x : Server.store.sdkContracts) {
                if (String.valueOf(x.id).equals(r.param("contractId"))) {
                    c = x;
                }
            }
            Store.SdkUser u = c == null ? null : sdkUser(r, c.sdkUserId);
            if (u == null || !u.linked) {
                return Server.fail(400, "合同不存在");
            }
            // The page's form: the account's owner signs a contract that waits for it.
            if ("POST".equals(r.method) && "待签署".equals(c.status)) {
                c.status = "已签署";
                c.gmtSignOff = System.currentTimeMillis();
            }
            String sign = !"待签署".equals(c.status) ? "" : "<form method=\"post\" action=\"detail?token=" + esc(r.token)
                    + "&amp;contractId=" + c.id + "&amp;appId=" + esc(u.appId) + "\"><button type=\"submit\">签署</button></form>";
            return new Server.Page("<html><head><meta charset=\"utf-8\"><title>" + esc(c.title) + "</title></head><body><h3>"
                    + esc(c.title) + "</h3><p>" + esc(u.appName) + " · " + esc(c.status) + "</p><div>"
                    + esc(c.content) + "</div>" + sign + "</body></html>");
        });

        // SdkThirdSignListFrg: data is the array of SdkSign (appName, signData Base64) of linked
        // accounts that have a signature.
        Server.route("sdk/third/sign/list", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.SdkUser u : Server.store.sdkUsers) {
                if (u.cellNum.equals(r.user.cellNum) && u.linked && u.signData != null) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("appName", u.appName);
                    m.put("signData", u.signData);
                    list.add(m);
                }
            }
            return Server.ok(list);
        });
    }

    /** The seed's sdkUsers (cellNum, appId, appName, name, certifyNum, contracts: title, status, content). */
    @SuppressWarnings("unchecked")
    static void load(Store store, Object seed) {
        for (Object o : seed instanceof List ? (List<Object>) seed : List.of()) {
            Map<String, Object> m = (Map<String, Object>) o;
            Store.SdkUser u = new Store.SdkUser();
            u.id = store.nextId();
            u.cellNum = (String) m.get("cellNum");
            u.appId = (String) m.get("appId");
            u.appName = (String) m.get("appName");
            u.name = (String) m.get("name");
            u.certifyNum = (String) m.get("certifyNum");
            u.gmtCreate = System.currentTimeMillis();
            store.sdkUsers.add(u);
            for (Object co : (List<Object>) m.get("contracts")) {
                Map<String, Object> cm = (Map<String, Object>) co;
                Store.SdkContract c = new Store.SdkContract();
                c.id = store.nextId();
                c.sdkUserId = u.id;
                c.title = (String) cm.get("title");
                c.status = (String) cm.get("status");
                c.content = (String) cm.get("content");
                c.gmtSignOff = "已签署".equals(c.status) ? u.gmtCreate : 0;
                store.sdkContracts.add(c);
            }
        }
    }

    /** u's accounts on third platforms as SdkAccountInfo (also user/detail's sdkUserInfo). */
    static List<Map<String, Object>> accounts(Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.SdkUser a : Server.store.sdkUsers) {
            if (a.cellNum.equals(u.cellNum)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(a.id));
                m.put("name", a.linked ? a.name : null);
                m.put("appName", a.appName);
                m.put("gmtCreate", date(a.gmtCreate));
                m.put("certifyNum", a.linked ? a.certifyNum : null);
                m.put("appId", a.appId);
                m.put("sdkUserId", a.id);
                m.put("linked", a.linked);
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Whether a third platform has an account for u (user/detail's hasLinked: the app then offers
     * the linking screen in its settings and the third-party contracts in its contract menu).
     */
    static boolean hasLinked(Store.User u) {
        for (Store.SdkUser a : Server.store.sdkUsers) {
            if (a.cellNum.equals(u.cellNum)) {
                return true;
            }
        }
        return false;
    }

    /** The signed-in user's third-platform account with this id, or null. */
    private static Store.SdkUser sdkUser(Server.Request r, long id) {
        for (Store.SdkUser u : Server.store.sdkUsers) {
            if (u.id == id && u.cellNum.equals(r.user.cellNum)) {
                return u;
            }
        }
        return null;
    }

    private static String date(long ms) {
        return ms == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
