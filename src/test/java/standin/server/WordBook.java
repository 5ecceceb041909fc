package standin.server;

/** Test-only: what a user's word book on the stand-in server holds (the app's own copy comes only from replies). */
public final class WordBook {

    private WordBook() {
    }

    /** Whether the user's word book on the server has the word or sentence, as the server matches it. */
    public static boolean has(StandInServer server, String userid, String word) {
        synchronized (server.state) {
            for (State.Note n : server.state.space("u:" + userid).notes) {
                if (n.word.trim().equalsIgnoreCase(word.trim())) {
                    return true;
                }
            }
            return false;
        }
    }
}
