/*
 * Stand-in server for the app's own HTTP server (see Server). A user's contacts (UmUserContacts),
 * the sub-user accounts a parent account links to itself (UmSubUser), and the link seen from the
 * sub-user's side (parent users). A contact or sub-user is a registered user, named by its login
 * e-mail. Linking, answering and unlinking leave a message (Store.Message) for the other side.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LinkManApi {

    /** SubLink status: asked, agreed, refused (the codes that the app sends to answer). */
    static final String ASKED = "1";
    static final String AGREED = "2";
    static final String REFUSED = "5";

    private LinkManApi() {
    }

    static void register() {
        // UmUserContacts.sync / syncInApplication: data is the array that syncHttpOk stores.
        Server.route("user/contactuser/list", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Contact c : Server.store.contacts) {
                if (c.userId == r.user.id) {
                    rows.add(contact(c));
                }
            }
            return Server.ok(rows);
        });

        // UmUserContacts.addLinkManHttp: contactsName, contactsEmail; LinkManAddFragment stores data.
        Server.route("user/contactuser/add", true, r -> {
            String name = trim(r.param("contactsName"));
            String email = trim(r.param("contactsEmail"));
            if (UserApi.isEmpty(name) || UserApi.isEmpty(email)) {
                return Server.fail(400, "请填写联系人姓名和账号");
            }
            Store.User u = Server.store.findByLoginEmail(email);
            if (u == null) {
                return Server.fail(400, "该账号尚未注册");
            }
            if (u.id == r.user.id) {
                return Server.fail(400, "不能添加自己为联系人");
            }
            if (contactOf(r.user.id, email) != null) {
                return Server.fail(400, "该联系人已存在");
            }
            return Server.ok(contact(Server.store.addContact(r.user, name, u)));
        });

        // LinkManModifyFragment.modify: contactsName (the new name), contactsEmail (the contact).
        Server.route("user/modify/linkman", true, r -> {
            String name = trim(r.param("contactsName"));
            Store.Contact c = contactOf(r.user.id, trim(r.param("contactsEmail")));
            if (c == null) {
                return Server.fail(400, "联系人不存在");
            }
            if (UserApi.isEmpty(name)) {
                return Server.fail(400, "请填写联系人姓名");
            }
            c.contactsName = name;
            c.gmtModify = System.currentTimeMillis();
            return Server.ok(contact(c));
        });

        // LinkManModifyFragment.delete: contactsName, contactsEmail.
        Server.route("user/del/linkman", true, r -> {
            Store.Contact c = contactOf(r.user.id, trim(r.param("contactsEmail")));
            if (c == null) {
                return Server.fail(400, "联系人不存在");
            }
            Server.store.contacts.remove(c);
            return Server.ok(null);
        });

        // UmSubUser.sync: the signed-in parent's sub-users, as UmSubUser rows.
        Server.route("user/subuser/list", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.SubLink l : Server.store.subLinks) {
                if (l.parentUserId == r.user.id && !REFUSED.equals(l.status)) {
                    rows.add(subUser(l));
                }
            }
            return Server.ok(rows);
        });

        // SubUserAddFragment: subUserName, subUserEmail; the sub-user is asked by a message (301).
        Server.route("user/subuser/add", true, r -> {
            String name = trim(r.param("subUserName"));
            String email = trim(r.param("subUserEmail"));
            if (UserApi.isEmpty(name) || UserApi.isEmpty(email)) {
                return Server.fail(400, "请填写子账号姓名和账号");
            }
            Store.User sub = Server.store.findByLoginEmail(email);
            if (sub == null) {
                return Server.fail(400, "该账号尚未注册");
            }
            if (sub.id == r.user.id) {
                return Server.fail(400, "不能绑定自己为子账号");
            }
            Store.SubLink l = link(r.user.id, sub.id);
            if (l != null && !REFUSED.equals(l.status)) {
                return Server.fail(400, AGREED.equals(l.status) ? "该账号已是你的子账号" : "已向该账号发出申请，请等待确认");
            }
            Server.store.askSubUser(r.user, sub, name);
            return Server.ok(null);
        });

        // SubUserMangerDetailFragment.modifySubUser: subUserName (the new name), subUserEmail.
        Server.route("user/subuser/modify", true, r -> {
            Store.SubLink l = subLinkByEmail(r.user.id, trim(r.param("subUserEmail")));
            String name = trim(r.param("subUserName"));
            if (l == null) {
                return Server.fail(400, "子账号不存在");
            }
            if (UserApi.isEmpty(name)) {
                return Server.fail(400, "请填写子账号姓名");
            }
            l.subUserName = name;
            l.gmtModify = System.currentTimeMillis();
            return Server.ok(null);
        });

        // SubUserMangerDetailFragment.deleteSubUser: subUserEmail; a linked sub-user is told (303).
        Server.route("user/subuser/del", true, r -> {
            Store.SubLink l = subLinkByEmail(r.user.id, trim(r.param("subUserEmail")));
            if (l == null) {
                return Server.fail(400, "子账号不存在");
            }
            unlink(l, l.subUserId, 303, name(r.user) + " 已解除与你的子账号绑定");
            return Server.ok(null);
        });

        // MsgDetailSubUserFragment: parentUserId (the message's sender), status 2 agree or 5 ignore.
        Server.route("user/subuser/confirmbesub", true, LinkManApi::answer);
        // SubUserMangerDetailFragment.updateLinkStatus: the same answer from the parent-user list.
        Server.route("user/confirmlink/parent", true, LinkManApi::answer);

        // ParentUserListFragment: the accounts that link the signed-in user, asked ones included.
        Server.route("user/allparentuser/include/notapply", true, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.SubLink l : Server.store.subLinks) {
                if (l.subUserId == r.user.id && !REFUSED.equals(l.status)) {
                    rows.add(subUser(l));
                }
            }
            return Server.ok(rows);
        });

        // SubUserMangerDetailFragment.modifyParentUser: parentUserId, parentUserName (the new name).
        Server.route("user/parentuser/modify", true, r -> {
            Store.SubLink l = link(UserApi.parseInt(r.param("parentUserId"), -1), r.user.id);
            String name = trim(r.param("parentUserName"));
            if (l == null || REFUSED.equals(l.status)) {
                return Server.fail(400, "主账号不存在");
            }
            if (UserApi.isEmpty(name)) {
                return Server.fail(400, "请填写主账号姓名");
            }
            l.parentUserName = name;
            l.gmtModify = System.currentTimeMillis();
            return Server.ok(null);
        });

        // SubUserMangerDetailFragment.unlinkParent: parentUserId; the parent is told (304).
        Server.route("user/unlink/parent", true, r -> {
            Store.SubLink l = link(UserApi.parseInt(r.param("parentUserId"), -1), r.user.id);
            if (l == null || REFUSED.equals(l.status)) {
                return Server.fail(400, "主账号不存在");
            }
            unlink(l, l.parentUserId, 304, name(r.user) + " 已解除与你的子账号绑定");
            return Server.ok(null);
        });
    }

    /** The sub-user's answer (status 2 or 5) to the parent parentUserId; the parent is told (302). */
    private static Object answer(Server.Request r) {
        String status = r.param("status");
        if (!AGREED.equals(status) && !REFUSED.equals(status)) {
            return Server.fail(400, "参数错误");
        }
        Store.SubLink l = link(UserApi.parseInt(r.param("parentUserId"), -1), r.user.id);
        if (l == null || !ASKED.equals(l.status)) {
            return Server.fail(400, "没有待确认的绑定申请");
        }
        l.status = status;
        l.gmtModify = System.currentTimeMillis();
        if (AGREED.equals(status)) {
            r.user.pid = l.parentUserId;
        }
        Server.store.addMessage(l.parentUserId, r.user.id, 302, "子账号确认绑定结果",
                name(r.user) + (AGREED.equals(status) ? " 已同意成为你的子账号" : " 已拒绝成为你的子账号"), null);
        return Server.ok(null);
    }

    /** Ends the link and tells the other side (receiveId) by a message of the given type. */
    private static void unlink(Store.SubLink l, long receiveId, int type, String content) {
        Server.store.subLinks.remove(l);
        Store.User sub = Server.store.users.get(l.subUserId);
        if (sub != null && sub.pid != null && sub.pid == l.parentUserId) {
            sub.pid = null;
        }
        if (AGREED.equals(l.status)) {
            Server.store.addMessage(receiveId, receiveId == l.subUserId ? l.parentUserId : l.subUserId, type,
                    type == 303 ? "主账号解绑子账号" : "子账号解绑主账号", content, null);
        }
    }

    /** The contact as UmUserContacts reads it; the spellings order and index the app's list. */
    static Map<String, Object> contact(Store.Contact c) {
        Store.User u = Server.store.users.get(c.contactUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", c.userId);
        m.put("contactUserId", c.contactUserId);
        m.put("contactsName", c.contactsName);
        m.put("contactsEmail", c.contactsEmail);
        m.put("allSpell", allSpell(c.contactsName));
        m.put("firstSpell", firstSpell(c.contactsName));
        m.put("avatar", u == null ? null : u.avatar);
        m.put("cellNum", u == null ? null : u.cellNum);
        m.put("gmtCreate", c.gmtCreate);
        m.put("gmtModify", c.gmtModify);
        return m;
    }

    /** The link as UmSubUser reads it (from either side). */
    private static Map<String, Object> subUser(Store.SubLink l) {
        Store.User parent = Server.store.users.get(l.parentUserId);
        Store.User sub = Server.store.users.get(l.subUserId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("parentUserId", l.parentUserId);
        m.put("parentUserName", l.parentUserName);
        m.put("parentUserEmail", parent == null ? null : parent.loginEmail);
        m.put("subUserId", l.subUserId);
        m.put("subUserName", l.subUserName);
        m.put("subUserEmail", sub == null ? null : sub.loginEmail);
        m.put("status", l.status);
        m.put("avatar", sub == null ? null : sub.avatar);
        m.put("gmtCreate", l.gmtCreate);
        m.put("gmtModify", l.gmtModify);
        return m;
    }

    /**
     * The name spelt in plain letters and digits, lower case ("Bob Li" gives "bobli"). Only Latin
     * letters and digits are spelt here; a name in other script spells as "", listed unindexed.
     */
    static String allSpell(String name) {
        StringBuilder b = new StringBuilder();
        for (char ch : String.valueOf(name).toLowerCase(Locale.ROOT).toCharArray()) {
            if ((ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                b.append(ch);
            }
        }
        return b.toString();
    }

    /** The first letter or digit of each word of the name ("Bob Li" gives "bl"). */
    static String firstSpell(String name) {
        StringBuilder b = new StringBuilder();
        for (String word : String.valueOf(name).split("\\s+")) {
            String spelt = allSpell(word);
            if (!spelt.isEmpty()) {
                b.append(spelt.charAt(0));
            }
        }
        return b.toString();
    }

    private static Store.Contact contactOf(long ownerId, String email) {
        for (Store.Contact c : Server.store.contacts) {
            if (c.userId == ownerId && c.contactsEmail != null && c.contactsEmail.equalsIgnoreCase(email)) {
                return c;
            }
        }
        return null;
    }

    private static Store.SubLink link(long parentUserId, long subUserId) {
        for (Store.SubLink l : Server.store.subLinks) {
            if (l.parentUserId == parentUserId && l.subUserId == subUserId) {
                return l;
            }
        }
        return null;
    }

    private static Store.SubLink subLinkByEmail(long parentUserId, String email) {
        Store.User sub = email == null ? null : Server.store.findByLoginEmail(email);
        Store.SubLink l = sub == null ? null : link(parentUserId, sub.id);
        return l == null || REFUSED.equals(l.status) ? null : l;
    }

    static String name(Store.User u) {
        return Store.nameOf(u);
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
