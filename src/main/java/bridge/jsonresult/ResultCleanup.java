package bridge.jsonresult;

public final class ResultCleanup {
  private ResultCleanup() {
  }

  /**
   * Runs after a failed result was delivered. The bridge keeps no state besides the sender's
   * listener, which sendResult has already cleared, so there is nothing more to release.
   */
  public static void cleanup() {
  }
}
