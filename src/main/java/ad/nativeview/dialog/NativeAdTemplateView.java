/*
 * A native ad view that builds one of two layouts from the ad's substyle, sizes itself, fills in
 * text and media, and frees its background bitmap on close. createView must run first: it reads
 * the substyle and either inflates the template (defaultStyle) or builds a bare frame with an
 * optional icon and a close button (newStyle). showAd then calls setShowLayoutParams, whose return
 * value decides whether resources are loaded through setAdResources or the view is registered and
 * added at once. setImageViewParams and setMediaViewParams fill mediaLayout, and setMediaBG puts a
 * background and a mask beneath the content. bgBitmap is shared by those methods and closeAd,
 * which recycles it.
 */
package ad.nativeview.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.RatioFrameLayout;
import com.yh.qhdj.mi.R;

import app.image.BitmapCache;
import app.asset.crypto.LogUtils;
import app.ui.dialog.DensityUtils;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import ad.nativead.widget.BaseNativeAdView2;
import adsdk.core.codec.text.strings.StringDecoder;
import adsdk.core.codec.text.strings.StringDecoder2;

public class NativeAdTemplateView extends BaseNativeAdView2 {
	private final String TAG = StringDecoder2.decode(new byte[]{}, 18);
	private ViewGroup layout;
	private LinearLayout logoView;
	private TextView mTittle, mDesc,button;
	private ImageView mClose;
	private RatioFrameLayout mediaLayout;
	/**
	 * Set from adParam in createView; it picks both the layout style and the height case in
	 * setShowLayoutParams.
	 */
	public int substyle;
	/**
	 * Height in pixels, converted from the dp value chosen in setShowLayoutParams.
	 */
	public int mHeight;
	private Bitmap bgBitmap;

	public NativeAdTemplateView(Context ctx, NativeAd2 nativeAd) {
		super(ctx, nativeAd);
	}

	@Override
	public String adType() {
		return StringDecoder2.decode(new byte[]{}, 189);
	}

	/**
	 * Sizes this view for the current substyle.
	 *
	 * @return true when the template layout (title, description, button) is used
	 */
	@Override
	public boolean setShowLayoutParams() {
		boolean flag=false;
		int defaultHeight=100;
			// Substyles 9, 10 and 11 come from newStyle, which never assigns mTittle or mDesc, so
			// those cases must not touch them. For example, substyle 3 gives 120dp, three
			// description lines and true, while 9 gives 50dp and false.
			switch (substyle) {
				case 1:
					defaultHeight = 80;
					mDesc.setLines(2);
					flag = true;
					break;
				case 2:
					mDesc.setLines(2);
					flag = true;
					break;
				case 3:
					defaultHeight = 120;
					mDesc.setLines(3);
					flag = true;
					break;
				case 4:
					defaultHeight = 150;
					mDesc.setLines(3);
					flag = true;
					break;
				case 9:
					defaultHeight = 50;
					break;
				case 10:
					defaultHeight = 80;
					break;
				case 11:
					defaultHeight = 100;
					break;
				// Any substyle not listed, such as 5, gets 50dp with one title line and one
				// description line.
				default:
					defaultHeight = 50;
					mTittle.setLines(1);
					mDesc.setLines(1);
					flag = true;
					break;
			}
		mHeight=DensityUtils.dp2px(getContext(),defaultHeight);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
		// Only substyles built by defaultStyle return true, so only they go on to setAdResources
		// in showAd.
		return flag;
	}

	@Override
	public void createView() {
		substyle = adParam.getSubStyle();
		if (substyle == 9 || substyle == 10 || substyle == 11) {
			newStyle();
		} else {
			defaultStyle();
		}
		// Adds the whole view to the inherited click list.
		mClickViewlist.add(this);
		setViewListener();

	}

