/* Stand-in for the app's backend server (part of stubs/server): drivers for hire. A driver publishes
   his resume (Driver/publishResume, one per user; Store.resumes), sees it and shows or hides it; a hidden resume
   leaves the public list (Driver/driverInfo). An employer buys a resume-view package (Pay/driverPay; Store.
   driverPackages), which stays unpaid until a test marks it paid (BackendServer.markDriverPackagePaid); each resume
   he unlocks (Driver/driverBuy; Store.resumeBuys) spends one view of his oldest paid package with views left, and
   then shows him its phone. The platform's account for corporate transfers (Index/seal) comes from seed.json. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class DriverApi {
    /** resumes a package of goods_type 1, 2, 3 unlocks, and its price in yuan */
    private static final int[] QUOTA = {0, 1, 4, 10};
    private static final int[] PRICE = {0, 3, 10, 20};

    static void register(BackendServer s) {
        Store st = s.store;

        // ---- the driver's own resume ----

        s.userRoute("Api/Driver/publishResume", (r, u) -> {
            for (String key : new String[]{"user_name", "sex", "age", "jingyan", "xueli", "mobile"}) {
                if (r.p(key).isEmpty()) {
                    return Json.reply(-1, "请填写完整的简历");
                }
            }
            Map<String, Object> resume = Store.find(st.resumes, "user_id", (String) u.get("user_id"));
            if (resume == null) {
                resume = new Json().with("rid", st.newId()).with("user_id", u.get("user_id")).with("thumb", "").with("is_hidden", "0");
                st.resumes.add(resume);
            }
            for (String key : new String[]{"user_name", "sex", "age", "jingyan", "xueli", "mobile", "province", "city"}) {
                resume.put(key, r.p(key));
            }
            if (r.files.containsKey("thumb")) {
                resume.put("thumb", s.fileUrl(st.saveFile(r.files.get("thumb"))));
            }
            resume.put("add_time", now());
            return Json.reply(1, "发布成功");
        });

        s.userRoute("Api/User/resume", (r, u) -> {
            Map<String, Object> resume = Store.find(st.resumes, "user_id", (String) u.get("user_id"));
            if (resume == null) {
                return Json.reply(2, "您还没有添加简历");
            }
            Json result = new Json();
            result.putAll(resume);
            return Json.reply(1, "获取成功").with("result", result.with("is_hidden", Integer.parseInt((String) resume.get("is_hidden"))));
        });

        s.userRoute("Api/User/hidResume", (r, u) -> {
            Map<String, Object> resume = Store.find(st.resumes, "user_id", (String) u.get("user_id"));
            if (resume == null) {
                return Json.reply(2, "您还没有添加简历");
            }
            if (!r.p("is_hidden").matches("[01]")) {
                return Json.reply(-1, "参数错误");
            }
            resume.put("is_hidden", r.p("is_hidden"));
            return Json.reply(1, "设置成功");
        });

        // ---- employers: the public list and a resume ----

        // shown resumes by the filters (empty = any): age "26-35岁" or "other", jingyan "3", "5+" or "10+", xueli,
        // city; is_buy 1/2 = not yet / already unlocked by the caller (only with his token)
        s.route("Api/Driver/driverInfo", r -> {
            Map<String, Object> u = st.userByToken(r.p("token"));
            int rows = r.p("rows").matches("[1-9]\\d*") ? Integer.parseInt(r.p("rows")) : 10;
            int page = r.p("page").matches("[1-9]\\d*") ? Integer.parseInt(r.p("page")) : 1;
            List<Json> list = new ArrayList<>();
            for (int i = st.resumes.size() - 1; i >= 0; i--) {
                Map<String, Object> resume = st.resumes.get(i);
                if (!"0".equals(resume.get("is_hidden")) || !ageMatches(r.p("age"), (String) resume.get("age"))
                        || !jingyanMatches(r.p("jingyan"), (String) resume.get("jingyan"))
                        || !(r.p("xueli").isEmpty() || r.p("xueli").equals(resume.get("xueli")))
                        || !(r.p("city").isEmpty() || r.p("city").equals(resume.get("city")))) {
                    continue;
                }
                if (u != null && r.p("is_buy").matches("[12]")
                        && bought(st, (String) u.get("user_id"), (String) resume.get("rid")) != r.p("is_buy").equals("2")) {
                    continue;
                }
                list.add(new Json().with("user_id", Integer.parseInt((String) resume.get("user_id"))).with("user_name", resume.get("user_name"))
                        .with("age", resume.get("age")).with("jingyan", resume.get("jingyan")).with("xueli", resume.get("xueli"))
                        .with("city", resume.get("city")));
            }
            int pages = (list.size() + rows - 1) / rows;
            int from = (page - 1) * rows;
            if (from >= list.size()) {
                return Json.reply(2, "没有数据").with("pages", pages).with("result", new ArrayList<>());
            }
            return Json.reply(1, "获取成功").with("pages", pages).with("result", list.subList(from, Math.min(list.size(), from + rows)));
        });

        // a resume by its owner; type 1 when the caller has unlocked it (the app shows the phone then)
        s.userRoute("Api/Driver/driverDetailedInfo", (r, u) -> {
            Map<String, Object> resume = Store.find(st.resumes, "user_id", r.p("user_id"));
            if (resume == null) {
                return Json.reply(-1, "简历不存在");
            }
            Json result = new Json();
            for (String key : new String[]{"rid", "add_time", "user_name", "age", "jingyan", "xueli", "province", "city", "mobile"}) {
                result.put(key, resume.get(key));
            }
            result.with("sex", "1".equals(resume.get("sex")) ? "男" : "2".equals(resume.get("sex")) ? "女" : "")
                    .with("type", bought(st, (String) u.get("user_id"), (String) resume.get("rid")) ? 1 : 2);
            return Json.reply(1, "获取成功").with("result", result);
        });

        // the package the next unlock spends: num views left of res_num
        s.userRoute("Api/Driver/driverNum", (r, u) -> {
            Map<String, Object> pack = usable(st, (String) u.get("user_id"));
            if (pack == null) {
                return Json.reply(2, "请先购买简历套餐");
            }
            int quota = QUOTA[Integer.parseInt((String) pack.get("goods_type"))];
            return Json.reply(1, "获取成功").with("result", new Json().with("goods_type", pack.get("goods_type"))
                    .with("num", String.valueOf(quota - Integer.parseInt((String) pack.get("olduse")))).with("res_num", quota));
        });

        s.userRoute("Api/Driver/driverBuy", (r, u) -> {
            Map<String, Object> resume = Store.find(st.resumes, "rid", r.p("rid"));
            if (resume == null) {
                return Json.reply(-1, "简历不存在");
            }
            String userId = (String) u.get("user_id");
            if (bought(st, userId, r.p("rid"))) {
                return Json.reply(1, "已查看");
            }
            Map<String, Object> pack = usable(st, userId);
            if (pack == null) {
                return Json.reply(2, "请先购买简历套餐");
            }
            pack.put("olduse", String.valueOf(Integer.parseInt((String) pack.get("olduse")) + 1));
            st.resumeBuys.add(new Json().with("user_id", userId).with("rid", r.p("rid")).with("pay_id", pack.get("pay_id"))
                    .with("add_time", now()));
            return Json.reply(1, "查看成功");
        });

        // ---- packages ----

        s.userRoute("Api/Pay/driverPay", (r, u) -> {
            if (!r.p("goods_type").matches("[123]") || !r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "请选择套餐类型与支付方式");
            }
            String id = st.newId();
            Json order = new Json().with("pay_id", id).with("order_sn", "JL" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
                    .with("user_id", u.get("user_id")).with("goods_type", r.p("goods_type")).with("pay_way", r.p("pay_way"))
                    .with("money", String.valueOf(PRICE[Integer.parseInt(r.p("goods_type"))])).with("pay_status", "1")
                    .with("olduse", "0").with("add_time", now()).with("pay_add_time", "");
            st.driverPackages.add(order);
            Json reply = Json.reply(1, "下单成功").with("pay_id", id);
            if (r.p("pay_way").equals("1")) {
                return reply.with("result", new Json().with("data", new Json().with("appid", "YOUR_WECHAT_APP_ID")
                        .with("partnerid", "").with("prepayid", "wx" + order.get("order_sn")).with("noncestr", id)
                        .with("timestamp", order.get("add_time")).with("package", "Sign=WXPay").with("sign", "")
                        .with("order_sn", order.get("order_sn")).with("category", "")));
            }
            return reply.with("url", "out_trade_no=" + order.get("order_sn") + "&total_amount=" + order.get("money") + "&subject=简历套餐");
        });

        // type 1: the package in use (keyong); type 2: the paid packages, newest first, by page and rows
        s.userRoute("Api/Driver/driverOrder", (r, u) -> {
            String userId = (String) u.get("user_id");
            if (r.p("type").equals("1")) {
                Map<String, Object> pack = usable(st, userId);
                if (pack == null) {
                    return Json.reply(2, "没有可用套餐");
                }
                return Json.reply(1, "获取成功").with("result", new Json().with("keyong", new Json().with("goods_type", pack.get("goods_type"))
                        .with("olduse", Integer.parseInt((String) pack.get("olduse"))).with("pay_add_time", pack.get("pay_add_time"))
                        .with("pay_way", pack.get("pay_way")).with("using", "1")));
            }
            int rows = r.p("rows").matches("[1-9]\\d*") ? Integer.parseInt(r.p("rows")) : 8;
            int page = r.p("page").matches("[1-9]\\d*") ? Integer.parseInt(r.p("page")) : 1;
            List<Json> list = new ArrayList<>();
            for (int i = st.driverPackages.size() - 1; i >= 0; i--) {
                Map<String, Object> pack = st.driverPackages.get(i);
                if (userId.equals(pack.get("user_id")) && "2".equals(pack.get("pay_status"))) {
                    list.add(new Json().with("goods_type", pack.get("goods_type")).with("pay_add_time", pack.get("pay_add_time"))
                            .with("pay_way", pack.get("pay_way")));
                }
            }
            int from = (page - 1) * rows;
            if (from >= list.size()) {
                return Json.reply(2, "没有数据").with("result", new ArrayList<>());
            }
            return Json.reply(1, "获取成功").with("result", list.subList(from, Math.min(list.size(), from + rows)));
        });

        // ---- corporate transfer ----

        s.route("Api/Index/seal", r -> Json.reply(1, "获取成功").with("data", st.seed.getAsJsonObject("public_account")));
    }

    /** The paid package of this user with views left that was paid first, or null. */
    private static Map<String, Object> usable(Store st, String userId) {
        for (Map<String, Object> pack : st.driverPackages) {
            if (userId.equals(pack.get("user_id")) && "2".equals(pack.get("pay_status"))
                    && Integer.parseInt((String) pack.get("olduse")) < QUOTA[Integer.parseInt((String) pack.get("goods_type"))]) {
                return pack;
            }
        }
        return null;
    }

    private static boolean bought(Store st, String userId, String rid) {
        for (Map<String, Object> b : st.resumeBuys) {
            if (userId.equals(b.get("user_id")) && rid.equals(b.get("rid"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean ageMatches(String filter, String age) {
        if (filter.isEmpty()) {
            return true;
        }
        int a = age.matches("\\d+") ? Integer.parseInt(age) : -1;
        if (filter.equals("other")) {
            return a < 18 || a > 55;
        }
        String[] range = filter.replace("岁", "").split("-");
        return range.length == 2 && a >= Integer.parseInt(range[0]) && a <= Integer.parseInt(range[1]);
    }

    /** "5+" takes five years and more, "10+" ten and more, a number that many years */
    private static boolean jingyanMatches(String filter, String jingyan) {
        if (filter.isEmpty()) {
            return true;
        }
        if (filter.endsWith("+")) {
            int least = Integer.parseInt(filter.substring(0, filter.length() - 1));
            int years = Integer.parseInt(jingyan.replace("+", ""));
            return years >= least;
        }
        return filter.equals(jingyan);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
