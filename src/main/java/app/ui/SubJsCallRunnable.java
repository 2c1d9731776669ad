/*
 * Captures four strings and, when run, passes them unchanged and in the same order to
 * requestI3GExData on the fragment held by the given NoticePopupActivity JS interface. The fields
 * are final, so the call uses exactly the values supplied at construction.
 */
package app.ui;

import com.syneno.smart.ui.web.NoticePopupActivity;

public class SubJsCallRunnable implements Runnable {
  public final NoticePopupActivity.KNBSubJSInterface subInterface;
  public final String first;
  public final String second;
  public final String third;
  public final String fourth;

  public SubJsCallRunnable(NoticePopupActivity.KNBSubJSInterface knbSubJSInterface,
                    String first, String second, String third, String fourth) {
    this.subInterface = knbSubJSInterface;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  @Override
  public void run() {
    subInterface.fragment.requestI3GExData(first, second, third, fourth);
  }
}
