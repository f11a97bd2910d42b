/* Stand-in for the app's backend server (part of stubs/server): the messages endpoints (api.md §1.12),
   computed from Store.messages. */
package backend;

import java.util.Map;

class MessageApi {
    static void register(BackendServer s) {
        Store st = s.store;

        // message centre summary: per kind the latest message {public_time, content} and the unread count
        s.route("Api/User/newallMsg", r -> {
            Map<String, Object> u = st.userByToken(r.p("token"));
            if (u == null) {
                return Json.expired();
            }
            Json data = new Json();
            for (String kind : new String[]{"reply", "agree", "order", "system"}) {
                Map<String, Object> latest = null;
                int unread = 0;
                for (Map<String, Object> m : st.messages) {
                    if (u.get("user_id").equals(m.get("user_id")) && kind.equals(m.get("kind"))) {
                        latest = m;
                        if ("0".equals(m.get("is_read"))) {
                            unread++;
                        }
                    }
                }
                if (latest != null) {
                    data.with(kind, new Json().with("public_time", latest.get("public_time")).with("content", latest.get("content")));
                }
                data.with(kind + "c", String.valueOf(unread));
            }
            return Json.reply(1, "获取成功").with("data", data);
        });
    }
}
