// Stand-in for an unidentified third-party download request the app keeps under obfuscated names
// (Ou3007Oou30070O00.Oo0.oOOoo8.o8u30070u3007): a request handle that can be cancelled and asked
// whether it was.
package Ou3007Oou30070O00.Oo0.oOOoo8;

public class o8u30070u3007 {
    private volatile boolean canceled;

    /** Whether the request has been cancelled. */
    public boolean o8〇0〇() {
        return canceled;
    }

    /** Cancels the request. */
    public void Oo0〇8() {
        canceled = true;
    }
}
