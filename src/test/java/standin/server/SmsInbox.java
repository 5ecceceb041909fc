package standin.server;

/** Test-only: what the phone of a test user received, i.e. the last code the stand-in server made for it. */
public final class SmsInbox {

    private SmsInbox() {
    }

    public static String lastCode(StandInServer server, String phone) {
        synchronized (server.state) {
            String[] last = server.state.sms.get(phone);
            return last == null ? null : last[0];
        }
    }
}
