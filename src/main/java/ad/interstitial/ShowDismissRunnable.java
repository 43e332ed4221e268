package ad.interstitial;

import ad.manager.AdManager2;

public class ShowDismissRunnable implements Runnable {

 public final AdInteractionListener listener;
 public ShowDismissRunnable(AdInteractionListener listener){
  this.listener=listener;
 }

 @Override
 public void run() {
  AdManager2.getAdManager().closeContainer(listener.adInfo.getContainerTag());
  listener.adInfo.onClosed();
 }
}
