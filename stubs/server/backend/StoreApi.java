/* Stand-in for the app's backend server (part of stubs/server): the service network — stores that
   users enter with their place and photos, listed by city and distance, and their reviews. A store shows as soon as
   it is entered (status "2"). */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StoreApi {
    static void register(BackendServer s) {
        Store st = s.store;

        // a new store, or an edit of mine (id); pictures not sent again keep their old URLs
        s.userRoute("Api/Network/join", (r, u) -> {
            Map<String, Object> store = mine(st, u);
            if (store == null) {
                store = new LinkedHashMap<>();
                store.put("id", st.newId());
                store.put("user_id", u.get("user_id"));
                store.put("status", "2");
                st.stores.add(store);
            } else if (!store.get("id").equals(r.p("id"))) {
                return Json.reply(-1, "您已入驻，请编辑已有的公司信息");
            }
            for (String key : new String[]{"name", "province", "city", "address", "lat", "lng", "mobile", "synopsis"}) {
                store.put(key, r.p(key));
            }
            for (String pic : new String[]{"pic1", "pic2", "cart_path"}) {
                Req.Upload upload = r.files.get(pic);
                store.put(pic, upload != null ? s.fileUrl(st.saveFile(upload)) : r.p(pic));
            }
            return Json.reply(1, "提交成功");
        });

        s.userRoute("Api/Network/company", (r, u) -> {
            Map<String, Object> store = mine(st, u);
            return store == null ? Json.reply(2, "暂无公司") : Json.reply(1, "获取成功").with("company", store);
        });

        // the stores of a city, nearest first, 10 a page
        s.route("Api/Network/networklist", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> store : st.stores) {
                String city = (String) store.get("city");
                if ("2".equals(store.get("status")) && (r.p("city").equals(city) || r.p("city").equals(city + "市"))
                        && ((String) store.get("name")).contains(r.p("name"))) {
                    found.add(store);
                }
            }
            found.sort(Comparator.comparingDouble(store -> km(store, r)));
            int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
            List<Json> data = new ArrayList<>();
            for (int i = (page - 1) * 10; i < found.size() && data.size() < 10; i++) {
                data.add(view(st, found.get(i), r));
            }
            return Json.reply(1, "获取成功").with("data", data);
        });

        s.route("Api/Network/networklistinfo", r -> {
            Map<String, Object> store = find(st.stores, r.p("id"));
            return store == null ? Json.reply(-1, "商家不存在") : Json.reply(1, "获取成功").with("data", view(st, store, r));
        });

        s.userRoute("Api/Network/addevaluate", (r, u) -> {
            if (find(st.stores, r.p("id")) == null) {
                return Json.reply(-1, "商家不存在");
            }
            if (r.p("evaluate").trim().isEmpty() || Float.parseFloat(r.p("number")) <= 0) {
                return Json.reply(-1, "请填写评分和评价内容");
            }
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("id", st.newId());
            review.put("store_id", r.p("id"));
            review.put("user_id", u.get("user_id"));
            review.put("number", r.p("number"));
            review.put("evaluate", r.p("evaluate"));
            review.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            for (String pic : new String[]{"pic1", "pic2", "pic3", "pic4"}) {
                Req.Upload upload = r.files.get(pic);
                review.put(pic, upload == null ? "" : s.fileUrl(st.saveFile(upload)));
            }
            st.storeReviews.add(review);
            return Json.reply(1, "提交成功");
        });

        s.route("Api/Network/evaluatelist", r -> {
            List<Json> data = new ArrayList<>();
            for (Map<String, Object> review : page(st.storeReviews, "store_id", r.p("id"), r)) {
                Map<String, Object> author = st.user("user_id", (String) review.get("user_id"));
                Json view = new Json();
                view.putAll(review);
                data.add(view.with("nickname", author == null ? "" : "".equals(author.get("nickname")) ? author.get("mobile") : author.get("nickname"))
                        .with("head_pic", author == null ? "" : author.get("head_pic")));
            }
            return data.isEmpty() ? Json.reply(1, "没有数据").with("data", data) : Json.reply(1, "获取成功").with("data", data);
        });

        s.userRoute("Api/Network/myevaluate", (r, u) -> {
            List<Json> evaluate = new ArrayList<>();
            for (Map<String, Object> review : page(st.storeReviews, "user_id", (String) u.get("user_id"), r)) {
                Map<String, Object> store = find(st.stores, (String) review.get("store_id"));
                Json view = new Json();
                view.putAll(review);
                evaluate.add(view.with("name", store == null ? "" : store.get("name")).with("image", store == null ? "" : store.get("pic1")));
            }
            return evaluate.isEmpty() ? Json.reply(1, "没有数据").with("evaluate", evaluate) : Json.reply(1, "获取成功").with("evaluate", evaluate);
        });

        s.userRoute("Api/Network/delevaluate", (r, u) -> {
            Map<String, Object> review = find(st.storeReviews, r.p("id"));
            if (review == null || !u.get("user_id").equals(review.get("user_id"))) {
                return Json.reply(-1, "评价不存在");
            }
            st.storeReviews.remove(review);
            return Json.reply(1, "删除成功");
        });
    }

    private static Map<String, Object> mine(Store st, Map<String, Object> u) {
        for (Map<String, Object> store : st.stores) {
            if (u.get("user_id").equals(store.get("user_id"))) {
                return store;
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (id.equals(m.get("id"))) {
                return m;
            }
        }
        return null;
    }

    /** The records whose key has this value, newest first, 10 a page. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String key, String value, Req r) {
        int skip = ((r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"))) - 1) * 10;
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && found.size() < 10; i--) {
            if (value.equals(list.get(i).get(key)) && skip-- <= 0) {
                found.add(list.get(i));
            }
        }
        return found;
    }

    /** The store as the app shows it: its distance from the position sent, and its mean rating. */
    private static Json view(Store st, Map<String, Object> store, Req r) {
        Json view = new Json();
        view.putAll(store);
        double km = km(store, r);
        view.with("km", Double.isNaN(km) ? "定位出错" : String.format("%.1f", km));
        float sum = 0;
        int n = 0;
        for (Map<String, Object> review : st.storeReviews) {
            if (store.get("id").equals(review.get("store_id"))) {
                sum += Float.parseFloat((String) review.get("number"));
                n++;
            }
        }
        return view.with("number", n == 0 ? "暂无评分" : String.format("%.1f", sum / n));
    }

    /** Great-circle distance in km between the store and the lat/lng sent; NaN when either is missing. */
    private static double km(Map<String, Object> store, Req r) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble((String) store.get("lat")));
            double lat2 = Math.toRadians(Double.parseDouble(r.p("lat")));
            double dLng = Math.toRadians(Double.parseDouble((String) store.get("lng")) - Double.parseDouble(r.p("lng")));
            return 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng)));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
