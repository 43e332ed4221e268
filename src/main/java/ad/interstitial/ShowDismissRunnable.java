/*
 * On the UI thread, closes the container named by the listener's AdInfo tag, then tells that
 * AdInfo it closed.
 */
package ad.interstitial;

import app.core.ads.manager.AdCore;

public class ShowDismissRunnable implements Runnable {

 public final AdInteractionListener listener;
 public ShowDismissRunnable(AdInteractionListener listener){
  this.listener=listener;
 }

 @Override
 public void run() {
  AdCore.getAdManager().closeContainer(listener.adInfo.getContainerTag());
  listener.adInfo.onClosed();
 }
}
