package ad.manager;

import android.app.Activity;
import android.view.View;

public interface NativeAdListener {

    Activity getActivity();

    void onAdEvent(View view, String key);
}
