/* Stand-in for the app's backend server (part of stubs/server): the config endpoints,
   answered from seed.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ConfigApi {
    static void register(BackendServer s) {
        Store st = s.store;

        // splash picture: the first of the seed's start_pics, a file under stubs/server/files/
        s.route("Api/index/getAppStartPic", r -> {
            JsonArray pics = st.seed.getAsJsonArray("start_pics");
            if (pics.size() == 0) {
                return Json.reply(2, "没有数据");
            }
            return Json.reply(1, "获取成功").with("url", s.fileUrl(pics.get(0).getAsString()));
        });

        // the mall's banners and categories; each banner_code and category pic names a file under stubs/server/files/
        s.route("Api/Snap/snapCondition", r -> {
            JsonObject condition = st.seed.getAsJsonObject("snap_condition").deepCopy();
            for (JsonElement banner : condition.getAsJsonArray("banner")) {
                JsonObject b = banner.getAsJsonObject();
                b.addProperty("banner_code", s.fileUrl(b.get("banner_code").getAsString()));
            }
            for (JsonElement option : condition.getAsJsonArray("option")) {
                for (JsonElement level : option.getAsJsonObject().getAsJsonArray("two_level")) {
                    JsonObject l = level.getAsJsonObject();
                    l.addProperty("pic", s.fileUrl(l.get("pic").getAsString()));
                }
            }
            return Json.reply(1, "获取成功").with("result", condition);
        });

        // app update check: android_level equal to the installed version name means no download
        s.route("Api/Index/getAppInfo", r -> Json.reply(1, "获取成功").with("appInfo", st.seed.getAsJsonObject("app_info")));
    }
}
