/* Stand-in for the app's backend server (part of stubs/server): the mall's goods and flash sale. The
   goods, with their category (type), brand, price, stock and specs, come from seed.json ("snap_goods"); the categories
   and banners are Snap/snapCondition's (ConfigApi). An order (snap/snapOrder) takes from the stock and stays unpaid
   (pay_status 1) after Pay/snapPay, which keeps the address, invoice and pay way, until a test marks it paid
   (BackendServer.markSnapOrderPaid); the buyer of goods with insurance (category 2) then completes its insurance info
   (Snap/supplement). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallApi {
    private static final String[] PHOTOS = {"z_pic", "y_pic", "m_pic", "qua", "license", "platenum", "register", "ai"};

    static void register(BackendServer s) {
        Store st = s.store;

        // goods by keyword, category, brand ("全部" any) and price order, each with its stock left (limited); with the
        // brands of the goods found
        s.route("Api/Snap/snapList", r -> {
            List<JsonObject> found = new ArrayList<>();
            List<Json> brands = new ArrayList<>();
            for (JsonObject g : goods(st)) {
                if (!str(g, "title").contains(r.p("keywords")) || !(r.p("type").isEmpty() || r.p("type").equals(str(g, "type")))) {
                    continue;
                }
                if (brands.stream().noneMatch(b -> b.get("pinpai").equals(str(g, "pinpai")))) {
                    brands.add(new Json().with("pinpai", str(g, "pinpai")));
                }
                if (r.p("pinpai").isEmpty() || r.p("pinpai").equals("全部") || r.p("pinpai").equals(str(g, "pinpai"))) {
                    found.add(g);
                }
            }
            if ("从高到低".equals(r.p("sort"))) {
                found.sort((a, b) -> Double.compare(price(b), price(a)));
            } else if ("从低到高".equals(r.p("sort"))) {
                found.sort((a, b) -> Double.compare(price(a), price(b)));
            }
            List<Json> result = new ArrayList<>();
            for (JsonObject g : found) {
                result.add(new Json().with("snap_order_id", str(g, "snap_order_id")).with("title", str(g, "title"))
                        .with("thumb", s.fileUrl(str(g, "pic"))).with("zm_pic", s.fileUrl(str(g, "pic")))
                        .with("monthly", str(g, "monthly")).with("unit", str(g, "unit")).with("bzzj", str(g, "bzzj"))
                        .with("shipping", str(g, "shipping")).with("limited", String.valueOf(stock(st, g))));
            }
            if (result.isEmpty()) {
                return Json.reply(2, "没有数据").with("result", result).with("pinpai", brands);
            }
            return Json.reply(1, "获取成功").with("result", result).with("pinpai", brands);
        });

        // the goods with the stock left, in all and per spec
        s.route("Api/Snap/snap", r -> {
            JsonObject g = goods(st, r.p("snap_order_id"));
            if (g == null) {
                return Json.reply(-1, "商品不存在");
            }
            String pic = s.fileUrl(str(g, "pic"));
            JsonArray sp = g.getAsJsonArray("sp").deepCopy();
            for (JsonElement e : sp) {
                JsonObject k = e.getAsJsonObject();
                k.addProperty("num", k.get("num").getAsInt() - sold(st, str(g, "snap_order_id"), str(k, "id")));
            }
            Json result = new Json();
            for (String key : new String[]{"title", "unit", "shipping", "description", "freight", "maxmin", "specification",
                    "postage", "bzzj", "category", "condition"}) {
                result.with(key, str(g, key));
            }
            result.with("zm_pic", pic).with("cm_pic", pic).with("czt_pic", pic).with("nb_pic", pic)
                    .with("num", String.valueOf(stock(st, g))).with("sp", sp);
            return Json.reply(1, "获取成功").with("result", result);
        });

        // an order of num pieces (of the spec sid), within the stock; the price is the spec's times num plus freight
        s.userRoute("Api/snap/snapOrder", (r, u) -> {
            JsonObject g = goods(st, r.p("snap_order_id"));
            if (g == null) {
                return Json.reply(-1, "商品不存在");
            }
            if (!r.p("num").matches("[1-9]\\d*")) {
                return Json.reply(-1, "请填写购买数量");
            }
            int num = Integer.parseInt(r.p("num"));
            JsonObject spec = null;
            for (JsonElement e : g.getAsJsonArray("sp")) {
                if (str(e.getAsJsonObject(), "id").equals(r.p("sid"))) {
                    spec = e.getAsJsonObject();
                }
            }
            if (num > stock(st, g) || (spec != null && num > spec.get("num").getAsInt() - sold(st, str(g, "snap_order_id"), r.p("sid")))) {
                return Json.reply(-1, "商品库存不足");
            }
            double unit = spec == null ? price(g) : Double.parseDouble(str(spec, "money"));
            String id = st.newId();
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("pay_id", id);
            order.put("order_sn", "QG" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
            order.put("user_id", u.get("user_id"));
            order.put("snap_order_id", r.p("snap_order_id"));
            order.put("sid", r.p("sid"));
            order.put("color", r.p("color"));
            order.put("num", r.p("num"));
            order.put("money", String.format("%.2f", unit * num + Double.parseDouble(str(g, "freight"))));
            order.put("condition", r.p("condition"));
            order.put("type", r.p("type"));
            order.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("pay_status", "1");
            order.put("pay_way", "");
            order.put("id", "");
            order.put("invoice_id", "");
            order.put("pay_add_time", "");
            st.snapOrders.add(order);
            return Json.reply(1, "下单成功").with("pay_id", id).with("order_sn", order.get("order_sn"));
        });

        // the payment of my unpaid order to my address (id) and invoice; neither payment app is to be had, so it stays
        // unpaid
        s.userRoute("Api/Pay/snapPay", (r, u) -> {
            Map<String, Object> order = mine(st, u, r.p("pay_id"));
            if (order == null || !"1".equals(order.get("pay_status"))) {
                return Json.reply(-1, "订单不存在或已支付");
            }
            Map<String, Object> address = Store.find(st.addresses, "id", r.p("id"));
            if (address == null || !u.get("user_id").equals(address.get("user_id"))) {
                return Json.reply(-1, "请选择收货地址");
            }
            if (!r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "请选择支付方式");
            }
            order.put("id", r.p("id"));
            order.put("invoice_id", r.p("invoice_id"));
            order.put("pay_way", r.p("pay_way"));
            JsonObject g = goods(st, (String) order.get("snap_order_id"));
            Json reply = Json.reply(1, "下单成功").with("pay_id", order.get("pay_id"));
            if (r.p("pay_way").equals("1")) {
                // The WeChat app-pay request here has an empty partnerid and sign and a prepayid
                // built from the order number. WeChat Pay differs: it issues the prepayid itself,
                // and its SDK rejects a request whose fields are not signed with the merchant key.
                return reply.with("result", new Json().with("data", new Json().with("appid", "YOUR_WECHAT_APP_ID")
                        .with("partnerid", "").with("prepayid", "wx" + order.get("order_sn")).with("noncestr", order.get("pay_id"))
                        .with("timestamp", order.get("add_time")).with("package", "Sign=WXPay").with("sign", "")
                        .with("order_sn", order.get("order_sn")).with("category", str(g, "category"))));
            }
            // out_trade_no, total_amount and subject are Alipay's trade field names, but this stub
            // sends only those three, unsigned, as a plain query string. Alipay's app payment
            // instead takes an order string that also carries app_id, method and a sign made with
            // the merchant key.
            return reply.with("url", "out_trade_no=" + order.get("order_sn") + "&total_amount=" + order.get("money") + "&subject=" + str(g, "title"));
        });

        // my order with its goods, address and invoice
        s.userRoute("Api/Snap/myInfo", (r, u) -> {
            Map<String, Object> order = mine(st, u, r.p("pay_id"));
            if (order == null) {
                return Json.reply(-1, "订单不存在");
            }
            JsonObject g = goods(st, (String) order.get("snap_order_id"));
            Map<String, Object> address = Store.find(st.addresses, "id", (String) order.get("id"));
            Map<String, Object> invoice = Store.find(st.invoices, "invoice_id", (String) order.get("invoice_id"));
            Json result = new Json().with("pay_id", order.get("pay_id")).with("order_sn", order.get("order_sn"))
                    .with("num", order.get("num")).with("money", order.get("money")).with("pay_status", order.get("pay_status"))
                    .with("pay_add_time", order.get("pay_add_time")).with("title", str(g, "title"))
                    .with("zm_pic", s.fileUrl(str(g, "pic"))).with("monthly", str(g, "monthly")).with("freight", str(g, "freight"))
                    .with("category", str(g, "category")).with("color", order.get("color"))
                    .with("consignee", address == null ? "" : address.get("consignee"))
                    .with("mobile", address == null ? "" : address.get("mobile"))
                    .with("address", address == null ? "" : address.get("city") + "" + address.get("address"))
                    .with("account_name", invoice == null ? "" : invoice.get("account_name"));
            for (String key : PHOTOS) {
                result.with(key, order.containsKey(key) ? s.fileUrl((String) order.get(key)) : "");
            }
            return Json.reply(1, "获取成功").with("result", result);
        });

        // the insurance info of my paid order: contact and the photos
        s.userRoute("Api/Snap/supplement", (r, u) -> {
            Map<String, Object> order = mine(st, u, r.p("parent_id"));
            if (order == null || !"2".equals(order.get("pay_status"))) {
                return Json.reply(-1, "提交失败");
            }
            for (String key : new String[]{"z_pic", "y_pic", "m_pic", "qua", "license"}) {
                if (!r.files.containsKey(key)) {
                    return Json.reply(-1, "提交失败");
                }
            }
            for (String key : PHOTOS) {
                if (r.files.containsKey(key)) {
                    order.put(key, st.saveFile(r.files.get(key)));
                }
            }
            order.put("username", r.p("username"));
            order.put("mobile", r.p("mobile"));
            order.put("email", r.p("email"));
            return Json.reply(1, "提交成功");
        });
    }

    /** Test hook's work (BackendServer.markSnapOrderPaid): the payment service reports the order paid. */
    static boolean markPaid(Store st, String payId) {
        Map<String, Object> order = Store.find(st.snapOrders, "pay_id", payId);
        if (order == null) {
            return false;
        }
        order.put("pay_status", "2");
        order.put("pay_add_time", String.valueOf(System.currentTimeMillis() / 1000));
        return true;
    }

    private static List<JsonObject> goods(Store st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : st.seed.getAsJsonArray("snap_goods")) {
            list.add(g.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject goods(Store st, String id) {
        for (JsonObject g : goods(st)) {
            if (str(g, "snap_order_id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    private static double price(JsonObject g) {
        return Double.parseDouble(str(g, "monthly"));
    }

    /** The goods' stock less what was ordered. */
    private static int stock(Store st, JsonObject g) {
        return Integer.parseInt(str(g, "num")) - sold(st, str(g, "snap_order_id"), null);
    }

    /** Pieces ordered of the goods (of one spec, unless sid is null). */
    private static int sold(Store st, String goodsId, String sid) {
        int n = 0;
        for (Map<String, Object> o : st.snapOrders) {
            if (goodsId.equals(o.get("snap_order_id")) && (sid == null || sid.equals(o.get("sid")))) {
                n += Integer.parseInt((String) o.get("num"));
            }
        }
        return n;
    }

    private static Map<String, Object> mine(Store st, Map<String, Object> u, String payId) {
        Map<String, Object> order = Store.find(st.snapOrders, "pay_id", payId);
        return order != null && u.get("user_id").equals(order.get("user_id")) ? order : null;
    }
}
