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
        /** Real-name authentication as the app sent it (relName, idCard, corpName, corpCode, ...). */
        public final Map<String, String> auth = new LinkedHashMap<>();
        /** The old phone (or the ID) was checked: a new phone may be bound now. */
        public boolean phoneChangeChecked;
        public long gmtCreate;
        public long gmtModify;
        public long gmtLastLogin;
        /** Security questions (question id → answer), in the order the user set them. */
        public final Map<Integer, String> pwdProtect = new LinkedHashMap<>();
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
            // UserOrCompayAuthActivity shows it when the authentication failed: the reviewer's reason.
            m.put("reserve", auth.get("reserve1"));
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
        /** The sign log (SignRecord), oldest first. */
        public final java.util.List<LogEntry> log = new java.util.ArrayList<>();
        /** Attachments: stored path to the name shown. */
        public final Map<String, String> attachments = new LinkedHashMap<>();
    }

    /** One step of a contract's sign log; optCode 100 create, 105 send, 106 revoke, 107 reject, 108 sign. */
    public static final class LogEntry {
        public int optCode;
        public long userId;
        public long time;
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
        /** The sign (Store.Sign id) this party signed with, and where: "x;y" on the page. */
        public Long signId;
        public String signLocation;
        public Long gmtSign;
        /** Users this party lets sign the contract in its name (signing authority). */
        public final java.util.List<Long> authUsers = new java.util.ArrayList<>();
    }

    /** A user's signature (UmSign): a Base64 PNG; one of a user's signs is the default. */
    public static final class Sign {
        public long id;
        public long userId;
        public String image;
        public boolean isDefault;
        /** 1 personal, 2 company seal (cannot be deleted). */
        public int signType = 1;
        /** Users whom the owner lets sign with it (signing authority). */
        public final java.util.List<Long> authorisedTo = new java.util.ArrayList<>();
    }

    /** A contract template: a system one (ownerId null, typeId from templates.json) or a user's own. */
    public static final class Template {
        public long id;
        public String typeId;
        public Long ownerId;
        public String name;
        /** The template text, shown and edited as a web page. */
        public String content;
    }

    /** A contract's text (from a template) or its page images, by contract id. */
    public final Map<Long, String> contractTexts = new HashMap<>();
    public final Map<Long, java.util.List<String>> contractImages = new HashMap<>();
    /** The postils on a contract ({who, text}, oldest first), by contract id (ContractMoreApi). */
    public final Map<Long, java.util.List<String[]>> postils = new HashMap<>();
    /** Uploaded files (contract page images) by the name the server gave them. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Template types (typeId to name) in order, and all templates; loaded by TempApi. */
    public final Map<String, String> templateTypes = new LinkedHashMap<>();
    public final java.util.List<Template> templates = new java.util.ArrayList<>();

    /** A contact in a user's list (UmUserContacts): a registered user, under the name the owner gives. */
    public static final class Contact {
        public long id;
        /** The owner of the list. */
        public long userId;
        /** The registered user whose login e-mail is contactsEmail. */
        public long contactUserId;
        public String contactsName;
        public String contactsEmail;
        public long gmtCreate;
        public long gmtModify;
    }

    /** A message to a user (ContractMessages); ext1Int is its ContractMessageTypeEnum code. */
    public static final class Message {
        public long id;
        public long receiveId;
        /** The user it comes from, or null from the system. */
        public Long sendId;
        public Long contractId;
        public String messageTitle;
        public String messageContent;
        public int ext1Int;
        public boolean read;
        public long gmtCreate;
    }

    /** A parent account's link to a sub-user account: status "1" asked, "2" agreed, "5" refused. */
    public static final class SubLink {
        public long parentUserId;
        public long subUserId;
        /** The name the parent gives the sub-user, and the one the sub-user gives the parent. */
        public String subUserName;
        public String parentUserName;
        public String status = "1";
        public long gmtCreate;
        public long gmtModify;
    }

    public final java.util.List<Contact> contacts = new java.util.ArrayList<>();
    public final java.util.List<Message> messages = new java.util.ArrayList<>();
    public final java.util.List<SubLink> subLinks = new java.util.ArrayList<>();

    /** Puts contact into owner's list under name. */
    public Contact addContact(User owner, String name, User contact) {
        Contact c = new Contact();
        c.id = nextId();
        c.userId = owner.id;
        c.contactUserId = contact.id;
        c.contactsName = name;
        c.contactsEmail = contact.loginEmail;
        c.gmtCreate = System.currentTimeMillis();
        c.gmtModify = c.gmtCreate;
        contacts.add(c);
        return c;
    }

    /**
     * Leaves an unread message for receiveId, from sendId (null: the system); type is a
     * ContractMessageTypeEnum code (105 sent for signing, 301 asked to be a sub-user...).
     */
    public Message addMessage(long receiveId, Long sendId, int type, String title, String content, Long contractId) {
        Message m = new Message();
        m.id = nextId();
        m.receiveId = receiveId;
        m.sendId = sendId;
        m.ext1Int = type;
        m.messageTitle = title;
        m.messageContent = content;
        m.contractId = contractId;
        m.gmtCreate = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    /**
     * The parent asks sub to become its sub-user under name: a link waiting for the answer and a
     * message (301) to the sub-user that carries the parent as its sender.
     */
    public SubLink askSubUser(User parent, User sub, String name) {
        SubLink l = null;
        for (SubLink x : subLinks) {
            if (x.parentUserId == parent.id && x.subUserId == sub.id) {
                l = x;
            }
        }
        if (l == null) {
            l = new SubLink();
            l.parentUserId = parent.id;
            l.subUserId = sub.id;
            l.gmtCreate = System.currentTimeMillis();
            subLinks.add(l);
        }
        l.status = "1";
        l.subUserName = name;
        l.parentUserName = nameOf(parent);
        l.gmtModify = System.currentTimeMillis();
        addMessage(sub.id, parent.id, 301, "主账号绑定子账号申请", nameOf(parent) + " 申请将你的账号绑定为其子账号", null);
        return l;
    }

    /** The user's real name once known, else the login e-mail. */
    static String nameOf(User u) {
        return u.userName == null || u.userName.isEmpty() ? u.loginEmail : u.userName;
    }

    // Charges, push and update (ChargeApi, PushApi, AppApi).

    /** A product on sale (user/product/list); prices in fen; count uses per unit. */
    public static final class Product {
        public long id;
        public String code;
        public String name;
        public String descrip;
        /** The longer description, lines split by "|". */
        public String descript;
        public long price;
        public String unit;
        public int type;
        public int category;
        public int count = 1;
    }

    /** A payment a user started; paid only when the payment service says so, which never happens here. */
    public static final class Payment {
        /** A number: bean.order.OrderInfoBeforePay reads it as an int, the other beans as a string. */
        public String paymentId;
        public long userId;
        public String prodCode;
        public String prodName;
        public long amount;
        /** ZFB (Alipay), APPLE, or a bank. */
        public String payChannel = "ZFB";
        public boolean invoice;
        public boolean paid;
        public long gmtCreate;
    }

    /** A signing service package that a user holds (account/main/list). */
    public static final class Service {
        public long id;
        public long userId;
        public int type;
        public int productType;
        public String productName;
        public int totalNum;
        public int leftNum;
        public String endTime;
    }

    /** A change of a user's coin balance (user/account/detail), in fen; payType 2 is a payment. */
    public static final class CoinEntry {
        public long userId;
        public long amount;
        public String source;
        public int payType;
        public long gmtCreate;
    }

    /** A user's account on a third platform that uses the contract service (SdkApi). */
    public static final class SdkUser {
        public long id;
        /** The phone of the app user the account belongs to (the one who registers with it). */
        public String cellNum;
        public String appId;
        public String appName;
        /** Name and certificate number the platform registered; a link must give the same. */
        public String name;
        public String certifyNum;
        public boolean linked;
        public long gmtCreate;
        /** The account's signature image, Base64 PNG, or null. */
        public String signData;
    }

    /** A contract made on a third platform for one of its accounts. */
    public static final class SdkContract {
        public long id;
        public long sdkUserId;
        public String title;
        public String status;
        public String content;
        public long gmtSignOff;
    }

    /** A law service order (OrderApi); OrderStatus: 0 cancelled, 1 to pay, 2 paid, 3 taken, 4 submitted, 5 done. */
    public static final class Order {
        public long id;
        public long userId;
        public int status = 1;
        /** 1 law service, 2 other services (增值服务, the shopping cart). */
        public int orderType = 1;
        public String orderName;
        public String contractTitle;
        public long pid;
        public String subject;
        public String demand;
        public boolean invoice;
        /** In fen: the total, what the coin balance covers, and what is left to pay. */
        public long totalFee;
        public long balanceFee;
        public long payFee;
        public String paymentId;
        public long gmtCreate;
        public long gmtModify;
        /** Product code to count. */
        public final Map<String, Integer> items = new LinkedHashMap<>();
        /** The lawyer who took the order (OrderMoreApi), 0 while none has. */
        public long lawyerId;
        /** The retain choice the lawyer sent with the submitted result. */
        public boolean retain;
        /** "1" once the user rated the finished order: comment and appraisal (1 good, 2 not). */
        public String feedback;
        public String comment;
        public int appraisal;
        /** The user's complaint on the finished order: reason and wish (1 refund, 2 redo). */
        public String complainReason;
        public int wish;
        /** What the user asked for after the first demand ("继续服务"): text and time, oldest first. */
        public final java.util.List<Map.Entry<String, Long>> demands = new java.util.ArrayList<>();
    }

    public final java.util.List<Order> orders = new java.util.ArrayList<>();
    public final java.util.List<SdkUser> sdkUsers = new java.util.ArrayList<>();
    public final java.util.List<SdkContract> sdkContracts = new java.util.ArrayList<>();
    public final java.util.List<Product> products = new java.util.ArrayList<>();
    public final java.util.List<Payment> payments = new java.util.ArrayList<>();
    public final java.util.List<Service> services = new java.util.ArrayList<>();
    public final java.util.List<CoinEntry> coins = new java.util.ArrayList<>();
    /** The push device token that each user's app uploaded, by user id. */
    public final Map<Long, String> deviceTokens = new LinkedHashMap<>();
    /** The newer build that auto/update offers (Response_A fields), or null when there is none. */
    public Map<String, Object> update;
    /** The home page's banner pictures (home/pic), by name, in the order shown. */
    public final java.util.List<String> homePics = new java.util.ArrayList<>(java.util.Arrays.asList("签约更安全", "合同随时随地签"));
    /** What users sent through the feedback page (user/feedback). */
    public final java.util.List<Feedback> feedbacks = new java.util.ArrayList<>();

    /** One feedback from the feedback page. */
    public static final class Feedback {
        public long userId;
        public String content;
        public String contact;
        public long gmtCreate;
    }

    /** Contract reminders that users set (contract/addnotice). */
    public final java.util.List<Notice> notices = new java.util.ArrayList<>();

    /** A reminder on a contract: its title and the day it is due (epoch ms). */
    public static final class Notice {
        public long id;
        public long userId;
        public long contractId;
        public String title;
        public long pushTime;
        public long gmtCreate;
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
    public final Map<Long, Sign> signs = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Codes sent by SMS, by purpose and phone number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Users who proved who they are (SMS code or security answers) and may set a new password once. */
    public final java.util.Set<Long> mayResetPassword = new java.util.HashSet<>();
    /** Users who passed the SMS check and may set their security questions once. */
    public final java.util.Set<Long> mayEditPwdProtect = new java.util.HashSet<>();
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

    /** Ends every session of the user, as the server's session timeout does. */
    public void endSessions(User u) {
        sessions.values().removeIf(s -> s.userId == u.id);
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
