package standin.server;

// Stand-in for the app server's commands: each POST body {"cmd","base","param"} is answered from
// the request and the server's memory (State), in the envelope the app reads.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Commands {

    static final String DEFAULT_VOICE = "soft_en-US-JennyMultilingualNeural";
    static final int FREE_CHAT_NUM = 10;
    static final int VIP_CHAT_NUM = 500;
    static final int FREE_READ_NUM = 10;
    static final int FREE_WRITE_NUM = 5;
    static final int SMS_PER_DAY = 10;
    static final long QR_VALID_MILLIS = 7 * 86400000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One request: its command, base and param, the base URL it came in on, and who sent it. */
    static final class Ctx {
        String cmd;
        JsonObject base;
        JsonObject param;
        String baseUrl;
        State.User user;
        State.Space space;
    }

    private final State s;

    Commands(State state) {
        this.s = state;
    }

    Ctx context(JsonObject body, String baseUrl) {
        Ctx c = new Ctx();
        c.cmd = str(body, "cmd");
        c.base = body.has("base") && body.get("base").isJsonObject() ? body.getAsJsonObject("base") : new JsonObject();
        c.param = body.has("param") && body.get("param").isJsonObject() ? body.getAsJsonObject("param") : new JsonObject();
        c.baseUrl = baseUrl;
        String userid = str(c.base, "userid");
        c.user = s.user(userid);
        String key = c.user != null ? "u:" + userid : "d:" + str(c.base, "deviceid");
        c.space = s.space(key);
        return c;
    }

    JsonObject handle(Ctx c) {
        switch (c.cmd) {
            // account and start-up
            case "GrayControl": return grayControl(c);
            case "MixAuthToken": return mixAuthToken(c);
            case "SendAuthCode": return sendAuthCode(c);
            case "ThirdPartyLogin": return thirdPartyLogin(c);
            case "GetPaymentInfo": return getPaymentInfo(c);
            case "UpdateUserInfo": return updateUserInfo(c);
            case "UserUnregister": return userUnregister(c);
            case "SendAdvice": return sendAdvice(c);
            case "GetBills": return getBills(c);
            case "CreateQyQrCode": return createQyQrCode(c);
            // rights, products, payments
            case "GetUserRight": return getUserRight(c);
            case "UserRightRecord": return userRightRecord(c);
            case "ExpendUserRights": return expendUserRights(c);
            case "GetProductInfo": return getProductInfo(c);
            case "GetCouponInfo": return getCouponInfo(c);
            case "PaymentSubscribeList": return paymentSubscribeList(c);
            case "PaymentSubscribeUnsign": return paymentSubscribeUnsign(c);
            case "CreatePaymentOrder": return createPaymentOrder(c);
            // dictionary, translation, speech
            case "wordDict": return wordDict(c);
            case "checkCollected": return checkCollected(c);
            case "voiceTranse": return voice(c, "voiceurl", str(c.param, "anchor"));
            case "audioSynthesis": return voice(c, "audiourl", str(c.param, "author"));
            case "enTransZh": return enTransZh(c);
            case "talkPrompts": return talkPrompts(c);
            case "textPolish": return textPolish(c);
            case "pictureTrans": return pictureTrans(c);
            case "wordEval": return wordEval(c);
            case "sentEval": return sentEval(c);
            case "recordTrans": return recordTrans(c);
            // word books and plans
            case "getRecommendDict": return getRecommendDict(c);
            case "getDictType": return ok(s.catalog.get("dictTypes").deepCopy());
            case "getWordDict": return getWordDict(c);
            case "getStudyPlan": return getStudyPlan(c);
            case "createStudyPlan": return createStudyPlan(c);
            case "switchPlan": return switchPlan(c);
            case "editPlan": return editPlan(c);
            case "restartPlan": return restartPlan(c);
            case "deleteStudyPlan": return deleteStudyPlan(c);
            case "startPlan": return startPlan(c);
            case "reviewPlan": return reviewPlan(c);
            case "submitStudy": return submitStudy(c);
            case "getWordDetail": return getWordDetail(c);
            case "addWordDetail": return wordDetail(c, true);
            case "removeWordDetail": return wordDetail(c, false);
            case "getWordPage": return getWordPage(c);
            case "addWordBook": return addWordBook(c);
            case "removeWord": return removeWord(c);
            // scenes, roles, prompts, resources
            case "getDictList": return getDictList(c);
            case "getPromptList": return getPromptList(c);
            case "collectPrompt": return collectPrompt(c, true);
            case "cancelCollect": return collectPrompt(c, false);
            case "getSceneList": return getSceneList(c);
            case "addScenePersonal": return saveScene(c, null);
            case "editScenePersonal": return saveScene(c, str(c.param, "id"));
            case "removeScenePersonal": return removeScene(c);
            case "getScene": return getScene(c);
            case "getIelts": return getIelts(c);
            case "getRoleList": return getRoleList(c);
            case "getResourcePage": return getResourcePage(c);
            // chat reports
            case "getSentenceList": return getSentenceList(c);
            case "getScoreSummary": return getScoreSummary(c);
            case "getRecordPage": return getRecordPage(c);
            default: return fail("100404", "未知命令: " + c.cmd);
        }
    }

    // ---------------------------------------------------------------- envelope and helpers

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("status", "0");
        o.addProperty("message", "SUCCESS");
        o.addProperty("descinfo", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code);
        o.addProperty("message", message);
        o.addProperty("descinfo", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.isJsonNull() ? "" : e.getAsString());
            }
        } else if (!str(o, key).isEmpty()) {
            for (String part : str(o, key).split(",")) {
                list.add(part.trim());
            }
        }
        return list;
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    static String tts(String baseUrl, String text, String voice) {
        return baseUrl + "media/tts.wav?voice=" + enc(voice == null || voice.isEmpty() ? DEFAULT_VOICE : voice) + "&text=" + enc(text);
    }

    static String image(String baseUrl, String name) {
        return baseUrl + "media/image/" + enc(name) + ".png";
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private static String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A page of a list, currentpage counted from 1, as {"records": [...]}. */
    private static JsonObject page(List<JsonObject> all, JsonObject param, int defSize) {
        int size = Math.max(1, num(param, "pagesize", defSize));
        int pageNo = Math.max(1, num(param, "currentpage", 1));
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            records.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", all.size());
        data.addProperty("current", pageNo);
        return data;
    }

    JsonObject config(String baseUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("status", "0");
        m.addProperty("code", "0");
        m.addProperty("descinfo", "");
        m.addProperty("RefreshTime", "1");
        m.addProperty("getAdUrl", baseUrl + "bizad/allad/andevent");
        m.addProperty("newversioncode", "0");
        m.addProperty("newversiondesc", "");
        m.addProperty("newversionurl", "");
        m.addProperty("NextReleaseVersion", "0");
        m.addProperty("getVipChatNum", String.valueOf(VIP_CHAT_NUM));
        m.addProperty("getFreeChatNum", String.valueOf(FREE_CHAT_NUM));
        m.addProperty("getFreeReadWordNum", String.valueOf(FREE_READ_NUM));
        m.addProperty("WaterMarkNum", "3");
        m.addProperty("isShowWaterMark", "1");
        m.addProperty("isDeWatermark", "0");
        m.addProperty("charge_version", "1");
        m.addProperty("expenses_version", "1");
        m.addProperty("getAnchorVersion", "1");
        m.addProperty("getCoupouTime", String.valueOf(s.catalog.getAsJsonObject("coupon").get("validSeconds").getAsInt()));
        m.addProperty("customerService", "0");
        m.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        m.addProperty("isShowWechatPay", "1");
        m.addProperty("equityPicUrl", image(baseUrl, "equity"));
        m.addProperty("SplashADRefreshTime", "10");
        m.addProperty("isShowCoupon", "1");
        m.addProperty("isUpUseCoupon", "0");
        for (Map.Entry<String, String> e : s.config.entrySet()) {
            m.addProperty(e.getKey(), e.getValue());
        }
        return m;
    }

    // ---------------------------------------------------------------- account and start-up

    private JsonObject grayControl(Ctx c) {
        return config(c.baseUrl);
    }

    private JsonObject mixAuthToken(Ctx c) {
        String token = hex(16);
        long expires = System.currentTimeMillis() + 2 * 3600 * 1000L;
        s.tokens.put(token, expires);
        JsonObject o = ok(new JsonObject());
        o.addProperty("access_token", token);
        o.addProperty("expires_time", String.valueOf(expires));
        return o;
    }

    private JsonObject sendAuthCode(Ctx c) {
        String phone = str(c.param, "telephone");
        if (!phone.matches("1\\d{10}")) {
            return fail("100101", "手机号格式错误");
        }
        String today = LocalDate.now().toString();
        String[] last = s.sms.get(phone);
        int count = last != null && last[1].equals(today) ? Integer.parseInt(last[2]) : 0;
        if (count >= SMS_PER_DAY) {
            return fail("100102", "短信条数超出每日最大值");
        }
        String code = random(6);
        s.sms.put(phone, new String[]{code, today, String.valueOf(count + 1)});
        JsonObject o = ok(new JsonObject());
        o.addProperty("authcode", code);
        return o;
    }

    private JsonObject thirdPartyLogin(Ctx c) {
        JsonObject p = c.param;
        String authtype = str(p, "authtype");
        String authname = str(p, "authname");
        if (authtype.isEmpty() || authname.isEmpty()) {
            return fail("100110", "登录参数错误");
        }
        State.User user = null;
        for (State.User u : s.users.values()) {
            if (authtype.equals(u.authtype) && authname.equals(u.authname)) {
                user = u;
            }
        }
        if (user != null && !str(p, "authpassword").equals(user.authpassword)) {
            return fail("100111", "登录验证失败");
        }
        boolean first = user == null;
        if (first) {
            user = new State.User();
            user.userid = s.nextId();
            user.authtype = authtype;
            user.authname = authname;
            user.authpassword = str(p, "authpassword");
            user.authunionid = str(p, "authunionid");
            user.name = str(p, "name");
            user.sex = str(p, "sex");
            user.qq = str(p, "qq");
            user.telephone = str(p, "telephone");
            user.weixin = str(p, "weixin");
            user.email = str(p, "email");
            user.photo = str(p, "photo");
            s.users.put(user.userid, user);
        }
        user.sid = hex(8);
        user.usersign = hex(12);
        JsonObject o = ok(new JsonObject());
        userFields(o, user);
        o.addProperty("isFirstLogin", first);
        return o;
    }

    private static void userFields(JsonObject o, State.User u) {
        o.addProperty("userid", u.userid);
        o.addProperty("sid", u.sid);
        o.addProperty("name", u.name);
        o.addProperty("sex", u.sex);
        o.addProperty("qq", u.qq);
        o.addProperty("weixin", u.weixin);
        o.addProperty("telephone", u.telephone);
        o.addProperty("email", u.email);
        o.addProperty("photo", u.photo);
        o.addProperty("usersign", u.usersign);
    }

    private JsonObject getPaymentInfo(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        JsonObject o = ok(new JsonObject());
        boolean vip = s.isVip(c.user);
        o.addProperty("vipStatus", vip ? "1" : "0");
        o.addProperty("vipendtime", c.user.vipEnd > 0 ? date(c.user.vipEnd, "yyyy-MM-dd HH:mm:ss") : "");
        return o;
    }

    private JsonObject updateUserInfo(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        String name = str(c.param, "name");
        if (name.trim().isEmpty()) {
            return fail("100202", "昵称不能为空");
        }
        c.user.name = name;
        c.user.sex = str(c.param, "sex");
        c.user.qq = str(c.param, "qq");
        c.user.telephone = str(c.param, "telephone");
        c.user.weixin = str(c.param, "weixin");
        c.user.email = str(c.param, "email");
        c.user.photo = str(c.param, "photo");
        return ok(new JsonObject());
    }

    private JsonObject userUnregister(Ctx c) {
        State.User u = c.user;
        if (u == null) {
            return fail("100201", "请先登录");
        }
        if (!str(c.param, "authtype").equals(u.authtype) || !str(c.param, "authname").equals(u.authname)
                || !str(c.param, "authpassword").equals(u.authpassword)) {
            return fail("100801", "注销信息不匹配");
        }
        s.users.remove(u.userid);
        s.spaces.remove("u:" + u.userid);
        return ok(new JsonObject());
    }

    private JsonObject sendAdvice(Ctx c) {
        if (str(c.param, "advice").trim().isEmpty()) {
            return fail("100301", "反馈内容不能为空");
        }
        JsonObject advice = c.param.deepCopy();
        advice.addProperty("time", System.currentTimeMillis());
        c.space.advices.add(advice);
        return ok(new JsonObject());
    }

    private JsonObject getBills(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        JsonObject o = ok(new JsonObject());
        JsonArray list = new JsonArray();
        for (JsonObject b : c.space.bills) {
            list.add(b.deepCopy());
        }
        o.add("historyList", list);
        return o;
    }

    private JsonObject createQyQrCode(Ctx c) {
        // one code per user for a week; asked again later, a new one
        String remark = str(c.param, "remarkState");
        long now = System.currentTimeMillis();
        if (now - c.space.qrFrom >= QR_VALID_MILLIS) {
            c.space.qrFrom = now;
        }
        JsonObject data = new JsonObject();
        data.addProperty("qr_code", image(c.baseUrl, "qr-" + remark + "-" + c.space.qrFrom));
        data.addProperty("expire_in", String.valueOf((c.space.qrFrom + QR_VALID_MILLIS - now) / 1000));
        return ok(data);
    }

    // ---------------------------------------------------------------- rights, products, payments

    private JsonObject getUserRight(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("sellgroup", 3);
        detail.addProperty("remainingfree", c.space.free);
        detail.addProperty("remainingquantity", s.isVip(c.user) ? c.space.monthly : 0);
        detail.addProperty("oil", c.space.oil);
        JsonArray list = new JsonArray();
        list.add(detail);
        JsonObject data = new JsonObject();
        data.add("numberdetail", list);
        return ok(data);
    }

    private JsonObject userRightRecord(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        String flag = str(c.param, "flag");
        int size = Math.max(1, num(c.param, "pageSize", 20));
        int pageNo = Math.max(1, num(c.param, "pageNum", 1));
        List<State.PointRecord> matching = new ArrayList<>();
        for (int i = c.space.points.size() - 1; i >= 0; i--) {
            State.PointRecord r = c.space.points.get(i);
            if (flag.isEmpty() || flag.equals(r.flag)) {
                matching.add(r);
            }
        }
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(matching.size(), pageNo * size); i++) {
            State.PointRecord r = matching.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("desc", r.desc);
            o.addProperty("timeStr", date(r.time, "yyyy-MM-dd HH:mm"));
            o.addProperty("quantity", r.quantity);
            records.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return ok(data);
    }

    private JsonObject expendUserRights(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        int quantity = num(c.param, "quantity", 0);
        State.Space sp = c.space;
        int monthly = s.isVip(c.user) ? sp.monthly : 0;
        if (quantity <= 0 || quantity > sp.free + monthly + sp.oil) {
            return fail("200303", "积分不足");
        }
        int left = quantity;
        int fromFree = Math.min(left, sp.free);
        sp.free -= fromFree;
        left -= fromFree;
        int fromMonthly = Math.min(left, monthly);
        sp.monthly -= fromMonthly;
        left -= fromMonthly;
        sp.oil -= left;
        State.PointRecord r = new State.PointRecord();
        r.desc = "使用功能 " + str(c.param, "functionid");
        r.flag = "expend";
        r.quantity = quantity;
        r.time = System.currentTimeMillis();
        sp.points.add(r);
        return ok(new JsonObject());
    }

    private JsonObject getProductInfo(Ctx c) {
        String type = str(c.param, "producttype");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(str(p, "producttype"))) {
                list.add(p.deepCopy());
            }
        }
        return ok(list);
    }

    private JsonObject getCouponInfo(Ctx c) {
        JsonArray coupons = new JsonArray();
        boolean subscribed = !c.space.subscriptions.isEmpty();
        if (c.user != null && !s.isVip(c.user) && !subscribed) {
            JsonObject conf = s.catalog.getAsJsonObject("coupon");
            long now = System.currentTimeMillis();
            if (c.space.couponFrom == 0) {
                c.space.couponFrom = now;
            }
            long end = c.space.couponFrom + conf.get("validSeconds").getAsLong() * 1000;
            if (end > now) {
                JsonObject coupon = new JsonObject();
                coupon.addProperty("coupoid", "cp" + c.user.userid);
                coupon.addProperty("price", str(conf, "price"));
                coupon.addProperty("start_time", String.valueOf(c.space.couponFrom));
                coupon.addProperty("end_time", String.valueOf(end));
                coupon.addProperty("endtime", date(end, "yyyy-MM-dd HH:mm:ss"));
                coupons.add(coupon);
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupo", coupons);
        return ok(data);
    }

    private JsonObject paymentSubscribeList(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject sub : c.space.subscriptions) {
            if (str(sub, "platformcode").equals(str(c.param, "platformcode"))) {
                list.add(sub.deepCopy());
            }
        }
        return ok(list);
    }

    private JsonObject paymentSubscribeUnsign(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        List<String> ids = strings(c.param, "ids");
        int changed = 0;
        for (JsonObject sub : c.space.subscriptions) {
            if (ids.contains(str(sub, "id")) && str(sub, "status").equals("1")) {
                sub.addProperty("status", "0");
                changed++;
            }
        }
        return changed == 0 ? fail("100901", "没有可取消的自动续费") : ok(new JsonObject());
    }

    /**
     * Creates an unpaid order for a product: the coupon, if it is the user's live one, comes off the
     * price. The answer carries the order at the top level: orderinfo for Alipay, the PayReq fields
     * for WeChat Pay.
     */
    private JsonObject createPaymentOrder(Ctx c) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        JsonObject product = null;
        for (JsonElement e : s.list("products")) {
            if (str(e.getAsJsonObject(), "productid").equals(str(c.param, "productid"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            return fail("101001", "商品不存在");
        }
        String platform = str(c.param, "platformcode");
        if (!platform.equals("ALI") && !platform.equals("WX")) {
            return fail("101002", "不支持的支付方式");
        }
        double price = Double.parseDouble(str(product, "realprice"));
        if (str(product, "productname").contains("week") && !subscribedBefore(c.space)) {
            price = Double.parseDouble(str(product, "firstpromoteprice"));
        }
        JsonArray coupons = getCouponInfo(c).getAsJsonObject("data").getAsJsonArray("coupo");
        JsonObject coupon = coupons.size() > 0 ? coupons.get(0).getAsJsonObject() : null;
        if (coupon != null && str(coupon, "coupoid").equals(str(c.param, "couponid"))) {
            price = Math.max(0.01, price - Double.parseDouble(str(coupon, "price")));
        }
        String amount = String.format(Locale.ROOT, "%.2f", price);
        String tradeNo = "ST" + date(System.currentTimeMillis(), "yyyyMMddHHmmss") + s.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", tradeNo);
        order.addProperty("productid", str(product, "productid"));
        order.addProperty("amount", amount);
        order.addProperty("platformcode", platform);
        order.addProperty("status", "unpaid");
        c.space.orders.add(order);
        JsonObject o = ok(new JsonObject());
        o.addProperty("out_trade_no", tradeNo);
        if (platform.equals("ALI")) {
            // For app payment, Alipay takes a signed order string that carries the merchant's app
            // id and a signature. The string built here is a plain query of trade number, amount,
            // subject and product code, with no signature.
            o.addProperty("orderinfo", "out_trade_no=" + tradeNo + "&total_amount=" + amount
                    + "&subject=" + enc(str(c.param, "subject")) + "&product_code=" + enc(str(product, "productid")));
        } else {
            String nonce = hex(8);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            o.addProperty("appid", "wxstandin");
            o.addProperty("partnerid", "1900000000");
            o.addProperty("prepayid", "wx" + tradeNo);
            o.addProperty("packagevalue", "Sign=WXPay");
            o.addProperty("noncestr", nonce);
            o.addProperty("timestamp", timestamp);
            // WeChat Pay takes prepayid from its own order API and checks sign as a signature over
            // the PayReq fields, made with the merchant key. Here appid and partnerid are fixed
            // and the prepay id is built from the trade number. The sign is only the hex
            // String.hashCode of prepay id, nonce and timestamp.
            o.addProperty("sign", Integer.toHexString(("wx" + tradeNo + nonce + timestamp).hashCode()));
        }
        return o;
    }

    /**
     * A retention report (RetainEventRequest: 0 active, 1 register, 2 pay, 3 keep, 4 pay order), kept
     * with the user's (before login the device's) events. An empty status is success; a payment
     * report must name an order this server made.
     */
    JsonObject eventCall(Ctx c, JsonObject event) {
        String type = str(event, "type");
        String error = null;
        if (!List.of("0", "1", "2", "3", "4").contains(type)) {
            error = "未知事件";
        } else if ((type.equals("2") || type.equals("4")) && !orderExists(str(event, "out_trade_no"))) {
            error = "订单不存在";
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", error == null ? "" : "100400");
        o.addProperty("descinfo", error == null ? "" : error);
        if (error == null) {
            JsonObject e = event.deepCopy();
            e.addProperty("time", System.currentTimeMillis());
            c.space.events.add(e);
        }
        return o;
    }

    private boolean orderExists(String tradeNo) {
        for (State.Space sp : s.spaces.values()) {
            for (JsonObject order : sp.orders) {
                if (str(order, "out_trade_no").equals(tradeNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a bill of a subscription (types 12, 13, 14) ends the first-week price, as the app reads GetBills. */
    static boolean subscribedBefore(State.Space space) {
        for (JsonObject b : space.bills) {
            if (List.of("12", "13", "14").contains(str(b, "type"))) {
                return true;
            }
        }
        return false;
    }

    /** The price of a VIP product of that many days, or the month price pro rata. */
    String vipPrice(int days) {
        double month = 0;
        for (JsonElement e : s.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "producttype").equals("101") && str(p, "duration").equals(String.valueOf(days))) {
                return str(p, "realprice");
            }
            if (str(p, "producttype").equals("101") && str(p, "duration").equals("30")) {
                month = Double.parseDouble(str(p, "realprice"));
            }
        }
        return String.format(Locale.ROOT, "%.2f", month * days / 30);
    }

    // ---------------------------------------------------------------- dictionary, translation, speech

    private JsonObject wordDict(Ctx c) {
        String text = str(c.param, "text").trim();
        JsonObject data = new JsonObject();
        if (str(c.param, "type").equals("2")) {
            String english = s.lang.toEnglish(text);
            if (english == null) {
                return fail("400", "单词输入错误，翻译失败");
            }
            data.addProperty("trans", english);
            data.addProperty("dst", english);
            data.addProperty("src_tts", tts(c.baseUrl, english, DEFAULT_VOICE));
            return ok(data);
        }
        List<String> tokens = Lang.tokens(text);
        if (tokens.isEmpty()) {
            return fail("400", "单词输入错误，翻译失败");
        }
        JsonArray symbols = new JsonArray();
        if (tokens.size() == 1) {
            Lang.Entry e = s.lang.lookup(tokens.get(0));
            data.addProperty("dst", e == null ? text : e.gloss());
            data.addProperty("trans", e == null ? "" : e.meaning);
            if (e != null) {
                JsonObject symbol = new JsonObject();
                symbol.addProperty("ph_en", e.phonetic);
                symbol.addProperty("ph_new", e.phonetic);
                symbols.add(symbol);
            }
        } else {
            String zh = s.lang.toChinese(text);
            data.addProperty("dst", zh);
            data.addProperty("trans", zh);
        }
        JsonObject means = new JsonObject();
        means.add("symbols", symbols);
        JsonObject result = new JsonObject();
        result.add("simple_means", means);
        JsonObject dict = new JsonObject();
        dict.add("word_result", result);
        data.addProperty("dict", dict.toString());
        data.addProperty("src_tts", tts(c.baseUrl, text, DEFAULT_VOICE));
        return ok(data);
    }

    private State.Note note(State.Space sp, String word) {
        for (State.Note n : sp.notes) {
            if (n.word.trim().equalsIgnoreCase(word.trim())) {
                return n;
            }
        }
        return null;
    }

    private JsonObject checkCollected(Ctx c) {
        State.Note n = note(c.space, str(c.param, "word"));
        JsonObject data = new JsonObject();
        data.addProperty("iscollected", n != null);
        data.addProperty("isCollected", n != null);
        String id = n == null ? "" : n.id;
        data.addProperty("wordId", id);
        data.addProperty("wordid", id);
        data.addProperty("id", id);
        return ok(data);
    }

    private JsonObject voice(Ctx c, String key, String voice) {
        String text = str(c.param, "text");
        if (text.trim().isEmpty()) {
            return fail("400", "合成内容为空");
        }
        JsonObject data = new JsonObject();
        data.addProperty(key, tts(c.baseUrl, text, voice));
        return ok(data);
    }

    private JsonObject enTransZh(Ctx c) {
        String text = str(c.param, "text");
        if (text.trim().isEmpty()) {
            return fail("400", "翻译失败");
        }
        JsonObject data = new JsonObject();
        data.addProperty("trans", s.lang.toChinese(text));
        return ok(data);
    }

    private JsonObject talkPrompts(Ctx c) {
        String answer = Lang.suggestion(str(c.param, "text"));
        JsonObject data = new JsonObject();
        data.addProperty("Answer", answer);
        data.addProperty("Translation", s.lang.toChinese(answer));
        return ok(data);
    }

    private JsonObject textPolish(Ctx c) {
        String text = str(c.param, "text");
        if (!Lang.hasLatin(text)) {
            return fail("400", "润色内容为空");
        }
        String[] versions = Lang.polish(text);
        JsonObject data = new JsonObject();
        data.add("normal", polishItems(versions[0]));
        data.add("formal", polishItems(versions[1]));
        return ok(data);
    }

    private JsonArray polishItems(String answer) {
        JsonObject item = new JsonObject();
        item.addProperty("answer", answer);
        item.addProperty("translation", s.lang.toChinese(answer));
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** The bytes behind a URL: an upload of this server's, or fetched over HTTP. */
    byte[] fetch(String url) {
        int at = url.indexOf("/media/upload/");
        if (at >= 0) {
            return s.uploads.get(url.substring(at + "/media/upload/".length()));
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream()) {
                return conn.getResponseCode() / 100 == 2 ? in.readAllBytes() : null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject pictureTrans(Ctx c) {
        JsonObject info = new JsonObject();
        BufferedImage img = null;
        byte[] bytes = fetch(str(c.param, "imageurl"));
        try {
            img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception ignored) {
            // not a picture
        }
        if (img == null) {
            info.addProperty("error_code", "52001");
            info.addProperty("error_msg", "图片无法读取");
            return ok(info);
        }
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.setColor(new Color(255, 255, 255, 160));
        g.fillRect(0, img.getHeight() * 2 / 3, img.getWidth(), img.getHeight() / 3);
        g.dispose();
        JsonObject data = new JsonObject();
        data.addProperty("pasteImg", Base64.getEncoder().encodeToString(Media.png(out)));
        info.addProperty("error_code", "0");
        info.addProperty("error_msg", "");
        info.add("data", data);
        return ok(info);
    }

    /** 0-100 from a recording: its length against the length the text needs, and its loudness. */
    private int score(short[] pcm, String text) {
        double seconds = pcm.length / (double) Media.RATE;
        double expected = Math.max(0.6, Lang.tokens(text).size() * 0.45);
        double lengthScore = 100 - Math.min(60, Math.abs(seconds - expected) / expected * 60);
        double sum = 0;
        for (short v : pcm) {
            sum += (double) v * v;
        }
        double rms = pcm.length == 0 ? 0 : Math.sqrt(sum / pcm.length);
        double loudScore = rms < 150 ? 20 : rms < 600 ? 70 : 100;
        return (int) Math.round(Math.max(0, Math.min(100, 0.6 * lengthScore + 0.4 * loudScore)));
    }

    private static int vary(int base, String key) {
        return Math.max(0, Math.min(100, base + Math.floorMod(key.hashCode(), 21) - 10));
    }

    /** The phonetic symbols of a word with a score each. */
    private JsonArray phonetics(String word, int base) {
        JsonArray list = new JsonArray();
        Lang.Entry e = s.lang.lookup(word);
        String ph = e == null ? word.toLowerCase(Locale.ROOT) : e.phonetic;
        String pending = "";
        int i = 0;
        for (int k = 0; k < ph.length(); k++) {
            char ch = ph.charAt(k);
            if (ch == 'ˈ' || ch == 'ˌ') {
                pending += ch;
                continue;
            }
            String symbol = pending + ch;
            pending = "";
            if (k + 1 < ph.length() && ph.charAt(k + 1) == 'ː') {
                symbol += 'ː';
                k++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("phonetic", symbol);
            o.addProperty("score", String.valueOf(vary(base, word + symbol + i++)));
            list.add(o);
        }
        return list;
    }

    /** The recording behind the request's voice URL, or a rejection to send back. */
    private Object recording(Ctx c, String feature) {
        boolean vip = s.isVip(c.user);
        if (!vip && s.usedToday(c.space, feature) >= FREE_READ_NUM) {
            return fail("200303", "免费次数已用完");
        }
        String url = str(c.param, "voiceurl").isEmpty() ? str(c.param, "voiceUrl") : str(c.param, "voiceurl");
        short[] pcm = Media.readWav(fetch(url));
        if (pcm == null) {
            return fail("100401", "录音获取失败");
        }
        s.use(c.space, feature);
        return pcm;
    }

    /**
     * Speech to text needs a recogniser, which this stand-in has not got: a readable recording
     * gives an empty text, which the app shows as nothing recognised, unless a test has said what
     * the next recording says.
     */
    private JsonObject recordTrans(Ctx c) {
        if (Media.readWav(fetch(str(c.param, "url"))) == null) {
            return fail("100401", "录音获取失败");
        }
        JsonObject data = new JsonObject();
        data.addProperty("text", s.said);
        s.said = "";
        return ok(data);
    }

    private JsonObject wordEval(Ctx c) {
        Object rec = recording(c, "eval");
        if (rec instanceof JsonObject) {
            return (JsonObject) rec;
        }
        String word = str(c.param, "text").trim();
        int score = score((short[]) rec, word);
        JsonObject data = new JsonObject();
        data.addProperty("pronunciation", String.valueOf(score));
        data.add("phoneticlist", phonetics(word, score));
        data.add("phoneticList", phonetics(word, score));
        return ok(data);
    }

    private JsonObject sentEval(Ctx c) {
        Object rec = recording(c, "eval");
        if (rec instanceof JsonObject) {
            return (JsonObject) rec;
        }
        String text = str(c.param, "text");
        int score = score((short[]) rec, text);
        JsonArray words = new JsonArray();
        int i = 0;
        for (String w : Lang.tokens(text)) {
            int ws = vary(score, w + i++);
            Lang.Entry e = s.lang.lookup(w);
            JsonObject o = new JsonObject();
            o.addProperty("word", w);
            o.addProperty("pronunciation", String.valueOf(ws));
            o.addProperty("phonetic", e == null ? w : e.phonetic);
            o.add("phoneticlist", phonetics(w, ws));
            o.add("phoneticList", phonetics(w, ws));
            words.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pronunciation", String.valueOf(score));
        data.add("wordresponselist", words);
        data.add("wordResponseList", words.deepCopy());
        return ok(data);
    }

    // ---------------------------------------------------------------- word books and plans

    private JsonObject book(String id) {
        return s.find("wordDicts", id);
    }

    private static String wordId(String bookId, int index) {
        return bookId + String.format("%03d", index);
    }

    /** The book word behind a word id, as {entry, bookId, index}. */
    private Object[] bookWord(String id) {
        if (id.length() < 4) {
            return null;
        }
        String bookId = id.substring(0, id.length() - 3);
        int index;
        try {
            index = Integer.parseInt(id.substring(id.length() - 3));
        } catch (NumberFormatException e) {
            return null;
        }
        List<Lang.Entry> words = s.lang.book(bookId);
        return index < words.size() ? new Object[]{words.get(index), bookId, index} : null;
    }

    private JsonObject getRecommendDict(Ctx c) {
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonElement e : s.list("wordDicts")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("recommend").getAsBoolean()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(str(b, "id")));
            o.addProperty("appid", "aispoken");
            o.addProperty("dictName", str(b, "dictName"));
            o.addProperty("dictimgUrl", image(c.baseUrl, "book-" + str(b, "id")));
            o.addProperty("categoryName", str(b, "categoryName"));
            o.addProperty("parentId", Integer.parseInt(str(b, "parentId")));
            o.addProperty("typeLevel", Integer.parseInt(str(b, "typeLevel")));
            o.addProperty("wordNum", s.lang.book(str(b, "id")).size());
            o.addProperty("userCount", String.valueOf(learners(str(b, "id"))));
            o.addProperty("isRecommend", "1");
            o.addProperty("sortNo", sort++);
            o.addProperty("state", 1);
            o.addProperty("deleteFlag", 0);
            o.add("children", new JsonArray());
            list.add(o);
        }
        return ok(list);
    }

    private int learners(String bookId) {
        int n = 0;
        for (State.Space sp : s.spaces.values()) {
            for (State.Plan p : sp.plans) {
                if (p.dictId.equals(bookId)) {
                    n++;
                }
            }
        }
        return n;
    }

    private JsonObject getWordDict(Ctx c) {
        String type = str(c.param, "typetwo");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("wordDicts")) {
            JsonObject b = e.getAsJsonObject();
            if (type.equals(str(b, "typeTwo")) || type.equals(str(b, "parentId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(b, "id"));
                o.addProperty("dictName", str(b, "dictName"));
                o.addProperty("wordNum", String.valueOf(s.lang.book(str(b, "id")).size()));
                list.add(o);
            }
        }
        return ok(list);
    }

    private State.Plan plan(Ctx c, String id) {
        for (State.Plan p : c.space.plans) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private int today(State.Plan p) {
        int n = 0;
        LocalDate now = LocalDate.now();
        for (LocalDate d : p.studied.values()) {
            if (d.equals(now)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject bookInfo(State.Plan p) {
        int total = s.lang.book(p.dictId).size();
        int todayCount = today(p);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("dictId", p.dictId);
        o.addProperty("dictName", str(book(p.dictId), "dictName"));
        o.addProperty("planNum", String.valueOf(p.planNum));
        o.addProperty("studyNum", String.valueOf(p.studied.size()));
        o.addProperty("wordNum", String.valueOf(total));
        o.addProperty("studyNumToday", String.valueOf(todayCount));
        o.addProperty("todayComplete", todayCount >= p.planNum || p.studied.size() >= total);
        o.addProperty("allComplete", p.studied.size() >= total);
        return o;
    }

    private JsonObject getStudyPlan(Ctx c) {
        JsonObject data = new JsonObject();
        if (c.space.plans.isEmpty()) {
            return ok(data);
        }
        JsonArray studying = new JsonArray();
        JsonArray studied = new JsonArray();
        for (int i = 0; i < c.space.plans.size(); i++) {
            State.Plan p = c.space.plans.get(i);
            boolean done = p.studied.size() >= s.lang.book(p.dictId).size();
            (i == 0 || !done ? studying : studied).add(bookInfo(p));
        }
        data.add("studying", studying);
        data.add("studied", studied);
        return ok(data);
    }

    private static JsonObject allLearned() {
        return fail("SL-200400", "您已学完该字典的所有单词");
    }

    private JsonObject createStudyPlan(Ctx c) {
        String dictId = str(c.param, "dictid");
        int planNum = num(c.param, "plannum", 0);
        if (book(dictId) == null) {
            return fail("SL-200404", "词书不存在");
        }
        if (planNum <= 0) {
            return fail("SL-200401", "每日单词数不正确");
        }
        State.Plan plan = null;
        for (State.Plan p : c.space.plans) {
            if (p.dictId.equals(dictId)) {
                plan = p;
            }
        }
        if (plan != null && plan.studied.size() >= s.lang.book(dictId).size()) {
            return allLearned();
        }
        if (plan == null) {
            plan = new State.Plan();
            plan.id = s.nextId();
            plan.dictId = dictId;
        }
        plan.planNum = planNum;
        c.space.plans.remove(plan);
        c.space.plans.add(0, plan);
        return ok(null);
    }

    private JsonObject switchPlan(Ctx c) {
        State.Plan p = plan(c, str(c.param, "id"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        if (num(c.param, "plannum", 0) > 0) {
            p.planNum = num(c.param, "plannum", 0);
        }
        c.space.plans.remove(p);
        c.space.plans.add(0, p);
        return ok(new JsonObject());
    }

    private JsonObject editPlan(Ctx c) {
        State.Plan p = plan(c, str(c.param, "id"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        int planNum = num(c.param, "plannum", 0);
        if (planNum <= 0) {
            return fail("SL-200401", "每日单词数不正确");
        }
        p.planNum = planNum;
        p.studyDays = num(c.param, "studydays", 0);
        return ok(null);
    }

    private JsonObject restartPlan(Ctx c) {
        State.Plan p = plan(c, str(c.param, "id"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        p.studied.clear();
        if (num(c.param, "plannum", 0) > 0) {
            p.planNum = num(c.param, "plannum", 0);
        }
        c.space.plans.remove(p);
        c.space.plans.add(0, p);
        return ok(new JsonObject());
    }

    private JsonObject deleteStudyPlan(Ctx c) {
        State.Plan p = plan(c, str(c.param, "id"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        c.space.plans.remove(p);
        return ok(null);
    }

    private JsonObject studyWord(Ctx c, String bookId, int index, Lang.Entry e) {
        String id = wordId(bookId, index);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("word", e.word);
        o.addProperty("ukPronunciation", "/" + e.phonetic + "/");
        o.addProperty("explanation", e.meaning);
        o.addProperty("wordNo", String.valueOf(index + 1));
        o.addProperty("collected", c.space.details.contains(id));
        o.addProperty("voiceUrl", tts(c.baseUrl, e.word, DEFAULT_VOICE));
        return o;
    }

    private JsonObject startPlan(Ctx c) {
        State.Plan p = plan(c, str(c.param, "id"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        List<Lang.Entry> words = s.lang.book(p.dictId);
        if (p.studied.size() >= words.size()) {
            return allLearned();
        }
        int count = p.planNum - today(p);
        if (count <= 0) {
            count = p.planNum;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < words.size() && list.size() < count; i++) {
            if (!p.studied.containsKey(wordId(p.dictId, i))) {
                list.add(studyWord(c, p.dictId, i, words.get(i)));
            }
        }
        return ok(list);
    }

    private JsonObject reviewPlan(Ctx c) {
        State.Plan p = plan(c, str(c.param, "id"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        List<Lang.Entry> words = s.lang.book(p.dictId);
        LocalDate now = LocalDate.now();
        boolean anyToday = today(p) > 0;
        List<String> ids = new ArrayList<>(p.studied.keySet());
        if (!anyToday) {
            ids = ids.subList(Math.max(0, ids.size() - p.planNum), ids.size());
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < words.size(); i++) {
            String id = wordId(p.dictId, i);
            if (ids.contains(id) && (!anyToday || now.equals(p.studied.get(id)))) {
                list.add(studyWord(c, p.dictId, i, words.get(i)));
            }
        }
        return ok(list);
    }

    private JsonObject submitStudy(Ctx c) {
        State.Plan p = plan(c, str(c.param, "planid"));
        if (p == null) {
            return fail("SL-200404", "学习计划不存在");
        }
        List<String> ids = strings(c.param, "wordids");
        for (String id : ids) {
            Object[] w = bookWord(id);
            if (w == null || !w[1].equals(p.dictId)) {
                return fail("SL-200402", "单词不属于该计划: " + id);
            }
        }
        for (String id : ids) {
            p.studied.putIfAbsent(id, LocalDate.now());
        }
        return ok(null);
    }

    private JsonObject getWordDetail(Ctx c) {
        JsonArray list = new JsonArray();
        for (String id : c.space.details) {
            Object[] w = bookWord(id);
            if (w != null) {
                list.add(studyWord(c, (String) w[1], (Integer) w[2], (Lang.Entry) w[0]));
            }
        }
        return ok(list);
    }

    private JsonObject wordDetail(Ctx c, boolean add) {
        String id = str(c.param, "worddetailid");
        if (bookWord(id) == null) {
            return fail("100502", "单词不存在");
        }
        if (add) {
            c.space.details.add(id);
        } else if (!c.space.details.remove(id)) {
            return fail("100503", "生词本中没有该单词");
        }
        return ok(new JsonObject());
    }

    private JsonObject getWordPage(Ctx c) {
        String type = str(c.param, "type");
        List<JsonObject> all = new ArrayList<>();
        for (int i = c.space.notes.size() - 1; i >= 0; i--) {
            State.Note n = c.space.notes.get(i);
            if (type.isEmpty() || type.equals(n.type)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", n.id);
                o.addProperty("word", n.word);
                o.addProperty("translation", n.translation);
                o.addProperty("speakUrl", n.speakUrl);
                all.add(o);
            }
        }
        return ok(page(all, c.param, 10));
    }

    private JsonObject addWordBook(Ctx c) {
        String word = str(c.param, "word").trim();
        if (word.isEmpty()) {
            return fail("100501", "内容不能为空");
        }
        State.Note n = note(c.space, word);
        if (n == null) {
            n = new State.Note();
            n.id = s.nextId();
            n.word = word;
            n.type = Lang.tokens(word).size() > 1 ? "2" : "1";
            c.space.notes.add(n);
        }
        n.translation = str(c.param, "translation");
        n.speakUrl = str(c.param, "speakurl").isEmpty() ? tts(c.baseUrl, word, DEFAULT_VOICE) : str(c.param, "speakurl");
        JsonObject data = new JsonObject();
        data.addProperty("id", n.id);
        data.addProperty("wordId", n.id);
        data.addProperty("wordid", n.id);
        return ok(data);
    }

    private JsonObject removeWord(Ctx c) {
        String id = str(c.param, "id");
        for (Iterator<State.Note> it = c.space.notes.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                return ok(new JsonObject());
            }
        }
        return fail("100504", "记录不存在");
    }

    // ---------------------------------------------------------------- scenes, roles, prompts, resources

    private JsonObject getDictList(Ctx c) {
        String query = str(c.param, "query");
        JsonObject lists = s.catalog.getAsJsonObject("dictLists");
        if (!lists.has(query)) {
            return fail("100601", "字典不存在: " + query);
        }
        return ok(lists.get(query).deepCopy());
    }

    private JsonObject getPromptList(Ctx c) {
        String category = str(c.param, "category");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("prompts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!category.isEmpty() && !str(p, "category").contains(category)) {
                continue;
            }
            p.addProperty("collected", c.space.collectedPrompts.contains(str(p, "id")) ? "1" : "0");
            p.addProperty("cover", image(c.baseUrl, "prompt-" + str(p, "promptNo")));
            list.add(p);
        }
        return ok(list);
    }

    private JsonObject collectPrompt(Ctx c, boolean collect) {
        String id = str(c.param, "id");
        if (s.find("prompts", id) == null) {
            return fail("100602", "模板不存在");
        }
        if (collect) {
            c.space.collectedPrompts.add(id);
        } else {
            c.space.collectedPrompts.remove(id);
        }
        return ok(null);
    }

    private JsonObject sceneRecord(Ctx c, JsonObject scene) {
        JsonObject o = scene.deepCopy();
        String img = image(c.baseUrl, "scene-" + str(scene, "id"));
        o.addProperty("sceneCover", img);
        o.addProperty("sceneImg", img);
        return o;
    }

    private JsonObject getSceneList(Ctx c) {
        String keyword = str(c.param, "keyword").trim().toLowerCase(Locale.ROOT);
        String query = str(c.param, "query");
        List<JsonObject> all = new ArrayList<>();
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonElement e : s.list("scenes")) {
            candidates.add(e.getAsJsonObject());
        }
        candidates.addAll(c.space.scenes);
        for (JsonObject scene : candidates) {
            String type = str(scene, "type");
            boolean match;
            if (!keyword.isEmpty()) {
                String hay = (str(scene, "sceneName") + " " + str(scene, "sceneNameEn") + " " + str(scene, "sceneDescription")).toLowerCase(Locale.ROOT);
                match = hay.contains(keyword) && !type.equals("sc_06") && !type.equals("sc_07");
            } else {
                match = type.equals(query);
            }
            if (match) {
                all.add(sceneRecord(c, scene));
            }
        }
        return ok(page(all, c.param, 10));
    }

    private JsonObject saveScene(Ctx c, String id) {
        if (c.user == null) {
            return fail("100201", "请先登录");
        }
        String content = str(c.param, "content").trim();
        String description = str(c.param, "sceneDescription").trim();
        if (content.isEmpty() || str(c.param, "aiRole").trim().isEmpty()) {
            return fail("100603", "请填写角色和场景内容");
        }
        JsonObject scene = null;
        if (id != null) {
            for (JsonObject sc : c.space.scenes) {
                if (str(sc, "id").equals(id)) {
                    scene = sc;
                }
            }
            if (scene == null) {
                return fail("100604", "场景不存在");
            }
        } else {
            scene = new JsonObject();
            scene.addProperty("id", s.nextId());
            scene.addProperty("type", "sc_05");
            scene.addProperty("ukTts", DEFAULT_VOICE);
            scene.addProperty("sentence", "");
            c.space.scenes.add(scene);
        }
        String name = description.isEmpty() ? content : description;
        scene.addProperty("sceneName", name.length() > 12 ? name.substring(0, 12) : name);
        scene.addProperty("sceneNameEn", String.join(" ", Lang.keywords(content)));
        scene.addProperty("aiRole", str(c.param, "aiRole"));
        scene.addProperty("content", content);
        scene.addProperty("sceneDescription", description);
        scene.addProperty("target", str(c.param, "target"));
        return ok(null);
    }

    private JsonObject removeScene(Ctx c) {
        String id = str(c.param, "id");
        for (Iterator<JsonObject> it = c.space.scenes.iterator(); it.hasNext(); ) {
            if (str(it.next(), "id").equals(id)) {
                it.remove();
                return ok(null);
            }
        }
        return fail("100604", "场景不存在");
    }

    private JsonObject getScene(Ctx c) {
        String query = str(c.param, "query");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("scenes")) {
            JsonObject scene = e.getAsJsonObject();
            if (str(scene, "type").equals(query)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(scene, "id"));
                o.addProperty("sceneName", str(scene, "sceneName"));
                o.addProperty("sceneNameEn", str(scene, "sceneNameEn"));
                o.addProperty("sceneImg", image(c.baseUrl, "scene-" + str(scene, "id")));
                o.addProperty("target", str(scene, "target"));
                list.add(o);
            }
        }
        return ok(list);
    }

    private JsonObject role(Ctx c, JsonObject r) {
        JsonObject o = r.deepCopy();
        String name = str(r, "aiRole");
        o.addProperty("avatar", image(c.baseUrl, "avatar-" + name));
        o.addProperty("coverUrl", image(c.baseUrl, "cover-" + name));
        o.addProperty("greetTts", tts(c.baseUrl, Lang.greeting(name, null), str(r, "ttsVoice")));
        o.addProperty("roleVideo", c.baseUrl + "media/video/" + enc(name) + ".mp4");
        o.addProperty("promptWords", "");
        o.addProperty("roleModel", "stand-in");
        o.addProperty("collected", false);
        return o;
    }

    private JsonObject getIelts(Ctx c) {
        JsonArray list = new JsonArray();
        list.add(role(c, s.catalog.getAsJsonObject("examiner")));
        return ok(list);
    }

    private JsonObject getRoleList(Ctx c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("roles")) {
            list.add(role(c, e.getAsJsonObject()));
        }
        return ok(list);
    }

    private JsonObject getResourcePage(Ctx c) {
        String keyword = str(c.param, "keyword").trim().toLowerCase(Locale.ROOT);
        String query = str(c.param, "query");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.list("resources")) {
            JsonObject r = e.getAsJsonObject();
            String hay = (str(r, "sceneName") + " " + str(r, "sceneNameEn") + " " + str(r, "sceneDescription")).toLowerCase(Locale.ROOT);
            if (keyword.isEmpty() ? str(r, "type").equals(query) : hay.contains(keyword)) {
                JsonObject o = r.deepCopy();
                o.addProperty("title", str(r, "sceneName"));
                o.addProperty("cover", image(c.baseUrl, "resource-" + str(r, "id")));
                o.addProperty("sceneImg", image(c.baseUrl, "resource-" + str(r, "id")));
                o.addProperty("sceneCover", image(c.baseUrl, "resource-" + str(r, "id")));
                o.addProperty("url", c.baseUrl + "media/page/" + str(r, "id") + ".html");
                all.add(o);
            }
        }
        return ok(page(all, c.param, 10));
    }

    // ---------------------------------------------------------------- chat reports

    private State.Chat chat(Ctx c) {
        return s.chats.get(str(c.param, "requestid"));
    }

    private JsonObject getSentenceList(Ctx c) {
        State.Chat chat = chat(c);
        if (chat == null) {
            return fail("100701", "对话不存在");
        }
        JsonArray list = new JsonArray();
        for (State.Turn t : chat.turns) {
            JsonObject o = new JsonObject();
            o.addProperty("roleType", t.role);
            o.addProperty("sentWords", t.text);
            o.addProperty("translator", t.trans);
            o.addProperty("voiceUrl", t.voiceUrl);
            o.addProperty("stJson", t.stJson);
            list.add(o);
        }
        return ok(list);
    }

    /** The score of a user turn: the speech result's overall (or pronunciation) score, if any. */
    static Integer turnScore(State.Turn t) {
        if (t.stJson == null || t.stJson.isEmpty()) {
            return null;
        }
        try {
            JsonObject result = JsonParser.parseString(t.stJson).getAsJsonObject().getAsJsonObject("result");
            String v = result.has("overall") ? str(result, "overall") : str(result, "pronunciation");
            return (int) Math.round(Double.parseDouble(v));
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject getScoreSummary(Ctx c) {
        State.Chat chat = chat(c);
        if (chat == null) {
            return fail("100701", "对话不存在");
        }
        int sentences = 0;
        int words = 0;
        int sum = 0;
        int scored = 0;
        for (State.Turn t : chat.turns) {
            if (!t.role.equals("user")) {
                continue;
            }
            sentences++;
            words += Lang.tokens(t.text).size();
            Integer score = turnScore(t);
            if (score != null) {
                sum += score;
                scored++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sumscore", String.valueOf(scored == 0 ? 0 : Math.round(sum / (double) scored)));
        data.addProperty("sentencenum", String.valueOf(sentences));
        data.addProperty("wordnum", String.valueOf(words));
        return ok(data);
    }

    private JsonObject getRecordPage(Ctx c) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = c.space.chats.size() - 1; i >= 0; i--) {
            State.Chat chat = s.chats.get(c.space.chats.get(i));
            if (chat == null) {
                continue;
            }
            String firstUserLine = "";
            int sum = 0;
            int scored = 0;
            for (State.Turn t : chat.turns) {
                if (t.role.equals("user") && firstUserLine.isEmpty()) {
                    firstUserLine = t.text;
                }
                Integer score = t.role.equals("user") ? turnScore(t) : null;
                if (score != null) {
                    sum += score;
                    scored++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", chat.requestId);
            o.addProperty("sceneName", chat.sceneName == null ? chat.roleName : chat.sceneName);
            o.addProperty("sceneNameEn", chat.roleName);
            o.addProperty("sceneDescription", firstUserLine);
            o.addProperty("sceneImg", image(c.baseUrl, "avatar-" + chat.roleName));
            o.addProperty("createTime", date(chat.startedAt, "yyyy-MM-dd HH:mm"));
            o.addProperty("score", scored == 0 ? "" : String.valueOf(Math.round(sum / (double) scored)));
            all.add(o);
        }
        return ok(page(all, c.param, 10));
    }

    /** The name of a chat role or scene id, for greetings and records. */
    String[] roleAndScene(String roleId, String sceneId) {
        String roleName = null;
        String sceneName = null;
        for (JsonElement e : s.list("roles")) {
            if (str(e.getAsJsonObject(), "id").equals(roleId)) {
                roleName = str(e.getAsJsonObject(), "aiRole");
            }
        }
        JsonObject examiner = s.catalog.getAsJsonObject("examiner");
        if (str(examiner, "id").equals(roleId)) {
            roleName = str(examiner, "aiRole");
        }
        List<JsonObject> scenes = new ArrayList<>();
        for (JsonElement e : s.list("scenes")) {
            scenes.add(e.getAsJsonObject());
        }
        for (State.Space sp : s.spaces.values()) {
            scenes.addAll(sp.scenes);
        }
        for (JsonObject sc : scenes) {
            String id = str(sc, "id");
            if (id.equals(sceneId) || (roleName == null && id.equals(roleId))) {
                sceneName = str(sc, "sceneNameEn").isEmpty() ? str(sc, "sceneName") : str(sc, "sceneNameEn");
                if (roleName == null && id.equals(roleId)) {
                    roleName = str(sc, "aiRole");
                }
            }
        }
        return new String[]{roleName == null ? "your tutor" : roleName, sceneName};
    }
}
