/*
 * Stand-in server for the app's own HTTP server (see Server). Real-name authentication of a person
 * or a company: the details, the photos of the papers, and the status that follows (certStatus of
 * the user: 0 not authenticated, 1 under review, 2 authenticated, 3 failed, with the reason in
 * reserve1). The review itself is the operator's: here it stays "under review" until someone sets it.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class AuthApi {

    /** 18-digit resident ID number, the last one may be X. */
    private static final String ID_CARD = "\\d{17}[\\dXx]";

    private AuthApi() {
    }

    static void register() {
        // SingleCardUploadActivity, AuthPersonalInfoFragment: multipart "file"; data.fileName is
        // what the forms send back, data.fileUrl where it can be seen.
        Server.route("user/auth/image/upload", true, r -> {
            Multipart.Part f = r.files.get("file");
            if (f == null || f.bytes.length == 0) {
                return Server.fail(400, "请选择要上传的图片");
            }
            String ext = f.fileName != null && f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : ".jpg";
            String name = "auth/" + r.user.id + "/" + Server.store.nextId() + ext;
            Server.store.files.put(name, f.bytes);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fileName", name);
            data.put("fileUrl", "http://" + r.header("Host") + "/api/" + name);
            return Server.ok(data);
        });

        // Auth2PersonInfoPresenter, AuthPersonalInfoFragment: relName, idCard, idType, industry,
        // provinceCity, userAddr.
        Server.route("user/userAuthNew/addBaseInfo", true, r -> {
            Object refused = refusedWhileReviewed(r.user);
            if (refused != null) {
                return refused;
            }
            if (UserApi.isEmpty(r.param("relName")) || UserApi.isEmpty(r.param("idCard"))) {
                return Server.fail(400, "请填写姓名和证件号码");
            }
            if ("1".equals(r.param("idType")) && !r.param("idCard").trim().matches(ID_CARD)) {
                return Server.fail(400, "身份证号码格式不正确");
            }
            keep(r, r.user, "relName", "idCard", "idType", "industry", "provinceCity", "userAddr");
            if (r.user.userType == 0) {
                r.user.userType = 1;
            }
            return Server.ok(null);
        });

        // Auth2PersonPhotoPresenter, AuthPersonalInfoFragment: the uploaded names of the ID photos.
        Server.route("user/userAuthNew/addMoreInfo", true, r -> {
            if (r.user.auth.get("relName") == null) {
                return Server.fail(400, "请先填写实名信息");
            }
            String missing = notUploaded(r, "idCardImgA", "idCardImgB");
            if (missing != null) {
                return Server.fail(400, missing);
            }
            keep(r, r.user, "idCardImgA", "idCardImgB", "idCardImgAnp");
            return underReview(r.user);
        });

        // Auth2PersonInfoPresenter.requestPre: what the user sent before, with the review's answer.
        Server.route("user/userAuthNew/baseInfoInit", true, r -> Server.ok(authInfo(r.user)));
        // Auth2CompanyInfoPresenter.requestPre: the same for a company.
        Server.route("user/companyAuth/getCompanyBaseInfo", true, r -> Server.ok(authInfo(r.user)));

        // Auth4PersonInfoPresenter: phone that the bank has for the card.
        Server.route("user/auth4/person/send/smscode", true, r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Server.fail(400, "请输入正确的手机号");
            }
            Server.store.sendSmsCode("auth4", phone);
            return Server.ok(null);
        });

        // Auth4PersonInfoPresenter: name, ID number, bank card and its phone, checked at once with
        // the code sent to that phone.
        Server.route("user/auth4/person/auth", true, r -> {
            Object refused = refusedWhileReviewed(r.user);
            if (refused != null) {
                return refused;
            }
            String id = r.param("identityCardNo");
            if (UserApi.isEmpty(r.param("personName")) || id == null || !id.trim().matches(ID_CARD)) {
                return Server.fail(400, "姓名或身份证号码不正确");
            }
            if (r.param("bankCardNo") == null || !r.param("bankCardNo").matches("\\d{12,19}")) {
                return Server.fail(400, "银行卡号不正确");
            }
            if (!Server.store.checkSmsCode("auth4", r.param("personPhone"), r.param("smsCode"))) {
                return Server.fail(400, "验证码错误");
            }
            r.user.auth.put("relName", r.param("personName").trim());
            r.user.auth.put("idCard", id.trim());
            r.user.auth.put("idType", "1");
            r.user.auth.put("bankCardNo", r.param("bankCardNo"));
            r.user.auth.remove("reserve1");
            r.user.userType = r.user.userType == 0 ? 1 : r.user.userType;
            r.user.certStatus = "2";
            r.user.userName = r.param("personName").trim();
            return Server.ok(null);
        });

        // Auth2CompanyInfoPresenter: the company, the code (licenseNum or corpCode) and who acts for it.
        Server.route("user/companyAuth/addCompanyBaseInfo", true, r -> {
            Object refused = refusedWhileReviewed(r.user);
            if (refused != null) {
                return refused;
            }
            if (UserApi.isEmpty(r.param("corpName"))
                    || (UserApi.isEmpty(r.param("licenseNum")) && UserApi.isEmpty(r.param("corpCode")))) {
                return Server.fail(400, "请填写企业名称和证件号码");
            }
            if (UserApi.isEmpty(r.param("repsName")) || UserApi.isEmpty(r.param("idCard"))) {
                return Server.fail(400, "请填写法人或代理人的姓名和证件号码");
            }
            r.user.auth.remove("licenseNum");
            r.user.auth.remove("corpCode");
            keep(r, r.user, "corpName", "licenseNum", "corpCode", "companyType", "industry", "corpAddr", "telNo",
                    "isAgent", "repsName", "idType", "idCard", "cellNum", "provinceCity");
            if (r.user.userType == 0) {
                r.user.userType = 2;
            }
            return Server.ok(null);
        });

        // Auth2CompanyPhotoPresenter: ID photos, the licence or organisation code photo, and the
        // letter of authority when an agent acts.
        Server.route("user/companyAuth/addMoreInfo", true, r -> {
            if (r.user.auth.get("corpName") == null) {
                return Server.fail(400, "请先填写企业信息");
            }
            String paper = r.user.auth.get("licenseNum") != null ? "licenseNumImg" : "orgCodeImg";
            String missing = "1".equals(r.user.auth.get("isAgent"))
                    ? notUploaded(r, "idCardImgA", "idCardImgB", paper, "agentImg")
                    : notUploaded(r, "idCardImgA", "idCardImgB", paper);
            if (missing != null) {
                return Server.fail(400, missing);
            }
            keep(r, r.user, "idCardImgA", "idCardImgB", "licenseNumImg", "orgCodeImg", "agentImg");
            return underReview(r.user);
        });

        // The older one-form authentications (AuthUserInfoFragment, AuthCompany*InfoFragment).
        Server.route("user/userauthenticate", true, r -> oneForm(r, 1));
        Server.route("user/companyauthenticate", true, r -> oneForm(r, 2));
    }

    private static Object oneForm(Server.Request r, int userType) {
        Object refused = refusedWhileReviewed(r.user);
        if (refused != null) {
            return refused;
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!"token".equals(e.getKey())) {
                r.user.auth.put(e.getKey(), e.getValue());
            }
        }
        if (r.user.userType == 0) {
            r.user.userType = userType;
        }
        return underReview(r.user);
    }

    /** Nothing can be changed while the papers are being reviewed or once they were accepted. */
    private static Object refusedWhileReviewed(Store.User u) {
        if ("1".equals(u.certStatus)) {
            return Server.fail(400, "你已提交资料，请稍后");
        }
        if ("2".equals(u.certStatus)) {
            return Server.fail(400, "你的实名认证已成功");
        }
        return null;
    }

    private static Object underReview(Store.User u) {
        u.certStatus = "1";
        u.auth.remove("reserve1");
        u.gmtModify = System.currentTimeMillis();
        Server.log("user " + u.id + " sent real-name authentication for review: " + u.auth);
        return Server.ok(null);
    }

    /** The message for the first photo that was not uploaded here, or null. */
    private static String notUploaded(Server.Request r, String... names) {
        for (String n : names) {
            String v = r.param(n);
            if (v == null || !Server.store.files.containsKey(v)) {
                return "请上传所有证件照片";
            }
        }
        return null;
    }

    private static void keep(Server.Request r, Store.User u, String... names) {
        for (String n : names) {
            String v = r.param(n);
            if (v != null) {
                u.auth.put(n, v.trim());
            }
        }
    }

    /** UserAuth / CompanyAuth: the fields sent, status as UmUserCertifyCertStatus, reserve1 the reason. */
    private static Map<String, Object> authInfo(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>(u.auth);
        m.put("userId", u.id);
        switch (u.certStatus) {
            case "1":
                m.put("status", 1);
                break;
            case "2":
                m.put("status", 0);
                break;
            case "3":
                m.put("status", 2);
                break;
            default:
                m.put("status", 3);
        }
        return m;
    }
}
