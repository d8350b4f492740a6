/*
 * Stand-in server for the app's own HTTP server (see Server). Sign-in, registration with an SMS
 * code, and the user detail that the app keeps as its User.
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
        d.put("sdkUserInfo", new ArrayList<>());
        d.put("hasQueston", false);
        d.put("hasLinked", false);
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
