/*
 * Stand-in server for the app's own HTTP server (see Server). The messages that the server leaves
 * for a user when something happens to it (Store.addMessage): paged newest first, counted and
 * marked read.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageApi {

    private MessageApi() {
    }

    static void register() {
        // ContractMessages.sync / syncInApplication: userId, offset (first row), limit; the app
        // reads data.rows (ContractMessages) and data.total. Only the signed-in user's messages.
        Server.route("contract/message/getpage", true, r -> {
            int start = UserApi.parseInt(r.param("offset"), 0);
            int size = UserApi.parseInt(r.param("limit"), 20);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Message m : newestFirst(r.user.id)) {
                rows.add(row(m));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", rows.subList(Math.min(start, rows.size()), Math.min(start + Math.max(size, 0), rows.size())));
            return Server.ok(data);
        });

        // ContractMessages.httpGetUnreadCount: userId, type, status, offset, limit (the app sends
        // "null" for type and status): the number of the user's unread messages, of that type if given.
        Server.route("message/l/getMsgNum", true, r -> {
            int type = UserApi.parseInt(r.param("type"), -1);
            int n = 0;
            for (Store.Message m : Server.store.messages) {
                if (m.receiveId == r.user.id && !m.read && (type == -1 || m.ext1Int == type)) {
                    n++;
                }
            }
            return Server.ok(n);
        });

        // MessageListFragment (pull to refresh): every message of the user is read now.
        Server.route("message/l/putstates", true, r -> {
            markRead(r.user.id, null);
            return Server.ok(null);
        });

        // The older message list marks all read; an id marks that one message only.
        Server.route("contract/message/read", true, r -> {
            String id = r.param("id");
            markRead(r.user.id, UserApi.isEmpty(id) ? null : (long) UserApi.parseInt(id, -1));
            return Server.ok(null);
        });
    }

    private static List<Store.Message> newestFirst(long userId) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : Server.store.messages) {
            if (m.receiveId == userId) {
                list.add(0, m);
            }
        }
        list.sort((a, b) -> Long.compare(b.gmtCreate, a.gmtCreate));
        return list;
    }

    private static void markRead(long userId, Long id) {
        for (Store.Message m : Server.store.messages) {
            if (m.receiveId == userId && (id == null || m.id == id)) {
                m.read = true;
            }
        }
    }

    /** The message as ContractMessages reads it; the type goes in ext1Int (optCode 0). */
    static Map<String, Object> row(Store.Message m) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("receiveId", m.receiveId);
        row.put("sendId", m.sendId);
        row.put("contractId", m.contractId);
        row.put("messageTitle", m.messageTitle);
        row.put("messageContent", m.messageContent);
        row.put("ext1Int", m.ext1Int);
        row.put("optCode", 0);
        row.put("isRead", m.read ? 1 : 0);
        row.put("gmtCreate", m.gmtCreate);
        row.put("gmtModify", m.gmtCreate);
        return row;
    }
}
