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
        // There is no newer build here, so there is never an update.
        Server.route("auto/update", false, r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("app_update", false);
            data.put("version_code", UserApi.parseInt(r.param("versionCode"), 0));
            return Server.ok(data);
        });
    }
}
