/*
 * Stand-in server for the app's own HTTP server (see Server). The home page's banner pictures,
 * the user's avatar, the feedback page and the guide video page of the settings.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    /** A small PNG that stands for every banner picture. */
    private static final byte[] BANNER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGNwaPwPRAAKyQOBmQXs2wAAAABJRU5ErkJggg==");

    private HomeApi() {
    }

    static void register() {
        // HomeFragment2.requestBannerPics: data is the array of the banner's picture addresses.
        Server.route("home/pic", false, r -> {
            List<String> urls = new ArrayList<>();
            for (String name : Server.store.homePics) {
                urls.add(base(r) + "home/pic/image?name=" + java.net.URLEncoder.encode(name, "UTF-8"));
            }
            return Server.ok(urls);
        });

        // The banner pictures themselves, loaded by the app's image loader.
        Server.route("home/pic/image", false, r -> {
            if (!Server.store.homePics.contains(r.param("name"))) {
                throw new Server.HttpError(404, "no such picture");
            }
            return BANNER_PNG;
        });

        // UserInfoActivityV6.uploadImage: the cropped picture as the multipart part "file"; the app
        // keeps data.fileUrl as the user's avatar.
        Server.route("user/modifyuseravatar", true, r -> {
            Multipart.Part f = r.files.get("file");
            if (f == null || f.bytes.length == 0) {
                return Server.fail(400, "请选择头像图片");
            }
            String ext = imageExtension(f.bytes);
            if (ext == null) {
                return Server.fail(400, "请上传图片文件");
            }
            String name = "avatar/" + r.user.id + "/" + Server.store.nextId() + ext;
            Server.store.files.put(name, f.bytes);
            r.user.avatar = base(r) + name;
            r.user.gmtModify = System.currentTimeMillis();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fileUrl", r.user.avatar);
            return Server.ok(data);
        });

        // UserCenterFragment2: a page in the app's browser (token in the query); its form posts
        // the feedback back here.
        Server.route("user/feedback", true, r -> {
            String tip = "";
            if ("POST".equals(r.method)) {
                String content = r.param("content");
                if (UserApi.isEmpty(content)) {
                    tip = "<p class=\"tip\">请填写反馈内容</p>";
                } else {
                    Store.Feedback fb = new Store.Feedback();
                    fb.userId = r.user.id;
                    fb.content = content.trim();
                    fb.contact = r.param("contact");
                    fb.gmtCreate = System.currentTimeMillis();
                    Server.store.feedbacks.add(fb);
                    return new Server.Page(page("意见反馈", "<p>感谢你的反馈，我们会尽快处理。</p>"));
                }
            }
            String who = r.user.loginEmail == null ? "" : escape(r.user.loginEmail);
            return new Server.Page(page("意见反馈", tip
                    + "<form method=\"post\" action=\"feedback?token=" + escape(r.token) + "\">"
                    + "<p>账号：" + who + "</p>"
                    + "<textarea name=\"content\" placeholder=\"请写下你的意见或建议\"></textarea>"
                    + "<input name=\"contact\" placeholder=\"联系方式（选填）\"/>"
                    + "<button type=\"submit\">提交</button></form>"));
        });

        // SettingActivity: the guide video page, opened in the system browser.
        Server.route("vedio", false, r -> new Server.Page(page("操作指引视频",
                "<p>三分钟了解如何起草、发送和签署电子合同。</p><video controls width=\"100%\"></video>")));
    }

    /** The address of the api root as the app called it, e.g. http://127.0.0.1:8089/api/. */
    private static String base(Server.Request r) {
        return "http://" + r.header("Host") + "/api/";
    }

    /** The file extension of a JPEG, PNG, GIF or BMP picture, or null when the bytes are none of them. */
    static String imageExtension(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return ".jpg";
        }
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return ".gif";
        }
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') {
            return ".bmp";
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
