/*
 * Callback with one method, onResult, that receives a single String result.
 */
package bridge.jsonresult;

public interface ResultListener {
  void onResult(String result);
}
