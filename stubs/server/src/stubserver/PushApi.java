/*
 * Stand-in server for the app's own HTTP server (see Server). Push: the device token that the
 * app's push registration got, kept per user so that messages can be addressed to the device.
 */
package stubserver;

final class PushApi {

    private PushApi() {
    }

    static void register() {
        // DeviceTokenUitl: form field deviceToken; the app reads nothing back.
        Server.route("user/upload/devicetoken", true, r -> {
            String token = r.param("deviceToken");
            if (UserApi.isEmpty(token)) {
                return Server.fail(400, "deviceToken为空");
            }
            Server.store.deviceTokens.put(r.user.id, token);
            return Server.ok(null);
        });
    }
}
