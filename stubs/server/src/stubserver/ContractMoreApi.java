/*
 * Stand-in server for the app's own HTTP server (see Server). More of a contract's detail: its
 * attachments (page, delete), editing its text, annotating it (postil) and copying it. The edit,
 * postil and copy pages are shown in the app's WebView; the app calls the page's save(...) and the
 * page posts to the server and answers through the app's JavaScript interface.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ContractMoreApi {

    private ContractMoreApi() {
    }

    static void register() {
        registerViews();
        // ContractAttachmentFragment: the attachment as a page (token, path); the older
        // fragment.ContractAttachmentFragment opens the same page as contract/attach/check (path).
        Server.Handler attachPage = r -> {
            String path = r.param("path");
            for (Store.Contract c : Server.store.contracts.values()) {
                if (path != null && c.attachments.containsKey(path) && ContractApi.parterOf(c, r.user.id) != null) {
                    String name = c.attachments.get(path);
                    String body = "<h3>" + TempApi.esc(name) + "</h3>";
                    if (Server.store.files.containsKey(path)) {
                        body += "<img src=\"/api/" + TempApi.esc(path) + "\" style=\"width:100%\"/>";
                    }
                    return new Server.Page(page(name, body));
                }
            }
            return new Server.Page(page("附件不存在", "<p>附件不存在</p>"));
        };
        Server.route("contact/attach/detail", true, attachPage);
        Server.route("contract/attach/check", true, attachPage);

        // Not the app: the web front end adds an attachment to a contract (a form post, multipart
        // contractId and file); the app lists it under the file's name.
        Server.route("contract/attach/add", false, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("contractId"), -1));
            Multipart.Part f = r.files.get("file");
            if (c == null || f == null) {
                return Server.fail(400, "合同或文件不存在");
            }
            String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : "";
            String path = "attach/" + c.id + "/" + Server.store.nextId() + ext;
            Server.store.files.put(path, f.bytes);
            c.attachments.put(path, f.fileName);
            c.appendix = "1";
            return Server.ok(path);
        });

        // ContractAttachmentFragment: path, contractId; only the drafter, while the contract is
        // being drawn up, takes an attachment off.
        Server.route("contract/attach/delet", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("contractId"), -1));
            Store.Parter p = c == null ? null : ContractApi.parterOf(c, r.user.id);
            if (p == null) {
                return Server.fail(400, "合同不存在");
            }
            if (p.roleId != 1 || p.rowsStatus != 0) {
                return Server.fail(400, "合同当前状态不能删除附件");
            }
            if (c.attachments.remove(r.param("path")) == null) {
                return Server.fail(400, "附件不存在");
            }
            if (c.attachments.isEmpty()) {
                c.appendix = "0";
            }
            c.gmtModify = System.currentTimeMillis();
            return Server.ok(null);
        });

        // ContractRichEditeFragment: the contract's text to edit (token, partnerId, from). The app
        // calls save(contractId, title, token[, '', '', '1' when saving in the background]).
        Server.route("contract/edite", true, r -> {
            Store.Contract c = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (c == null) {
                return new Server.Page(page("合同不存在", "<p>合同不存在</p>"));
            }
            return new Server.Page(editPage(c.title, text(c), "edite/save", "contractId=' + encodeURIComponent(id) + '"));
        });

        // The edit page's save: contractId, title, content. The drafter's contract, while it is
        // drawn up, takes the new title and text; answers {"parter": the user's row}.
        Server.route("contract/edite/save", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("contractId"), -1));
            Store.Parter p = c == null ? null : ContractApi.parterOf(c, r.user.id);
            if (p == null) {
                return Server.fail(400, "合同不存在");
            }
            if (p.roleId != 1 || p.rowsStatus != 0) {
                return Server.fail(400, "合同当前状态不能编辑");
            }
            String refused = title(r.param("title"));
            if (refused != null) {
                return Server.fail(400, refused);
            }
            c.title = r.param("title");
            if (r.param("content") != null) {
                Server.store.contractTexts.put(c.id, r.param("content"));
            }
            c.gmtModify = System.currentTimeMillis();
            return Server.ok(ContractApi.parterData(c, p));
        });

        // CopyContractFragment: partnerId of the contract to copy; answers data.pid, the party the
        // copy's edit page (url_contract_edite_fromparter) starts from.
        Server.route("contract/copy/from/parter", true, r -> {
            long pid = UserApi.parseInt(r.param("partnerId"), -1);
            if (ContractApi.contractOfParter(pid, r.user.id) == null) {
                return Server.fail(400, "合同不存在");
            }
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("pid", pid);
            return Server.ok(data);
        });

        // The copy's edit page (token, partnerId, from): the text of the contract copied; the app
        // calls save('', title, token).
        Server.route("contract/edite/fromparter", true, r -> {
            Store.Contract c = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (c == null) {
                return new Server.Page(page("合同不存在", "<p>合同不存在</p>"));
            }
            return new Server.Page(editPage(c.title, text(c), "fromparter/save", "partnerId=" + r.param("partnerId")));
        });

        // The copy's save: partnerId, title, content. A new draft of the user with the text;
        // answers {"parter": the drafter's row}.
        Server.route("contract/edite/fromparter/save", true, r -> {
            Store.Contract from = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (from == null) {
                return Server.fail(400, "合同不存在");
            }
            String refused = title(r.param("title"));
            if (refused != null) {
                return Server.fail(400, refused);
            }
            Store.Contract c = CreateApi.draft(r.user, r.param("title"), from.createType);
            Server.store.contractTexts.put(c.id, r.param("content") != null ? r.param("content") : text(from));
            return Server.ok(ContractApi.parterData(c, c.parters.get(0)));
        });

        // BaseContractOptFragment.doContractCopyFromImageSource: partnerId of a contract drawn up
        // from images or a file; the copy is a new draft of the user with the same pages.
        Server.route("contract/fromparterpdf", true, r -> {
            Store.Contract from = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (from == null) {
                return Server.fail(400, "合同不存在");
            }
            Store.Contract c = CreateApi.draft(r.user, from.title, from.createType);
            List<String> pages = Server.store.contractImages.get(from.id);
            if (pages != null) {
                Server.store.contractImages.put(c.id, new ArrayList<>(pages));
            }
            Store.Parter p = c.parters.get(0);
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("rowsStatus", p.rowsStatus);
            data.put("colsStatus", p.colsStatus);
            return Server.ok(data);
        });

        // ContractRichPostilFragment: the contract with its postils (activity, partnerId). The app
        // calls save(contractId, postil, token); the page answers through
        // window.tinymce_textarea_cursor_judge.callback(msg).
        Server.route("contract/postil", true, r -> {
            Store.Contract c = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (c == null) {
                return new Server.Page(page("合同不存在", "<p>合同不存在</p>"));
            }
            StringBuilder b = new StringBuilder("<h3>").append(TempApi.esc(c.title)).append("</h3><div>")
                    .append(TempApi.esc(text(c))).append("</div>\n");
            for (String[] postil : postils(c)) {
                b.append("<p>").append(TempApi.esc(postil[0])).append(": ").append(TempApi.esc(postil[1])).append("</p>\n");
            }
            b.append("<script>\n")
                    .append("function save(id, postil, token) {\n")
                    .append("  var x = new XMLHttpRequest();\n")
                    .append("  x.open('POST', 'postil/save', true);\n")
                    .append("  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n")
                    .append("  x.setRequestHeader('token', token);\n")
                    .append("  x.onload = function () { window.tinymce_textarea_cursor_judge.callback(JSON.parse(x.responseText).msg); location.reload(); };\n")
                    .append("  x.send('contractId=' + encodeURIComponent(id) + '&postil=' + encodeURIComponent(postil));\n")
                    .append("}\n</script>");
            return new Server.Page(page(c.title, b.toString()));
        });

        // The postil page's save: contractId, postil. Any party adds a postil under their name.
        Server.route("contract/postil/save", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("contractId"), -1));
            if (c == null || ContractApi.parterOf(c, r.user.id) == null) {
                return Server.fail(400, "合同不存在");
            }
            if (UserApi.isEmpty(r.param("postil"))) {
                return Server.fail(400, "未填写任何批注");
            }
            postils(c).add(new String[] {ContractApi.nameOf(r.user.id), r.param("postil").trim()});
            c.gmtModify = System.currentTimeMillis();
            return Server.ok(null);
        });
    }

    /**
     * View authorisation: the parties a contract was sent to only to read (roleId 0, colsStatus
     * 2 while drawn up, 33 once complete).
     */
    static void registerViews() {
        // ContractViewingParterListFragment2: partnerId of the sender's party; data.list, data.total.
        Server.route("contract/contractViewAuth/getViews", true, r -> {
            Store.Contract c = ContractApi.contractOfParter(UserApi.parseInt(r.param("partnerId"), -1), r.user.id);
            if (c == null) {
                return Server.fail(400, "合同不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Parter p : c.parters) {
                if (viewer(p)) {
                    list.add(ContractApi.row(c, p));
                }
            }
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("list", list);
            data.put("total", list.size());
            return Server.ok(data);
        });

        // ContractViewListFragment2: the contracts the user was sent to read, newest first
        // (offset, limit); data.rows, data.total.
        Server.route("contract/contractViewAuth/list", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Store.Contract> all = new ArrayList<>(Server.store.contracts.values());
            all.sort((a, b) -> Long.compare(b.gmtModify, a.gmtModify));
            for (Store.Contract c : all) {
                Store.Parter p = ContractApi.parterOf(c, r.user.id);
                if (p != null && viewer(p)) {
                    rows.add(ContractApi.row(c, p));
                }
            }
            int start = UserApi.parseInt(r.param("offset"), 0);
            int size = UserApi.parseInt(r.param("limit"), 20);
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("total", rows.size());
            data.put("rows", rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())));
            return Server.ok(data);
        });

        // ContractViewingParterListFragment2: pid (the sender's party) and users[i] (user ids);
        // those readers lose the contract. With no reader left the sender's contract is no longer
        // being viewed. Answers the sender's statuses.
        Server.route("contract/contractViewAuth", true, r -> {
            long pid = UserApi.parseInt(r.param("pid"), -1);
            Store.Contract c = ContractApi.contractOfParter(pid, r.user.id);
            Store.Parter own = c == null ? null : ContractApi.parterOf(c, r.user.id);
            if (own == null || own.id != pid) {
                return Server.fail(400, "合同不存在");
            }
            if (own.roleId != 1) {
                return Server.fail(400, "只有发起方可以取消查看");
            }
            List<Long> users = new ArrayList<>();
            for (int i = 0; r.param("users[" + i + "]") != null; i++) {
                users.add((long) UserApi.parseInt(r.param("users[" + i + "]"), -1));
            }
            if (users.isEmpty()) {
                return Server.fail(400, "请选择要取消的用户");
            }
            c.parters.removeIf(p -> viewer(p) && users.contains(p.userId));
            if (c.parters.stream().noneMatch(ContractMoreApi::viewer)) {
                if (own.colsStatus == 2) {
                    own.colsStatus = 0;
                } else if (own.colsStatus == 33) {
                    own.colsStatus = 32;
                }
            }
            c.gmtModify = System.currentTimeMillis();
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("rowsStatus", own.rowsStatus);
            data.put("colsStatus", own.colsStatus);
            return Server.ok(data);
        });
    }

    static boolean viewer(Store.Parter p) {
        return p.roleId == 0 && (p.colsStatus == 2 || p.colsStatus == 33);
    }

    /** The contract's postils, oldest first: {who, text}. */
    static List<String[]> postils(Store.Contract c) {
        return Server.store.postils.computeIfAbsent(c.id, k -> new ArrayList<>());
    }

    /** The contract's text, empty when it has none. */
    private static String text(Store.Contract c) {
        String t = Server.store.contractTexts.get(c.id);
        return t == null ? "" : t;
    }

    /** Why the title is refused, or null. */
    private static String title(String title) {
        if (UserApi.isEmpty(title)) {
            return "请输入合同标题";
        }
        return title.length() > 64 ? "合同标题不能超过64个字" : null;
    }

    /** A page with the text to edit; save(id, title, token) posts it to action with the params. */
    private static String editPage(String title, String text, String action, String params) {
        String body = "<textarea id=\"content\" style=\"width:100%;height:80%\">" + TempApi.esc(text) + "</textarea>\n"
                + "<script>\n"
                + "function save(id, title, token) {\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', '" + action + "', true);\n"
                + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  x.setRequestHeader('token', token);\n"
                + "  x.onload = function () { window.android.callback(x.responseText); };\n"
                + "  x.onerror = function () { window.android.error(); };\n"
                + "  x.send('" + params + "&title=' + encodeURIComponent(title) + '&content=' + encodeURIComponent(document.getElementById('content').value));\n"
                + "}\n"
                + "</script>";
        return page(title, body);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + TempApi.esc(title)
                + "</title></head><body>\n" + body + "\n</body></html>";
    }
}
