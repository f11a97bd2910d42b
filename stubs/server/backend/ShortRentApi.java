/* Stand-in for the app's backend server (part of stubs/server): the short-term rent endpoints of both sides,
   the forklift operator certificate, the short-rent catalogues and the Baidu geocoder
   web call. A shipper's call (Store.tempOrders) reaches the car owners within REACH metres of where it was made;
   distances are measured from the position a list is asked for, else the one the user last reported
   (Login/setUserAdd), all in BD-09. A car owner contacts a call (Store.tempGrabs) only with an approved certificate
   (Store.forklifts, approved by the staff: BackendServer.approveCertificate) and a paid membership
   (Store.memberships: BackendServer.markMembershipPaid); the call is then taken (status 3). A call still waiting
   after TEMP_S seconds expires (status 4). The Baidu geocoder finds the coordinates written in the address it is
   given (the Tencent stand-ins name places by their "lat,lng") and answers them in BD-09. */
package backend;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ShortRentApi {
    /** How long a call waits for a car owner, in seconds. */
    static final int TEMP_S = 1800;
    /** How far a call reaches, in metres. */
    static final int REACH = 50_000;

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- the shipper's calls

        s.userRoute("Api/Temporary/addOrder", (r, u) -> {
            if (r.p("address").isEmpty() || r.p("usertime").isEmpty() || !isNumber(r.p("lat")) || !isNumber(r.p("lng"))) {
                return Json.reply(-1, "请填写用车地点和用车时间");
            }
            Json order = newOrder(st, u);
            for (String key : new String[]{"dunwei", "username", "mobile", "sex", "address", "paddress", "usertime",
                    "lat", "lng", "remarks", "type"}) {
                order.put(key, r.p(key));
            }
            if (r.p("mobile").isEmpty()) {
                order.put("mobile", u.get("mobile"));
            }
            if (r.p("username").isEmpty()) {
                order.put("username", u.get("nickname"));
            }
            st.tempOrders.add(order);
            return Json.reply(1, "发布成功").with("temp_id", order.get("temp_id"));
        });

        // the user's call still waiting for a car owner
        s.userRoute("Api/Temporary/temAgain", (r, u) -> {
            expire(st);
            Map<String, Object> running = null;
            for (Map<String, Object> o : st.tempOrders) {
                if (u.get("user_id").equals(o.get("user_id")) && "1".equals(o.get("status"))) {
                    running = o;
                }
            }
            if (running == null) {
                return Json.reply(2, "暂无进行中的订单");
            }
            return Json.reply(1, "获取成功").with("result", pick(running, "temp_id", "add_time", "address", "paddress",
                    "usertime", "dunwei"));
        });

        // a copy of one of the user's calls, waiting again; ShortOrderActivity sends the token as user_id
        s.route("Api/Temporary/againTemp", r -> {
            Map<String, Object> u = st.userByToken(r.params.containsKey("token") ? r.p("token") : r.p("user_id"));
            if (u == null) {
                return Json.expired();
            }
            Map<String, Object> old = order(st, r.p("temp_id"));
            if (old == null || !u.get("user_id").equals(old.get("user_id"))) {
                return Json.reply(-1, "订单不存在");
            }
            Json order = newOrder(st, u);
            for (String key : new String[]{"dunwei", "username", "mobile", "sex", "address", "paddress", "usertime",
                    "lat", "lng", "remarks", "type"}) {
                order.put(key, old.get(key));
            }
            st.tempOrders.add(order);
            return Json.reply(1, "发单成功").with("temp_id", order.get("temp_id"));
        });

        s.userRoute("Api/Temporary/cancelOrder", (r, u) -> {
            expire(st);
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null || !u.get("user_id").equals(order.get("user_id"))) {
                return Json.reply(-1, "订单不存在");
            }
            if (!"1".equals(order.get("status"))) {
                return Json.reply(-1, "订单已结束，无法取消");
            }
            order.put("status", "2");
            order.put("cause", r.p("cause"));
            return Json.reply(1, "取消成功");
        });

        // the user's calls made between two times
        s.userRoute("Api/Temporary/temprecord", (r, u) -> {
            List<Json> res = new ArrayList<>();
            for (Map<String, Object> o : mine(st, u)) {
                String at = (String) o.get("add_time");
                if (at.compareTo(r.p("start_time")) >= 0 && at.compareTo(r.p("end_time")) <= 0) {
                    res.add(0, pick(o, "temp_id", "paddress", "usertime", "lat", "lng", "add_time", "address"));
                }
            }
            if (res.isEmpty()) {
                return Json.reply(-1, "暂无叫车记录");
            }
            return Json.reply(1, "获取成功").with("res", res);
        });

        // the shipper deletes one of his calls from his records
        s.userRoute("Api/Temporary/deltemp", (r, u) -> {
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null || !u.get("user_id").equals(order.get("user_id")) || order.containsKey("user_del")) {
                return Json.reply(-1, "记录不存在");
            }
            order.put("user_del", "1");
            return Json.reply(1, "删除成功");
        });

        // the car owners who contacted one of the user's calls
        s.userRoute("Api/Temporary/tempdriver", (r, u) -> {
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null || !u.get("user_id").equals(order.get("user_id"))) {
                return Json.reply(-1, "订单不存在");
            }
            List<Json> dinfo = new ArrayList<>();
            for (Map<String, Object> g : st.tempGrabs) {
                Map<String, Object> owner = st.user("user_id", (String) g.get("user_id"));
                if (g.get("temp_id").equals(order.get("temp_id")) && owner != null) {
                    int count = 0;
                    for (Map<String, Object> other : st.tempGrabs) {
                        count += other.get("user_id").equals(g.get("user_id")) ? 1 : 0;
                    }
                    dinfo.add(new Json().with("user_id", owner.get("user_id")).with("nickname", owner.get("nickname"))
                            .with("head_pic", owner.get("head_pic")).with("mobile", owner.get("mobile"))
                            .with("count", String.valueOf(count)).with("add_time", g.get("add_time"))
                            .with("license", "2".equals(certificateStatus(st, owner)) ? "已审核叉车证" : "未审核叉车证"));
                }
            }
            if (dinfo.isEmpty()) {
                return Json.reply(-1, "暂无车主联系");
            }
            return Json.reply(1, "获取成功").with("dinfo", dinfo);
        });

        // the waiting screen's countdown: how long a call waits and how long it has waited
        s.userRoute("Api/Rob/orderOverTemp", (r, u) -> {
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null) {
                return Json.reply(-1, "订单不存在");
            }
            long waited = now() - (Long) order.get("add_secs");
            return Json.reply(1, "获取成功").with("temp_s", TEMP_S).with("time_s", (int) Math.min(waited, TEMP_S));
        });

        // my calls by status ("" all, 1-4, 5 not finished), a page of rows
        s.userRoute("Api/User/userTemp", (r, u) -> {
            expire(st);
            String status = r.p("status");
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> o : mine(st, u)) {
                if (status.isEmpty() || status.equals(o.get("status")) || (status.equals("5") && !"3".equals(o.get("status")))) {
                    rows.add(0, row(o).with("id", o.get("temp_id")));
                }
            }
            return page(rows, r);
        });

        // deletes one of my calls from my orders
        s.route("Api/User/delTemp", r -> {
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null || order.containsKey("user_del")) {
                return Json.reply(-1, "删除失败");
            }
            order.put("user_del", "1");
            return Json.reply(1, "删除成功");
        });

        // a row of User/userTemp (a call) or of User/carTemp (a car owner's contact) by its id
        s.route("Api/User/delTempOrder", r -> {
            for (Map<String, Object> g : st.tempGrabs) {
                if (r.p("id").equals(g.get("id")) && !g.containsKey("bill_del")) {
                    g.put("bill_del", "1");
                    return Json.reply(1, "删除成功");
                }
            }
            Map<String, Object> order = order(st, r.p("id"));
            if (order == null || order.containsKey("user_del")) {
                return Json.reply(-1, "删除失败");
            }
            order.put("user_del", "1");
            return Json.reply(1, "删除成功");
        });

        // a call's detail, with the car owner who took it
        s.userRoute("Api/User/userTempInfo", (r, u) -> {
            expire(st);
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null) {
                return Json.reply(-1, "订单不存在");
            }
            return Json.reply(1, "获取成功").with("data", row(order).with("usertime", order.get("usertime"))
                    .with("remarks", order.get("remarks")).with("nickname", order.get("nickname"))
                    .with("carmobile", order.get("carmobile")));
        });

        // ---- the car owner's side

        // the calls waiting near the car owner, with his certificate and membership
        s.userRoute("Api/Rob/tempList", (r, u) -> {
            expire(st);
            double[] at = position(r, u);
            List<Json> result = new ArrayList<>();
            for (Map<String, Object> o : st.tempOrders) {
                if (!"1".equals(o.get("status")) || u.get("user_id").equals(o.get("user_id")) || at == null
                        || overlooked(st, u, o)) {
                    continue;
                }
                int limit = distance(at, o);
                if (limit <= REACH) {
                    result.add(0, new Json().with("temp_id", Integer.valueOf((String) o.get("temp_id")))
                            .with("add_time", o.get("add_time")).with("username", o.get("username"))
                            .with("address", o.get("address")).with("paddress", o.get("paddress"))
                            .with("dunwei", o.get("dunwei")).with("grab_number", String.valueOf(grabs(st, o)))
                            .with("mobile", o.get("mobile")).with("usertime", o.get("usertime"))
                            .with("remarks", o.get("remarks")).with("lat", o.get("lat")).with("lng", o.get("lng"))
                            .with("is_play", 0).with("limit", limit));
                }
            }
            Map<String, Object> certificate = certificate(st, u);
            long days = membershipDays(st, u);
            Json reply = result.isEmpty() ? Json.reply(2, "没有数据") : Json.reply(1, "获取成功");
            return reply.with("result", result).with("ad", banners(s, "temp_ad"))
                    .with("dinfo", new Json().with("status", certificateStatus(st, u))
                            .with("cause", certificate == null ? "" : certificate.get("cause")))
                    .with("vip", new Json().with("status", days > 0 ? "2" : "1").with("days", String.valueOf(days)));
        });

        s.route("Api/Rob/newpushOrder", r -> grab(st, r));

        // the older grab screen, whose failed grab (-3) shows the failure page
        s.route("Api/Rob/pushOrder", r -> grab(st, r));

        s.userRoute("Api/Rob/overlook", (r, u) -> {
            Map<String, Object> order = order(st, r.p("temp_id"));
            if (order == null) {
                return Json.reply(-1, "订单不存在");
            }
            if (!overlooked(st, u, order)) {
                st.tempOverlooks.add(new Json().with("user_id", u.get("user_id")).with("temp_id", order.get("temp_id")));
            }
            return Json.reply(1, "已忽略该订单");
        });

        // the calls the car owner contacted, with their distance from him
        s.userRoute("Api/Temporary/contact_record", (r, u) -> {
            double[] at = position(r, u);
            List<Json> data = new ArrayList<>();
            for (Map<String, Object> g : st.tempGrabs) {
                Map<String, Object> o = order(st, (String) g.get("temp_id"));
                if (u.get("user_id").equals(g.get("user_id")) && !g.containsKey("record_del") && o != null) {
                    data.add(0, new Json().with("id", Integer.valueOf((String) g.get("id")))
                            .with("limit", at == null ? 0 : distance(at, o)).with("paddress", o.get("paddress"))
                            .with("mobile", o.get("mobile")).with("lat", o.get("lat")).with("lng", o.get("lng"))
                            .with("usertime", o.get("usertime")).with("add_time", g.get("add_time"))
                            .with("address", o.get("address")));
                }
            }
            if (data.isEmpty()) {
                return Json.reply(-1, "暂无联系记录");
            }
            return Json.reply(1, "获取成功").with("data", data);
        });

        s.userRoute("Api/Temporary/delrecord", (r, u) -> {
            for (Map<String, Object> g : st.tempGrabs) {
                if (r.p("id").equals(g.get("id")) && u.get("user_id").equals(g.get("user_id")) && !g.containsKey("record_del")) {
                    g.put("record_del", "1");
                    return Json.reply(1, "删除成功");
                }
            }
            return Json.reply(-1, "记录不存在");
        });

        // the calls the car owner took (status 3), a page of rows; id is the contact's
        s.userRoute("Api/User/carTemp", (r, u) -> {
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> g : st.tempGrabs) {
                Map<String, Object> o = order(st, (String) g.get("temp_id"));
                if (u.get("user_id").equals(g.get("user_id")) && !g.containsKey("bill_del") && o != null
                        && (r.p("status").isEmpty() || r.p("status").equals(o.get("status")))) {
                    rows.add(0, row(o).with("id", g.get("id")));
                }
            }
            return page(rows, r);
        });

        // ---- the operator certificate

        s.userRoute("Api/User/getforklift", (r, u) -> {
            Map<String, Object> certificate = certificate(st, u);
            if (certificate == null) {
                return Json.reply(-1, "暂未上传叉车证");
            }
            return Json.reply(1, "获取成功").with("forklift", pick(certificate, "status", "cause", "pic1", "pic2", "pic3"));
        });

        // a new certificate waits for the staff's review (status 1)
        s.userRoute("Api/User/forklift", (r, u) -> {
            if (r.files.isEmpty()) {
                return Json.reply(-1, "必须上传1张照片");
            }
            Map<String, Object> certificate = certificate(st, u);
            if (certificate == null) {
                certificate = new Json().with("user_id", u.get("user_id"));
                st.forklifts.add(certificate);
            }
            for (String key : new String[]{"pic1", "pic2", "pic3"}) {
                Req.Upload pic = r.files.get(key);
                certificate.put(key, pic == null ? "" : s.fileUrl(st.saveFile(pic)));
            }
            certificate.put("status", "1");
            certificate.put("cause", "");
            return Json.reply(1, "提交成功");
        });

        // ---- catalogues and texts

        s.route("Api/Temporary/tempDunwei", r -> {
            List<Json> result = new ArrayList<>();
            for (JsonElement name : st.seed.getAsJsonArray("temp_dunwei")) {
                result.add(new Json().with("name", name.getAsString()));
            }
            return Json.reply(1, "获取成功").with("result", result);
        });

        s.route("Api/index/temppic", r -> Json.reply(1, "获取成功")
                .with("result", new Json().with("temppic", banners(s, "temp_pic"))));

        s.route("Api/index/vip_bulletin", r -> st.seed.get("vip_bulletin").getAsString());

        // api.map.baidu.com/geocoder/v2/?address=...&output=json; the screens ask for a place's address and name
        // run together, which the Tencent stand-ins make alike
        s.route("geocoder/v2", r -> {
            String address = r.p("address");
            int half = address.length() / 2;
            if (address.length() % 2 == 0 && address.substring(0, half).equals(address.substring(half))) {
                address = address.substring(0, half);
            }
            Matcher m = Pattern.compile("(-?\\d+\\.\\d+),(-?\\d+\\.\\d+)").matcher(address);
            if (!m.find()) {
                return new Json().with("status", 1).with("msg", "无相关结果");
            }
            double[] bd = gcj2bd(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)));
            // Baidu's geocoder answer also carries confidence and level next to precise; this
            // route returns only location and precise, with precise always 1.
            return new Json().with("status", 0).with("result", new Json()
                    .with("location", new Json().with("lat", bd[0]).with("lng", bd[1])).with("precise", 1));
        });
    }

    /** Rob/newpushOrder and Rob/pushOrder: the car owner contacts a waiting call and takes it. */
    private static Json grab(Store st, Req r) {
        Map<String, Object> u = st.userByToken(r.p("token"));
        if (u == null) {
            return Json.expired();
        }
        expire(st);
        Map<String, Object> order = order(st, r.p("temp_id"));
        if (order == null || !"1".equals(order.get("status"))) {
            return Json.reply(-3, "该订单已被接单或已失效");
        }
        if (!"2".equals(certificateStatus(st, u))) {
            return Json.reply(-3, "您的叉车证还未通过审核，暂时不能接单");
        }
        if (membershipDays(st, u) <= 0) {
            return Json.reply(-4, "开通会员后才能接单");
        }
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        st.tempGrabs.add(new Json().with("id", st.newId()).with("temp_id", order.get("temp_id"))
                .with("user_id", u.get("user_id")).with("add_time", at));
        order.put("status", "3");
        order.put("nickname", u.get("nickname"));
        order.put("carmobile", u.get("mobile"));
        return Json.reply(1, "接单成功，请尽快联系货主");
    }

    private static Json newOrder(Store st, Map<String, Object> u) {
        long secs = now();
        return new Json().with("temp_id", st.newId()).with("user_id", u.get("user_id")).with("status", "1")
                .with("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000)))
                .with("add_secs", secs).with("nickname", "").with("carmobile", "").with("cause", "");
    }

    /** Calls still waiting after TEMP_S seconds have expired. */
    private static void expire(Store st) {
        for (Map<String, Object> o : st.tempOrders) {
            if ("1".equals(o.get("status")) && now() - (Long) o.get("add_secs") >= TEMP_S) {
                o.put("status", "4");
            }
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, Object> order(Store st, String tempId) {
        for (Map<String, Object> o : st.tempOrders) {
            if (tempId.equals(o.get("temp_id"))) {
                return o;
            }
        }
        return null;
    }

    /** The user's calls he has not deleted, oldest first. */
    private static List<Map<String, Object>> mine(Store st, Map<String, Object> u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : st.tempOrders) {
            if (u.get("user_id").equals(o.get("user_id")) && !o.containsKey("user_del")) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static Json row(Map<String, Object> o) {
        return pick(o, "temp_id", "status", "add_time", "username", "mobile", "dunwei", "address", "paddress", "usertime");
    }

    private static Json pick(Map<String, Object> record, String... keys) {
        Json json = new Json();
        for (String key : keys) {
            json.with(key, record.get(key) == null ? "" : record.get(key));
        }
        return json;
    }

    private static Json page(List<Json> rows, Req r) {
        int rows_ = r.p("rows").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("rows"))) : 6;
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        int from = Math.min(rows.size(), (page - 1) * rows_);
        List<Json> data = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + rows_)));
        return data.isEmpty() ? Json.reply(2, "没有数据").with("data", data) : Json.reply(1, "获取成功").with("data", data);
    }

    private static int grabs(Store st, Map<String, Object> o) {
        int n = 0;
        for (Map<String, Object> g : st.tempGrabs) {
            n += o.get("temp_id").equals(g.get("temp_id")) ? 1 : 0;
        }
        return n;
    }

    private static boolean overlooked(Store st, Map<String, Object> u, Map<String, Object> o) {
        for (Map<String, Object> x : st.tempOverlooks) {
            if (u.get("user_id").equals(x.get("user_id")) && o.get("temp_id").equals(x.get("temp_id"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> certificate(Store st, Map<String, Object> u) {
        for (Map<String, Object> c : st.forklifts) {
            if (u.get("user_id").equals(c.get("user_id"))) {
                return c;
            }
        }
        return null;
    }

    /** "0" none, "1" waiting for review, "2" approved, "3" rejected. */
    private static String certificateStatus(Store st, Map<String, Object> u) {
        Map<String, Object> c = certificate(st, u);
        return c == null ? "0" : (String) c.get("status");
    }

    /** Days left of the user's paid memberships, 0 without one. */
    private static long membershipDays(Store st, Map<String, Object> u) {
        long end = 0;
        for (Map<String, Object> m : st.memberships) {
            if (u.get("user_id").equals(m.get("user_id")) && "1".equals(m.get("paid"))) {
                end = Math.max(end, (Long) m.get("end_secs"));
            }
        }
        return end <= now() ? 0 : (end - now() + 86399) / 86400;
    }

    /** Where the list is asked for: the position sent, else the one the user reported last. */
    private static double[] position(Req r, Map<String, Object> u) {
        if (isNumber(r.p("lat")) && isNumber(r.p("lng"))) {
            return new double[]{Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lng"))};
        }
        Object lat = u.get("lat"), lng = u.get("lng");
        if (lat != null && lng != null && isNumber((String) lat) && isNumber((String) lng)) {
            return new double[]{Double.parseDouble((String) lat), Double.parseDouble((String) lng)};
        }
        return null;
    }

    private static boolean isNumber(String s) {
        return s.matches("-?\\d+(\\.\\d+)?");
    }

    /** Metres from the position to the call's place (great circle). */
    private static int distance(double[] at, Map<String, Object> o) {
        double lat1 = Math.toRadians(at[0]), lat2 = Math.toRadians(Double.parseDouble((String) o.get("lat")));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble((String) o.get("lng")) - at[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** GCJ-02 to BD-09, as Baidu's services convert. */
    private static double[] gcj2bd(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** Banner items of a seed list: {banner_code (file name, served as a URL), banner_style, banner_goods}. */
    /** A banner list of seed.json; a banner of a listing (style 1 a used forklift, 12 a car source) with no
     *  banner_goods shows the newest one listed. */
    static List<Json> banners(BackendServer s, String key) {
        List<Json> items = new ArrayList<>();
        for (JsonElement e : s.store.seed.getAsJsonArray(key)) {
            Json item = new Json();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                item.with(field.getKey(), field.getValue().getAsString());
            }
            item.with("banner_code", s.fileUrl((String) item.get("banner_code")));
            String type = "1".equals(item.get("banner_style")) ? "1" : "12".equals(item.get("banner_style")) ? "2" : null;
            if (type != null && "".equals(item.get("banner_goods"))) {
                Map<String, Object> newest = UsedCarApi.newestShown(s.store, type);
                item.with("banner_goods", newest == null ? "" : newest.get("goods_id"));
            }
            items.add(item);
        }
        return items;
    }
}
