/*
 * Builds a native ad view whose click areas and media area are sized and placed from a JSON layout
 * held in adParam. createView builds the views and a ViewBinder, setImageViewParams or
 * setMediaViewParams fills the media container with content, and setShowLayoutParams reads the
 * JSON, sizes this view to enclose every region, and positions each child inside it. All three
 * later methods use the fields set in createView, so it must run first.
 */
package app.ad.nativead.core.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import app.asset.crypto.LogUtils;
import ad.nativead.widget.BaseNativeAdView2;
import app.base.text.codec.decoder.StringDecoder;
import app.base.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rendering hooks are called by BaseNativeAdView2; this class only supplies the views, the content
 * and the JSON-driven geometry.
 */
public class SimpleRenderer extends BaseNativeAdView2 {

    private static final String TAG = null;
    /*
    *媒体对象展示（图片/视频）区域
    */
    private FrameLayout mediaView;
    //点击区域
    private View click1;
    /**
     * A second click area that may be given its own box, or take click1's box when the JSON gives
     * one click entry.
     */
    private TextView click2;
    /**
     * Root container for mediaView, click1 and click2, added directly to this view.
     */
    private FrameLayout layout;

    //广告logo
    private LinearLayout logoView;
    /**
     * Logs the ad on creation; the layout itself is built later in createView.
     */
    public SimpleRenderer(Context context, NativeAd2 nativeAd) {
        super(context, nativeAd);
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 2)+ nativeAd);
    }



    @Override
    public String adType() {
        return StringDecoder.decode(new byte[]{}, 51);
    }

    /**
     * Builds the view tree: layout holds mediaView, click1 and click2 in that order, so the click
     * areas are drawn above the media. logoView is created here but only attached in
     * setShowLayoutParams.
     */
    @Override
    public void createView() {
        mediaView = new FrameLayout(getContext());
        click1 = new View(getContext());
        click2 = new TextView(getContext());
        layout = new FrameLayout(getContext());
        logoView = new LinearLayout(getContext());
        logoView.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(mediaView);
        layout.addView(click1);
        layout.addView(click2);
        addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mediaView.setId(R.id.ru9);
        click1.setId(R.id.s1_);
        click2.setId(R.id.i63);
        click1.setBackgroundColor(Color.TRANSPARENT);
        click2.setBackgroundColor(Color.TRANSPARENT);
        logoView.setId(R.id.dig);

        // The binder gives the media role to click2's id and the icon role to mediaView's id, with
        // logoView as the privacy view.
        builder = new ViewBinder.Builder(layout)
            .setMediaId(R.id.i63)
                .setIconId(R.id.ru9)
                .setPrivacyId(R.id.dig);
    }

    /**
     * Adds a centred, full-size ImageView showing the bitmap to mediaView, scaled to fit without
     * cropping.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {

        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setId(R.id.t8);
        img.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;
        mediaView.addView(img, imgParams);
    }

    /**
     * The parameter shadows the field, so this.mediaView is the container and mediaView is the
     * supplied content view.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        this.mediaView.addView(mediaView, mediaParams);
    }
    /**
     * Geometry is applied only when the JSON has a media object and a non-empty click array;
     * otherwise every view keeps its earlier layout params.
     */
    @Override
    public boolean setShowLayoutParams() {

        //设置广告样式
        FrameLayout.LayoutParams layoutParam = null;
        FrameLayout.LayoutParams clickParam1 = null;
        FrameLayout.LayoutParams click2Param = null;
        FrameLayout.LayoutParams mediaParam = null;
        try {
            String layout = adParam.getValue(StringDecoder.decode(new byte[]{}, 147));
            JSONObject object = new JSONObject(layout);
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 34)+layout);
            JSONObject mediaLayout = object.optJSONObject(StringDecoder.decode(new byte[]{}, 200));
            JSONArray array = object.optJSONArray(StringDecoder2.decode(new byte[]{}, 228));
            JSONObject clickLayout2 = null;
            if (array != null && array.length() >0 &&mediaLayout != null){
                JSONObject clickLayout = array.optJSONObject(0);
                // Only the first two array entries are read; any further entries are ignored.
                if (array.length() > 1) {
                    clickLayout2 = array.optJSONObject(1);
                    if (clickLayout2 != null){
                        String color = clickLayout2.optString(StringDecoder2.decode(new byte[]{}, 27));
                        if (!TextUtils.isEmpty(color)){
                            // A colour is parsed only when the string contains the decoded marker;
                            // otherwise the area stays transparent.
                            if (color.contains(StringDecoder2.decode(new byte[]{}, 4))){
                                click2.setBackgroundColor(Color.parseColor(color));
                            }
                        }
                    }
                }
                String color = clickLayout.optString(StringDecoder2.decode(new byte[]{}, 121));
                if (!TextUtils.isEmpty(color)){
                    if (color.contains(StringDecoder2.decode(new byte[]{}, 186))) {
                        click1.setBackgroundColor(Color.parseColor(color));
                    }
                }


            int top1 = clickLayout.optInt(StringDecoder.decode(new byte[]{}, 51));
            int left1 = clickLayout.optInt(StringDecoder2.decode(new byte[]{}, 225));
            int width1 = clickLayout.optInt(StringDecoder.decode(new byte[]{}, 153));
            int height1 = clickLayout.optInt(StringDecoder.decode(new byte[]{}, 193));
            // top1 is used as the horizontal offset and left1 as the vertical one: with top1=20,
            // left1=100, width1=200, height1=50, right1 is 220 and bottom1 is 150.
            int bottom1 = left1 +height1,right1=top1+width1;

            int top2, bottom2, left2, right2, width2, height2;

                // Without a second entry click2 copies click1's box, so it covers the same area
                // and cannot widen the container.
                if (clickLayout2 != null){
                    top2 = clickLayout2.optInt(StringDecoder2.decode(new byte[]{}, 35));
                    left2 = clickLayout2.optInt(StringDecoder2.decode(new byte[]{}, 243));
                    width2 = clickLayout2.optInt(StringDecoder.decode(new byte[]{}, 56));
                    height2 = clickLayout2.optInt(StringDecoder2.decode(new byte[]{}, 251));
                    bottom2 = left2 +height2;
                    right2 = top2+width2;
                }else {
                    /**
                     * 为了确定view大小，将其修改为与控件相同
                     */
                    top2 = top1;
                    bottom2 = bottom1;
                    left2 = left1;
                    right2 = right1;
                    width2 = width1;
                    height2 = height1;
                }

            int mediaTop = mediaLayout.optInt(StringDecoder.decode(new byte[]{}, 56));
            int mediaLeft = mediaLayout.optInt(StringDecoder2.decode(new byte[]{}, 178));
            int mediaWidth = mediaLayout.optInt(StringDecoder.decode(new byte[]{}, 72));
            int mediaHeight = mediaLayout.optInt(StringDecoder.decode(new byte[]{}, 160));
            // Same axis use as the click boxes: mediaTop is the x offset and mediaLeft the y
            // offset.
            int mediaR = mediaTop + mediaWidth;
            int mediaB = mediaLeft + mediaHeight;

            // 容器包住点击区域与媒体区域
            int minTop = Math.min(Math.min(top1,top2),mediaTop);
            // With click1 at x=20, y=100, 200x50 and media at x=0, y=0, 300x400, the minimum
            // offsets are 0 and 0, the maximum right is 300 and the maximum bottom is 400, so the
            // container is 300x400.
            int minLeft = Math.min(Math.min(left1,left2),mediaLeft);
            int maxRight = Math.max(Math.max(right1,right2),mediaR);
            int maxBottom = Math.max(Math.max(bottom1,bottom2),mediaB);
            int width = maxRight - minTop;
            int height = maxBottom - minLeft;
            layoutParam = new FrameLayout.LayoutParams(width, height);
            layoutParam.leftMargin = minTop;
            layoutParam.topMargin = minLeft;
            // Applies to this view itself, placing the enclosing box at the smallest offsets
            // within its parent.
            setLayoutParams(layoutParam);

            // Child margins are measured from the container's corner; in the example click1 gets
            // margins 20 and 100.
            clickParam1 = new FrameLayout.LayoutParams(width1, height1);
            clickParam1.leftMargin = top1-minTop;
            clickParam1.topMargin = left1-minLeft;
            click1.setLayoutParams(clickParam1);

            click2Param = new FrameLayout.LayoutParams(width2, height2);
            click2Param.leftMargin = top2-minTop;
            click2Param.topMargin = left2-minLeft;
            click2.setLayoutParams(click2Param);

            mediaParam = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
            mediaParam.leftMargin = mediaTop - minTop;
            mediaParam.topMargin = mediaLeft - minLeft;
            mediaView.setLayoutParams(mediaParam);

            }
        } catch (JSONException e) {
            // A JSON failure only logs the trace; the logo and click registration below still run.
            e.printStackTrace();
        }

        // The logo sits in the bottom-right corner of the media container, above its content.
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.gravity = Gravity.RIGHT |Gravity.BOTTOM;
        mediaView.addView(logoView, logoLayoutParams);
        setGGLogo(logoView);
        // Registers both click areas and the media container as click targets.
        mClickViewlist.add(click1);
        mClickViewlist.add(mediaView);
        mClickViewlist.add(click2);

        // Returns true whenever the method completes, whether or not the JSON geometry was
        // applied.
        return true;
    }

}
