/* Stand-in for the app's backend server (part of stubs/server): the user's own records behind the main screen's
   entries — invoice titles, shipping addresses, favourites — and feedback. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MineApi {
    static void register(BackendServer s) {
        Store st = s.store;

        s.userRoute("Api/Main/opinion", (r, u) -> {
            if (r.p("content").trim().isEmpty()) {
                return Json.reply(-1, "反馈内容不能为空");
            }
            st.feedback.add(new Json().with("user_id", u.get("user_id")).with("content", r.p("content")));
            return Json.reply(1, "提交成功");
        });

        s.userRoute("Api/User/invoice", (r, u) -> {
            List<Map<String, Object>> mine = owned(st.invoices, u);
            return mine.isEmpty() ? Json.reply(2, "暂无发票抬头") : Json.reply(1, "获取成功").with("result", mine);
        });

        // method 3 add, 2 edit, 1 delete
        s.userRoute("Api/User/invoiceSave", (r, u) -> {
            String method = r.p("method");
            Map<String, Object> invoice = null;
            if (!method.equals("3")) {
                invoice = find(st.invoices, u, "invoice_id", r.p("invoice_id"));
                if (invoice == null) {
                    return Json.reply(-1, "发票信息不存在");
                }
            }
            if (method.equals("1")) {
                st.invoices.remove(invoice);
                return Json.reply(1, "删除成功");
            }
            if (r.p("account_name").isEmpty() || !r.p("type").matches("[12]")
                    || (r.p("type").equals("1") && !r.p("duty").matches("^[0-9A-Z]{18}$"))) {
                return Json.reply(-1, "请填写正确的发票信息");
            }
            if (invoice == null) {
                invoice = new Json().with("invoice_id", st.newId()).with("user_id", u.get("user_id"));
                st.invoices.add(invoice);
            }
            for (String key : new String[]{"type", "account_name", "duty", "yadd", "phone", "bank_name", "account_bank"}) {
                invoice.put(key, r.p(key));
            }
            return Json.reply(1, method.equals("3") ? "添加成功" : "保存成功");
        });

        s.userRoute("Api/User/address", (r, u) -> {
            List<Map<String, Object>> mine = owned(st.addresses, u);
            return mine.isEmpty() ? Json.reply(-1, "暂无收货地址") : Json.reply(1, "获取成功").with("result", mine);
        });

        // adds an address, or edits the one whose id is sent
        s.userRoute("Api/User/editaddress", (r, u) -> {
            Map<String, Object> address;
            if (r.p("id").isEmpty()) {
                address = new Json().with("id", st.newId()).with("user_id", u.get("user_id"));
                st.addresses.add(address);
            } else if ((address = find(st.addresses, u, "id", r.p("id"))) == null) {
                return Json.reply(-1, "地址不存在");
            }
            for (String key : new String[]{"consignee", "mobile", "city", "address"}) {
                address.put(key, r.p(key));
            }
            return Json.reply(1, "保存成功");
        });

        s.userRoute("Api/User/collect", (r, u) -> {
            List<Map<String, Object>> mine = owned(st.collects, u);
            return mine.isEmpty() ? Json.reply(2, "暂无收藏") : Json.reply(1, "获取成功").with("result", mine);
        });
    }

    private static List<Map<String, Object>> owned(List<Map<String, Object>> records, Map<String, Object> u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (u.get("user_id").equals(record.get("user_id"))) {
                mine.add(record);
            }
        }
        return mine;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, Map<String, Object> u, String key, String id) {
        for (Map<String, Object> record : owned(records, u)) {
            if (id.equals(record.get(key))) {
                return record;
            }
        }
        return null;
    }
}
