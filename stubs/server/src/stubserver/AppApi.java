/*
 * Stand-in server for the app's own HTTP server (see Server). What the app asks for at cold start
 * (LxBoot): its configuration and the update check.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class AppApi {

    private AppApi() {
    }

    static void register() {
        // Configs.bootInit: the data is read by Gson into bean.config.Configs (seed.json).
        Server.route("config", false, r -> Server.ok(Server.store.config));

        // AutoUpdateAgent.init: versionCode is the app's; LxApplication reads data as Response_A.
        // Store.update is the newer build on offer (Response_A fields); without one, or when the
        // app already has that version, there is no update.
        Server.route("auto/update", false, r -> {
            int have = UserApi.parseInt(r.param("versionCode"), 0);
            Map<String, Object> offer = Server.store.update;
            Object code = offer == null ? null : offer.get("version_code");
            Map<String, Object> data = new LinkedHashMap<>();
            if (code instanceof Number && ((Number) code).intValue() > have) {
                data.putAll(offer);
                data.put("app_update", true);
            } else {
                data.put("app_update", false);
                data.put("version_code", have);
            }
            return Server.ok(data);
        });
    }
}
