/*
 * Stand-in server for the app's own HTTP server (see Server). Contract reminders (ContractMsgTask):
 * a user sets a reminder with a title and a day on one of their contracts, lists a contract's
 * reminders and deletes one.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoticeApi {

    private NoticeApi() {
    }

    static void register() {
        // ContractMsgTask.add (NoticeSettingFragment): cid, msgTitle, alertTime ("yyyy-M-d").
        Server.route("contract/addnotice", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("cid"), -1));
            if (c == null || ContractApi.parterOf(c, r.user.id) == null) {
                return Server.fail(400, "合同不存在");
            }
            String title = r.param("msgTitle");
            if (UserApi.isEmpty(title)) {
                return Server.fail(400, "请填写提醒内容");
            }
            Long time = day(r.param("alertTime"));
            if (time == null) {
                return Server.fail(400, "请选择提醒时间");
            }
            Store.Notice n = new Store.Notice();
            n.id = Server.store.nextId();
            n.userId = r.user.id;
            n.contractId = c.id;
            n.title = title.trim();
            n.pushTime = time;
            n.gmtCreate = System.currentTimeMillis();
            Server.store.notices.add(n);
            return Server.ok(notice(n));
        });

        // ContractNoticeListFragment: contractId; reads data.list.
        Server.route("contract/notice", true, r -> {
            long cid = UserApi.parseInt(r.param("contractId"), -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Notice n : Server.store.notices) {
                if (n.userId == r.user.id && n.contractId == cid) {
                    list.add(notice(n));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return Server.ok(data);
        });

        // ContractMsgTask.del (ContractNoticeDetailFragment): id.
        Server.route("contract/notice/del", true, r -> {
            long id = UserApi.parseInt(r.param("id"), -1);
            boolean removed = Server.store.notices.removeIf(n -> n.id == id && n.userId == r.user.id);
            return removed ? Server.ok(null) : Server.fail(400, "提醒不存在");
        });
    }

    /** Midnight of the day given as "yyyy-M-d" (or "yyyy-MM-dd"), or null. */
    private static Long day(String s) {
        if (UserApi.isEmpty(s)) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            return f.parse(s.trim()).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /** The reminder in the fields of bean.contract.ContractMsgTask; msgStatus 1 once its day has come. */
    private static Map<String, Object> notice(Store.Notice n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("userId", n.userId);
        m.put("contractId", n.contractId);
        m.put("msgTitle", n.title);
        m.put("msgType", 1);
        m.put("gmtCreate", n.gmtCreate);
        m.put("msgPushTime", n.pushTime);
        m.put("msgStatus", n.pushTime <= System.currentTimeMillis() ? 1 : 0);
        return m;
    }
}
