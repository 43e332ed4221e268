/*
 * Callback contract that receives loaded ad entries or an ErrorInfo on failure.
 */
package app.ads.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.model.ErrorInfo;

import java.util.List;

public interface AdLoadListener {

	void onAdsLoaded(List<BaseAdInfo> ads);

	void onLoadFailed(ErrorInfo errorInfo);
}
