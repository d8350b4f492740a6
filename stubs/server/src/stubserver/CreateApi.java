/*
 * Stand-in server for the app's own HTTP server (see Server). Creating contracts (from uploaded
 * page images or an uploaded file) and sending them to their receivers, who become parties.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CreateApi {

    private CreateApi() {
    }

    static void register() {
        // MIUUpLoadTask: one page image in the multipart part "file"; MIUResultProcess reads data.fileName.
        Server.route("contract/contractEdit/uploadImgContractImg", true, r -> {
            Multipart.Part file = r.files.get("file");
            if (file == null || file.bytes.length == 0) {
                return Server.fail(400, "请选择图片");
            }
            String name = saveFile(r.user, file);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fileName", name);
            return Server.ok(data);
        });

        // MultiImageCreateNewContractFragment: contractTitle and fileNames (the uploaded names, in
        // page order, comma separated); answers {"parter": the drafter's row}.
        Server.route("contract/contractEdit/createImgContract", true, r -> {
            String title = r.param("contractTitle");
            String names = r.param("fileNames");
            if (UserApi.isEmpty(title)) {
                return Server.fail(400, "合同标题不能为空");
            }
            if (UserApi.isEmpty(names)) {
                return Server.fail(400, "没有合同图片");
            }
            List<String> pages = new ArrayList<>();
            for (String n : names.split(",")) {
                if (!Server.store.files.containsKey(n)) {
                    return Server.fail(400, "图片不存在: " + n);
                }
                pages.add(n);
            }
            Store.Contract c = draft(r.user, title, 5);
            Server.store.contractImages.put(c.id, pages);
            return Server.ok(ContractApi.parterData(c, c.parters.get(0)));
        });

        // Contract.uploadPdfOrImageFile: multipart file, contractType, contractTitle; FileViewPresenter
        // reads uuid and hands it to contract/general/by/uuid.
        Server.route("contract/upload/file", true, r -> {
            Multipart.Part file = r.files.get("file");
            if (file == null || file.bytes.length == 0) {
                return Server.fail(400, "请选择文件");
            }
            Map<String, Object> m = Server.ok(null);
            m.put("uuid", saveFile(r.user, file));
            return m;
        });

        // Contract.generalContractByUUID: uuid, contractType (1 pdf, else image), contractTitle.
        Server.route("contract/general/by/uuid", true, r -> {
            String uuid = r.param("uuid");
            String title = r.param("contractTitle");
            if (UserApi.isEmpty(uuid) || !Server.store.files.containsKey(uuid)) {
                return Server.fail(400, "文件不存在");
            }
            if (UserApi.isEmpty(title)) {
                return Server.fail(400, "合同标题不能为空");
            }
            Store.Contract c = draft(r.user, title, "1".equals(r.param("contractType")) ? 4 : 5);
            List<String> pages = new ArrayList<>();
            pages.add(uuid);
            Server.store.contractImages.put(c.id, pages);
            return Server.ok(ContractApi.parterData(c, c.parters.get(0)));
        });

        // ContractMutilSendFragmentV7/SingleChooseSameCellUserFragmentV7: the accounts of a phone
        // number, data as an array of userBase.
        Server.route("user/samecelluser2", true, r -> {
            String cell = r.param("cellNum");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.User u : Server.store.users.values()) {
                if (!UserApi.isEmpty(cell) && cell.equals(u.cellNum)) {
                    list.add(u.base());
                }
            }
            return Server.ok(list);
        });

        // UmUserDetail.checkUserRegist: loginEmail; ContactByLoginEmail reads isRegist, isContact
        // and contactInfo (UmUserContacts).
        Server.route("user/check/regist", true, r -> {
            Store.User u = Server.store.findByLoginEmail(r.param("loginEmail"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isRegist", u != null);
            data.put("isContact", false);
            if (u != null) {
                data.put("contactInfo", contact(u));
            }
            Map<String, Object> answer = Server.ok(data);
            // AuthorizeFragment reads the registered user from rows (one row, or none)
            answer.put("rows", u == null ? new ArrayList<>() : java.util.List.of(u.base()));
            return answer;
        });

        // ContractMutilSendFragmentV7, for the drafter's own unsent contract: cid,
        // emailsorCellNum[i] with userFlag[i] (1 login e-mail, 2 phone number), types[i], msg.
        Server.route("contract/new/send", true, r -> {
            Store.Contract c = ownDraft(r);
            if (c == null) {
                return Server.fail(400, "合同不存在或已发送");
            }
            List<Store.User> to = new ArrayList<>();
            for (int i = 0; r.param("emailsorCellNum[" + i + "]") != null; i++) {
                String who = r.param("emailsorCellNum[" + i + "]");
                Store.User u = "2".equals(r.param("userFlag[" + i + "]")) ? byCell(who) : Server.store.findByLoginEmail(who);
                if (u == null) {
                    return Server.fail(400, who + " 未注册");
                }
                to.add(u);
            }
            return send(r, c, to, null);
        });

        // ContractMutilSendPresenter (ContractMutilSendFragmentV5): cid, emails[i], types[i], msg.
        Server.route("contract/send", true, r -> {
            Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("cid"), -1));
            if (c == null || ContractApi.parterOf(c, r.user.id) == null) {
                return Server.fail(400, "合同不存在");
            }
            List<Store.User> to = new ArrayList<>();
            List<String> types = new ArrayList<>();
            for (int i = 0; r.param("emails[" + i + "]") != null; i++) {
                Store.User u = Server.store.findByLoginEmail(r.param("emails[" + i + "]"));
                if (u == null) {
                    return Server.fail(400, r.param("emails[" + i + "]") + " 未注册");
                }
                to.add(u);
                types.add(r.param("types[" + i + "]"));
            }
            return send(r, c, to, types);
        });
    }

    /** A new draft (起草中, 可编辑 until its drafter signs it) with the user as its only party. */
    static Store.Contract draft(Store.User u, String title, int createType) {
        Store s = Server.store;
        Store.Contract c = new Store.Contract();
        c.id = s.nextId();
        c.title = title;
        c.createType = createType;
        c.fromUid = u.id;
        c.gmtCreate = System.currentTimeMillis();
        c.gmtModify = c.gmtCreate;
        Store.Parter p = new Store.Parter();
        p.id = s.nextId();
        p.userId = u.id;
        p.roleId = 1;
        p.rowsStatus = 0;
        p.colsStatus = 0;
        c.parters.add(p);
        s.contracts.put(c.id, c);
        ContractApi.log(c, 100, u.id);
        return c;
    }

    /** The signed-in user's draft named by cid that he has signed and not yet sent (待发送), or null. */
    private static Store.Contract ownDraft(Server.Request r) {
        Store.Contract c = Server.store.contracts.get((long) UserApi.parseInt(r.param("cid"), -1));
        Store.Parter p = c == null ? null : ContractApi.parterOf(c, r.user.id);
        return p != null && p.roleId == 1 && p.colsStatus == 4 ? c : null;
    }

    /**
     * Adds the receivers as parties: type 3 (and every receiver of a draft that its drafter has
     * signed, 待发送) signs, other types only view. Everyone who still has to sign then waits for
     * his signature; an unsigned draft sent to read is 查看中 for its drafter.
     */
    private static Map<String, Object> send(Server.Request r, Store.Contract c, List<Store.User> to, List<String> types) {
        if (to.isEmpty()) {
            return Server.fail(400, "未指定收件人");
        }
        for (Store.User u : to) {
            if (u.id == r.user.id) {
                return Server.fail(400, "不能发送合同给自己");
            }
            if (ContractApi.parterOf(c, u.id) != null) {
                return Server.fail(400, (u.userName != null ? u.userName : u.loginEmail) + "已是该合同签署方");
            }
        }
        Store.Parter own = ContractApi.parterOf(c, r.user.id);
        // The sign screen's 发送 hands the send screen the party as it was before signing, so the
        // types it posts are the reading ones: a signed draft is sent for signing all the same.
        boolean signed = own.colsStatus == 4;
        for (int i = 0; i < to.size(); i++) {
            boolean signs = signed || types == null || "3".equals(types.get(i));
            Store.Parter p = new Store.Parter();
            p.id = Server.store.nextId();
            p.userId = to.get(i).id;
            p.roleId = 0;
            p.rowsStatus = signs ? 2 : own.rowsStatus == 0 ? 0 : 1;
            p.colsStatus = signs ? 20 : 2;
            c.parters.add(p);
        }
        if (signed) {
            for (Store.Parter o : c.parters) {
                // the drafter has signed (我已签); readers of the draft now wait for the others
                o.rowsStatus = o.colsStatus == 20 ? 2 : 1;
            }
            own.colsStatus = 10;
        } else if (own.rowsStatus == 0) {
            own.colsStatus = 2;
        }
        c.gmtModify = System.currentTimeMillis();
        ContractApi.log(c, 105, r.user.id);
        if (!UserApi.isEmpty(r.param("msg"))) {
            Server.log("message to the receivers of contract " + c.id + ": " + r.param("msg"));
        }
        return Server.ok(ContractApi.parterData(c, own));
    }

    private static Store.User byCell(String cell) {
        for (Store.User u : Server.store.users.values()) {
            if (cell != null && cell.equals(u.cellNum)) {
                return u;
            }
        }
        return null;
    }

    /** The user in the fields of bean.UmUserContacts. */
    private static Map<String, Object> contact(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("contactUserId", u.id);
        m.put("contactsEmail", u.loginEmail);
        m.put("contactsName", u.userName != null ? u.userName : u.loginEmail);
        m.put("cellNum", u.cellNum);
        return m;
    }

    private static String saveFile(Store.User u, Multipart.Part file) {
        String name = u.id + "_" + Server.store.nextId() + "_" + (file.fileName == null ? "file" : file.fileName);
        Server.store.files.put(name, file.bytes);
        return name;
    }
}
