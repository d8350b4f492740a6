/*
 * Stand-in server for the app's own HTTP server (see Server). Loads the seed data file
 * (stubs/server/seed.json, or the file named by the system property app.server.seed) into a new
 * store: the app configuration with its validation rules.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class Seed {

    private Seed() {
    }

    @SuppressWarnings("unchecked")
    static void load(Store store) throws IOException {
        File f = new File(System.getProperty("app.server.seed", "stubs/server/seed.json"));
        if (!f.isFile()) {
            Server.log("no seed data at " + f.getAbsolutePath());
            return;
        }
        Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        Object config = seed.get("config");
        if (config instanceof Map) {
            store.config = (Map<String, Object>) config;
        }
        ChargeApi.loadProducts(store, seed.get("products"));
    }
}
