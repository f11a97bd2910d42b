/* Stand-in for the app's backend server (part of stubs/server): the users endpoints (api.md §1.1).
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

        s.route("Api/Login/identity", r -> {
            Map<String, Object> u = st.userByToken(r.p("token"));
            if (u == null) {
                return Json.expired();
            }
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

        s.route("Api/User/userInfo", r -> {
            Map<String, Object> u = st.userByToken(r.p("token"));
            if (u == null) {
                return Json.expired();
            }
            return Json.reply(1, "获取成功").with("result", open(u));
        });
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
        return copy;
    }
}
