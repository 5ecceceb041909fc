/*
 * Builds a JSON result and hands it to the current listener at most once per registration, running
 * cleanup for failures.
 */
package bridge.jsonresult;

import org.json.JSONObject;

public final class ResultSender {
  public ResultListener callback = null;

  public final void respond(int resultCode, String resultMsg) {
    // Sends empty strings for the data and sequence fields.
    this.sendResult(resultCode, resultMsg, "", "");
  }

  public final void sendResult(int resultCode, String resultMsg, String resultData, String sequenceNumber) {
    try {
      if (this.callback == null) {
        return;
      }

      JSONObject result = new JSONObject();

      result.put("resultCode", resultCode);
      result.put("resultMsg", resultMsg);
      result.put("resultData", resultData);
      result.put("seq", sequenceNumber);

      callback.onResult(result.toString());
      // Clearing after delivery makes each listener one-shot, so a second call returns early at
      // the null check.
      this.callback = null;

      // Negative result codes are treated as failures
      if (resultCode < 0) {
        ResultCleanup.cleanup();
      }
    } catch (Exception e) {
      // If onResult throws, the listener stays set and cleanup is skipped.
      e.printStackTrace();
    }
  }
}
