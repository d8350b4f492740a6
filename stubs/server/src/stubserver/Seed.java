/*
 * Stand-in server for the app's own HTTP server (see Server). Loads the seed data file
 * stubs/server/seed.json, then the file named by the system property app.server.seed if any, into
 * a new store: what reaches the real server from outside the app (the app configuration with its
 * validation rules, the products, operators' accounts such as lawyers, third-platform accounts with
 * their contracts, a newer build on offer).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

final class Seed {

    private Seed() {
    }

    static void load(Store store) throws IOException {
        load(store, new File("stubs/server/seed.json"));
        if (System.getProperty("app.server.seed") != null) {
            load(store, new File(System.getProperty("app.server.seed")));
        }
    }

    @SuppressWarnings("unchecked")
    private static void load(Store store, File f) throws IOException {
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
        // Users as the server stores every user; isLawyer 1 for a lawyer.
        for (Object o : seed.get("users") instanceof List ? (List<Object>) seed.get("users") : List.of()) {
            Map<String, Object> m = (Map<String, Object>) o;
            Store.User u = store.addUser((String) m.get("loginEmail"), (String) m.get("password"), (String) m.get("cellNum"), 1);
            u.isLawyer = m.get("isLawyer") == null ? 0 : ((Number) m.get("isLawyer")).intValue();
        }
        SdkApi.load(store, seed.get("sdkUsers"));
        if (seed.get("update") instanceof Map) {
            store.update = (Map<String, Object>) seed.get("update");
        }
    }
}
