/* Stand-in for the app's backend server (part of stubs/server): the industry articles: publishing
   (Driver/addarticle, pictures through Driver/uploadimg; a new article waits for the staff's approval before the
   public list shows it), the public list, mine, an article with its comments, deleting, a comment or reply
   (Driver/addevaluate) and a like (Driver/editagree), which leave a reply or like message for the author, and an
   article's HTML for a news push (api/user/getArticeContent). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ArticleApi {
    static void register(BackendServer s) {
        Store st = s.store;

        // a new article, or an edit of mine (article_id)
        s.userRoute("Api/Driver/addarticle", (r, u) -> {
            Map<String, Object> a;
            if (r.p("article_id").isEmpty()) {
                a = new LinkedHashMap<>();
                a.put("article_id", st.newId());
                a.put("user_id", u.get("user_id"));
                a.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                a.put("agree_count", "0");
                a.put("evaluate_count", "0");
                a.put("status", "0");
                st.articles.add(a);
            } else {
                a = Store.find(st.articles, "article_id", r.p("article_id"));
                if (a == null || !u.get("user_id").equals(a.get("user_id"))) {
                    return Json.reply(-1, "文章不存在");
                }
            }
            a.put("title", r.p("title"));
            a.put("content", r.p("content"));
            a.put("thumb", r.p("thumb"));
            return Json.reply(1, "发布成功").with("data", new Json().with("article_id", a.get("article_id")));
        });

        // a comment on the article, or a reply to a comment (parent_id) or to a reply (equal_id)
        s.userRoute("Api/Driver/addevaluate", (r, u) -> {
            Map<String, Object> a = Store.find(st.articles, "article_id", r.p("article_id"));
            if (a == null) {
                return Json.reply(-1, "文章不存在");
            }
            if (r.p("content").isEmpty()) {
                return Json.reply(-1, "请输入回复内容");
            }
            Map<String, Object> to = a;
            for (String key : new String[]{"parent_id", "equal_id"}) {
                if (!r.p(key).isEmpty()) {
                    to = Store.find(st.articleComments, "id", r.p(key));
                    if (to == null) {
                        return Json.reply(-1, "评论不存在");
                    }
                }
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", st.newId());
            c.put("article_id", a.get("article_id"));
            c.put("user_id", u.get("user_id"));
            c.put("parent_id", r.p("parent_id"));
            c.put("equal_id", r.p("equal_id"));
            c.put("content", r.p("content"));
            c.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            c.put("agree_count", "0");
            st.articleComments.add(c);
            add(a, "evaluate_count", 1);
            notify(st, to, u, "reply", "回复了", r.p("content"), "5", a);
            return Json.reply(1, "评论成功");
        });

        // like or unlike the article (id empty) or one of its comments
        s.userRoute("Api/Driver/editagree", (r, u) -> {
            Map<String, Object> a = Store.find(st.articles, "article_id", r.p("article_id"));
            Map<String, Object> liked = r.p("id").isEmpty() ? a : Store.find(st.articleComments, "id", r.p("id"));
            if (a == null || liked == null) {
                return Json.reply(-1, "内容不存在");
            }
            for (Map<String, Object> g : st.articleAgrees) {
                if (u.get("user_id").equals(g.get("user_id")) && a.get("article_id").equals(g.get("article_id"))
                        && r.p("id").equals(g.get("id"))) {
                    st.articleAgrees.remove(g);
                    add(liked, "agree_count", -1);
                    return Json.reply(1, "已取消点赞");
                }
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("user_id", u.get("user_id"));
            g.put("article_id", a.get("article_id"));
            g.put("id", r.p("id"));
            st.articleAgrees.add(g);
            add(liked, "agree_count", 1);
            notify(st, liked, u, "agree", "赞了", liked == a ? (String) a.get("title") : (String) liked.get("content"), "6", a);
            return Json.reply(1, "点赞成功");
        });

        s.route("Api/Driver/uploadimg", r -> {
            Req.Upload img = r.files.get("img");
            if (img == null) {
                return Json.reply(-1, "上传失败");
            }
            return Json.reply(1, "上传成功").with("img", s.fileUrl(st.saveFile(img)));
        });

        // the approved articles, newest first
        s.route("Api/Driver/information", r -> {
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> a : st.articles) {
                if ("1".equals(a.get("status"))) {
                    shown.add(a);
                }
            }
            return list(st, shown, null, r);
        });

        s.userRoute("Api/User/myarticle", (r, u) -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : st.articles) {
                if (u.get("user_id").equals(a.get("user_id"))) {
                    mine.add(a);
                }
            }
            return list(st, mine, u, r);
        });

        // the article, whether I liked it, and its comments with their replies (10 comments a page)
        s.route("Api/Driver/articleinfo", r -> {
            Map<String, Object> u = st.userByToken(r.p("token"));
            Map<String, Object> a = Store.find(st.articles, "article_id", r.p("article_id"));
            if (a == null) {
                return Json.reply(-1, "文章不存在");
            }
            List<Json> evaluate = new ArrayList<>();
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            int skip = (page - 1) * 10;
            for (Map<String, Object> c : st.articleComments) {
                if (!a.get("article_id").equals(c.get("article_id")) || !"".equals(c.get("parent_id")) || skip-- > 0) {
                    continue;
                }
                if (evaluate.size() == 10) {
                    break;
                }
                List<Json> replies = new ArrayList<>();
                for (Map<String, Object> reply : st.articleComments) {
                    if (c.get("id").equals(reply.get("parent_id"))) {
                        Map<String, Object> to = "".equals(reply.get("equal_id")) ? c : Store.find(st.articleComments, "id", (String) reply.get("equal_id"));
                        replies.add(view(st, reply, u).with("others", name(st.user("user_id", (String) to.get("user_id")))));
                    }
                }
                evaluate.add(view(st, c, u).with("replies", replies));
            }
            return Json.reply(1, "获取成功").with("result", new Json().with("article", view(st, a, u)).with("evaluate", evaluate));
        });

        s.userRoute("Api/User/delarticle", (r, u) -> {
            Map<String, Object> a = Store.find(st.articles, "article_id", r.p("article_id"));
            if (a == null || !u.get("user_id").equals(a.get("user_id"))) {
                return Json.reply(-1, "文章不存在");
            }
            st.articles.remove(a);
            st.articleComments.removeIf(c -> a.get("article_id").equals(c.get("article_id")));
            st.articleAgrees.removeIf(g -> a.get("article_id").equals(g.get("article_id")));
            return Json.reply(1, "删除成功");
        });

        // the article as HTML, entity-escaped as the app un-escapes it
        s.route("api/user/getArticeContent", r -> {
            Map<String, Object> a = Store.find(st.articles, "article_id", r.p("article_id"));
            if (a == null) {
                return Json.reply(-1, "文章不存在");
            }
            StringBuilder html = new StringBuilder();
            for (JsonElement e : JsonParser.parseString((String) a.get("content")).getAsJsonArray()) {
                JsonObject block = e.getAsJsonObject();
                String text = block.get("content").getAsString();
                html.append("IMAGE".equals(block.get("type").getAsString()) ? "<img src=\"" + text + "\"/>" : "<p>" + text + "</p>");
            }
            String escaped = html.toString().replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
            return Json.reply(1, "获取成功").with("data", new Json().with("title", a.get("title")).with("content", escaped));
        });
    }

    /** A page (rows) of articles, newest first, as the lists show them. */
    private static Json list(Store st, List<Map<String, Object>> articles, Map<String, Object> u, Req r) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int rows = r.p("rows").isEmpty() ? 6 : Integer.parseInt(r.p("rows"));
        List<Json> result = new ArrayList<>();
        for (int i = articles.size() - 1 - (page - 1) * rows; i >= 0 && result.size() < rows; i--) {
            result.add(view(st, articles.get(i), u));
        }
        return Json.reply(1, "获取成功").with("result", result);
    }

    /** An article or comment with its author's name and picture, its time as text, and type "1" if u liked it. */
    private static Json view(Store st, Map<String, Object> item, Map<String, Object> u) {
        Json view = new Json();
        view.putAll(item);
        Map<String, Object> author = st.user("user_id", (String) item.get("user_id"));
        view.with("nickname", name(author)).with("head_pic", author == null ? "" : author.get("head_pic"));
        view.with("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong((String) item.get("add_time")) * 1000)));
        String id = item.containsKey("id") ? (String) item.get("id") : "";
        boolean liked = false;
        for (Map<String, Object> g : st.articleAgrees) {
            liked |= u != null && u.get("user_id").equals(g.get("user_id")) && item.get("article_id").equals(g.get("article_id")) && id.equals(g.get("id"));
        }
        return view.with("type", liked ? "1" : "0");
    }

    private static String name(Map<String, Object> user) {
        if (user == null) {
            return "";
        }
        return "".equals(user.get("nickname")) ? (String) user.get("mobile") : (String) user.get("nickname");
    }

    /** A reply or like message for the author of what was answered or liked, unless that is the user himself. */
    private static void notify(Store st, Map<String, Object> of, Map<String, Object> actor, String kind, String did,
                               String content, String msgType, Map<String, Object> article) {
        if (actor.get("user_id").equals(of.get("user_id"))) {
            return;
        }
        Map<String, Object> m = st.newMessage((String) of.get("user_id"), kind, content);
        m.put("title", name(actor) + did);
        m.put("head_pic", actor.get("head_pic"));
        m.put("msg_type", msgType);
        m.put("target_id", article.get("article_id"));
    }

    private static void add(Map<String, Object> m, String key, int n) {
        m.put(key, String.valueOf(Integer.parseInt((String) m.get(key)) + n));
    }
}
