/*
 * Stand-in server for the app's own HTTP server (see Server). Contract templates: the system ones
 * from the data file stubs/server/templates.json (or the file named by the system property
 * app.server.templates) and the user's own; their pages, shown in the app's WebView; and the
 * contract drawn up from an edited template.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TempApi {

    /** The typeId of the user's own templates, the first row of contract/temp/total. */
    static final String OWN_TYPE = "0";

    private TempApi() {
    }

    static void register() {
        // ContractTemplateFragment / MyTemplateFragment (ContractTempType.jsonToList): data.rows, one
        // row per type {typeName, typeId, list: [{id, name}]}; the first row holds the user's own.
        Server.route("contract/temp/total", true, r -> {
            Store s = load();
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(type("我的模板", OWN_TYPE, templates(s, r.user, OWN_TYPE)));
            for (Map.Entry<String, String> t : s.templateTypes.entrySet()) {
                rows.add(type(t.getValue(), t.getKey(), templates(s, r.user, t.getKey())));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rows", rows);
            data.put("total", rows.size());
            return Server.ok(data);
        });

        // The templates of one type, a page at a time: offset, limit, typeId.
        Server.route("contract/temp/page", true, r -> {
            List<Map<String, Object>> all = templates(load(), r.user, r.param("typeId"));
            int start = UserApi.parseInt(r.param("offset"), 0);
            int size = UserApi.parseInt(r.param("limit"), 20);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", all.size());
            data.put("rows", all.subList(Math.min(start, all.size()), Math.min(start + size, all.size())));
            return Server.ok(data);
        });

        // TempDetailFragment: the template as a page (token and templateId in the query).
        Server.Handler detail = r -> {
            Store.Template t = template(r);
            if (t == null) {
                return new Server.Page(page("模板不存在", "<p>模板不存在</p>"));
            }
            return new Server.Page(page(t.name, "<h3>" + esc(t.name) + "</h3><div style=\"white-space:pre-wrap\">" + esc(t.content) + "</div>"));
        };
        Server.route("contract/contract/template/detail", true, detail);
        Server.route("contract/contracttemplate/detail", true, detail);

        // TempEidteBeforeSaveToContractFragment: the template's text to edit. The app calls the
        // page's save('', title, token, '', '') and the page answers through window.android:
        // callback(the JSON of contract/edite/fromtemplate/save) or error().
        Server.route("contract/edite/fromtemplate", true, r -> {
            Store.Template t = template(r);
            if (t == null) {
                return new Server.Page(page("模板不存在", "<p>模板不存在</p>"));
            }
            String body = "<textarea id=\"content\" style=\"width:100%;height:80%\">" + esc(t.content) + "</textarea>\n"
                    + "<script>\n"
                    + "function save(a, title, token, b, c) {\n"
                    + "  var x = new XMLHttpRequest();\n"
                    + "  x.open('POST', 'fromtemplate/save', true);\n"
                    + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                    + "  x.setRequestHeader('token', token);\n"
                    + "  x.onload = function () { window.android.callback(x.responseText); };\n"
                    + "  x.onerror = function () { window.android.error(); };\n"
                    + "  x.send('templateId=" + t.id + "&from=" + esc(r.param("from"))
                    + "&title=' + encodeURIComponent(title) + '&content=' + encodeURIComponent(document.getElementById('content').value));\n"
                    + "}\n"
                    + "</script>";
            return new Server.Page(page(t.name, body));
        });

        // The edit page's save: templateId, title, content (the edited text). A new draft of the
        // user, a text contract (createType 0, which the app edits and sends to a lawyer for
        // review); answers {"parter": the drafter's row}, which ContractParter.jsonToObjt reads.
        Server.route("contract/edite/fromtemplate/save", true, r -> {
            Store.Template t = template(r);
            String title = r.param("title");
            if (t == null) {
                return Server.fail(400, "模板不存在");
            }
            if (UserApi.isEmpty(title)) {
                return Server.fail(400, "请输入合同标题");
            }
            if (title.length() > 64) {
                return Server.fail(400, "合同标题不能超过64个字");
            }
            Store.Contract c = CreateApi.draft(r.user, title, 0);
            Server.store.contractTexts.put(c.id, r.param("content") != null ? r.param("content") : t.content);
            return Server.ok(ContractApi.parterData(c, c.parters.get(0)));
        });
    }

    /** The template named by templateId when it is a system one or the user's own; else null. */
    private static Store.Template template(Server.Request r) throws IOException {
        long id = UserApi.parseInt(r.param("templateId"), -1);
        for (Store.Template t : load().templates) {
            if (t.id == id && (t.ownerId == null || t.ownerId == r.user.id)) {
                return t;
            }
        }
        return null;
    }

    /** The user's own templates (typeId OWN_TYPE) or the system ones of the type, as {id, name, typeId}. */
    private static List<Map<String, Object>> templates(Store s, Store.User u, String typeId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Template t : s.templates) {
            boolean own = t.ownerId != null && t.ownerId == u.id;
            boolean match = OWN_TYPE.equals(typeId) ? own : t.ownerId == null && t.typeId.equals(typeId);
            if (match) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id);
                m.put("name", t.name);
                m.put("typeId", own ? OWN_TYPE : t.typeId);
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> type(String name, String id, List<Map<String, Object>> list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("typeName", name);
        m.put("typeId", id);
        m.put("list", list);
        return m;
    }

    /** The store, with the system templates of the data file loaded on first use. */
    @SuppressWarnings("unchecked")
    static Store load() throws IOException {
        Store s = Server.store;
        if (!s.templateTypes.isEmpty()) {
            return s;
        }
        File f = new File(System.getProperty("app.server.templates", "stubs/server/templates.json"));
        if (!f.isFile()) {
            Server.log("no templates at " + f.getAbsolutePath());
            return s;
        }
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("types")) {
            Map<String, Object> type = (Map<String, Object>) o;
            String typeId = String.valueOf(type.get("typeId"));
            s.templateTypes.put(typeId, String.valueOf(type.get("typeName")));
            for (Object x : (List<Object>) type.get("templates")) {
                Map<String, Object> tm = (Map<String, Object>) x;
                Store.Template t = new Store.Template();
                t.id = s.nextId();
                t.typeId = typeId;
                t.name = String.valueOf(tm.get("name"));
                t.content = String.valueOf(tm.get("content"));
                s.templates.add(t);
            }
        }
        return s;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>\n" + body + "\n</body></html>";
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
