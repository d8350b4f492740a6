/*
 * Stand-in server for the app's own HTTP server (see Server). The in-memory store: users with
 * their passwords, sessions and SMS codes. Calls run one at a time under the store's lock.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Store {

    private static final SecureRandom random = new SecureRandom();

    /** A user account; base() gives the userBase object that the app reads. */
    public static final class User {
        public long id;
        /** 1 person, 2 company, 0 not set. */
        public int userType;
        /** The parent account of a sub-user, or null. */
        public Long pid;
        public String loginEmail;
        public String cellNum;
        public String userName;
        public String telNo;
        /** 0 not authenticated, 1 in progress, 2 authenticated, 3 failed. */
        public String certStatus = "0";
        public String avatar;
        public int status = 1;
        public int isLawyer;
        public long gmtCreate;
        public long gmtModify;
        public long gmtLastLogin;
        private String salt;
        private String passwordHash;

        public void setPassword(String password) {
            salt = Long.toHexString(random.nextLong());
            passwordHash = sha256(salt + password);
        }

        public boolean checkPassword(String password) {
            return password != null && passwordHash != null && passwordHash.equals(sha256(salt + password));
        }

        public Map<String, Object> base() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", id);
            m.put("userType", userType);
            m.put("pid", pid);
            m.put("loginEmail", loginEmail);
            m.put("userName", userName);
            m.put("cellNum", cellNum);
            m.put("telNo", telNo);
            m.put("gmtCreate", gmtCreate);
            m.put("status", status);
            m.put("gmtModify", gmtModify);
            m.put("gmtLastLogin", gmtLastLogin == 0 ? null : gmtLastLogin);
            m.put("certStatus", certStatus);
            m.put("avatar", avatar);
            m.put("isLawyer", isLawyer);
            return m;
        }
    }

    /** A contract with its parties; each party sees it through its own row (ContractParter). */
    public static final class Contract {
        public long id;
        public String title;
        /** ContractCreateType code. */
        public int createType;
        /** The user who drew it up. */
        public long fromUid;
        public long gmtCreate;
        public long gmtModify;
        public Long gmtEffect;
        public Long gmtExpire;
        /** "1" when it has attachments. */
        public String appendix = "0";
        public final java.util.List<Parter> parters = new java.util.ArrayList<>();
    }

    /** One party of a contract, with the statuses that this party sees. */
    public static final class Parter {
        public long id;
        public long userId;
        /** 1 own contract, 0 other party, 2 authorised, 3 lawyer. */
        public int roleId;
        /** ContractRowStatus code: 0 editing, 1 waiting for others, 2 waiting for me, 3 complete, 4 cancelled. */
        public int rowsStatus;
        /** ContractColsStatus code. */
        public int colsStatus;
        public boolean signed;
    }

    private static final class Session {
        final long userId;
        final String device;
        /** Set when the user signed in on another device since. */
        boolean replaced;

        Session(long userId, String device) {
            this.userId = userId;
            this.device = device;
        }
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Contract> contracts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Codes sent by SMS, by purpose and phone number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextId = 1;
    /** The app configuration (url_config), with its validation rules under regexConfig. */
    public Map<String, Object> config = new LinkedHashMap<>();

    /** A new id, unique across the store. */
    public long nextId() {
        return nextId++;
    }

    public User addUser(String loginEmail, String password, String cellNum, int userType) {
        User u = new User();
        u.id = nextId();
        u.loginEmail = loginEmail;
        u.cellNum = cellNum;
        u.userType = userType;
        u.setPassword(password);
        u.gmtCreate = System.currentTimeMillis();
        u.gmtModify = u.gmtCreate;
        users.put(u.id, u);
        return u;
    }

    public User findByLoginEmail(String loginEmail) {
        for (User u : users.values()) {
            if (u.loginEmail != null && u.loginEmail.equalsIgnoreCase(loginEmail)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose login e-mail or phone number is name and whose password matches, or null. */
    public User authenticate(String name, String password) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            boolean named = name.equalsIgnoreCase(u.loginEmail) || name.equals(u.cellNum);
            if (named && u.checkPassword(password)) {
                return u;
            }
        }
        return null;
    }

    /** Opens a session and returns its token; sessions of the same user on other devices end. */
    public String signIn(User u, String device) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            if (s.userId == u.id) {
                if (device != null && device.equals(s.device)) {
                    it.remove();
                } else {
                    s.replaced = true;
                }
            }
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, new Session(u.id, device));
        u.gmtLastLogin = System.currentTimeMillis();
        return token;
    }

    /**
     * Sets r.user from the "token" header (or, for pages that the app opens in a WebView, the
     * token parameter), or ends the call with 401 (600 if signed in elsewhere).
     */
    public void signedIn(Server.Request r) {
        String token = r.header("token") != null ? r.header("token") : r.param("token");
        Session s = token == null ? null : sessions.get(token);
        if (s == null || !users.containsKey(s.userId)) {
            throw new Server.HttpError(401, "未登录或登录已过期");
        }
        if (s.replaced) {
            throw new Server.HttpError(600, "账号已在其他设备登录");
        }
        r.user = users.get(s.userId);
        r.token = token;
    }

    /** Sends a new 6-digit code to the phone (the server log) and keeps it for check. */
    public String sendSmsCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        Server.log("SMS to " + phone + ": 验证码 " + code + " (" + purpose + ")");
        return code;
    }

    /** True when code is the last one sent for this purpose and phone; a right code is used up. */
    public boolean checkSmsCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        String sent = smsCodes.get(key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /**
     * The tip of the validation rule named key (PASSWORD_FORMAT and the like) when value is given
     * and does not match it; null when it matches or there is no such rule.
     */
    public String breaksRule(String key, String value) {
        Object rules = config.get("regexConfig");
        Object rule = rules instanceof Map ? ((Map<?, ?>) rules).get(key) : null;
        if (!(rule instanceof Map) || value == null || value.isEmpty()) {
            return null;
        }
        Object regex = ((Map<?, ?>) rule).get("regex");
        if (regex == null || Pattern.matches(regex.toString(), value)) {
            return null;
        }
        return String.valueOf(((Map<?, ?>) rule).get("tip"));
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
