/* Stand-in for the app's backend server (part of stubs/server): membership (User/vipprice, User/viptime,
   Pay/vipPay). The plans' prices are the seed's vip_price (1 a month, 2 half a year, 3 a year); a plan bought is a
   membership order in Store.memberships, unpaid until the payment service reports it paid
   (BackendServer.markMembershipPaid), which extends the membership from its current end. */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class MemberApi {
    /** The months each plan (type 1, 2, 3) adds. */
    static final int[] MONTHS = {0, 1, 6, 12};

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("Api/User/vipprice", r -> {
            if (st.userByToken(r.p("token")) == null) {
                return Json.expired();
            }
            return Json.reply(1, "获取成功").with("price", st.seed.getAsJsonObject("vip_price"));
        });

        // a plan's price, and how long the membership lasts once it is bought
        s.userRoute("Api/User/viptime", (r, u) -> {
            if (!r.p("type").matches("[123]")) {
                return Json.reply(-1, "请选择会员类型");
            }
            int type = Integer.parseInt(r.p("type"));
            long end = Math.max(end(st, u), System.currentTimeMillis() / 1000) + MONTHS[type] * 30L * 86400;
            return Json.reply(1, "获取成功").with("price", new Json().with("money", price(st, type))
                    .with("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(end * 1000))));
        });

        s.userRoute("Api/Pay/vipPay", (r, u) -> {
            if (!r.p("type").matches("[123]") || !r.p("pay_way").matches("[12]")) {
                return Json.reply(-1, "请选择会员类型和支付方式");
            }
            String id = st.newId();
            String orderSn = "VIP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
            String money = price(st, Integer.parseInt(r.p("type")));
            st.memberships.add(new Json().with("user_id", u.get("user_id")).with("type", r.p("type")).with("paid", "0")
                    .with("pay_id", id).with("order_sn", orderSn).with("pay_way", r.p("pay_way")).with("money", money));
            Json reply = Json.reply(1, "下单成功");
            if (r.p("pay_way").equals("1")) {
                return reply.with("result", new Json().with("data", new Json().with("appid", "YOUR_WECHAT_APP_ID")
                        .with("partnerid", "").with("prepayid", "wx" + orderSn).with("noncestr", id)
                        .with("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).with("package", "Sign=WXPay")
                        .with("sign", "").with("order_sn", orderSn)));
            }
            return reply.with("url", "out_trade_no=" + orderSn + "&total_amount=" + money + "&subject=会员");
        });
    }

    private static String price(Store st, int type) {
        JsonObject prices = st.seed.getAsJsonObject("vip_price");
        return prices.get(type == 1 ? "month" : type == 2 ? "hay" : "year").getAsString();
    }

    /** When the user's paid memberships end (unix seconds), 0 without one. */
    static long end(Store st, Map<String, Object> u) {
        long end = 0;
        for (Map<String, Object> m : st.memberships) {
            if (u.get("user_id").equals(m.get("user_id")) && "1".equals(m.get("paid"))) {
                end = Math.max(end, (Long) m.get("end_secs"));
            }
        }
        return end;
    }
}
