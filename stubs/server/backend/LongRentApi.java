/* Stand-in for the app's backend server (part of stubs/server): long-term rent, both sides. A
   shipper's requests (Store.longOrders) reach the car owners' demand list; a car owner who opens a request's phone
   (Rob/pushCarOrderInfo) is kept in Store.phoneViews, and one who sends a car (the same call with the car's details)
   adds an offer (Store.longOffers) that the shipper sees and may confirm. Car owners publish forklifts for monthly
   rent (Store.rentCars), which shippers list, view and rent; the rent payment (Store.rentOrders) stays unpaid until a
   test marks it paid (BackendServer.markRentPaid). The attribute catalogue, the hot-rent filters and the demand
   list's banners come from seed.json. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class LongRentApi {
    /** A request no car owner has settled is quoting for this long, then it counts as expired (type 1). */
    private static final long VALID_SECONDS = 30L * 24 * 3600;
    private static final String[] CAR_FIELDS = {"pinpai", "cart_type", "dunwei", "menjia", "mj_height", "is_yt", "shuju",
            "description", "location", "assesscar", "lowestrent", "is_serve", "is_freight"};
    private static final String[] RENT_FIELDS = {"name", "pinpai", "cart_type", "dunwei", "menjia", "mj_height", "shuju",
            "is_yt", "province", "address", "lat", "lng", "monthly", "mobile", "description"};
    private static final String[] RENT_PICS = {"zm_pic", "cm_pic", "czt_pic", "nb_pic"};

    static void register(BackendServer s) {
        Store st = s.store;

        // the attribute catalogue, one envelope for every parser: {status, data:{pinpai:[{name}], dunwei, ...}}
        s.route("Api/Long/hotCondition", r -> {
            JsonObject condition = st.seed.getAsJsonObject("hot_condition");
            return Json.reply(1, "获取成功").with("brand", condition.get("brand")).with("tonnage", condition.get("tonnage"))
                    .with("cart_type", condition.get("cart_type"));
        });

        // ---- the shipper's requests ----

        s.userRoute("Api/Long/Order", (r, u) -> {
            if (r.p("cart_type").isEmpty() || r.p("dunwei").isEmpty() || !r.p("tenancy").matches("[1-9]\\d*")
                    || !r.p("number").matches("[1-9]\\d*") || r.p("address").isEmpty()) {
                return Json.reply(-1, "请填写完整的用车需求");
            }
            String id = st.newId();
            Json order = new Json().with("order_id", id).with("order_sn", "CZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
                    .with("user_id", u.get("user_id"));
            for (String key : new String[]{"pinpai", "cart_type", "dunwei", "mj_height", "tenancy", "number", "address", "user_note",
                    "shuju", "menjia", "dhours"}) {
                order.put(key, r.p(key));
            }
            // the form has no service choice: no service; a form that sends no work environment: normal
            order.with("is_yt", r.params.getOrDefault("is_yt", "2")).with("is_serve", r.params.getOrDefault("is_serve", "2"))
                    .with("add_time", now()).with("status", "0").with("is_del", "0");
            st.longOrders.add(order);
            return Json.reply(1, "发布成功").with("order_id", id);
        });

        // a request in full; isGet tells a car owner whether he has seen the phone, the publisher also gets the
        // phones of the car owners who have
        s.userRoute("Api/Rob/orderInfo", (r, u) -> {
            Map<String, Object> order = Store.find(st.longOrders, "order_id", r.p("order_id"));
            if (order == null) {
                return Json.reply(-1, "订单不存在");
            }
            Map<String, Object> shipper = st.user("user_id", (String) order.get("user_id"));
            Json result = new Json();
            result.putAll(order);
            result.with("grab_number", takers(st, order).size()).with("number", Integer.parseInt((String) order.get("number")))
                    .with("user_id", Integer.parseInt((String) order.get("user_id")))
                    .with("mobile", shipper == null ? "" : shipper.get("mobile"))
                    .with("level_id", shipper == null ? 0 : Integer.parseInt((String) shipper.get("level_id")));
            Json reply = Json.reply(1, "获取成功").with("result", result)
                    .with("isGet", takers(st, order).contains(u.get("user_id")) ? 1 : 0);
            if (u.get("user_id").equals(order.get("user_id"))) {
                List<Json> cars = new ArrayList<>();
                for (Object owner : takers(st, order)) {
                    Map<String, Object> car = st.user("user_id", (String) owner);
                    if (car != null) {
                        cars.add(new Json().with("car_mobile", car.get("mobile")));
                    }
                }
                reply.with("car", cars);
            }
            return reply;
        });

        // the shipper cancels a request: it leaves the quoting lists
        s.userRoute("Api/Long/delOrder", (r, u) -> {
            Map<String, Object> order = Store.find(st.longOrders, "order_id", r.p("order_id"));
            if (order == null || !u.get("user_id").equals(order.get("user_id")) || !"0".equals(type(order))) {
                return Json.reply(-1, "该订单不能取消");
            }
            order.put("status", "3");
            return Json.reply(1, "订单已取消");
        });

        // my requests of one type: 0 quoting, 1 expired, 2 finished, 3 cancelled
        s.userRoute("Api/User/userOrder", (r, u) -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> order : st.longOrders) {
                if (u.get("user_id").equals(order.get("user_id")) && "0".equals(order.get("is_del")) && r.p("type").equals(type(order))) {
                    mine.add(0, order);
                }
            }
            List<Json> data = new ArrayList<>();
            for (Map<String, Object> order : page(mine, r, 6)) {
                data.add(new Json().with("order_id", order.get("order_id")).with("order_sn", order.get("order_sn"))
                        .with("add_time", date(order.get("add_time"))).with("address", order.get("address"))
                        .with("cart_type", order.get("cart_type")).with("dunwei", order.get("dunwei"))
                        .with("grab_number", String.valueOf(takers(st, order).size())).with("mj_height", order.get("mj_height"))
                        .with("pinpai", order.get("pinpai")));
            }
            return data.isEmpty() ? Json.reply(2, "没有数据").with("data", data) : Json.reply(1, "获取成功").with("data", data);
        });

        // the shipper deletes a request from his lists
        s.route("Api/User/delOrder", r -> {
            Map<String, Object> order = Store.find(st.longOrders, "order_id", r.p("order_id"));
            if (order == null || "1".equals(order.get("is_del"))) {
                return Json.reply(-1, "订单不存在");
            }
            order.put("is_del", "1");
            return Json.reply(1, "删除成功");
        });

        // ---- the car owners' side ----

        // the quoting requests, newest first, by tonnage, brand, type and province; result = the screen's banners
        s.route("Api/Rob/lorderInfo", r -> {
            if (st.userByToken(r.p("token")) == null) {
                return Json.expired();
            }
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> order : st.longOrders) {
                if ("0".equals(type(order)) && "0".equals(order.get("is_del"))
                        && matches(order, r, "dunwei") && matches(order, r, "pinpai") && matches(order, r, "cart_type")
                        && ((String) order.get("address")).startsWith(r.p("address"))) {
                    open.add(0, order);
                }
            }
            List<Json> list = new ArrayList<>();
            for (Map<String, Object> order : page(open, r, 8)) {
                Json item = new Json();
                for (String key : new String[]{"order_id", "address", "cart_type", "dunwei", "pinpai", "tenancy"}) {
                    item.put(key, order.get(key));
                }
                list.add(item);
            }
            return (list.isEmpty() ? Json.reply(2, "没有数据") : Json.reply(1, "获取成功")).with("list", list)
                    .with("result", ShortRentApi.banners(s, "long_grap_banner"));
        });

        // a car owner starts an offer on a request still quoting that he has not offered on yet
        s.userRoute("Api/Rob/orderGet", (r, u) -> {
            Map<String, Object> order = Store.find(st.longOrders, "order_id", r.p("order_id"));
            if (order == null || !"0".equals(type(order))) {
                return Json.reply(-1, "该订单已结束");
            }
            for (Map<String, Object> offer : st.longOffers) {
                if (offer.get("order_id").equals(order.get("order_id")) && offer.get("user_id").equals(u.get("user_id"))) {
                    return Json.reply(-1, "您已对该订单报过价");
                }
            }
            return Json.reply(1, "可以抢单");
        });

        // the rent the forklifts for monthly rent of this tonnage ask for on average
        s.route("Api/Long/longRent", r -> {
            long sum = 0;
            int n = 0;
            for (Map<String, Object> car : st.rentCars) {
                if (car.get("dunwei").equals(r.p("dunwei"))) {
                    sum += Long.parseLong((String) car.get("monthly"));
                    n++;
                }
            }
            if (n == 0) {
                return Json.reply(2, "平台暂无该车型的租金参考");
            }
            return Json.reply(1, "获取成功").with("result", "平台建议月租金：" + sum / n + "元/月");
        });

        // a car owner takes a request: he sees the shipper's phone (data = owners who have); with the car's details
        // and two photos (PriceAdviceActivity) this is also his offer
        s.userRoute("Api/Rob/pushCarOrderInfo", (r, u) -> {
            Map<String, Object> order = Store.find(st.longOrders, "order_id", r.p("order_id"));
            if (order == null || !"0".equals(type(order))) {
                return Json.reply(-1, "该订单已结束");
            }
            boolean offer = r.params.containsKey("lowestrent");
            if (offer && (r.files.get("zm_pic") == null || r.files.get("cm_pic") == null)) {
                return Json.reply(-1, "必须上传两张照片");
            }
            if (!takers(st, order).contains(u.get("user_id"))) {
                st.phoneViews.add(new Json().with("order_id", order.get("order_id")).with("user_id", u.get("user_id")));
            }
            if (offer) {
                Json info = new Json().with("order_info_id", st.newId()).with("order_id", order.get("order_id"))
                        .with("user_id", u.get("user_id"));
                for (String key : CAR_FIELDS) {
                    info.put(key, r.p(key));
                }
                info.with("client", r.p("lowestrent")).with("zm_pic", s.fileUrl(st.saveFile(r.files.get("zm_pic"))))
                        .with("cm_pic", s.fileUrl(st.saveFile(r.files.get("cm_pic")))).with("add_time", now())
                        .with("status", "1").with("recom_status", "0").with("is_del", "0");
                st.longOffers.add(info);
            }
            return Json.reply(1, offer ? "报价成功" : "获取成功").with("data", String.valueOf(takers(st, order).size()));
        });

        // the publisher's request with the offers car owners sent
        s.userRoute("Api/User/userOrderInfo", (r, u) -> {
            Map<String, Object> order = Store.find(st.longOrders, "order_id", r.p("order_id"));
            if (order == null || !u.get("user_id").equals(order.get("user_id"))) {
                return Json.reply(-1, "订单不存在");
            }
            List<Map<String, Object>> offers = new ArrayList<>();
            for (Map<String, Object> offer : st.longOffers) {
                if (offer.get("order_id").equals(order.get("order_id"))) {
                    offers.add(offer);
                }
            }
            Json user = new Json().with("is_serve", order.get("is_serve")).with("grab_number", String.valueOf(takers(st, order).size()))
                    .with("order_sn", order.get("order_sn")).with("add_time", date(order.get("add_time")));
            return (offers.isEmpty() ? Json.reply(2, "暂无车主报价") : Json.reply(1, "获取成功")).with("user", user).with("data", offers);
        });

        // the shipper confirms an offer: the offer is taken and the request finished
        s.route("Api/User/userOrderSure", r -> {
            Map<String, Object> offer = Store.find(st.longOffers, "order_info_id", r.p("order_info_id"));
            Map<String, Object> order = offer == null ? null : Store.find(st.longOrders, "order_id", (String) offer.get("order_id"));
            if (order == null || !"0".equals(type(order))) {
                return Json.reply(-1, "下单失败");
            }
            offer.put("status", "2");
            order.put("status", "2");
            return Json.reply(1, "下单成功");
        });

        // a car owner's offers: without type every one with its request (paged); type 1 the confirmed ones, type 2 the rest
        s.userRoute("Api/User/orderInfo", (r, u) -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> offer : st.longOffers) {
                if (u.get("user_id").equals(offer.get("user_id"))
                        && (r.p("type").isEmpty() || r.p("type").equals("1") == "2".equals(offer.get("status")))) {
                    mine.add(0, offer);
                }
            }
            if (!r.p("type").isEmpty()) {
                return mine.isEmpty() ? Json.reply(-1, "暂无数据") : Json.reply(1, "获取成功").with("result", mine);
            }
            List<Json> result = new ArrayList<>();
            for (Map<String, Object> offer : page(mine, r, 6)) {
                Map<String, Object> order = Store.find(st.longOrders, "order_id", (String) offer.get("order_id"));
                Map<String, Object> shipper = st.user("user_id", (String) order.get("user_id"));
                result.add(new Json().with("order_info_id", offer.get("order_info_id"))
                        .with("tenancy", Integer.parseInt((String) order.get("tenancy"))).with("add_time", offer.get("add_time"))
                        .with("pinpai", order.get("pinpai")).with("dunwei", order.get("dunwei")).with("cart_type", order.get("cart_type"))
                        .with("address", order.get("address")).with("mj_height", order.get("mj_height"))
                        .with("user_note", order.get("user_note")).with("number", Integer.parseInt((String) order.get("number")))
                        .with("user_time", Integer.parseInt((String) order.get("add_time")))
                        .with("mobile", shipper == null ? "" : shipper.get("mobile")));
            }
            return result.isEmpty() ? Json.reply(2, "没有数据").with("result", result) : Json.reply(1, "获取成功").with("result", result);
        });

        // a car owner deletes one of his offers
        s.route("Api/User/delOrderInfo", r -> {
            Map<String, Object> offer = Store.find(st.longOffers, "order_info_id", r.p("order_info_id"));
            if (offer == null) {
                return Json.reply(-1, "删除失败");
            }
            st.longOffers.remove(offer);
            return Json.reply(1, "删除成功");
        });

        // ---- forklifts for monthly rent ----

        // a car owner publishes (or, with sale_id, edits) a forklift for rent with up to four photos
        s.userRoute("Api/Long/addlease", (r, u) -> {
            if (r.p("pinpai").isEmpty() || r.p("dunwei").isEmpty() || !r.p("monthly").matches("\\d+") || r.p("address").isEmpty()) {
                return Json.reply(-1, "请填写完整的叉车信息");
            }
            Map<String, Object> car;
            if (r.p("sale_id").isEmpty()) {
                car = new Json().with("sale_id", st.newId()).with("user_id", u.get("user_id")).with("pv", 0).with("add_time", now());
            } else {
                car = Store.find(st.rentCars, "sale_id", r.p("sale_id"));
                if (car == null || !u.get("user_id").equals(car.get("user_id"))) {
                    return Json.reply(-1, "车源不存在");
                }
            }
            for (String key : RENT_FIELDS) {
                car.put(key, r.p(key));
            }
            car.put("goods_city", r.p("city"));
            for (String pic : RENT_PICS) {
                if (r.files.containsKey(pic)) {
                    car.put(pic, s.fileUrl(st.saveFile(r.files.get(pic))));
                }
            }
            if (r.p("sale_id").isEmpty()) {
                st.rentCars.add(car);
                return Json.reply(1, "发布成功");
            }
            return Json.reply(1, "修改成功");
        });

        // forklifts for monthly rent, newest first, by type, tonnage ("其他": none of the filter's tonnages) and brand
        s.route("Api/Long/brandCarList", r -> {
            List<String> tonnages = new ArrayList<>();
            for (JsonElement t : st.seed.getAsJsonObject("hot_condition").getAsJsonArray("tonnage")) {
                tonnages.add(t.getAsJsonObject().get("name").getAsString().replace("吨", ""));
            }
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> car : st.rentCars) {
                boolean tonnage = r.p("dunwei").equals("其他") ? !tonnages.contains(car.get("dunwei")) : matches(car, r, "dunwei");
                if (tonnage && matches(car, r, "cart_type") && matches(car, r, "pinpai")) {
                    cars.add(0, car);
                }
            }
            List<Json> result = new ArrayList<>();
            for (Map<String, Object> car : page(cars, r, 8)) {
                result.add(new Json().with("sale_id", car.get("sale_id")).with("title", car.get("name")).with("name", car.get("name"))
                        .with("thumb", car.get("zm_pic")).with("monthly", car.get("monthly") + "元/月").with("address", car.get("address"))
                        .with("distance_info", distance(car, r)).with("add_time", date(car.get("add_time"))));
            }
            return result.isEmpty() ? Json.reply(2, "没有数据").with("result", result) : Json.reply(1, "获取成功").with("result", result);
        });

        // one forklift for rent; each view counts
        s.route("Api/Long/brandHot", r -> {
            Map<String, Object> car = Store.find(st.rentCars, "sale_id", r.p("sale_id"));
            if (car == null) {
                return Json.reply(-1, "车源不存在");
            }
            car.put("pv", (Integer) car.get("pv") + 1);
            Json result = new Json();
            result.putAll(car);
            int renters = 0;
            for (Map<String, Object> order : st.rentOrders) {
                if (order.get("sale_id").equals(car.get("sale_id"))) {
                    renters++;
                }
            }
            result.with("title", car.get("name")).with("monthly", car.get("monthly") + "元/月").with("pv", String.valueOf(car.get("pv")))
                    .with("oq", String.valueOf(renters)).with("distance_info", distance(car, r)).with("oldprice", "")
                    .with("content", "").with("limited", "").with("welfare", "");
            return Json.reply(1, "获取成功").with("result", result);
        });

        // the rent order to confirm: a month's rent, and a month's rent as the deposit
        s.route("Api/Long/saleorder", r -> {
            if (st.userByToken(r.p("token")) == null) {
                return Json.expired();
            }
            Map<String, Object> car = Store.find(st.rentCars, "sale_id", r.p("sale_id"));
            if (car == null) {
                return Json.reply(-1, "车源不存在");
            }
            Json data = new Json();
            for (String key : new String[]{"pinpai", "cart_type", "dunwei", "menjia", "mj_height", "shuju", "is_yt"}) {
                data.put(key, car.get(key));
            }
            long monthly = Long.parseLong((String) car.get("monthly"));
            data.with("power", "").with("ed_qzl", "").with("oan", "").with("monthly", monthly + "元/月").with("yj", monthly + "元")
                    .with("money", String.valueOf(2 * monthly));
            return Json.reply(1, "获取成功").with("data", data);
        });

        // the rent payment: a payment order (or the one pay_id names) and what the WeChat or Alipay app would be given;
        // neither app is to be had, so it stays unpaid
        s.userRoute("Api/Pay/salePay", (r, u) -> {
            Map<String, Object> car = Store.find(st.rentCars, "sale_id", r.p("sale_id"));
            if (car == null) {
                return Json.reply(-1, "车源不存在");
            }
            if (!r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "请选择支付方式");
            }
            Map<String, Object> order = Store.find(st.rentOrders, "pay_id", r.p("pay_id"));
            if (order == null || !u.get("user_id").equals(order.get("user_id")) || !"1".equals(order.get("pay_status"))) {
                String id = st.newId();
                order = new Json().with("pay_id", id).with("order_sn", "ZJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
                        .with("sale_id", car.get("sale_id")).with("user_id", u.get("user_id"))
                        .with("money", String.valueOf(2 * Long.parseLong((String) car.get("monthly")))).with("pay_status", "1")
                        .with("add_time", now());
                st.rentOrders.add(order);
            }
            order.put("pay_way", r.p("pay_way"));
            Json reply = Json.reply(1, "下单成功").with("pay_id", order.get("pay_id"));
            if (r.p("pay_way").equals("1")) {
                return reply.with("result", new Json().with("data", new Json().with("appid", "YOUR_WECHAT_APP_ID")
                        .with("partnerid", "").with("prepayid", "wx" + order.get("order_sn")).with("noncestr", order.get("pay_id"))
                        .with("timestamp", order.get("add_time")).with("package", "Sign=WXPay").with("sign", "")
                        .with("order_sn", order.get("order_sn")).with("category", "")));
            }
            return reply.with("url", "out_trade_no=" + order.get("order_sn") + "&total_amount=" + order.get("money") + "&subject=租金和押金");
        });
    }

    /** 0 quoting, 1 expired, 2 finished, 3 cancelled */
    private static String type(Map<String, Object> order) {
        if ("0".equals(order.get("status")) && Long.parseLong(now()) - Long.parseLong((String) order.get("add_time")) > VALID_SECONDS) {
            return "1";
        }
        return (String) order.get("status");
    }

    /** The car owners who have seen the request's phone. */
    private static List<Object> takers(Store st, Map<String, Object> order) {
        List<Object> owners = new ArrayList<>();
        for (Map<String, Object> view : st.phoneViews) {
            if (view.get("order_id").equals(order.get("order_id"))) {
                owners.add(view.get("user_id"));
            }
        }
        return owners;
    }

    /** An empty filter, or one that equals the record's value. */
    private static boolean matches(Map<String, Object> record, Req r, String key) {
        return r.p(key).isEmpty() || r.p(key).equals(record.get(key));
    }

    /** The page (param page, from 1) of rows (param rows, else the screen's page size) records. */
    private static <T> List<T> page(List<T> records, Req r, int rows) {
        int size = r.p("rows").matches("[1-9]\\d*") ? Integer.parseInt(r.p("rows")) : rows;
        int from = (r.p("page").matches("[1-9]\\d*") ? Integer.parseInt(r.p("page")) - 1 : 0) * size;
        return from >= records.size() ? new ArrayList<>() : records.subList(from, Math.min(records.size(), from + size));
    }

    /** The way from the caller's lat/lng to the forklift, if both are known. */
    private static String distance(Map<String, Object> car, Req r) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(r.p("lat"))), lng1 = Math.toRadians(Double.parseDouble(r.p("lng")));
            double lat2 = Math.toRadians(Double.parseDouble((String) car.get("lat"))), lng2 = Math.toRadians(Double.parseDouble((String) car.get("lng")));
            double km = 6371 * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2)));
            return String.format("距您%.1fkm", km);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String date(Object unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong((String) unixSeconds) * 1000));
    }
}
