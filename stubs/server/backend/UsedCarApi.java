/* Stand-in for the app's backend server (part of stubs/server): the used-forklift (type 1) and car-source (type 2)
   listings: publish and edit with their photos, the public lists of the shown ones by filter,
   a listing's detail (which records the viewer's history), contacting its seller, my contacts and my listings by
   status, off and on sale, delete; the ¥5 order to see a seller's contact, and the older buying flow's detail,
   seller, entrust-fee order, car-price payment and refund (orders that only a test marks paid); the price estimate
   from the new prices in seed.json; and the catalogues the pickers read from seed.json (long_param, citylist,
   assess_pinpai, assess_set, assess_deploy; new_car_money for the older new-car list's filters). A new listing waits
   for the staff's approval (BackendServer.approveListing) before the public lists show it. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class UsedCarApi {
    private static final String[] PICS = {"zm_pic", "cm_pic", "nb_pic", "czt_pic"};

    static void register(BackendServer s) {
        Store st = s.store;

        // type 1: a used forklift, price chejia in yuan
        s.route("Api/SpecialCart/newpublishCart", r -> publish(s, r, "1"));
        // the older forms (PublishBargainCar, EditBargainCar with goods_id and special_price, AdditionalInfo) send the same
        // listing fields and also the mast's deploy, work place, hours, contact, documents
        s.route("Api/SpecialCart/publishCart", r -> publish(s, r, "1"));
        // type 2: a car source, price money in 万; the older new-car forms send car_type, describe and production
        s.route("Api/SpecialCart/su_inventory", r -> publish(s, r, "2"));

        s.route("Api/SpecialCart/specialCartListPub", r -> {
            List<Map<String, Object>> shown = page(r, shown(st, "1", r));
            if (shown.isEmpty()) {
                return Json.reply(1, "没有数据").with("result", shown);
            }
            return Json.reply(1, "获取成功").with("result", cards(st, shown));
        });

        // the new-car list's filters: the catalogue's brands and tonnages, the price bands (seed new_car_money)
        s.route("Api/SpecialCart/newcars_condition", r -> {
            JsonObject param = st.seed.getAsJsonObject("long_param");
            JsonArray pinpai = new JsonArray();
            for (JsonElement b : param.getAsJsonArray("pinpai")) {
                if (!"不限".equals(b.getAsJsonObject().get("name").getAsString())) {
                    JsonObject brand = new JsonObject();
                    brand.add("pinpai", b.getAsJsonObject().get("name"));
                    pinpai.add(brand);
                }
            }
            JsonArray dunwei = new JsonArray();
            for (JsonElement t : param.getAsJsonArray("dunwei")) {
                JsonArray one = new JsonArray();
                one.add(t.getAsJsonObject().get("name"));
                dunwei.add(one);
            }
            return Json.reply(1, "获取成功").with("pinpai", pinpai).with("dunwei", dunwei).with("money", st.seed.get("new_car_money"));
        });

        s.route("Api/SpecialCart/newcars", r -> {
            List<Map<String, Object>> all = shown(st, "2", r);
            List<Map<String, Object>> shown = page(r, all);
            int pages = (all.size() + rows(r) - 1) / rows(r);
            if (shown.isEmpty()) {
                return Json.reply(1, "没有数据").with("newcars", shown).with("pages", pages);
            }
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> g : shown) {
                cars.add(newCar(st, g));
            }
            return Json.reply(1, "获取成功").with("newcars", cars).with("page", r.p("page")).with("pages", pages);
        });

        // a used forklift's detail; a logged-in viewer's history keeps it
        s.route("Api/SpecialCart/newspecialInfo", r -> {
            Map<String, Object> g = find(st, r.p("goods_id"));
            if (g == null) {
                return Json.reply(-1, "该叉车不存在");
            }
            Map<String, Object> u = st.userByToken(r.p("token"));
            if (u != null) {
                st.goodsViews.removeIf(v -> v.get("user_id").equals(u.get("user_id")) && v.get("goods_id").equals(g.get("goods_id")));
                st.goodsViews.add(new Json().with("user_id", u.get("user_id")).with("goods_id", g.get("goods_id")));
            }
            return Json.reply(1, "获取成功").with("result", card(st, g));
        });

        s.route("Api/SpecialCart/newCarsinfo", r -> {
            Map<String, Object> g = find(st, r.p("goods_id"));
            if (g == null) {
                return Json.reply(-1, "该叉车不存在");
            }
            return Json.reply(1, "获取成功").with("newcarinfo", newCar(st, g));
        });

        s.userRoute("Api/SpecialCart/history", (r, u) -> {
            List<Map<String, Object>> seen = new ArrayList<>();
            for (Map<String, Object> v : st.goodsViews) {
                Map<String, Object> g = find(st, (String) v.get("goods_id"));
                if (g != null && v.get("user_id").equals(u.get("user_id"))) {
                    seen.add(0, g);
                }
            }
            if (seen.isEmpty()) {
                return Json.reply(2, "没有数据").with("goods", seen);
            }
            List<Map<String, Object>> shown = page(r, seen);
            if (shown.isEmpty()) {
                return Json.reply(1, "没有数据").with("goods", shown);
            }
            return Json.reply(1, "获取成功").with("goods", cards(st, shown));
        });

        // contacting the seller: kept for the buyer's contact records; the app then dials the listing's number
        s.userRoute("Api/SpecialCart/reduce", (r, u) -> {
            Map<String, Object> g = find(st, r.p("goods_id"));
            if (g == null) {
                return Json.reply(-1, "该叉车不存在");
            }
            st.contacts.removeIf(c -> c.get("user_id").equals(u.get("user_id")) && c.get("goods_id").equals(g.get("goods_id")));
            st.contacts.add(new Json().with("user_id", u.get("user_id")).with("goods_id", g.get("goods_id"))
                    .with("type", r.p("type").isEmpty() ? g.get("is_special") : r.p("type")).with("add_time", now()));
            return Json.reply(1, "联系成功");
        });

        // the listings I contacted, latest first, with when
        s.userRoute("Api/SpecialCart/specialBuy", (r, u) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.contacts) {
                Map<String, Object> g = find(st, (String) c.get("goods_id"));
                if (g != null && c.get("user_id").equals(u.get("user_id"))) {
                    Map<String, Object> row = card(st, g);
                    row.put("type", c.get("type"));
                    row.put("time", date((String) c.get("add_time")));
                    rows.add(0, row);
                }
            }
            if (rows.isEmpty()) {
                return Json.reply(2, "没有数据");
            }
            return Json.reply(1, "获取成功").with("data", rows);
        });

        // my listings, all or of one status: 1 待审核, 2 展示中, 3 审核不通过, 4 已下架, 5 已售出
        s.userRoute("Api/SpecialCart/specialCartList", (r, u) -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> g : st.goods) {
                if (g.get("user_id").equals(u.get("user_id")) && (r.p("type").isEmpty() || r.p("type").equals(status(g)))) {
                    mine.add(0, new LinkedHashMap<>(g));
                }
            }
            if (mine.isEmpty()) {
                return Json.reply(2, "没有数据").with("result", mine);
            }
            return Json.reply(1, "获取成功").with("result", mine);
        });

        // ¥5 to see a listing's seller: an unpaid order, and what the WeChat (pay_way 1) or Alipay (2) app would be
        // handed; neither app is to be had, so it stays unpaid
        s.userRoute("Api/Pay/reducePay", (r, u) -> {
            if (find(st, r.p("goods_id")) == null || !r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "订单信息有误");
            }
            Map<String, Object> pay = new Json().with("pay_id", st.newId()).with("user_id", u.get("user_id"))
                    .with("goods_id", r.p("goods_id")).with("pay_way", r.p("pay_way")).with("money", "5.00")
                    .with("order_sn", "CN" + now() + st.newId()).with("pay_status", "1");
            st.contactPayments.add(pay);
            return payReply(pay, r.p("pay_way"), "联系车主");
        });

        // the older detail: the listing with its seller's fields
        s.route("Api/SpecialCart/specialInfo", r -> {
            Map<String, Object> g = find(st, r.p("goods_id"));
            if (g == null) {
                return Json.reply(-1, "该叉车不存在");
            }
            return Json.reply(1, "获取成功").with("result", card(st, g));
        });

        // the seller behind a listing's number
        s.route("Api/SpecialCart/car_owner", r -> {
            if (st.userByToken(r.p("token")) == null) {
                return Json.expired();
            }
            Map<String, Object> owner = st.user("mobile", r.p("mobile"));
            if (owner == null) {
                return Json.reply(-1, "车主不存在");
            }
            return Json.reply(1, "获取成功").with("car_owner", new Json().with("real", owner.get("is_real"))
                    .with("head_pic", owner.get("head_pic")).with("mobile", owner.get("mobile"))
                    .with("nickname", owner.get("nickname")).with("total_login", owner.get("total_login")));
        });

        // the entrust fee (seed entrust_fee) and how many buyers entrusted the platform with this listing
        s.route("Api/SpecialCart/entrust", r -> {
            int count = 0;
            for (Map<String, Object> o : st.buyOrders) {
                if (o.get("goods_id").equals(r.p("goods_id"))) {
                    count++;
                }
            }
            return Json.reply(1, "获取成功").with("entrust", st.seed.get("entrust_fee").getAsString()).with("count", count);
        });

        // the entrust fee's order (or paying it again by pay_id): unpaid, as neither payment app is to be had; a second
        // order for the same listing sends the buyer to the orders (status 2)
        s.userRoute("Api/Pay/entrustPay", (r, u) -> {
            Map<String, Object> g = find(st, r.p("goods_id"));
            if (g == null || !r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "订单信息有误");
            }
            Map<String, Object> order = null;
            for (Map<String, Object> o : st.buyOrders) {
                if (o.get("user_id").equals(u.get("user_id")) && o.get("goods_id").equals(g.get("goods_id"))) {
                    order = o;
                }
            }
            if (order != null && !order.get("pay_id").equals(r.p("pay_id"))) {
                return Json.reply(2, "您已下单该车，请在订单中继续支付");
            }
            if (order == null) {
                order = new Json().with("pay_id", st.newId()).with("user_id", u.get("user_id")).with("goods_id", g.get("goods_id"))
                        .with("type", r.p("type").isEmpty() ? g.get("is_special") : r.p("type")).with("pay_status", "1")
                        .with("money", st.seed.get("entrust_fee").getAsString()).with("price", g.get("chejia"))
                        .with("total", "0").with("pid", "").with("order_sn", "ET" + now() + st.newId()).with("add_time", now());
                st.buyOrders.add(order);
            }
            order.put("pay_way", r.p("pay_way"));
            return payReply(order, r.p("pay_way"), "委托费");
        });

        // the car price still owed on my order for this listing, once its entrust fee is paid
        s.userRoute("Api/SpecialCart/forkliftcost", (r, u) -> {
            Map<String, Object> order = buyOrder(st, u, r.p("goods_id"));
            if (order == null || !"1".equals(order.get("total"))) {
                return Json.reply(-1, "请先支付委托费");
            }
            return Json.reply(1, "获取成功").with("money", order.get("money"));
        });

        // paying the car price (with the invoice chosen, if any): unpaid, as neither payment app is to be had
        s.userRoute("Api/Pay/specialPay", (r, u) -> {
            Map<String, Object> order = buyOrder(st, u, r.p("goods_id"));
            if (order == null || !"1".equals(order.get("total")) || !r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "请先支付委托费");
            }
            order.put("car_pay_way", r.p("pay_way"));
            order.put("car_money", r.p("money"));
            order.put("invoice_id", r.p("invoice_id"));
            return payReply(order, r.p("pay_way"), "车款");
        });

        // my purchase orders, all or of one pay_status (待支付 holds those whose car price is still owed)
        s.userRoute("Api/SpecialCart/newspecialBuy", (r, u) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : st.buyOrders) {
                Map<String, Object> g = find(st, (String) o.get("goods_id"));
                if (g != null && o.get("user_id").equals(u.get("user_id")) && (r.p("pay_status").isEmpty() || r.p("pay_status").equals(shownStatus(o)))) {
                    Map<String, Object> row = new LinkedHashMap<>(o);
                    row.put("type", Integer.parseInt((String) o.get("type")));
                    row.put("cart_type", g.get("cart_type"));
                    row.put("zm_pic", g.get("zm_pic"));
                    rows.add(0, row);
                }
            }
            if (rows.isEmpty()) {
                return Json.reply(2, "没有数据").with("result", rows);
            }
            return Json.reply(1, "获取成功").with("result", rows);
        });

        // a refund is asked for a paid order only
        s.userRoute("Api/SpecialCart/specialRefund", (r, u) -> {
            for (Map<String, Object> o : st.buyOrders) {
                if (o.get("user_id").equals(u.get("user_id")) && o.get("pay_id").equals(r.p("pay_id")) && o.get("order_sn").equals(r.p("order_sn"))) {
                    if (!"2".equals(o.get("pay_status"))) {
                        return Json.reply(-1, "该订单未支付，无需退款");
                    }
                    o.put("pay_status", "5");
                    return Json.reply(1, "退款申请已提交");
                }
            }
            return Json.reply(-1, "订单不存在");
        });

        // my listing off sale, or back on sale
        s.userRoute("Api/SpecialCart/hiddenOrDisplayCar", (r, u) -> {
            Map<String, Object> g = find(st, r.p("goods_id"));
            if (g == null || !g.get("user_id").equals(u.get("user_id"))) {
                return Json.reply(-1, "该叉车不存在");
            }
            g.put("is_on_sale", "0".equals(g.get("is_on_sale")) ? "1" : "0");
            return Json.reply(1, "操作成功").with("is_on_sale", Integer.parseInt((String) g.get("is_on_sale")));
        });

        s.route("Api/SpecialCart/specialDel", r -> delete(st, r));
        s.route("Api/SpecialCart/newspecialDel", r -> delete(st, r));

        // the forklift attribute catalogue (brands, tonnage, types, masts, years...); a brand's pinpai_img names a file
        // under stubs/server/files/
        s.route("Api/Long/LongParam", r -> {
            JsonObject param = st.seed.getAsJsonObject("long_param").deepCopy();
            for (JsonElement brand : param.getAsJsonArray("pinpai")) {
                JsonObject b = brand.getAsJsonObject();
                if (b.has("pinpai_img")) {
                    b.addProperty("pinpai_img", s.fileUrl(b.get("pinpai_img").getAsString()));
                }
            }
            return Json.reply(1, "获取成功").with("data", param);
        });

        // cities, those whose name holds the search text
        s.route("Api/SpecialCart/citylist", r -> {
            JsonArray cities = new JsonArray();
            for (JsonElement c : st.seed.getAsJsonArray("citylist")) {
                if (c.getAsJsonObject().get("name").getAsString().contains(r.p("city"))) {
                    cities.add(c);
                }
            }
            return Json.reply(1, "获取成功").with("data", cities);
        });

        // brand -> vehicle type tree
        s.route("Api/SpecialCart/assessPinpai", r -> Json.reply(1, "获取成功").with("result", st.seed.getAsJsonArray("assess_pinpai")));

        // how many estimates were made
        s.route("Api/SpecialCart/assessNum", r -> Json.reply(1, "获取成功").with("data", new Json().with("num", String.valueOf(st.assessments.size()))));

        // series -> tonnage of one vehicle type
        s.route("Api/SpecialCart/assessSet", r -> {
            JsonArray sets = st.seed.getAsJsonObject("assess_set").getAsJsonArray(r.p("id"));
            return sets == null ? Json.reply(-1, "暂无系列") : Json.reply(1, "获取成功").with("data", sets);
        });

        // configuration -> mast -> height
        s.route("Api/SpecialCart/assessDeploy", r -> Json.reply(1, "获取成功").with("data", st.seed.getAsJsonArray("assess_deploy")));

        // the estimate: the tonnage's new price, less 12% a year of age and 2 yuan an hour used (at least a tenth of it)
        s.userRoute("Api/SpecialCart/assess", (r, u) -> {
            JsonObject brand = item(st.seed.getAsJsonArray("assess_pinpai"), r.p("pinpai"));
            JsonObject type = brand == null ? null : item(brand.getAsJsonArray("type"), r.p("cart_type"));
            JsonArray sets = st.seed.getAsJsonObject("assess_set").getAsJsonArray(r.p("cart_type"));
            JsonObject set = sets == null ? null : item(sets, r.p("cart_set"));
            JsonObject tonnage = set == null ? null : item(set.getAsJsonArray("type"), r.p("dunwei"));
            JsonObject mast = null;
            for (JsonElement deploy : st.seed.getAsJsonArray("assess_deploy")) {
                if (deploy.getAsJsonObject().get("id").getAsString().equals(r.p("cart_deploy"))) {
                    mast = item(deploy.getAsJsonObject().getAsJsonArray("type"), r.p("menjia"));
                }
            }
            if (type == null || tonnage == null || mast == null || !r.p("factorytime").matches("\\d{4}") || !r.p("use_hours").matches("\\d+")) {
                return Json.reply(-1, "请完善叉车信息");
            }
            double price = Double.parseDouble(tonnage.get("price").getAsString());
            int age = Math.max(0, Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(r.p("factorytime")));
            int now = (int) Math.max(price / 10, price * Math.pow(0.88, age) - 2 * Long.parseLong(r.p("use_hours")));
            st.assessments.add(new Json().with("user_id", u.get("user_id")).with("pinpai", r.p("pinpai")).with("cart_type", r.p("cart_type"))
                    .with("cart_set", r.p("cart_set")).with("dunwei", r.p("dunwei")).with("factorytime", r.p("factorytime"))
                    .with("use_hours", r.p("use_hours")).with("carassess", now));
            return Json.reply(1, "评估成功").with("data", new Json().with("carassess", now).with("nextyear", (int) (now * 0.88))
                    .with("afternext", (int) (now * 0.88 * 0.88)).with("pinpai", brand.get("name").getAsString())
                    .with("cartype", type.get("name").getAsString()).with("carset", set.get("name").getAsString())
                    .with("dunwei", tonnage.get("name").getAsString()).with("menjia", mast.get("name").getAsString())
                    .with("carherght", r.p("mj_height").isEmpty() ? 0 : Integer.parseInt(r.p("mj_height"))));
        });
    }

    /** Creates a listing of this type, or edits the caller's own when goods_id is sent; photos sent replace theirs. */
    private static Json publish(BackendServer s, Req r, String type) {
        Store st = s.store;
        Map<String, Object> u = st.userByToken(r.p("token"));
        if (u == null) {
            return Json.expired();
        }
        Map<String, Object> g;
        if (r.p("goods_id").isEmpty()) {
            g = new LinkedHashMap<>();
            g.put("goods_id", st.newId());
            g.put("user_id", u.get("user_id"));
            g.put("is_special", type);
            for (String pic : PICS) {
                g.put(pic, "");
            }
            g.put("chejia", "");
            g.put("money", "");
            g.put("special_price", "");
            g.put("add_time", now());
            g.put("is_access", "0");
            g.put("is_special_car", "1");
            g.put("access_back", "");
            g.put("is_on_sale", "1");
            g.put("is_sale", "2");
            g.put("focus", "0");
        } else {
            g = find(st, r.p("goods_id"));
            if (g == null || !g.get("user_id").equals(u.get("user_id"))) {
                return Json.reply(-1, "该叉车不存在");
            }
        }
        String[][] keys = {{"pinpai", "pinpai"}, {"cart_type", "cart_type"}, {"car_type", "cart_type"}, {"cart_set", "cart_set"},
                {"car_set", "cart_set"}, {"dunwei", "dunwei"}, {"province", "province"}, {"city", "city"}, {"address", "address"},
                {"factorytime", "factorytime"}, {"production", "factorytime"}, {"description", "description"},
                {"describe", "description"}, {"mobile", "mobile"}, {"chejia", "chejia"}, {"money", "money"}, {"menjia", "menjia"},
                {"mj_height", "mj_height"}, {"shuju", "shuju"}, {"hours", "hours"}, {"qg", "qg"}, {"freight", "freight"},
                {"fapiao", "fapiao"}, {"sketch", "sketch"}, {"cart_deploy", "cart_deploy"}, {"is_yt", "is_yt"},
                {"use_hours", "use_hours"}, {"dcsj", "dcsj"}, {"username", "username"}, {"bill", "bill"}, {"platenum", "platenum"},
                {"qua", "qua"}, {"az", "az"}, {"report", "report"}, {"after_sale", "after_sale"}, {"lease", "lease"},
                {"is_free_shipping", "is_free_shipping"}, {"special_price", "chejia"}};
        for (String[] key : keys) {
            if (r.params.containsKey(key[0])) {
                g.put(key[1], r.p(key[0]));
            }
        }
        g.put("special_price", g.get("chejia"));
        for (String pic : PICS) {
            Req.Upload upload = r.files.get(pic);
            if (upload != null) {
                g.put(pic, s.fileUrl(st.saveFile(upload)));
            }
        }
        if (r.p("goods_id").isEmpty()) {
            st.goods.add(g);
            return Json.reply(1, "发布成功").with("result", new Json().with("goods_id", g.get("goods_id")));
        }
        return Json.reply(1, "修改成功").with("result", new Json().with("goods_id", g.get("goods_id")));
    }

    private static Json delete(Store st, Req r) {
        Map<String, Object> u = st.userByToken(r.p("token"));
        if (u == null) {
            return Json.expired();
        }
        Map<String, Object> g = find(st, r.p("goods_id"));
        if (g == null || !g.get("user_id").equals(u.get("user_id"))) {
            return Json.reply(-1, "该叉车不存在");
        }
        st.goods.remove(g);
        st.goodsViews.removeIf(v -> g.get("goods_id").equals(v.get("goods_id")));
        st.contacts.removeIf(c -> g.get("goods_id").equals(c.get("goods_id")));
        return Json.reply(1, "删除成功");
    }

    /** The pay_status a purchase order is listed under: "1" 待支付 while the fee or the car price is owed. */
    private static String shownStatus(Map<String, Object> order) {
        return "2".equals(order.get("pay_status")) && "1".equals(order.get("total")) ? "1" : (String) order.get("pay_status");
    }

    /** This user's purchase order for this listing, or null. */
    private static Map<String, Object> buyOrder(Store st, Map<String, Object> u, String goodsId) {
        for (Map<String, Object> o : st.buyOrders) {
            if (o.get("user_id").equals(u.get("user_id")) && o.get("goods_id").equals(goodsId)) {
                return o;
            }
        }
        return null;
    }

    /** What the WeChat (pay_way 1) or Alipay (2) app would be handed for this order. */
    private static Json payReply(Map<String, Object> order, String payWay, String subject) {
        Json reply = Json.reply(1, "下单成功").with("pay_id", order.get("pay_id"));
        if (payWay.equals("2")) {
            return reply.with("url", "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + order.get("order_sn")
                    + "\",\"total_amount\":\"" + order.get("money") + "\",\"subject\":\"" + subject + "\"}&method=alipay.trade.app.pay");
        }
        return reply.with("result", new Json().with("data", new Json().with("appid", "YOUR_WECHAT_APP_ID")
                .with("partnerid", "1900000000").with("prepayid", "wx" + order.get("order_sn")).with("noncestr", order.get("order_sn"))
                .with("timestamp", now()).with("package", "Sign=WXPay").with("sign", "stand-in").with("order_sn", order.get("order_sn"))));
    }

    /** The catalogue entry with this id, or null. */
    private static JsonObject item(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The status code of specialCartList's filter: 1 待审核, 2 展示中, 3 审核不通过, 4 已下架, 5 已售出. */
    /** The newest listing of this type that the public lists show, or null. */
    static Map<String, Object> newestShown(Store st, String type) {
        for (int i = st.goods.size() - 1; i >= 0; i--) {
            if (type.equals(st.goods.get(i).get("is_special")) && "2".equals(status(st.goods.get(i)))) {
                return st.goods.get(i);
            }
        }
        return null;
    }

    static String status(Map<String, Object> g) {
        if ("0".equals(g.get("is_access"))) {
            return "1";
        }
        if ("0".equals(g.get("is_special_car"))) {
            return "3";
        }
        if ("0".equals(g.get("is_on_sale"))) {
            return "4";
        }
        return "1".equals(g.get("is_sale")) ? "5" : "2";
    }

    /** The shown listings of this type, newest first, that match the filters sent (city, tonnage, brand, type). */
    private static List<Map<String, Object>> shown(Store st, String type, Req r) {
        Predicate<Map<String, Object>> match = g -> type.equals(g.get("is_special")) && "2".equals(status(g))
                && (r.p("address").isEmpty() || String.valueOf(g.get("city")).contains(r.p("address"))
                    || r.p("address").contains(String.valueOf(g.get("city"))) && !String.valueOf(g.get("city")).isEmpty()
                    || r.p("address").equals(g.get("province")))
                && inBand(String.valueOf(g.get("money")), r.p("price"))
                && (r.p("dunwei").isEmpty() || r.p("dunwei").equals(g.get("dunwei")))
                && (r.p("pinpai").isEmpty() || r.p("pinpai").equals(g.get("pinpai")))
                && (r.p("chezhong").isEmpty() || r.p("chezhong").equals(g.get("cart_type")));
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> g : st.goods) {
            if (match.test(g)) {
                shown.add(g);
            }
        }
        Collections.reverse(shown);
        return shown;
    }

    /** Whether a price in 万 lies in a band of new_car_money as the new-car list sends it ("10万以下", "10-20万"). */
    private static boolean inBand(String money, String band) {
        Matcher m = Pattern.compile("([\\d.]+)(?:-([\\d.]+))?万(以下|以上)?").matcher(band);
        if (!m.matches()) {
            return true;
        }
        double price = money.matches("[\\d.]+") ? Double.parseDouble(money) : -1;
        double low = Double.parseDouble(m.group(1));
        if (m.group(2) != null) {
            return price >= low && price <= Double.parseDouble(m.group(2));
        }
        return "以上".equals(m.group(3)) ? price >= low : price >= 0 && price < low;
    }

    private static int rows(Req r) {
        return r.p("rows").isEmpty() ? 8 : Integer.parseInt(r.p("rows"));
    }

    private static List<Map<String, Object>> page(Req r, List<Map<String, Object>> all) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int from = Math.min((page - 1) * rows(r), all.size());
        return all.subList(from, Math.min(from + rows(r), all.size()));
    }

    private static List<Map<String, Object>> cards(Store st, List<Map<String, Object>> goods) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            cards.add(card(st, g));
        }
        return cards;
    }

    /** A listing as the lists and the detail read it: its fields, its seller's name and picture, the date published. */
    static Map<String, Object> card(Store st, Map<String, Object> g) {
        Map<String, Object> card = new LinkedHashMap<>(g);
        Map<String, Object> seller = st.user("user_id", (String) g.get("user_id"));
        card.put("type", g.get("is_special"));
        card.put("nickname", seller == null ? "" : seller.get("nickname"));
        card.put("head_pic", seller == null ? "" : seller.get("head_pic"));
        card.put("add_time", date((String) g.get("add_time")));
        return card;
    }

    /** A car source as the older new-car list and detail read it: the card, also under the older form's names. */
    private static Map<String, Object> newCar(Store st, Map<String, Object> g) {
        Map<String, Object> car = card(st, g);
        car.put("car_type", g.get("cart_type"));
        car.put("car_set", g.get("cart_set"));
        car.put("describe", g.get("description"));
        car.put("production", g.get("factorytime"));
        return car;
    }

    static Map<String, Object> find(Store st, String goodsId) {
        for (Map<String, Object> g : st.goods) {
            if (g.get("goods_id").equals(goodsId)) {
                return g;
            }
        }
        return null;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String date(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
