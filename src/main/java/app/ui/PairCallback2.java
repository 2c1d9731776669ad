/*
 * Callback interface that receives alias and certId strings through onPair.
 */
package app.ui;

public interface PairCallback2 {
  void onPair(String alias, String certId);
}
