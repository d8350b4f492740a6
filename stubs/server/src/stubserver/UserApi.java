/*
 * Stand-in server for the app's own HTTP server (see Server). Sign-in, registration with an SMS
 * code, the user detail that the app keeps as its User, accounts that share a phone number,
 * password recovery (SMS code or security questions), password change and security questions.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class UserApi {

    /** Checked against the cerAuth that the app sends with a request for a registration code. */
    private static final String CER_AUTH_SECRET = "YOUR_CER_AUTH_SECRET";

    private UserApi() {
    }

    static void register() {
        // CasUtil: JSON {userName, password}; the body's code says 200 or 400, the token comes in
        // the "token" header.
        Server.route("auth/login", false, r -> {
            Store.User u = Server.store.authenticate(r.param("userName"), r.param("password"));
            if (u == null) {
                return Server.fail(400, "用户名或密码错误");
            }
            r.responseHeaders.put("token", Server.store.signIn(u, r.header("MobileMac")));
            Map<String, Object> answer = Server.ok(null);
            answer.put("msg", "登录成功");
            return answer;
        });

        // RegistFragment: phone, token and cerAuth = MD5(token + MD5(secret)), upper case.
        Server.route("user/sendmsg", false, r -> {
            String phone = r.param("phone");
            String token = r.param("token");
            if (phone == null || phone.length() != 11) {
                return Server.fail(400, "请输入正确的手机号");
            }
            String expected = md5(token + md5(CER_AUTH_SECRET));
            if (token == null || !expected.equalsIgnoreCase(r.param("cerAuth"))) {
                return Server.fail(400, "校验失败");
            }
            Server.store.sendSmsCode("regist", phone);
            return Server.ok(null);
        });

        // RegistFragment: loginEmail, password, cellNum, authCode, userType.
        Server.route("user/regist", false, r -> {
            String loginEmail = r.param("loginEmail");
            String password = r.param("password");
            String cellNum = r.param("cellNum");
            if (isEmpty(loginEmail) || isEmpty(password) || isEmpty(cellNum)) {
                return Server.fail(400, "请填写完整的注册信息");
            }
            String broken = firstNonNull(Server.store.breaksRule("USER_NAME_FORMAT", loginEmail),
                    Server.store.breaksRule("PASSWORD_FORMAT", password),
                    Server.store.breaksRule("CELL_NUM_FORMAT", cellNum));
            if (broken != null) {
                return Server.fail(400, broken);
            }
            if (Server.store.findByLoginEmail(loginEmail) != null) {
                return Server.fail(400, "该账号已被注册");
            }
            if (!Server.store.checkSmsCode("regist", cellNum, r.param("authCode"))) {
                return Server.fail(400, "验证码错误");
            }
            int userType = parseInt(r.param("userType"), 0);
            Store.User u = Server.store.addUser(loginEmail, password, cellNum, userType);
            Server.log("registered user " + u.id + " " + loginEmail);
            return Server.ok(null);
        });

        // UserManager.getUserDetail: the data is read by Gson into bean.account.User.
        Server.route("user/detail", true, r -> Server.ok(detail(r.user)));

        // RegistFragment opens the user protocol in the browser.
        Server.route("user/protocol", false, r -> new Server.Page("<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><title>用户协议</title></head><body><h3>用户协议</h3>"
                + "<p>注册即表示你同意以本账号在线签署电子合同，并对账号下的操作负责。</p></body></html>"));

        // SameCellNumAccountActivityV5 (switch account) and SingleChooseSameCellUserFragmentV7 (a
        // receiver by phone): the accounts that share the phone number cellNum.
        Server.route("user/samecelluser", true, r -> Server.ok(named(sameCellUsers(r.param("cellNum")))));
        Server.route("user/samecelluser2", true, r -> Server.ok(sameCellUsers(r.param("cellNum"))));

        // FindPasswordByPhoneFragment: a code to the phone, then the accounts of that phone, one
        // of which may then set a new password (user/resetpassword).
        Server.route("user/sendresetpwdmessage", false, r -> {
            String cellNum = r.param("cellNum");
            if (sameCellUsers(cellNum).isEmpty()) {
                return Server.fail(400, "该手机号未注册");
            }
            Server.store.sendSmsCode("resetpwd", cellNum);
            return Server.ok(null);
        });
        Server.route("user/checkResetpwdmessage", false, r -> {
            String cellNum = r.param("cellNum");
            if (!Server.store.checkSmsCode("resetpwd", cellNum, r.param("resetCode"))) {
                return Server.fail(400, "验证码错误");
            }
            java.util.List<Map<String, Object>> accounts = sameCellUsers(cellNum);
            for (Map<String, Object> a : accounts) {
                Server.store.mayResetPassword.add((Long) a.get("userId"));
            }
            return Server.ok(named(accounts));
        });
        // The older screen: a link to reset the password, by e-mail (the mailbox is the log).
        Server.route("user/sendresetpwdemail", false, r -> {
            Store.User u = Server.store.findByLoginEmail(r.param("cellNum"));
            if (u == null) {
                return Server.fail(400, "该邮箱未注册");
            }
            Server.store.mayResetPassword.add(u.id);
            Server.log("mail to " + u.loginEmail + ": 重置密码 " + Server.store.sendSmsCode("resetpwd", u.cellNum));
            return Server.ok(null);
        });

        // GetQuestionBeforeFindPasswordFragment → FindPasswordBySecurityFragment: the questions of
        // an account (content1..3, uid), then the answers, which give the loginEmail to reset.
        Server.route("user/getUserQuestion", false, r -> {
            Store.User u = Server.store.findByLoginEmail(r.param("loginName"));
            if (u == null) {
                return Server.fail(400, "该账号不存在");
            }
            if (u.pwdProtect.isEmpty()) {
                return Server.fail(400, "该账号未设置密保问题");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            int i = 1;
            for (Integer qid : u.pwdProtect.keySet()) {
                d.put("content" + i++, QUESTIONS.get(qid));
            }
            d.put("uid", u.id);
            return Server.ok(d);
        });
        Server.route("user/verifyPwdProtect", false, r -> {
            Store.User u = Server.store.users.get((long) parseInt(r.param("uid"), -1));
            if (u == null || u.pwdProtect.isEmpty()) {
                return Server.fail(400, "该账号未设置密保问题");
            }
            int i = 1;
            for (String answer : u.pwdProtect.values()) {
                if (!answer.equals(r.param("answer" + i++))) {
                    return Server.fail(400, "密保答案错误");
                }
            }
            Server.store.mayResetPassword.add(u.id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("loginEmail", u.loginEmail);
            return Server.ok(d);
        });

        // ResetPasswordFragment: password, loginEmail; only for an account that proved itself.
        Server.route("user/resetpassword", false, r -> {
            Store.User u = Server.store.findByLoginEmail(r.param("loginEmail"));
            if (u == null || !Server.store.mayResetPassword.contains(u.id)) {
                return Server.fail(400, "请先验证手机号或密保问题");
            }
            String broken = Server.store.breaksRule("PASSWORD_FORMAT", r.param("password"));
            if (isEmpty(r.param("password")) || broken != null) {
                return Server.fail(400, broken != null ? broken : "密码输入不能为空");
            }
            u.setPassword(r.param("password"));
            u.gmtModify = System.currentTimeMillis();
            Server.store.mayResetPassword.remove(u.id);
            Server.log("password reset for " + u.loginEmail);
            return Server.ok(null);
        });

        // ChangePasswordActivity: oldPwd, password.
        Server.route("user/modifypwd", true, r -> {
            if (!r.user.checkPassword(r.param("oldPwd"))) {
                return Server.fail(400, "原密码错误");
            }
            String broken = Server.store.breaksRule("PASSWORD_FORMAT", r.param("password"));
            if (isEmpty(r.param("password")) || broken != null) {
                return Server.fail(400, broken != null ? broken : "密码输入不能为空");
            }
            r.user.setPassword(r.param("password"));
            r.user.gmtModify = System.currentTimeMillis();
            return Server.ok(null);
        });

        // SecurityReSettingFragment: a code to the signed-in user's phone, checked before the
        // questions may be set.
        Server.route("user/sendeditPwdProtectMessage", true, r -> {
            if (isEmpty(r.user.cellNum)) {
                return Server.fail(400, "未绑定手机号");
            }
            Server.store.sendSmsCode("pwdprotect", r.user.cellNum);
            return Server.ok(null);
        });
        Server.route("user/checkEditPwdProtectionMessage", true, r -> {
            if (!Server.store.checkSmsCode("pwdprotect", r.user.cellNum, r.param("authCode"))) {
                return Server.fail(400, "验证码错误");
            }
            Server.store.mayEditPwdProtect.add(r.user.id);
            return Server.ok(null);
        });

        // SecuritySettingFragment: the questions to choose from, then three with their answers.
        Server.route("user/getquestion", true, r -> {
            java.util.List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, String> q : QUESTIONS.entrySet()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", q.getKey());
                m.put("content", q.getValue());
                rows.add(m);
            }
            return Server.ok(rows);
        });
        Server.route("user/addPwdProtect", true, r -> setPwdProtect(r, false));
        Server.route("user/editPwdProtect", true, r -> setPwdProtect(r, true));
    }

    /** The questions a user may choose for security questions, by id. */
    static final Map<Integer, String> QUESTIONS = new LinkedHashMap<>();

    static {
        QUESTIONS.put(1, "您母亲的姓名是？");
        QUESTIONS.put(2, "您父亲的姓名是？");
        QUESTIONS.put(3, "您的出生地是？");
        QUESTIONS.put(4, "您小学班主任的名字是？");
        QUESTIONS.put(5, "您最喜欢的一本书是？");
    }

    /** Sets the three security questions (qid1..3, answer1..3) after the SMS check. */
    private static Map<String, Object> setPwdProtect(Server.Request r, boolean edit) {
        Store.User u = r.user;
        if (edit != !u.pwdProtect.isEmpty()) {
            return Server.fail(400, edit ? "尚未设置密保问题" : "已设置密保问题");
        }
        if (!Server.store.mayEditPwdProtect.contains(u.id)) {
            return Server.fail(400, "请先验证手机号");
        }
        Map<Integer, String> set = new LinkedHashMap<>();
        for (int i = 1; i <= 3; i++) {
            int qid = parseInt(r.param("qid" + i), -1);
            String answer = r.param("answer" + i);
            if (!QUESTIONS.containsKey(qid) || set.containsKey(qid)) {
                return Server.fail(400, "请选择不同的问题");
            }
            if (isEmpty(answer)) {
                return Server.fail(400, "答案不能为空");
            }
            set.put(qid, answer.trim());
        }
        u.pwdProtect.clear();
        u.pwdProtect.putAll(set);
        Server.store.mayEditPwdProtect.remove(u.id);
        return Server.ok(null);
    }

    /**
     * For the account lists of SameCellNumAccountActivityV5, which show userName only: an account
     * without a name is named by its loginEmail.
     */
    static java.util.List<Map<String, Object>> named(java.util.List<Map<String, Object>> rows) {
        for (Map<String, Object> b : rows) {
            if (b.get("userName") == null) {
                b.put("userName", b.get("loginEmail"));
            }
        }
        return rows;
    }

    /** The accounts with this phone number, as UserBaseModel reads them. */
    static java.util.List<Map<String, Object>> sameCellUsers(String cellNum) {
        java.util.List<Map<String, Object>> rows = new ArrayList<>();
        if (isEmpty(cellNum)) {
            return rows;
        }
        for (Store.User u : Server.store.users.values()) {
            if (cellNum.equals(u.cellNum)) {
                rows.add(u.base());
            }
        }
        return rows;
    }

    /** The user as bean.account.User reads it (dates in milliseconds). */
    static Map<String, Object> detail(Store.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userBase", u.base());
        Map<String, Object> userDetail = new LinkedHashMap<>();
        userDetail.put("userId", u.id);
        userDetail.put("avatar", u.avatar);
        d.put("userDetail", userDetail);
        // Nothing is bought here: no balance, no sign count, no enabled product function.
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("leftSignCnt", 0);
        account.put("totalSignCnt", 0);
        account.put("usePercent", 0);
        account.put("totalCapacity", "0");
        account.put("leftCapacity", "0");
        account.put("balance", 0);
        account.put("couponMunber", 0);
        account.put("userProductSummary", null);
        account.put("contractUsageAmount", "0");
        account.put("enableProCodeList", new ArrayList<>());
        d.put("accountInfo", account);
        Map<String, Object> setting = new LinkedHashMap<>();
        setting.put("contractImgCapMax", 0);
        setting.put("contractImgPageMax", 0);
        d.put("setting", setting);
        d.put("sdkUserInfo", SdkApi.accounts(u));
        d.put("hasQueston", !u.pwdProtect.isEmpty());
        d.put("hasLinked", SdkApi.hasLinked(u));
        return d;
    }

    static String firstNonNull(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Upper-case hex MD5 of the UTF-8 text. */
    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
