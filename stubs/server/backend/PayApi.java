/* Stand-in for the app's backend server (part of stubs/server): the payment result the app asks for after WeChat Pay
   (Pay/orderquery), answered from the stored order: type 1 a used forklift bought through the platform
   (Store.buyOrders), 2 a resume-view package (Store.driverPackages), 3 a flash-sale order (Store.snapOrders). An order
   is paid only when the payment service says so (the test hooks of BackendServer). */
package backend;

import java.util.List;
import java.util.Map;

class PayApi {
    static void register(BackendServer s) {
        Store st = s.store;

        s.route("Api/Pay/orderquery", r -> {
            List<Map<String, Object>> orders = r.p("type").equals("1") ? st.buyOrders
                    : r.p("type").equals("2") ? st.driverPackages
                    : r.p("type").equals("3") ? st.snapOrders : null;
            if (orders != null) {
                for (Map<String, Object> order : orders) {
                    if (r.p("order_sn").equals(order.get("order_sn"))) {
                        return Json.reply(1, "查询成功").with("pay_status", Integer.parseInt((String) order.get("pay_status")));
                    }
                }
            }
            return Json.reply(-1, "订单不存在");
        });
    }
}
