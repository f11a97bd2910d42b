/* Stand-in for the app's backend server (part of stubs/server): the users endpoints.
   The SMS gateway is not to be had: Login/sms_code prints the code and keeps it for Login/codelogin
   and for tests (BackendServer.lastSmsCode). */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class UserApi {
    private static final Random random = new Random();

    static void register(BackendServer s) {
        Store st = s.store;

        s.route("Api/Login/sms_code", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("^1[3-9]\\d{9}$")) {
                return Json.reply(-1, "手机号码格式不正确");
            }
            // 4 digits: InputSmsCodeActivity has four boxes
            String code = String.format("%04d", random.nextInt(10000));
            st.smsCodes.put(mobile, code);
            System.out.println("backend stand-in: SMS code for " + mobile + " is " + code);
            return Json.reply(1, "验证码已发送");
        });

        s.route("Api/Login/codelogin", r -> {
            String mobile = r.p("username");
            if (r.p("code").isEmpty() || !r.p("code").equals(st.smsCodes.get(mobile))) {
                return Json.reply(-1, "验证码错误");
            }
            st.smsCodes.remove(mobile);
            Map<String, Object> u = st.user("mobile", mobile);
            if (u == null) {
                u = st.newUser(mobile);
            }
            return login(st, u, r.p("identifier"));
        });

        s.route("Api/Login/userlogin", r -> {
            Map<String, Object> u = st.user("mobile", r.p("username"));
            if (u != null && "".equals(u.get("password"))) {
                return Json.reply(-1, "该账号未设置密码，请使用验证码登录");
            }
            if (u == null || !r.p("password").equalsIgnoreCase((String) u.get("password"))) {
                return Json.reply(-1, "账号或密码错误");
            }
            return login(st, u, r.p("identifier"));
        });

        s.userRoute("Api/Login/identity", (r, u) -> {
            String level = r.p("level_id");
            if (!level.equals("1") && !level.equals("2") && !level.equals("4")) {
                return Json.reply(-1, "身份选择有误");
            }
            u.put("level_id", level);
            return Json.reply(1, "身份选择成功");
        });

        s.route("Api/Login/logout", r -> {
            if (st.tokens.remove(r.p("token")) == null) {
                return Json.expired();
            }
            return Json.reply(1, "退出成功");
        });

        s.route("Api/Login/findPassword", r -> {
            String mobile = r.p("username");
            Map<String, Object> u = st.user("mobile", mobile);
            if (u == null) {
                return Json.reply(-1, "该手机号未注册");
            }
            if (r.p("code").isEmpty() || !r.p("code").equals(st.smsCodes.get(mobile))) {
                return Json.reply(-1, "验证码错误");
            }
            if (!r.p("password").equals(r.p("password2"))) {
                return Json.reply(-1, "两次输入的密码不一致");
            }
            st.smsCodes.remove(mobile);
            u.put("password", r.p("password"));
            u.put("is_password", "1");
            return Json.reply(1, "密码重置成功");
        });

        // delete account: the user, its logins and its messages are gone
        s.route("Api/Login/logoutId", r -> {
            Map<String, Object> u = st.userByToken(r.p("token"));
            if (u == null || !u.get("mobile").equals(r.p("mobile"))) {
                return Json.expired();
            }
            Object id = u.get("user_id");
            st.users.remove(u);
            st.tokens.values().removeIf(id::equals);
            st.messages.removeIf(m -> id.equals(m.get("user_id")));
            return Json.reply(1, "注销成功");
        });

        s.userRoute("Api/Login/setUserAdd", (r, u) -> {
            u.put("lat", r.p("lat"));
            u.put("lng", r.p("lng"));
            u.put("identifier", r.p("identifier"));
            u.put("model", r.p("model"));
            return Json.reply(1, "更新成功").with("car_owner", new Json().with("real", u.get("is_real")));
        });

        s.userRoute("Api/Login/real", (r, u) -> {
            return Json.reply(1, "获取成功").with("result", new Json().with("real", u.get("is_real"))
                    .with("real_name", u.get("real_name")).with("id_card", u.get("id_card")));
        });

        s.userRoute("Api/Login/realInfo", (r, u) -> {
            if (r.p("real_name").isEmpty() || !r.p("id_card").matches("^\\d{17}[\\dXx]$")) {
                return Json.reply(-1, "请填写正确的姓名和身份证号");
            }
            u.put("real_name", r.p("real_name"));
            u.put("id_card", r.p("id_card"));
            u.put("is_real", "1");
            return Json.reply(1, "认证成功");
        });

        s.userRoute("Api/User/editPay", (r, u) -> {
            String mobile = r.p("mobile");
            if (!mobile.equals(u.get("mobile"))) {
                return Json.reply(-1, "请使用本账号绑定的手机号");
            }
            if (r.p("code").isEmpty() || !r.p("code").equals(st.smsCodes.get(mobile))) {
                return Json.reply(-1, "验证码错误");
            }
            if (!r.p("password").matches("^\\d{6}$") || !r.p("password").equals(r.p("password2"))) {
                return Json.reply(-1, "请输入两次相同的6位数字密码");
            }
            st.smsCodes.remove(mobile);
            u.put("pay_password", r.p("password"));
            u.put("is_pay", "1");
            return Json.reply(1, "提现密码设置成功");
        });

        s.route("Api/User/editNickname", r -> edit(st, r, "nickname"));
        s.route("Api/User/setUserJpush", r -> edit(st, r, "jpush_status"));

        // exactly one of these is sent at a time
        s.route("Api/User/editUserInfo", r -> {
            for (String key : new String[]{"sex", "gongsi", "address", "invoice_title"}) {
                if (r.params.containsKey(key)) {
                    return edit(st, r, key);
                }
            }
            return Json.reply(-1, "请输入修改内容");
        });

        s.userRoute("Api/User/changeMobile", (r, u) -> {
            String mobile = r.p("phonenumber");
            if (!mobile.matches("^1[3-9]\\d{9}$")) {
                return Json.reply(-1, "手机号码格式不正确");
            }
            Map<String, Object> other = st.user("mobile", mobile);
            if (other != null && other != u) {
                return Json.reply(-1, "该手机号已被注册");
            }
            u.put("mobile", mobile);
            return Json.reply(1, "手机号修改成功");
        });

        s.userRoute("Api/User/editUserpic", (r, u) -> {
            Req.Upload pic = r.files.get("head_pic");
            if (pic == null) {
                return Json.reply(-1, "请选择头像");
            }
            u.put("head_pic", s.fileUrl(st.saveFile(pic)));
            return Json.reply(1, "头像修改成功");
        });

        s.userRoute("Api/User/userInfo", (r, u) -> {
            return Json.reply(1, "获取成功").with("result", open(u));
        });
    }

    /** Sets the user's field from the param of the same name. */
    private static Json edit(Store st, Req r, String key) {
        Map<String, Object> u = st.userByToken(r.p("token"));
        if (u == null) {
            return Json.expired();
        }
        if (r.p(key).trim().isEmpty()) {
            return Json.reply(-1, "请输入修改内容");
        }
        u.put(key, r.p(key).trim());
        return Json.reply(1, "修改成功");
    }

    /** The LoginBean2 reply: the user's record plus a new token. */
    private static Json login(Store st, Map<String, Object> u, String identifier) {
        u.put("identifier", identifier);
        String token = st.login(u);
        Map<String, Object> result = open(u);
        result.put("token", token);
        return Json.reply(1, "登录成功").with("result", result);
    }

    /** The user's record as the app may see it: everything but the password. */
    private static Map<String, Object> open(Map<String, Object> u) {
        Map<String, Object> copy = new LinkedHashMap<>(u);
        copy.remove("password");
        copy.remove("pay_password");
        return copy;
    }
}
