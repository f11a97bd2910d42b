/* Stand-in for the app's backend server (part of stubs/server): a reply object, written out by Gson
   as the JSON envelope the app parses ({status, msg, ...}). */
package backend;

import java.util.LinkedHashMap;

public class Json extends LinkedHashMap<String, Object> {
    public static Json reply(int status, String msg) {
        return new Json().with("status", status).with("msg", msg);
    }

    /** What every endpoint that needs a token answers to an unknown one. */
    public static Json expired() {
        return reply(-2, "登录已过期，请重新登录");
    }

    public Json with(String key, Object value) {
        put(key, value);
        return this;
    }
}
