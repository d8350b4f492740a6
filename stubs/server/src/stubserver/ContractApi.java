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
