/* Stand-in for the app's backend server (part of stubs/server): the wallet endpoints, the
   withdrawal password check and the invite link, computed from the user's "balance" and Store.bills,
   Store.pendingIncome and the users a user invited ("pid"). Alipay is not to be had: Pay/share hands out the
   authorisation string, which only the Alipay app could turn into an account. */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class WalletApi {
    static void register(BackendServer s) {
        Store st = s.store;

        s.userRoute("Api/User/myWallet", (r, u) -> {
            return Json.reply(1, "获取成功").with("result", new Json().with("balance", balance(u)));
        });

        // the month's bills of one type ("1" spending, "2" income); the row's "type" is its label
        s.userRoute("Api/User/bill", (r, u) -> {
            List<Map<String, Object>> bills = select(st.bills, r, u, "add_time",
                    b -> r.p("type").equals(b.get("type")));
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> b : page(bills, r)) {
                rows.add(new Json().with("add_time", b.get("add_time")).with("money", b.get("money")).with("type", b.get("label")));
            }
            if (rows.isEmpty()) {
                return Json.reply(2, "没有数据").with("sun", "0.00").with("result", rows);
            }
            return Json.reply(1, "获取成功").with("sun", sum(bills, "money")).with("result", rows);
        });

        s.userRoute("Api/SpecialCart/entry", (r, u) -> {
            List<Map<String, Object>> res = new ArrayList<>();
            for (Map<String, Object> e : st.pendingIncome) {
                if (u.get("user_id").equals(e.get("user_id"))) {
                    res.add(e);
                }
            }
            if (res.isEmpty()) {
                return Json.reply(2, "没有数据").with("money", "0.00").with("res", res);
            }
            return Json.reply(1, "获取成功").with("money", sum(res, "unitprice")).with("res", res);
        });

        // the authorisation request the Alipay app would sign the user in with (AuthTask.authV2)
        s.route("Api/Pay/share", r -> Json.reply(1, "获取成功").with("url",
                "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_name=mc&biz_type=openservice"
                        + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + st.newId()));

        s.userRoute("Api/Distribution/paySure", (r, u) -> {
            if (!"1".equals(u.get("is_pay"))) {
                return Json.reply(-1, "请先设置提现密码");
            }
            if (!r.p("password").equals(u.get("pay_password"))) {
                return Json.reply(-1, "提现密码错误");
            }
            return Json.reply(1, "验证成功");
        });

        // withdrawal to the Alipay account: the balance goes down and a spending bill is added
        s.userRoute("Api/Pay/getMoney", (r, u) -> {
            double amount;
            try {
                amount = Double.parseDouble(r.p("amount"));
            } catch (NumberFormatException e) {
                return Json.reply(-1, "请输入正确的提现金额");
            }
            double balance = Double.parseDouble(balance(u));
            if (r.p("payee_account").isEmpty()) {
                return Json.reply(-1, "请先授权支付宝账号");
            }
            if (amount <= 0 || amount > 500 || amount > balance) {
                return Json.reply(-1, "提现金额有误");
            }
            u.put("balance", String.format(Locale.ROOT, "%.2f", balance - amount));
            addBill(st, u, "1", "提现", String.format(Locale.ROOT, "%.2f", amount));
            return Json.reply(1, "提现成功");
        });

        // the invite link the QR code shows: the share page (Contance's Index/share) with the user as referrer
        s.userRoute("Api/User/shareLink", (r, u) -> {
            return Json.reply(1, "获取成功").with("data", s.baseUrl() + "/index.php/Api/Index/share/pid/" + u.get("user_id"));
        });

        // the users who registered through my invite link ("pid"), by registration time
        s.userRoute("Api/Distribution/index", (r, u) -> {
            List<Map<String, Object>> invited = select(st.users, r, null, "reg_time", v -> u.get("user_id").equals(v.get("pid")));
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> v : page(invited, r)) {
                rows.add(new Json().with("mobile", v.get("mobile")).with("reg_time", v.get("reg_time")));
            }
            return Json.reply(rows.isEmpty() ? 2 : 1, rows.isEmpty() ? "没有数据" : "获取成功")
                    .with("count", String.valueOf(invited.size())).with("result", rows);
        });

        // my referral rewards: the income bills that carry a rebate_type
        s.userRoute("Api/Distribution/sureReward", (r, u) -> {
            List<Map<String, Object>> rewards = select(st.bills, r, u, "add_time", b -> b.get("rebate_type") != null);
            List<Json> rows = new ArrayList<>();
            for (Map<String, Object> b : page(rewards, r)) {
                rows.add(new Json().with("create_time", b.get("add_time")).with("money", b.get("money"))
                        .with("nickname", b.get("nickname")).with("rebate_type", b.get("rebate_type")));
            }
            if (rows.isEmpty()) {
                return Json.reply(2, "没有数据").with("sum", "0.00").with("result", rows);
            }
            return Json.reply(1, "获取成功").with("sum", sum(rewards, "money")).with("result", rows);
        });
    }

    private static String balance(Map<String, Object> u) {
        Object b = u.get("balance");
        return b == null ? "0.00" : (String) b;
    }

    /** A bill of the user, now: type "1" spending or "2" income, its label and money. */
    private static Map<String, Object> addBill(Store st, Map<String, Object> u, String type, String label, String money) {
        Json bill = new Json().with("bill_id", st.newId()).with("user_id", u.get("user_id")).with("type", type)
                .with("label", label).with("money", money).with("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        st.bills.add(bill);
        return bill;
    }

    /** The records (of the user, when given) that pass the test, timed (seconds in key) within stact_time..end_time
        ("yyyy/MM/dd", both days whole), newest first. */
    private static List<Map<String, Object>> select(List<Map<String, Object>> all, Req r, Map<String, Object> u,
                                                    String key, Predicate<Map<String, Object>> test) {
        long from = day(r.p("stact_time"), 0);
        long to = day(r.p("end_time"), Long.MAX_VALUE / 1000 - 86400) + 86400;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) {
            Object time = m.get(key);
            if ((u == null || u.get("user_id").equals(m.get("user_id"))) && test.test(m) && time != null) {
                long t = Long.parseLong((String) time);
                if (t >= from && t < to) {
                    out.add(0, m);
                }
            }
        }
        return out;
    }

    private static long day(String date, long otherwise) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd").parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return otherwise;
        }
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, parse(r.p("page"), 1));
        int rows = Math.max(1, parse(r.p("rows"), 10));
        int from = Math.min(all.size(), (page - 1) * rows);
        return all.subList(from, Math.min(all.size(), from + rows));
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String sum(List<Map<String, Object>> records, String key) {
        double sum = 0;
        for (Map<String, Object> m : records) {
            sum += Double.parseDouble((String) m.get(key));
        }
        return String.format(Locale.ROOT, "%.2f", sum);
    }
}
