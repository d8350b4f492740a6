/*
 * Stand-in server for the app's own HTTP server (see Server). Changing the bound phone: the user
 * proves it is them (a code sent to the old phone, or the ID / organisation code of their real-name
 * authentication), then binds a new phone with a code sent to that one.
 */
package stubserver;

final class PhoneApi {

    private PhoneApi() {
    }

    static void register() {
        // ChangeBindPhoneByOldPhoneFragment: mobile is the bound phone.
        Server.route("user/bind/oldphone/sendcode", true, r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.equals(r.user.cellNum)) {
                return Server.fail(400, "手机号与绑定的手机号不一致");
            }
            Server.store.sendSmsCode("oldphone", mobile);
            return Server.ok(null);
        });

        // ChangeBindPhoneByOldPhoneFragment: message is the code, mobile the bound phone.
        Server.route("user/changebindphone/checkoldphone", true, r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.equals(r.user.cellNum)
                    || !Server.store.checkSmsCode("oldphone", mobile, r.param("message"))) {
                return Server.fail(400, "验证码错误");
            }
            r.user.phoneChangeChecked = true;
            return Server.ok(null);
        });

        // ChangeBindPhoneByCardFragment: relName and idCard of the person's authentication.
        Server.route("user/check/idcard", true, r -> checked(r,
                same(r.param("relName"), r.user.auth.get("relName")) && same(r.param("idCard"), r.user.auth.get("idCard")),
                "姓名或证件号码与实名认证信息不一致"));

        // ChangeBindPhoneByCardTypeFragment: orgName and orgCode of the company's authentication.
        Server.route("user/check/orgcode", true, r -> {
            String code = r.user.auth.get("corpCode") != null ? r.user.auth.get("corpCode") : r.user.auth.get("licenseNum");
            return checked(r, same(r.param("orgName"), r.user.auth.get("corpName")) && same(r.param("orgCode"), code),
                    "企业名称或证件号码与实名认证信息不一致");
        });

        // ChangeBindPhoneSetNewPhoneFragment: mobile is the new phone.
        Server.route("user/bind/newphone/sendcode", true, r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Server.fail(400, "请输入正确的手机号");
            }
            if (mobile.equals(r.user.cellNum)) {
                return Server.fail(400, "修改的手机号跟旧手机相同，无需修改");
            }
            for (Store.User u : Server.store.users.values()) {
                if (mobile.equals(u.cellNum)) {
                    return Server.fail(400, "该手机号已被绑定");
                }
            }
            Server.store.sendSmsCode("newphone", mobile);
            return Server.ok(null);
        });

        // ChangeBindPhoneSetNewPhoneFragment: message is the code sent to mobile, the new phone.
        Server.route("user/changebindphone/setnewbindphone", true, r -> {
            if (!r.user.phoneChangeChecked) {
                return Server.fail(400, "请先验证身份");
            }
            String mobile = r.param("mobile");
            if (mobile == null || !Server.store.checkSmsCode("newphone", mobile, r.param("message"))) {
                return Server.fail(400, "验证码错误");
            }
            r.user.cellNum = mobile;
            r.user.phoneChangeChecked = false;
            r.user.gmtModify = System.currentTimeMillis();
            Server.log("user " + r.user.id + " bound phone " + mobile);
            return Server.ok(null);
        });
    }

    private static Object checked(Server.Request r, boolean matches, String otherwise) {
        if (!"2".equals(r.user.certStatus) || !matches) {
            return Server.fail(400, otherwise);
        }
        r.user.phoneChangeChecked = true;
        return Server.ok(null);
    }

    private static boolean same(String given, String stored) {
        return given != null && stored != null && given.trim().equalsIgnoreCase(stored.trim());
    }
}
