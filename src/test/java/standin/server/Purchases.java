package standin.server;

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
}
