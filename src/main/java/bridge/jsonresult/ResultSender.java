package bridge.jsonresult;

import org.json.JSONObject;

public final class ResultSender {
  public ResultListener callback = null;

  public final void respond(int resultCode, String resultMsg) {
    this.sendResult(resultCode, resultMsg, "", "");
  }

  public final void sendResult(int resultCode, String resultMsg, String resultData, String sequenceNumber) {
    try {
      if (this.callback == null) {
        return;
      }

      JSONObject Result = new JSONObject();

      Result.put("resultCode", resultCode);
      Result.put("resultMsg", resultMsg);
      Result.put("resultData", resultData);
      Result.put("seq", sequenceNumber);

      callback.onResult(Result.toString());
      // One-shot delivery: later calls stop at the null check. If onResult throws, this line is
      // skipped and the listener stays set.
      this.callback = null;

      // Negative result codes are treated as failures
      if (resultCode < 0) {
        StringBuilder builder = new StringBuilder();
        builder.append(resultCode);
        // Runs only after a result was delivered, never without a listener.
        ResultCleanup.cleanup();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
