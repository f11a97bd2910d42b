/* Stand-in for the app's backend server (part of stubs/server): new forklifts. The catalogue (the
   home's banners, hot brands, types, tonnages and price bands, the models with their SKUs and scores, the yearly
   sales ranking) comes from seed.json ("new_forklift"). A base-price request (SpecialCart/newbuynewcar) is kept in
   Store.basePriceRequests and counts as verified once the buyer sends the SMS code (Login/verify). Reviews of a model
   and replies to them (Store.modelReviews) and their likes (Store.modelReviewAgrees) leave a reply or like message for
   the author; a model's score is the average of its reviews, or the seeded score while it has none. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class NewCarApi {
    private static final String[] RATINGS = {"performance", "feel", "cost", "overall"};

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("Api/SpecialCart/getnewcon", r -> {
            JsonObject nf = st.seed.getAsJsonObject("new_forklift");
            JsonArray pic = nf.getAsJsonArray("banner").deepCopy();
            for (JsonElement banner : pic) {
                JsonObject b = banner.getAsJsonObject();
                b.addProperty("banner_code", s.fileUrl(b.get("banner_code").getAsString()));
            }
            JsonArray p5 = nf.getAsJsonArray("hot_brands").deepCopy();
            for (JsonElement brand : p5) {
                JsonObject b = brand.getAsJsonObject();
                b.addProperty("pinpai_img", s.fileUrl(b.get("pinpai_img").getAsString()));
            }
            return Json.reply(1, "获取成功").with("data", new Json().with("pic", pic).with("p5", p5)
                    .with("cart_type", nf.get("cart_type")).with("dunwei", nf.get("dunwei")).with("money", nf.get("money")));
        });

        // models by keyword, brand, series, type, tonnage and price band ("lo-hi" in 万), 10 a page; a brand's page
        // also gets the brand and its types and series
        s.route("Api/SpecialCart/getnewpinpai", r -> {
            List<Json> found = new ArrayList<>();
            List<Json> types = new ArrayList<>();
            List<Json> sets = new ArrayList<>();
            for (JsonObject m : models(st)) {
                if (!r.p("pinpai").isEmpty() && r.p("pinpai").equals(str(m, "pinpai"))) {
                    addName(types, str(m, "cart_type"));
                    addName(sets, str(m, "set"));
                }
                if (!str(m, "title").contains(r.p("keywords")) || !matches(r.p("pinpai"), m, "pinpai")
                        || !matches(r.p("set"), m, "set") || !matches(r.p("cartype"), m, "cart_type")
                        || !matches(r.p("dunwei"), m, "dunwei") || !inBand(r.p("money"), m)) {
                    continue;
                }
                found.add(summary(s, st, m));
            }
            Json data = new Json().with("brandnew", page(found, r.p("page"), 10)).with("set", sets).with("type", types)
                    .with("new", new ArrayList<>());
            for (JsonElement b : st.seed.getAsJsonObject("new_forklift").getAsJsonArray("hot_brands")) {
                if (b.getAsJsonObject().get("name").getAsString().equals(r.p("pinpai"))) {
                    data.with("pinpai", new Json().with("name", r.p("pinpai"))
                            .with("pinpai_img", s.fileUrl(b.getAsJsonObject().get("pinpai_img").getAsString())));
                }
            }
            return Json.reply(1, "获取成功").with("data", data);
        });

        s.route("Api/SpecialCart/getnewinfo", r -> {
            JsonObject m = model(st, r.p("goods_id"));
            if (m == null) {
                return Json.reply(-1, "车型不存在");
            }
            String pic = s.fileUrl(str(m, "pic"));
            return Json.reply(1, "获取成功").with("data", summary(s, st, m).with("cm_pic", pic).with("nb_pic", pic)
                    .with("czt_pic", pic).with("introduce", str(m, "introduce")).with("parameter", str(m, "parameter"))
                    .with("more", str(m, "more")).with("skus", m.get("skus")));
        });

        // a request for the base price of one SKU, sent before the buyer's phone is checked
        s.route("Api/SpecialCart/newbuynewcar", r -> {
            JsonObject m = model(st, r.p("goods_id"));
            if (m == null) {
                return Json.reply(-1, "车型不存在");
            }
            if (!r.p("mobile").matches("^1[3-9]\\d{9}$")) {
                return Json.reply(-1, "手机号码格式不正确");
            }
            boolean sku = false;
            for (JsonElement k : m.getAsJsonArray("skus")) {
                sku |= k.getAsJsonObject().get("id").getAsString().equals(r.p("sku"));
            }
            if (!sku) {
                return Json.reply(-1, "车型不存在");
            }
            Map<String, Object> lead = new LinkedHashMap<>();
            lead.put("id", st.newId());
            lead.put("goods_id", r.p("goods_id"));
            lead.put("sku", r.p("sku"));
            lead.put("mobile", r.p("mobile"));
            lead.put("add_time", now());
            lead.put("verified", "0");
            st.basePriceRequests.add(lead);
            return Json.reply(1, "提交成功");
        });

        // the SMS code of Login/sms_code checked for this mobile; the base-price requests from it are then verified
        s.route("Api/Login/verify", r -> {
            if (r.p("code").isEmpty() || !r.p("code").equals(st.smsCodes.get(r.p("mobile")))) {
                return Json.reply(-1, "验证码错误");
            }
            st.smsCodes.remove(r.p("mobile"));
            for (Map<String, Object> lead : st.basePriceRequests) {
                if (r.p("mobile").equals(lead.get("mobile"))) {
                    lead.put("verified", "1");
                }
            }
            return Json.reply(1, "验证成功");
        });

        s.route("Api/SpecialCart/getlist", r -> {
            JsonObject sales = st.seed.getAsJsonObject("new_forklift").getAsJsonObject("sales");
            String year = r.p("year").isEmpty() ? sales.get("default_year").getAsString() : r.p("year");
            List<Json> years = new ArrayList<>();
            for (JsonElement y : sales.getAsJsonArray("years")) {
                years.add(new Json().with("year", y.getAsString()));
            }
            JsonArray list = new JsonArray();
            for (JsonElement row : sales.getAsJsonArray("list")) {
                if (year.equals(row.getAsJsonObject().get("year").getAsString())) {
                    list.add(row);
                }
            }
            return Json.reply(1, "获取成功").with("data", new Json().with("default_year", year).with("year", years).with("list", list));
        });

        // the models by score, best first
        s.route("Api/SpecialCart/getscore", r -> {
            List<Json> ranked = new ArrayList<>();
            for (JsonObject m : models(st)) {
                ranked.add(summary(s, st, m));
            }
            ranked.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("score")), Double.parseDouble((String) a.get("score"))));
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).with("sn", String.valueOf(i + 1));
            }
            return Json.reply(1, "获取成功").with("data", ranked);
        });

        // a model's reviews (row a page, newest first) with the average ratings; token "-1" when logged out
        s.route("Api/SpecialCart/getallevaluate", r -> {
            JsonObject m = model(st, r.p("goods_id"));
            if (m == null) {
                return Json.reply(-1, "车型不存在");
            }
            Map<String, Object> u = st.userByToken(r.p("token"));
            List<Map<String, Object>> reviews = reviews(st, r.p("goods_id"));
            Json num = new Json().with("score", score(st, m));
            for (String key : RATINGS) {
                double sum = 0;
                for (Map<String, Object> e : reviews) {
                    sum += Double.parseDouble((String) e.get(key));
                }
                num.with(key, reviews.isEmpty() ? "0" : one(sum / reviews.size()));
            }
            List<Json> evaluate = new ArrayList<>();
            List<Map<String, Object>> newest = new ArrayList<>(reviews);
            java.util.Collections.reverse(newest);
            int rows = r.p("row").matches("[1-9]\\d*") ? Integer.parseInt(r.p("row")) : 8;
            for (Map<String, Object> e : page(newest, r.p("page"), rows)) {
                int replies = 0;
                for (Map<String, Object> reply : st.modelReviews) {
                    if (e.get("id").equals(reply.get("parent_id"))) {
                        replies++;
                    }
                }
                evaluate.add(view(st, e, u).with("parent", String.valueOf(replies)));
            }
            return Json.reply(1, "获取成功").with("data", new Json().with("brand", summary(s, st, m)).with("num", num)
                    .with("evaluate", evaluate));
        });

        // one review and its replies, 10 a page
        s.route("Api/SpecialCart/getevaluateinfo", r -> {
            Map<String, Object> e = Store.find(st.modelReviews, "id", r.p("id"));
            if (e == null || !"".equals(e.get("parent_id"))) {
                return Json.reply(-1, "评价不存在");
            }
            Map<String, Object> u = st.userByToken(r.p("token"));
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Map<String, Object> reply : st.modelReviews) {
                if (e.get("id").equals(reply.get("parent_id"))) {
                    replies.add(reply);
                }
            }
            List<Json> list = new ArrayList<>();
            for (Map<String, Object> reply : page(replies, r.p("page"), 10)) {
                Map<String, Object> to = "".equals(reply.get("equal_id")) ? e : Store.find(st.modelReviews, "id", (String) reply.get("equal_id"));
                list.add(view(st, reply, u).with("others", name(st.user("user_id", (String) to.get("user_id")))));
            }
            return Json.reply(1, "获取成功").with("data", new Json().with("evaluate", view(st, e, u)).with("evaluatelist", list));
        });

        // my review of the model, or none (no id)
        s.userRoute("Api/SpecialCart/getevaluate", (r, u) -> {
            for (Map<String, Object> e : reviews(st, r.p("goods_id"))) {
                if (u.get("user_id").equals(e.get("user_id"))) {
                    Json data = new Json().with("id", e.get("id")).with("content", e.get("content"));
                    for (String key : RATINGS) {
                        data.with(key, e.get(key));
                    }
                    return Json.reply(1, "获取成功").with("data", data);
                }
            }
            return Json.reply(1, "获取成功").with("data", new Json());
        });

        // a review of a model (goods_id and the four ratings), or a reply to a review (parent_id, equal_id)
        s.userRoute("Api/SpecialCart/addevaluate", (r, u) -> {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", st.newId());
            e.put("user_id", u.get("user_id"));
            e.put("content", r.p("content"));
            e.put("add_time", now());
            if (r.p("parent_id").isEmpty()) {
                if (model(st, r.p("goods_id")) == null) {
                    return Json.reply(-1, "车型不存在");
                }
                for (String key : RATINGS) {
                    if (!r.p(key).matches("[0-5](\\.\\d+)?") || Double.parseDouble(r.p(key)) == 0) {
                        return Json.reply(-1, "评分不能为空");
                    }
                    e.put(key, r.p(key));
                }
                e.put("goods_id", r.p("goods_id"));
                e.put("parent_id", "");
                e.put("equal_id", "");
                st.modelReviews.add(e);
                return Json.reply(1, "发表成功");
            }
            Map<String, Object> review = Store.find(st.modelReviews, "id", r.p("parent_id"));
            Map<String, Object> to = r.p("equal_id").isEmpty() ? review : Store.find(st.modelReviews, "id", r.p("equal_id"));
            if (review == null || !"".equals(review.get("parent_id")) || to == null || r.p("content").isEmpty()) {
                return Json.reply(-1, "回复失败");
            }
            e.put("goods_id", review.get("goods_id"));
            e.put("parent_id", review.get("id"));
            e.put("equal_id", r.p("equal_id"));
            st.modelReviews.add(e);
            notify(st, to, u, "reply", "回复了", r.p("content"), "3", review);
            return Json.reply(1, "回复成功");
        });

        // a like on a review or reply, taken back by the second tap
        s.userRoute("Api/SpecialCart/editagree", (r, u) -> {
            Map<String, Object> e = Store.find(st.modelReviews, "id", r.p("id"));
            if (e == null) {
                return Json.reply(-1, "评价不存在");
            }
            for (Map<String, Object> g : st.modelReviewAgrees) {
                if (u.get("user_id").equals(g.get("user_id")) && e.get("id").equals(g.get("id"))) {
                    st.modelReviewAgrees.remove(g);
                    return Json.reply(1, "已取消点赞");
                }
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("user_id", u.get("user_id"));
            g.put("id", e.get("id"));
            st.modelReviewAgrees.add(g);
            Map<String, Object> review = "".equals(e.get("parent_id")) ? e : Store.find(st.modelReviews, "id", (String) e.get("parent_id"));
            notify(st, e, u, "agree", "赞了", (String) e.get("content"), "4", review);
            return Json.reply(1, "点赞成功");
        });
    }

    private static List<JsonObject> models(Store st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : st.seed.getAsJsonObject("new_forklift").getAsJsonArray("models")) {
            list.add(m.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject model(Store st, String goodsId) {
        for (JsonObject m : models(st)) {
            if (str(m, "goods_id").equals(goodsId)) {
                return m;
            }
        }
        return null;
    }

    private static String str(JsonObject m, String key) {
        return m.has(key) ? m.get(key).getAsString() : "";
    }

    private static boolean matches(String wanted, JsonObject m, String key) {
        return wanted.isEmpty() || wanted.equals(str(m, key));
    }

    /** The model's price range meets the band "lo-hi" (万). */
    private static boolean inBand(String band, JsonObject m) {
        String[] lohi = band.split("-");
        if (band.isEmpty() || lohi.length != 2) {
            return true;
        }
        return Double.parseDouble(str(m, "min_price")) <= Double.parseDouble(lohi[1])
                && Double.parseDouble(str(m, "max_price")) >= Double.parseDouble(lohi[0]);
    }

    private static void addName(List<Json> list, String name) {
        for (Json j : list) {
            if (name.equals(j.get("name"))) {
                return;
            }
        }
        list.add(new Json().with("id", name).with("name", name));
    }

    private static Json summary(BackendServer s, Store st, JsonObject m) {
        return new Json().with("goods_id", str(m, "goods_id")).with("title", str(m, "title"))
                .with("min_price", str(m, "min_price")).with("max_price", str(m, "max_price"))
                .with("head_pic", s.fileUrl(str(m, "pic"))).with("zm_pic", s.fileUrl(str(m, "pic")))
                .with("score", score(st, m));
    }

    /** The average of the model's reviews (the four ratings), or the seeded score while it has none. */
    private static String score(Store st, JsonObject m) {
        List<Map<String, Object>> reviews = reviews(st, str(m, "goods_id"));
        if (reviews.isEmpty()) {
            return str(m, "score");
        }
        double sum = 0;
        for (Map<String, Object> e : reviews) {
            for (String key : RATINGS) {
                sum += Double.parseDouble((String) e.get(key));
            }
        }
        return one(sum / reviews.size() / RATINGS.length);
    }

    private static List<Map<String, Object>> reviews(Store st, String goodsId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : st.modelReviews) {
            if (goodsId.equals(e.get("goods_id")) && "".equals(e.get("parent_id"))) {
                list.add(e);
            }
        }
        return list;
    }

    /** A review or reply as the lists show it; type "1" when the caller liked it. */
    private static Json view(Store st, Map<String, Object> e, Map<String, Object> u) {
        Map<String, Object> author = st.user("user_id", (String) e.get("user_id"));
        int count = 0;
        boolean mine = false;
        for (Map<String, Object> g : st.modelReviewAgrees) {
            if (e.get("id").equals(g.get("id"))) {
                count++;
                mine |= u != null && u.get("user_id").equals(g.get("user_id"));
            }
        }
        Json j = new Json().with("id", e.get("id")).with("nickname", name(author))
                .with("head_pic", author == null ? "" : author.get("head_pic"))
                .with("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong((String) e.get("add_time")) * 1000)))
                .with("content", e.get("content")).with("count", String.valueOf(count)).with("type", mine ? "1" : "0")
                .with("others", "");
        for (String key : RATINGS) {
            j.with(key, e.containsKey(key) ? e.get(key) : "");
        }
        return j;
    }

    private static void notify(Store st, Map<String, Object> of, Map<String, Object> actor, String kind, String did,
                               String content, String msgType, Map<String, Object> review) {
        if (actor.get("user_id").equals(of.get("user_id"))) {
            return;
        }
        Map<String, Object> m = st.newMessage((String) of.get("user_id"), kind, content);
        m.put("title", name(actor) + did);
        m.put("head_pic", actor.get("head_pic"));
        m.put("msg_type", msgType);
        m.put("target_id", review.get("id"));
    }

    private static String name(Map<String, Object> u) {
        if (u == null) {
            return "";
        }
        String nick = (String) u.get("nickname");
        return nick == null || nick.isEmpty() ? (String) u.get("mobile") : nick;
    }

    private static <T> List<T> page(List<T> list, String page, int size) {
        int from = (page.matches("\\d+") ? Math.max(Integer.parseInt(page), 1) - 1 : 0) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + size, list.size()));
    }

    private static String one(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