	private void defaultStyle() {
		layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wvy, null);
		addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTittle = findViewById(R.id.rgb);
		mDesc = findViewById(R.id.l6j);
		mClose = findViewById(R.id.jgq);
		logoView = findViewById(R.id.dig);
		mediaLayout = findViewById(R.id.ru9);
		View ggBtn = findViewById(R.id.fmo);
		// The privacy id and the icon id are the logo container and the media container, and both
		// exist only in the inflated layout.
		builder = new ViewBinder.Builder(layout).setIconId(R.id.ru9).setPrivacyId(R.id.dig);
		// The decoded default call-to-action text is used unless the ad gives a non-empty CTA
		// label.
		String apptxt = StringDecoder2.decode(new byte[]{}, 102);
		if (!TextUtils.isEmpty(nativeAdData.getCtaLabel())) {
			apptxt = nativeAdData.getCtaLabel();
		}
		if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
			mTittle.setVisibility(View.VISIBLE);
			mTittle.setText(nativeAdData.getTitle());
		} else {
			mTittle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(nativeAdData.getDescription())) {
			mDesc.setVisibility(View.VISIBLE);
			mDesc.setText(nativeAdData.getDescription());
		} else {
			mDesc.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(nativeAdData.getTitle())) {//标题为空时显示默认标题
			mTittle.setVisibility(View.VISIBLE);
			mTittle.setText(StringDecoder.decode(new byte[]{}, 104));
		}
		//按钮样式
		ViewGroup.LayoutParams layoutParams = ggBtn.getLayoutParams();
		// Substyle 4 uses a different button that stretches to the parent's width, and the
		// builder's media id follows whichever button is chosen.
		if (substyle == 4) {
			button = findViewById(R.id.dpn);
			builder.setMediaId(R.id.dpn);
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			button = findViewById(R.id.i63);
			builder.setMediaId(R.id.i63);
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		button.setVisibility(VISIBLE);
		button.setText(apptxt);
		ggBtn.setLayoutParams(layoutParams);
		String pos = adParam.getClosePosition();
		// Only when the ad's close position equals the decoded string does the close icon get a
		// right-alignment rule; otherwise it keeps its position from the layout.
		if (!TextUtils.isEmpty(pos) && StringDecoder2.decode(new byte[]{}, 98).equals(pos)) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mClose.getLayoutParams();
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, mClose.getId());
		}
	}

	private void newStyle() {
		layout = new FrameLayout(getContext());
		addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The icon id set here matches the id given to iconParent below, so the binder can find
		// the wrapper.
		builder = new ViewBinder.Builder(layout).setIconId(R.id.ru9);

		final int padding = DensityUtils.dp2px(getContext(), 18);
		if (nativeAdData.getAdView() != null) {
			View iconView = nativeAdData.getAdView();
			try {
				// A view can have only one parent, and adding it to a second one throws
				// IllegalStateException, so it is detached first.
				if (iconView.getParent() != null) {
					((ViewGroup) iconView.getParent()).removeView(iconView);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			FrameLayout iconParent = new FrameLayout(getContext());
			iconParent.setId(R.id.ru9);
			int size = DensityUtils.dp2px(getContext(), 2);
			FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(size, size);
			margin.gravity = Gravity.LEFT | Gravity.TOP;
			// The icon wrapper sits half the padding in from the top-left, 9dp when padding is
			// 18dp.
			margin.leftMargin = margin.topMargin = padding / 2;
			iconParent.addView(iconView);
			layout.addView(iconParent, margin);
		}
		mClose = new ImageView(getContext());
		mClose.setImageResource(R.drawable.native_close);
		// The close button is a square padding wide, 18dp, at the top-left. It is added after the
		// icon, so it draws above it.
		FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(padding, padding);
		margin.gravity = Gravity.LEFT | Gravity.TOP;
		layout.addView(mClose, margin);
	}

	@Override
	public void setImageViewParams(Bitmap bitmap) {
		ImageView imageView = new ImageView(getContext());
		ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
		imageView.setScaleType(scaleType);
		imageView.setImageBitmap(bitmap);
		imageView.setId(R.id.t8);

		// The cast to float keeps the fraction, so a 1280x720 bitmap gives about 1.78 instead of 1
		// from integer division.
		float adaptationWH=(float) bitmap.getWidth() /bitmap.getHeight();
		mediaLayout.setRatio(adaptationWH);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;

		// The RGB_565 copy is kept in bgBitmap and belongs to this view; closeAd recycles it,
		// while the bitmap passed in goes to imageView.
		bgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
		setMediaBG(mediaLayout, bgBitmap);


		// The image is added after setMediaBG's background and mask, so it draws on top of them.
		mediaLayout.addView(imageView, lp);
		int childCount = mediaLayout.getChildCount();
		LogUtils.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 64) + childCount);
		setGGLogo(logoView);
	}

	@Override
	public void setMediaViewParams(View mediaView) {
		// Media views always get a fixed 1.6 ratio, unlike images, whose ratio comes from their
		// pixel size.
		mediaLayout.setRatio((float) 1.6);
		FrameLayout.LayoutParams ps = new
				FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ps.rightMargin = DensityUtils.dp2px(getContext(), 4);
		ps.gravity = Gravity.CENTER;

		// When getImage returns null, setMediaBG loads the background from the image URL instead.
		setMediaBG(mediaLayout, nativeAdData.getImage());
		mediaLayout.addView(mediaView, ps);
		setGGLogo(logoView);
	}

	/**
	 * Adds a background image plus a mask overlay to the media layout; without a bitmap
	 * the background is loaded from the ad's image URL, falling back to a plain color.
	 */
	private void setMediaBG(RatioFrameLayout mediaLayout, Bitmap bitmap) {
		if (bitmap != null) {
			LogUtils.debug(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 242));
			bitmap.getWidth();
			bitmap.getHeight();
			ImageView bgView = createBGImageView(getContext(), bitmap);
			bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The background is added first and the mask second, so the mask covers it and the
			// caller's content goes on top of both.
			mediaLayout.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView maskView = new ImageView(getContext());
			maskView.setScaleType(ImageView.ScaleType.FIT_XY);
			maskView.setImageResource(R.drawable.pz1);
			mediaLayout.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		} else {
			String imageUrl = getImageUrl();
			if (!TextUtils.isEmpty(imageUrl)) {
				LogUtils.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 168));
				// The placeholder and mask are added now, before the download finishes, so the
				// layer order stays the same whatever the load timing.
				final ImageView bgView = createBGImageView(getContext(), null);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER;
				mediaLayout.addView(bgView, params);

				ImageView maskView = new ImageView(getContext());
				maskView.setScaleType(ImageView.ScaleType.FIT_XY);
				maskView.setImageResource(R.drawable.pz1);
				mediaLayout.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				loadImage(imageUrl, new BitmapCache.LoadCallback() {
					@Override
					public void onBitmapLoaded(String url, Bitmap bitmap) {
						// If adParam is null, the callback returns without touching any view.
						if (adParam == null) {
							LogUtils.error(StringDecoder.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 172) );
							return;
						}
						if (null == bitmap) {
							LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 131) );
							mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 34)));
							return;
						}
						LogUtils.debug2(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 13) );
						// The loaded bitmap replaces bgBitmap, so it is the one closeAd recycles.
						bgBitmap=bitmap;
						bgView.setImageBitmap(bgBitmap);
					}

					@Override
					public void onLoadFailed(String url, String message) {
						if (adParam == null) {
							LogUtils.error(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 13) );
							return;
						}
						LogUtils.debug2(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 2) + message);
						// When the download fails, the container gets a decoded solid color, just
						// as when there is no URL or no bitmap.
						mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 233)));
					}
				});
			} else {
				LogUtils.debug(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 215) );
				mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 188)));
			}
		}
		LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 139) );
	}


	@Override
	public void showAd(NativeAdListener listener) {
		// A view already in a parent is reported through adParam and not shown a second time.
		if (getParent() != null) {
			// already attached to a parent: report and do not show again
			LogUtils.error(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 5) + this);
			adParam.reportEvent(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 163), "", "");
			return;
		}

		if (setShowLayoutParams()) {
			setAdResources(listener);
		} else {
			// Without the resource step the view is marked ready, bound through the builder if one
			// exists, and added directly.
			adResourcesReady = true;
			if (builder != null) {
				registerView(builder.build());
			}
			addAdView(listener, adType());
		}

	}

	@Override
	public void addAdView(NativeAdListener listener, String adType) {
		super.addAdView(listener, adType);
		//显示动画
		if (button == null) {
			return;
		}
		AnimatorSet animatorSet = new AnimatorSet();
		// Each animator takes the button through 1, 0.8 and back to 1 on the property named by the
		// decoded string. Both run together in one-second cycles that repeat forever.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(button, StringDecoder.decode(new byte[]{}, 48), 1f, 0.8f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(button, StringDecoder.decode(new byte[]{}, 108), 1f, 0.8f, 1f);
		scaleX.setRepeatCount(ObjectAnimator.INFINITE);
		scaleY.setRepeatCount(ObjectAnimator.INFINITE);
		animatorSet.setDuration(1000);
		animatorSet.play(scaleX).with(scaleY);
		// The set is stored in the inherited animator field.
		this.animator = animatorSet;
		animatorSet.start();
	}

	private void setViewListener() {
		if (mClose != null) mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAd();
			}
		});
		// consume clicks on the ad container
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		// Only defaultStyle sets button, so only its views get the download listener.
		if (button != null) setDownloadListener(button);
	}


	@Override
	public void closeAd() {
		// The parent's close runs first, and then the background bitmap is recycled. Setting it to
		// null, together with the isRecycled check, keeps a second close from recycling it again.
		super.closeAd();
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
	}

}
