/*
 * Stand-in server for the app's own HTTP server (see Server). The user's signatures (UmSign: create,
 * list, default, delete), signs that others authorised the user to use, and signing a contract with
 * an SMS code sent to the user's phone.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

final class SignApi {

    /** SignListAdapter.isFull: a user keeps three signs at most. */
    private static final int MAX_SIGNS = 3;

    private SignApi() {
    }

    static void register() {
        registerAuthority();

        // CreateSignActivity: sign = Base64 PNG (userId is sent but the session names the user).
        Server.route("user/sign/create", true, r -> {
            String image = r.param("sign");
            if (UserApi.isEmpty(image)) {
                return Server.fail(400, "签名为空，请提交有效的签名！");
            }
            List<Store.Sign> mine = signsOf(r.user.id);
            if (mine.size() >= MAX_SIGNS) {
                return Server.fail(400, "最多只能创建" + MAX_SIGNS + "个签名");
            }
            Store.Sign s = new Store.Sign();
            s.id = Server.store.nextId();
            s.userId = r.user.id;
            s.image = image.trim();
            s.isDefault = mine.isEmpty();
            Server.store.signs.put(s.id, s);
            return Server.ok(umSign(s));
        });

        // sign/activity/SignListFragment: pageNo (from 0) and limit; data.rows and data.total.
        Server.route("user/sign/list2", true, r -> page(signsOf(r.user.id),
                UserApi.parseInt(r.param("pageNo"), 0), UserApi.parseInt(r.param("limit"), 10)));
        // The older list: all of the user's signs in data.rows, and in signs (fragment/SignListFragment).
        Server.route("user/sign/list", true, r -> {
            Map<String, Object> answer = page(signsOf(r.user.id), 0, Integer.MAX_VALUE);
            answer.put("signs", ((Map<?, ?>) answer.get("data")).get("rows"));
            return answer;
        });

        // AuthorizedSignListFragment: page (from 0) and limit; signs other users let this user use:
        // those given to the user, and the default sign of a party that authorised the user on a
        // contract it has not signed yet (AuthorizeFragment).
        Server.route("user/auth/sign/list", true, r -> {
            List<Store.Sign> list = new ArrayList<>();
            for (Store.Sign s : Server.store.signs.values()) {
                if (s.authorisedTo.contains(r.user.id)) {
                    list.add(s);
                }
            }
            for (Store.Contract c : Server.store.contracts.values()) {
                for (Store.Parter p : c.parters) {
                    if (!p.signed && p.authUsers.contains(r.user.id)) {
                        for (Store.Sign s : signsOf(p.userId)) {
                            if (s.isDefault && !list.contains(s)) {
                                list.add(s);
                            }
                        }
                    }
                }
            }
            int limit = Math.max(1, UserApi.parseInt(r.param("limit"), 10));
            // page (from 0), or offset: the first row
            return page(list, r.param("offset") != null ? UserApi.parseInt(r.param("offset"), 0) / limit
                    : UserApi.parseInt(r.param("page"), 0), limit);
        });

        // SignListFragment: id of the sign that becomes the default one.
        Server.route("user/setdefalut/sign", true, r -> {
            Store.Sign s = ownSign(r);
            if (s == null) {
                return Server.fail(400, "签名不存在");
            }
            for (Store.Sign o : signsOf(r.user.id)) {
                o.isDefault = o == s;
            }
            return Server.ok(null);
        });

        // SignListFragment: id; a company seal stays; when the default goes the oldest left takes over.
        Server.route("user/sign/delete", true, r -> {
            Store.Sign s = ownSign(r);
            if (s == null) {
                return Server.fail(400, "签名不存在");
            }
            if (s.signType == 2) {
                return Server.fail(400, "企业签章不能删除");
            }
            Server.store.signs.remove(s.id);
            List<Store.Sign> left = signsOf(r.user.id);
            if (s.isDefault && !left.isEmpty()) {
                left.get(0).isDefault = true;
            }
            return Server.ok(null);
        });

        // SmsVerificationCodeDialog: contractId (optional); the code goes to the user's phone.
        Server.route("contract/sendsignsms", true, r -> {
            if (UserApi.isEmpty(r.user.cellNum)) {
                return Server.fail(400, "请先绑定手机号");
            }
            Server.store.sendSmsCode("sign", r.user.cellNum);
            return Server.ok(null);
        });

        // HtmlSignActivity, own contract still in drafting: makes the pages to be signed.
        Server.route("contract/general/image", true, r -> {
            Store.Contract c = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            return c == null ? Server.fail(400, "合同不存在") : Server.ok(null);
        });

        // HtmlSignActivity's WebView (token as parameter): the contract with the signs put on it.
        Server.route("contract/show/image", true, r -> {
            Store.Contract c = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (c == null) {
                return Server.fail(400, "合同不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", c.title);
            data.put("signList", signedOn(c));
            return Server.ok(data);
        });

        // HtmlSignActivity: smsCode, cid, pid, signId, signLocation "x;y" (and where the phone is).
        // data is 1 while other parties still have to sign, 2 when the contract is complete.
        Server.route("contract/do/sign", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("cid"), -1));
            Store.Parter p = c == null ? null : ContractApi.parterOf(c, r.user.id);
            if (p == null || p.id != UserApi.parseInt(r.param("pid"), -1)) {
                return Server.fail(400, "合同不存在");
            }
            if (p.signed) {
                return Server.fail(400, "您已签署过该合同");
            }
            Store.Sign s = Server.store.signs.get((long) UserApi.parseInt(r.param("signId"), -1));
            if (s == null || (s.userId != r.user.id && !s.authorisedTo.contains(r.user.id))) {
                return Server.fail(400, "请先选择签章");
            }
            if (!Server.store.checkSmsCode("sign", r.user.cellNum, r.param("smsCode"))) {
                return Server.fail(400, "验证码错误");
            }
            p.signed = true;
            p.signId = s.id;
            p.signLocation = r.param("signLocation");
            p.gmtSign = System.currentTimeMillis();
            c.gmtModify = p.gmtSign;
            ContractApi.log(c, 108, r.user.id);
            if (p.roleId == 1 && p.rowsStatus == 0) {
                // the drafter signs his unsent draft: 待发送, to be sent for signing
                p.colsStatus = 4;
                Map<String, Object> answer = Server.ok(1);
                answer.put("msg", "签署成功");
                return answer;
            }
            boolean all = true;
            for (Store.Parter o : c.parters) {
                // readers (ContractColsStatus 2 查看中) don't sign
                all &= o.signed || o.colsStatus == 2;
            }
            for (Store.Parter o : c.parters) {
                // ContractRowStatus: 1 waiting for others, 2 waiting for me, 3 complete.
                o.rowsStatus = all ? 3 : (o.signed || o.colsStatus == 2 ? 1 : 2);
                // ContractColsStatus: 10 我已签, 20 要我签, 32 签署完成; a reader's is 33 once complete.
                o.colsStatus = o.colsStatus == 2 ? (all ? 33 : 2) : all ? 32 : (o.signed ? 10 : 20);
            }
            Map<String, Object> answer = Server.ok(all ? 2 : 1);
            answer.put("msg", "签署成功");
            return answer;
        });
    }

    /** The signing authority of a contract party (AuthorizeFragment, AuthorizeListFragment). */
    private static void registerAuthority() {
        // AuthorizeFragment / AuthorizeDetailFragment: the users whom the party lets sign.
        Server.route("contract/contractauth/getauthinfo", true, r -> {
            long pid = UserApi.parseInt(r.param("partnerId"), -1);
            Store.Contract c = ContractApi.contractOfParter(pid, r.user.id);
            if (c == null) {
                return Server.fail(400, "合同不存在");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (Store.Parter p : c.parters) {
                if (p.id == pid) {
                    for (Long id : p.authUsers) {
                        Store.User u = Server.store.users.get(id);
                        if (u != null) {
                            users.add(u.base());
                        }
                    }
                }
            }
            Map<String, Object> answer = Server.ok(users);
            answer.put("authUsers", users);
            return answer;
        });

        // AuthorizeFragment: cid and users[0], users[1], ... (users="" takes the authority back).
        Server.route("contract/contractauth/submit", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("cid"), -1));
            Store.Parter p = c == null ? null : ContractApi.parterOf(c, r.user.id);
            if (p == null) {
                return Server.fail(400, "合同不存在");
            }
            if (p.signed) {
                return Server.fail(400, "您已签署过该合同");
            }
            List<Long> users = new ArrayList<>();
            for (int i = 0; r.param("users[" + i + "]") != null; i++) {
                long id = UserApi.parseInt(r.param("users[" + i + "]"), -1);
                if (!Server.store.users.containsKey(id) || id == r.user.id) {
                    return Server.fail(400, "授权的用户不存在");
                }
                users.add(id);
            }
            p.authUsers.clear();
            p.authUsers.addAll(users);
            Map<String, Object> answer = Server.ok(null);
            answer.put("msg", users.isEmpty() ? "已取消授权" : "授权成功");
            return answer;
        });

        // AuthorizeListFragment: offset, limit and title (a part of it, or empty for all); the
        // user's own parties whose signing authority can be given (not signed yet) or has been
        // given, each with the authorised users' names in options (the row's second line). Its
        // items open AuthorizeDetailFragment, which reads and edits the authority of that party.
        Server.route("contract/authcontractlist", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            String title = r.param("title") == null ? "" : r.param("title");
            for (Store.Contract c : Server.store.contracts.values()) {
                for (Store.Parter p : c.parters) {
                    if (p.userId == r.user.id && (!p.signed || !p.authUsers.isEmpty())
                            && String.valueOf(c.title).contains(title)) {
                        StringJoiner names = new StringJoiner("，");
                        for (Long id : p.authUsers) {
                            Store.User u = Server.store.users.get(id);
                            if (u != null) {
                                names.add(u.userName != null ? u.userName : u.loginEmail);
                            }
                        }
                        Map<String, Object> row = ContractApi.row(c, p);
                        row.put("options", names.toString());
                        rows.add(row);
                    }
                }
            }
            int start = Math.min(UserApi.parseInt(r.param("offset"), 0), rows.size());
            int end = Math.min(start + UserApi.parseInt(r.param("limit"), 20), rows.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", rows.subList(start, end));
            Map<String, Object> answer = Server.ok(data);
            answer.put("rows", rows.subList(start, end));
            return answer;
        });
    }

    /** The user's own signs, oldest first. */
    static List<Store.Sign> signsOf(long userId) {
        List<Store.Sign> list = new ArrayList<>();
        for (Store.Sign s : Server.store.signs.values()) {
            if (s.userId == userId) {
                list.add(s);
            }
        }
        return list;
    }

    private static Store.Sign ownSign(Server.Request r) {
        Store.Sign s = Server.store.signs.get((long) UserApi.parseInt(r.param("id"), -1));
        return s != null && s.userId == r.user.id ? s : null;
    }

    private static Map<String, Object> page(List<Store.Sign> list, int pageNo, int limit) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long from = Math.max(0, (long) pageNo * limit);
        for (int i = (int) Math.min(from, list.size()); i < list.size() && rows.size() < limit; i++) {
            rows.add(umSign(list.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", list.size());
        data.put("rows", rows);
        return Server.ok(data);
    }

    /** The fields of bean.UmSign: status "0" is the default sign, "1" another one. */
    static Map<String, Object> umSign(Store.Sign s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("userId", s.userId);
        m.put("sign", s.image);
        m.put("status", s.isDefault ? "0" : "1");
        m.put("signType", s.signType);
        // fragment/SignListFragment offers no delete for a sign a contract was signed with
        boolean used = false;
        for (Store.Contract c : Server.store.contracts.values()) {
            for (Store.Parter p : c.parters) {
                used |= p.signId != null && p.signId == s.id;
            }
        }
        m.put("used", used);
        Store.User owner = Server.store.users.get(s.userId);
        m.put("userName", owner == null ? null : owner.userName);
        return m;
    }

    /** The signs on the contract, in the fields of sign.activity.ContractSignResult.ContractSignModel. */
    private static List<Map<String, Object>> signedOn(Store.Contract c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Parter p : c.parters) {
            Store.Sign s = p.signId == null ? null : Server.store.signs.get(p.signId);
            if (!p.signed || s == null) {
                continue;
            }
            Store.User u = Server.store.users.get(p.userId);
            String[] xy = p.signLocation == null ? new String[0] : p.signLocation.split(";");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("userId", p.userId);
            m.put("userType", u == null ? 0 : u.userType);
            m.put("userName", u == null ? null : u.userName);
            m.put("signStr", s.image);
            m.put("left", xy.length > 0 ? parseDouble(xy[0]) : 0);
            m.put("top", xy.length > 1 ? parseDouble(xy[1]) : 0);
            m.put("sealType", s.signType);
            m.put("signDate", p.gmtSign);
            list.add(m);
        }
        return list;
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
