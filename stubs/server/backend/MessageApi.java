/* Stand-in for the app's backend server (part of stubs/server): the messages endpoints,
   computed from Store.messages. The actions that make messages add them there (ArticleApi: replies and likes). */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class MessageApi {
    static void register(BackendServer s) {
        Store st = s.store;

        // message centre summary: per kind the latest message {public_time, content} and the unread count;
        // the screen adds "你的评论" to a reply's or like's text, so theirs is who did it
        s.userRoute("Api/User/newallMsg", (r, u) -> {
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
                    Object content = latest.containsKey("title") ? latest.get("title") : latest.get("content");
                    data.with(kind, new Json().with("public_time", time(latest.get("public_time"))).with("content", content));
                }
                data.with(kind + "c", String.valueOf(unread));
            }
            return Json.reply(1, "获取成功").with("data", data);
        });

        // order (type 1) or system (type 2) messages, newest first, a page of `rows`
        s.userRoute("Api/User/allMsg", (r, u) -> {
            String kind = "1".equals(r.p("type")) ? "order" : "system";
            List<Json> res = new ArrayList<>();
            for (Map<String, Object> m : page(mine(st, u, kind), r.p("page"), r.p("rows"), 6)) {
                Json row = new Json();
                for (String key : new String[]{"msg_id", "content", "order_type", "public_time", "is_read", "order_id",
                        "order_sn", "goods_id", "money", "pay_add_time"}) {
                    if (m.containsKey(key)) {
                        row.with(key, m.get(key));
                    }
                }
                res.add(row);
            }
            return Json.reply(1, "获取成功").with("result", new Json().with("res", res));
        });

        s.userRoute("Api/User/reMsg", (r, u) -> {
            Map<String, Object> m = message(st, u, r.p("msg_id"));
            if (m == null) {
                return Json.reply(-1, "消息不存在");
            }
            m.put("is_read", "1");
            return Json.reply(1, "已读");
        });

        s.userRoute("Api/User/delMsg", (r, u) -> {
            Map<String, Object> m = message(st, u, r.p("msg_id"));
            if (m == null) {
                return Json.reply(-1, "消息不存在");
            }
            st.messages.remove(m);
            return Json.reply(1, "删除成功");
        });

        // replies (type 3) or likes (type 4) of my posts, newest first; listing them reads them
        s.userRoute("Api/User/getmsginfo", (r, u) -> {
            String kind = "4".equals(r.p("type")) ? "agree" : "reply";
            List<Json> data = new ArrayList<>();
            for (Map<String, Object> m : page(mine(st, u, kind), r.p("page"), "", 10)) {
                m.put("is_read", "1");
                data.add(new Json().with("id", m.get("target_id")).with("title", m.get("title"))
                        .with("content", m.get("content")).with("add_time", time(m.get("public_time")))
                        .with("head_pic", m.get("head_pic")).with("order_type", "").with("msg_type", m.get("msg_type")));
            }
            return Json.reply(1, "获取成功").with("data", data);
        });
    }

    /** This user's messages of this kind, newest first. */
    private static List<Map<String, Object>> mine(Store st, Map<String, Object> u, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : st.messages) {
            if (u.get("user_id").equals(m.get("user_id")) && kind.equals(m.get("kind"))) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String page, String rows, int defaultRows) {
        int size = rows.matches("\\d+") && !rows.equals("0") ? Integer.parseInt(rows) : defaultRows;
        int from = (page.matches("\\d+") ? Math.max(Integer.parseInt(page), 1) - 1 : 0) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + size, list.size()));
    }

    private static Map<String, Object> message(Store st, Map<String, Object> u, String msgId) {
        for (Map<String, Object> m : st.messages) {
            if (msgId.equals(m.get("msg_id")) && u.get("user_id").equals(m.get("user_id"))) {
                return m;
            }
        }
        return null;
    }

    /** Unix seconds as the screens show them. */
    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong((String) seconds) * 1000));
    }
}
