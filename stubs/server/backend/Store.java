/* Stand-in for the app's backend server (part of stubs/server): the in-memory collections, the seed
   catalogues read from seed.json, and the files served under /files/. Handlers hold its lock. */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Records are plain maps of string values, as the app reads them. */
    public final List<Map<String, Object>> users = new ArrayList<>();
    /** token -> user_id */
    public final Map<String, String> tokens = new HashMap<>();
    /** mobile -> the SMS code not yet used */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** {msg_id, user_id, kind (reply|agree|order|system), content, public_time (unix seconds), is_read ("0" unread);
        order and system messages: order_type (1 long rent, 2 short rent, 3 system, 4 used forklift, 5 new forklift),
        order_id, and for 4/5 order_sn, goods_id, money, pay_add_time; replies and likes: title (who did it), head_pic,
        msg_type (3/4 a review, 5/6 an article), target_id (the review or article opened)} */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** {user_id, content} */
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    /** invoice titles: {invoice_id, user_id, type, account_name, duty, yadd, phone, bank_name, account_bank} */
    public final List<Map<String, Object>> invoices = new ArrayList<>();
    /** shipping addresses: {id, user_id, consignee, mobile, city, address} */
    public final List<Map<String, Object>> addresses = new ArrayList<>();
    /** favourites, which no screen of the app adds: {user_id, goods_id, goods_name, zm_pic, is_special} */
    public final List<Map<String, Object>> collects = new ArrayList<>();
    /** wallet bills {bill_id, user_id, type ("1" spending, "2" income), label, money, add_time (seconds)}; a
        referral reward is an income bill that also has {nickname (of the buyer), rebate_type}. The balance is the
        user's "balance" */
    public final List<Map<String, Object>> bills = new ArrayList<>();
    /** income from sales not yet paid in {user_id, add_time, cart_type, dunwei, pinpai, unitprice} */
    public final List<Map<String, Object>> pendingIncome = new ArrayList<>();
    /** {article_id, user_id, title, content (JSON blocks), thumb, add_time, agree_count, evaluate_count, status ("0" waiting for approval, "1" shown)} */
    public final List<Map<String, Object>> articles = new ArrayList<>();
    /** comments and replies on articles: {id, article_id, user_id, parent_id, equal_id, content, add_time, agree_count} */
    public final List<Map<String, Object>> articleComments = new ArrayList<>();
    /** likes on articles (id "") and their comments: {user_id, article_id, id} */
    public final List<Map<String, Object>> articleAgrees = new ArrayList<>();
    /** service-network stores {id, user_id, name, province, city, address, lat, lng, mobile, synopsis, pic1, pic2, cart_path, status} */
    public final List<Map<String, Object>> stores = new ArrayList<>();
    /** store reviews {id, store_id, user_id, number, evaluate, add_time, pic1..pic4} */
    public final List<Map<String, Object>> storeReviews = new ArrayList<>();
    /** long-term rental requests: {order_id, order_sn, user_id, pinpai, cart_type, dunwei, mj_height, tenancy, number,
        address, user_note, shuju, menjia ("1" 入柜), dhours, is_yt, is_serve, add_time (unix seconds), status (0 quoting, 2 finished, 3 cancelled), is_del} */
    public final List<Map<String, Object>> longOrders = new ArrayList<>();
    /** car owners who have seen a request's phone: {order_id, user_id} */
    public final List<Map<String, Object>> phoneViews = new ArrayList<>();
    /** car owners' offers on requests (order infos): {order_info_id, order_id, user_id, the car's fields, lowestrent,
        client, zm_pic, cm_pic, add_time (unix seconds), status (1 offered, 2 confirmed by the shipper)} */
    public final List<Map<String, Object>> longOffers = new ArrayList<>();
    /** forklifts for monthly rent: {sale_id, user_id, name, pinpai, cart_type, dunwei, menjia, mj_height, shuju, is_yt,
        province, goods_city, address, lat, lng, monthly (yuan), mobile, description, zm_pic..nb_pic, pv, add_time} */
    public final List<Map<String, Object>> rentCars = new ArrayList<>();
    /** rent payments for them: {pay_id, order_sn, sale_id, user_id, pay_way, money, pay_status (1 unpaid, 2 paid), add_time} */
    public final List<Map<String, Object>> rentOrders = new ArrayList<>();
    /** shippers' short-rent calls {temp_id, user_id, status (1 waiting, 2 cancelled, 3 taken, 4 expired), add_time,
        add_secs (Long), dunwei, username, mobile, sex, address, paddress, usertime, lat, lng (BD-09), remarks, type,
        cause, nickname and carmobile (of the car owner who took it), user_del (deleted from the shipper's records)} */
    public final List<Map<String, Object>> tempOrders = new ArrayList<>();
    /** car owners' contacts of calls {id, temp_id, user_id, add_time, record_del, bill_del (deleted from his lists)} */
    public final List<Map<String, Object>> tempGrabs = new ArrayList<>();
    /** calls a car owner ignored {user_id, temp_id} */
    public final List<Map<String, Object>> tempOverlooks = new ArrayList<>();
    /** forklift operator certificates {user_id, status (1 waiting for review, 2 approved, 3 rejected), cause, pic1-3} */
    public final List<Map<String, Object>> forklifts = new ArrayList<>();
    /** membership orders {user_id, type (plan 1/2/3), paid ("1" once paid), end_secs (Long, once paid), and for those
        bought through Pay/vipPay pay_id, order_sn, pay_way, money} */
    public final List<Map<String, Object>> memberships = new ArrayList<>();
    /** drivers' resumes, one per user: {rid, user_id, user_name, sex ("1"/"2"), age, jingyan, xueli, mobile, province,
        city, thumb, add_time (unix seconds), is_hidden ("0" shown, "1" hidden)} */
    public final List<Map<String, Object>> resumes = new ArrayList<>();
    /** resume-view packages: {pay_id, order_sn, user_id, goods_type (1/2/3 = 1/4/10 resumes), pay_way, money,
        pay_status (1 unpaid, 2 paid), olduse (resumes unlocked with it), add_time, pay_add_time (unix seconds)} */
    public final List<Map<String, Object>> driverPackages = new ArrayList<>();
    /** resumes an employer unlocked: {user_id, rid, pay_id (the package spent), add_time} */
    public final List<Map<String, Object>> resumeBuys = new ArrayList<>();
    /** used-forklift (is_special "1") and car-source (is_special "2") listings: {goods_id, user_id, is_special, pinpai,
        cart_type, cart_set, dunwei, province, city, address, factorytime, description, mobile, chejia (yuan), money (万),
        zm_pic, cm_pic, nb_pic, czt_pic, add_time (unix seconds), is_access ("0" 待审核), is_special_car ("0" rejected),
        access_back, is_on_sale, is_sale ("1" sold, "2" unsold), focus}; a staff's approval (BackendServer.approveListing)
        shows it */
    public final List<Map<String, Object>> goods = new ArrayList<>();
    /** listings a user opened (SpecialCart/newspecialInfo), latest last: {user_id, goods_id} */
    public final List<Map<String, Object>> goodsViews = new ArrayList<>();
    /** sellers a user contacted (SpecialCart/reduce), latest last: {user_id, goods_id, type, add_time (unix seconds)} */
    public final List<Map<String, Object>> contacts = new ArrayList<>();
    /** price estimates made (SpecialCart/assess): {user_id, pinpai, cart_type, cart_set, dunwei, factorytime, use_hours, carassess} */
    public final List<Map<String, Object>> assessments = new ArrayList<>();
    /** payments to see a seller's contact (Pay/reducePay): {pay_id, user_id, goods_id, pay_way, money, order_sn,
        pay_status ("1" unpaid, "2" paid: only BackendServer.markContactPaid)} */
    public final List<Map<String, Object>> contactPayments = new ArrayList<>();
    /** buying a listing through the platform, the entrust fee first (Pay/entrustPay): {pay_id, user_id, goods_id, type,
        pay_status ("1" fee unpaid, "2" paid, "5" refunding), money (what the step owes: the fee, then the car price),
        price (the car's), total ("1" the car price owed), pid, order_sn, add_time (unix seconds); the car price's
        payment (Pay/specialPay): car_pay_way, car_money, invoice_id} */
    public final List<Map<String, Object>> buyOrders = new ArrayList<>();
    /** base-price requests for a new-forklift model (sales leads): {id, goods_id, sku, mobile, add_time, verified ("1" once
        the buyer typed the SMS code)} */
    public final List<Map<String, Object>> basePriceRequests = new ArrayList<>();
    /** reviews of new-forklift models and their replies: {id, goods_id, user_id, parent_id ("" a review), equal_id (the
        reply answered, or ""), content, performance, feel, cost, overall, add_time (unix seconds)} */
    public final List<Map<String, Object>> modelReviews = new ArrayList<>();
    /** likes on them: {user_id, id} */
    public final List<Map<String, Object>> modelReviewAgrees = new ArrayList<>();
    /** flash-sale orders of the mall's goods: {pay_id, order_sn, user_id, snap_order_id, sid, color, num, money, condition,
        type, add_time, pay_status (1 unpaid, 2 paid), pay_way, id (address id), invoice_id, pay_add_time (unix seconds); after the
        insurance form (Snap/supplement) username, mobile, email and the photos z_pic, y_pic, m_pic, qua, license,
        platenum, register, ai} */
    public final List<Map<String, Object>> snapOrders = new ArrayList<>();
    /** file name -> bytes, served at /files/<name> */
    public final Map<String, byte[]> files = new HashMap<>();
    public final JsonObject seed;
    private int nextId = 1;

    Store(Path dir) throws IOException {
        try (Reader r = Files.newBufferedReader(dir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        File[] shipped = dir.resolve("files").toFile().listFiles();
        if (shipped != null) {
            for (File f : shipped) {
                files.put(f.getName().toLowerCase(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public Map<String, Object> user(String key, String value) {
        return find(users, key, value);
    }

    /** The first record whose key holds this value, or null. */
    static Map<String, Object> find(Iterable<Map<String, Object>> records, String key, String value) {
        for (Map<String, Object> record : records) {
            if (value != null && value.equals(record.get(key))) {
                return record;
            }
        }
        return null;
    }

    /** The user the token belongs to, or null. */
    public Map<String, Object> userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : user("user_id", id);
    }

    public Map<String, Object> newUser(String mobile) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", newId());
        u.put("mobile", mobile);
        u.put("level_id", "0");
        u.put("nickname", "");
        u.put("head_pic", "");
        u.put("sex", "0");
        u.put("gongsi", "");
        u.put("address", "");
        u.put("invoice_title", "");
        u.put("is_real", "2");
        u.put("real_name", "");
        u.put("id_card", "");
        u.put("is_pay", "2");
        u.put("pay_password", "");
        u.put("is_password", "0");
        u.put("password", "");
        u.put("jpush_status", "1");
        u.put("identifier", "");
        u.put("total_login", "0");
        u.put("last_login", "");
        users.add(u);
        return u;
    }

    /** A new unread message for this user, sent now; the caller adds the fields of its kind. */
    public Map<String, Object> newMessage(String userId, String kind, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_id", newId());
        m.put("user_id", userId);
        m.put("kind", kind);
        m.put("content", content);
        m.put("public_time", String.valueOf(System.currentTimeMillis() / 1000));
        m.put("is_read", "0");
        messages.add(m);
        return m;
    }

    /** Counts the day of this login and hands out a new token. */
    public String login(Map<String, Object> u) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(u.get("last_login"))) {
            u.put("last_login", today);
            u.put("total_login", String.valueOf(Integer.parseInt((String) u.get("total_login")) + 1));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) u.get("user_id"));
        return token;
    }

    /** Keeps an uploaded file and returns its name under /files/. */
    public String saveFile(Req.Upload upload) {
        int dot = upload.filename.lastIndexOf('.');
        String ext = dot < 0 ? "jpg" : upload.filename.substring(dot + 1).toLowerCase();
        String name = "upload" + newId() + "." + ext;
        files.put(name, upload.bytes);
        return name;
    }
}
