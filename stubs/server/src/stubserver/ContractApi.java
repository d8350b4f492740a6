/*
 * Stand-in server for the app's own HTTP server (see Server). Contracts as the signed-in user sees
 * them: one row (ContractParter) per contract in which the user is a party.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

final class ContractApi {

    private ContractApi() {
    }

    static void register() {
        registerDetail();
        // ContractParter.getHttpContractList: status (a ContractRowStatus code, empty for all),
        // keyword, offset (first row) and limit; ContractListFragment6 reads data.rows and data.total.
        Server.route("contract/page", true, r -> {
            String status = r.param("status");
            String key = r.param("keyword");
            int start = UserApi.parseInt(r.param("offset"), 0);
            int size = UserApi.parseInt(r.param("limit"), 20);
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Store.Contract> list = new ArrayList<>(Server.store.contracts.values());
            list.sort(Comparator.comparingLong((Store.Contract c) -> c.gmtModify).reversed());
            for (Store.Contract c : list) {
                Store.Parter p = parterOf(c, r.user.id);
                if (p == null) {
                    continue;
                }
                if (!UserApi.isEmpty(status) && !status.equals(String.valueOf(p.rowsStatus))) {
                    continue;
                }
                if (!UserApi.isEmpty(key) && (c.title == null || !c.title.contains(key))) {
                    continue;
                }
                rows.add(row(c, p));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())));
            return Server.ok(data);
        });

        // ContractParter.getContractParterPid: one party's row, by its id.
        Server.route("contract/getparter/pid", true, r -> {
            long pid = UserApi.parseInt(r.param("partnerId"), -1);
            Store.Contract c = contractOfParter(pid, r.user.id);
            if (c == null) {
                return Server.fail(400, "合同不存在");
            }
            for (Store.Parter p : c.parters) {
                if (p.id == pid) {
                    return Server.ok(parterData(c, p));
                }
            }
            return Server.fail(400, "合同不存在");
        });

        // ContractParter.getContractParterCid: the signed-in user's row of the contract.
        Server.route("contract/getparter/cid", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("contractId"), -1));
            Store.Parter p = c == null ? null : parterOf(c, r.user.id);
            if (p == null) {
                return Server.fail(400, "合同不存在");
            }
            return Server.ok(parterData(c, p));
        });
    }

    /**
     * The contract page (url_contract_detail, shown in a WebView), the sign log, the attachments and
     * the operations of BaseContractOptFragment. Each operation takes the user's party id (pid) and
     * answers the party's new statuses in data (rowsStatus, colsStatus), which the app reads to
     * refresh the list tabs.
     */
    static void registerDetail() {
        Server.route("contract/detail", true, r -> {
            long pid = UserApi.parseInt(r.param("partnerId"), -1);
            Store.Contract c = contractOfParter(pid, r.user.id);
            if (c == null) {
                return new Server.Page("<html><body>合同不存在</body></html>");
            }
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(esc(c.title)).append("</title></head><body><h3>").append(esc(c.title)).append("</h3>\n");
            String text = Server.store.contractTexts.get(c.id);
            if (text != null) {
                b.append("<div>").append(text).append("</div>\n");
            }
            java.util.List<String> images = Server.store.contractImages.get(c.id);
            if (images != null) {
                for (String img : images) {
                    b.append("<img src=\"").append(esc(img)).append("\"/>\n");
                }
            }
            for (Store.Parter p : c.parters) {
                b.append("<p>").append(esc(nameOf(p.userId))).append(p.signed ? " 已签署" : " 未签署").append("</p>\n");
            }
            return new Server.Page(b.append("</body></html>").toString());
        });

        // ContractInfoWithSignFlow.getContractSignFlow: cid; the info tab reads the fields below.
        Server.route("contract/signContract/contractSignLog", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("cid"), -1));
            Store.Parter p = c == null ? null : parterOf(c, r.user.id);
            if (p == null) {
                return Server.fail(400, "合同不存在");
            }
            List<Map<String, Object>> recs = new ArrayList<>();
            for (Store.LogEntry e : c.log) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("optCode", e.optCode);
                m.put("optUser", nameOf(e.userId));
                m.put("optDate", e.time);
                recs.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("contractId", String.valueOf(c.id));
            data.put("contractState", String.valueOf(p.rowsStatus));
            data.put("contractCreateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(c.gmtCreate)));
            data.put("title", c.title);
            data.put("ContractParterModel", row(c, p));
            data.put("signedRec", recs);
            return Server.ok(data);
        });

        // ContractDetailFragment: contractId; ContractAttachments reads contractId, title, fileList.
        Server.route("contact/attach/list", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("contractId"), -1));
            if (c == null || parterOf(c, r.user.id) == null) {
                return Server.fail(400, "合同不存在");
            }
            List<Map<String, Object>> files = new ArrayList<>();
            for (Map.Entry<String, String> e : c.attachments.entrySet()) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("path", e.getKey());
                f.put("showName", e.getValue());
                files.add(f);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("contractId", String.valueOf(c.id));
            data.put("userId", String.valueOf(c.fromUid));
            data.put("title", c.title);
            data.put("fileList", files);
            return Server.ok(data);
        });

        // Delete (a draft, or a finished/cancelled contract) and remove (after completion): the
        // user's row goes; a draft of one's own goes with all its rows.
        Server.route("contract/delete", true, r -> operate(r, (c, p) -> {
            boolean draft = p.rowsStatus == 0;
            if (!draft && p.rowsStatus != 3 && p.rowsStatus != 4) {
                return "合同当前状态不能删除";
            }
            if (draft && p.roleId != 1) {
                return "只能删除自己起草的合同";
            }
            if (draft || c.parters.size() == 1) {
                Server.store.contracts.remove(c.id);
            } else {
                c.parters.remove(p);
            }
            return null;
        }));

        // Revoke (撤回): the sender takes back a contract that waits for others.
        Server.route("contract/revocation", true, r -> operate(r, (c, p) -> {
            if (p.roleId != 1 || p.rowsStatus != 1) {
                return "合同当前状态不能撤回";
            }
            cancel(c, p.userId, 40, 106);
            return null;
        }));

        // Reject (退回): a party that should sign sends the contract back; the sender sees 被退回.
        Server.route("contract/reject", true, r -> operate(r, (c, p) -> {
            if (p.rowsStatus != 2) {
                return "合同当前状态不能退回";
            }
            cancel(c, p.userId, 42, 107);
            for (Store.Parter o : c.parters) {
                if (o.userId == c.fromUid) {
                    o.colsStatus = 41;
                }
            }
            return null;
        }));

        // Cancel signing: the sender's own signature on a contract not sent yet.
        Server.route("contract/cancel/sign", true, r -> operate(r, (c, p) -> {
            if (!p.signed || p.rowsStatus != 0) {
                return "合同当前状态不能撤销签名";
            }
            p.signed = false;
            p.signId = null;
            p.signLocation = null;
            p.gmtSign = null;
            // 可编辑 again, or 查看中 while someone reads the draft
            p.colsStatus = c.parters.stream().anyMatch(ContractMoreApi::viewer) ? 2 : 0;
            return null;
        }));

        // Break the lawyer's review: back to editing for every party.
        Server.route("contract/break/lawserver", true, r -> operate(r, (c, p) -> {
            if (p.colsStatus != 3) {
                return "合同不在律师审查中";
            }
            for (Store.Parter o : c.parters) {
                if (o.roleId == 3) {
                    o.rowsStatus = 4;
                    o.colsStatus = 42;
                } else {
                    o.rowsStatus = 0;
                    o.colsStatus = 0;
                }
            }
            return null;
        }));

        // Review completed (pid, retain): the lawyer's submitted review is accepted.
        Server.route("contract/reviewcompleted", true, r -> operate(r, (c, p) -> {
            if (p.colsStatus != 30) {
                return "审查结果尚未提交";
            }
            for (Store.Parter o : c.parters) {
                if (o.roleId != 3 || "true".equals(r.param("retain"))) {
                    o.rowsStatus = 3;
                    o.colsStatus = 31;
                }
            }
            return null;
        }));

        // The lawyer submits the review (pid, contractTitle, retain): parties see 已提交. With an
        // orderId it is the result of a law order instead (OrderMoreApi).
        Server.route("user/orders/law/submit/result", true, r -> r.param("orderId") != null ? OrderMoreApi.submitResult(r) : operate(r, (c, p) -> {
            if (p.roleId != 3 || p.colsStatus != 3) {
                return "合同不在律师审查中";
            }
            for (Store.Parter o : c.parters) {
                o.rowsStatus = 3;
                o.colsStatus = 30;
            }
            return null;
        }));
    }

    interface Operation {
        /** Changes the contract; returns a refusal message, or null when done. */
        String apply(Store.Contract c, Store.Parter p);
    }

    /** Runs op on the user's party pid and answers the party's new statuses. */
    private static Object operate(Server.Request r, Operation op) {
        long pid = UserApi.parseInt(r.param("pid"), -1);
        Store.Contract c = contractOfParter(pid, r.user.id);
        Store.Parter p = c == null ? null : parterOf(c, r.user.id);
        if (p == null || p.id != pid) {
            return Server.fail(400, "合同不存在");
        }
        String refused = op.apply(c, p);
        if (refused != null) {
            return Server.fail(400, refused);
        }
        c.gmtModify = System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rowsStatus", p.rowsStatus);
        data.put("colsStatus", p.colsStatus);
        return Server.ok(data);
    }

    /** Cancels the contract for every party: by is the user who did it, who sees byCols. */
    private static void cancel(Store.Contract c, long by, int byCols, int optCode) {
        for (Store.Parter o : c.parters) {
            o.rowsStatus = 4;
            o.colsStatus = o.userId == by ? byCols : 42;
        }
        log(c, optCode, by);
    }

    /** Adds the step optCode (Store.LogEntry) that the user took now to the contract's sign log. */
    static void log(Store.Contract c, int optCode, long userId) {
        Store.LogEntry e = new Store.LogEntry();
        e.optCode = optCode;
        e.userId = userId;
        e.time = System.currentTimeMillis();
        c.log.add(e);
    }

    static String nameOf(long userId) {
        Store.User u = Server.store.users.get(userId);
        return u == null ? "" : (u.userName != null ? u.userName : u.loginEmail);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The contract that has the party pid, when the user takes part in it; else null. */
    static Store.Contract contractOfParter(long pid, long userId) {
        for (Store.Contract c : Server.store.contracts.values()) {
            for (Store.Parter p : c.parters) {
                if (p.id == pid && parterOf(c, userId) != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** {"parter": row}, which ContractParter.jsonToObjt reads from data. */
    static Map<String, Object> parterData(Store.Contract c, Store.Parter p) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("parter", row(c, p));
        return data;
    }

    /** The user's party in the contract, or null. */
    static Store.Parter parterOf(Store.Contract c, long userId) {
        for (Store.Parter p : c.parters) {
            if (p.userId == userId) {
                return p;
            }
        }
        return null;
    }

    /** The contract as party p sees it, in the fields of bean.contract.ContractParter. */
    static Map<String, Object> row(Store.Contract c, Store.Parter p) {
        StringJoiner signed = new StringJoiner(",");
        StringJoiner toUids = new StringJoiner(",");
        for (Store.Parter o : c.parters) {
            if (o.signed) {
                signed.add(String.valueOf(o.userId));
            }
            if (o.userId != c.fromUid) {
                toUids.add(String.valueOf(o.userId));
            }
        }
        Store.User from = Server.store.users.get(c.fromUid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("contractId", c.id);
        m.put("userId", p.userId);
        m.put("parterUid", p.userId);
        m.put("fromUid", c.fromUid);
        m.put("roleId", p.roleId);
        m.put("rowsStatus", p.rowsStatus);
        m.put("colsStatus", p.colsStatus);
        m.put("title", c.title);
        m.put("userName", from == null ? null : (from.userName != null ? from.userName : from.loginEmail));
        m.put("createType", c.createType);
        m.put("signed", signed.toString());
        m.put("toUids", toUids.toString());
        m.put("appendix", c.appendix);
        m.put("gmtCreate", c.gmtCreate);
        m.put("gmtModify", c.gmtModify);
        m.put("gmtEffect", c.gmtEffect);
        m.put("gmtExpire", c.gmtExpire);
        return m;
    }
}
