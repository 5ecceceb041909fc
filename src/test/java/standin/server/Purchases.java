package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Test-only: the stand-in server's state after a user has bought VIP; nothing in the app can reach it. */
public final class Purchases {

    private Purchases() {
    }

    /** Records a VIP purchase of the given days for a user: end date, bill, monthly points. */
    public static void setPaid(StandInServer server, String userid, int days) {
        State s = server.state;
        synchronized (s) {
            State.User u = s.user(userid);
            if (u == null) {
                throw new IllegalArgumentException("no such user: " + userid);
            }
            long now = System.currentTimeMillis();
            u.vipEnd = Math.max(now, u.vipEnd) + days * 86400000L;
            State.Space sp = s.space("u:" + userid);
            sp.monthly = 1000;
            JsonObject bill = new JsonObject();
            bill.addProperty("type", "11");
            bill.addProperty("title", "会员 " + days + " 天");
            bill.addProperty("price", server.commands.vipPrice(days));
            bill.addProperty("createtime", Commands.date(now, "yyyy-MM-dd HH:mm:ss"));
            sp.bills.add(bill);
            State.PointRecord r = new State.PointRecord();
            r.desc = "会员赠送积分";
            r.flag = "add";
            r.quantity = 1000;
            r.time = now;
            sp.points.add(r);
        }
    }

    /**
     * Records a paid auto-renewing VIP product (its duration, a subscription bill of type 12 for a week, 13 for a
     * month) and its renewal contract on Alipay, as the payment platform would after the user paid.
     */
    public static void setSubscribed(StandInServer server, String userid, String productid) {
        State s = server.state;
        synchronized (s) {
            JsonObject product = null;
            for (JsonElement e : s.list("products")) {
                if (Commands.str(e.getAsJsonObject(), "productid").equals(productid)) {
                    product = e.getAsJsonObject();
                }
            }
            int days = Integer.parseInt(Commands.str(product, "duration"));
            setPaid(server, userid, days);
            State.Space sp = s.space("u:" + userid);
            JsonObject bill = sp.bills.get(sp.bills.size() - 1);
            bill.addProperty("type", days == 7 ? "12" : "13");
            bill.addProperty("title", Commands.str(product, "title"));
            bill.addProperty("price", Commands.str(product, "realprice"));
            JsonObject contract = new JsonObject();
            contract.addProperty("id", s.nextId());
            contract.addProperty("title", Commands.str(product, "title"));
            contract.addProperty("fee", Commands.str(product, "realprice"));
            contract.addProperty("deducttime", Commands.date(s.user(userid).vipEnd, "yyyy-MM-dd"));
            contract.addProperty("status", "1");
            contract.addProperty("platformcode", "ALI");
            sp.subscriptions.add(contract);
        }
    }
}
