/*
 * Draws a pill-shaped button with pulsing ripples behind it and three images sliding toward its
 * right edge, all built in code inside a RelativeLayout. The constructors create and add every
 * child in initView. Sizing waits for onMeasure to see exact width and height. It then runs
 * setView once, which lays out the children and fills animatorList with infinitely repeating
 * AnimatorSets and starts them. onDetachedFromWindow cancels and clears that same list.
 */
package com.dranevia.loading;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.circleview.RippleCircleView;
import com.yh.qhdj.mi.R;

import guard.text.strings.codec.util.StringDecoder;
import guard.text.strings.codec.util.StringDecoder2;
import app.ui.dialog.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RippleButtonView extends RelativeLayout {
    public RippleButtonView(Context context) {
        this(context, null);
    }

    /**
     * Last EXACTLY-mode measured sizes; they stay 0 until such a measure pass arrives, and setup
     * is skipped while either is 0.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set true before the first setView call so later measure passes do not lay out or start
     * animators again.
     */
    private boolean firstSetViewParams;
    private RippleCircleView ripplesView,ripplesView2,buttonView;
    private TextView textView;
    private ImageView triangleView1,triangleView2,triangleView3;
    /**
     * Holds every started AnimatorSet so they can all be cancelled together on detach.
     */
    private List<AnimatorSet>animatorList = new ArrayList<>();

    /**
     * Children are added before setView runs, so each gets default RelativeLayout params that
     * setRipplesParam and setView can cast and edit.
     */
    private void initView(){
        ripplesView = new RippleCircleView(getContext());
        ripplesView2 = new RippleCircleView(getContext());
        buttonView = new RippleCircleView(getContext());
        textView = new TextView(getContext());
        triangleView1 = new ImageView(getContext());
        triangleView2 = new ImageView(getContext());
        triangleView3 = new ImageView(getContext());

        addView(ripplesView);
        addView(ripplesView2);
        addView(buttonView);
        addView(textView);
        addView(triangleView1);
        addView(triangleView2);
        addView(triangleView3);

        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setId(R.id.irv);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(),9.0f));
    }

    /**
     * 创建涟漪动画
     * @param ripple 控件
     * @param delay 动画延迟
     * @param viewWidth 控件宽度
     * @param viewHeight 控件高度
     */
    private  AnimatorSet setRipplesAnimator(RippleCircleView ripple, long delay,  int viewWidth, int viewHeight) {
        // Worked example with mHeight 90, viewHeight 60, viewWidth 300: addNum = 20, so X ends at
        // 320/300 ≈ 1.067 via 1.044, and Y ends at 80/60 ≈ 1.333 via 1.222. Both axes grow by the
        // same 20 px, so the ripple keeps its rounded ends while spreading into the space left by
        // the 2/3 height.
        AnimatorSet animatorSet = new AnimatorSet();

        int addNum = (mHeight - viewHeight)*2/3;
        float endScaleXY1 = (viewWidth+addNum)*1.0f/viewWidth;
        float endValue1 = 1.0f + (endScaleXY1 -1.0f)*2/3;

        float endScaleXY2 = (viewHeight+addNum)*1.0f/viewHeight;
        float endValue2 = 1.0f + (endScaleXY2 -1.0f)*2/3;

        ObjectAnimator animatorScaleXUp = ObjectAnimator.ofFloat(ripple,StringDecoder.decode(new byte[]{}, 253),1f,endValue1,endScaleXY1);
        ObjectAnimator animatorScaleYUp = ObjectAnimator.ofFloat(ripple,StringDecoder.decode(new byte[]{}, 176),1f,endValue2,endScaleXY2);
        ObjectAnimator animatorAlphaUp = ObjectAnimator.ofFloat(ripple, StringDecoder2.decode(new byte[]{}, 142),1f,0.7f,0f);

        // Repeat is set on each child animator because the set itself only plays once. The set
        // duration of 2000 ms is applied to each child, so all three stay in step.
        animatorScaleXUp.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleYUp.setRepeatCount(ValueAnimator.INFINITE);
        animatorAlphaUp.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(delay);
        animatorSet.play(animatorScaleXUp).with(animatorScaleYUp).with(animatorAlphaUp);

        return animatorSet;
    }

    /**
     * Requires the ripple to already be a child with RelativeLayout params. The radius of half the
     * height gives the circle view rounded ends.
     */
    private void setRipplesParam(RippleCircleView ripple,int viewWidth,int viewHeight) {
        LayoutParams params = (LayoutParams) ripple.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        params.addRule(CENTER_IN_PARENT);
        ripple.setLayoutParams(params);
        ripple.setRadius(viewHeight/2);
    }

    /**
     * Builds 40 translation keyframes, matched one-to-one with the 40 alpha keyframes below.
     * Worked example with toRight 40: oneWidth ≈ 1.333 and oneAniWidth ≈ 1.105, so frames 0–34 run
     * from 0 to about 37.57. Frames 35–39 step by oneWidth/5 from about 38.93 up to exactly 40, so
     * the slide slows down over its last frames.
     */
    private AnimatorSet setTriangleAnimator(View view,long offsetTime,int toRight){
        AnimatorSet animatorSet = new AnimatorSet();

        int frameNum =30;
        float oneWidth = toRight*1.0f/frameNum;
        float oneAniWidth = (frameNum-1)*oneWidth/35;
        float aniWidthArray[] = new float[40];
        for (int i = 0; i<35;i++){
            aniWidthArray[i] = i*oneAniWidth;
        }

        float oneFixedWidth = oneWidth/5;
        int fixedNum = 1;
        for (int j = 35; j<40;j++){
            aniWidthArray[j] = toRight-oneWidth+fixedNum*oneFixedWidth;
            fixedNum++;
        }

        // Alpha fades in over the first 11 keyframes, holds at 1, then falls linearly back to 0,
        // so each image appears and vanishes while it slides.
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(view,StringDecoder.decode(new byte[]{}, 230),aniWidthArray);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 64),0f,0.15f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1f,1f,1f,1f,1f,1f,0.9583334f,0.9166667f,0.875f,0.8333334f,0.7916667f,0.75f,0.7083334f,0.6666667f,0.625f,0.5833334f,0.5416667f,0.5f,0.45833334f,0.4166667f,0.375f,0.33333334f,0.2916667f,0.25f,0.20833334f,0.16666667f,0.125f,0.083333336f,0.041666668f,0f);

        animatorTranslateX.setRepeatCount(ValueAnimator.INFINITE);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(2000);
        animatorSet.setStartDelay(offsetTime);
        animatorSet.play(animatorTranslateX).with(animatorAlpha);

        return animatorSet;
    }

    /**
     * Worked example with mWidth 400, viewWidth 300, viewHeight 60, and 10 dp taken as 20 px: the
     * image is 12 px square, rightMargin = 125 - 15 = 110, and the slide distance is 110 - 50 - 20
     * = 40 px.
     */
    private void setTriangleViewParams(ImageView tvTriangle,long trianglePlayTime,int viewWidth,int viewHeight){
        int addWidth = DensityUtils.dp2px(getContext(),10.0f);
        int circleWidth = viewHeight/5;
        LayoutParams params = new LayoutParams(circleWidth,circleWidth);
        params.rightMargin = (mWidth-viewWidth/2)/2-viewHeight/4;
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        tvTriangle.setLayoutParams(params);
        //动画
        AnimatorSet aniTriangleSet = setTriangleAnimator(tvTriangle,trianglePlayTime,params.rightMargin-(mWidth-viewWidth)/2-addWidth);
        animatorList.add(aniTriangleSet);
    }
    /**
     * Both ripples share the button's size. The second ripple starts 1000 ms later, which is half
     * the 2000 ms cycle, so the two pulses alternate. The images start 400 ms apart, so three are
     * visible at staggered points in the slide.
     */
    private void setView(int viewWidth,int viewHeight){
        setRipplesParam(buttonView,viewWidth,viewHeight);
        setRipplesParam(ripplesView,viewWidth,viewHeight);
        AnimatorSet aniRipplesUpSet = setRipplesAnimator(ripplesView, 0,viewWidth,viewHeight);
        animatorList.add(aniRipplesUpSet);
        setRipplesParam(ripplesView2,viewWidth,viewHeight);
        AnimatorSet aniRipplesDownSet = setRipplesAnimator(ripplesView2,1000,viewWidth,viewHeight);
        animatorList.add(aniRipplesDownSet);

        LayoutParams tvLParams = (LayoutParams) textView.getLayoutParams();
        tvLParams.height = viewHeight;
        tvLParams.width = viewWidth;
        tvLParams.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(tvLParams);

        triangleView1.setImageResource(R.drawable.glk);
        triangleView2.setImageResource(R.drawable.glk);
        triangleView3.setImageResource(R.drawable.glk);
        setTriangleViewParams(triangleView1,0,viewWidth,viewHeight);
        setTriangleViewParams(triangleView2,400,viewWidth,viewHeight);
        setTriangleViewParams(triangleView3,800,viewWidth,viewHeight);

        // Everything starts only after every set is built, so the staggered delays all count from
        // the same moment.
        for (AnimatorSet aniSet: animatorList){
            aniSet.start();
        }
    }
    /**
     * Returns the label rather than the circle view, so callers set text and click handling on it.
     */
    public TextView getButtonView(){
        return this.textView;
    }
    public RippleButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * 涟漪颜色
     * @param color
     */
    public void setRipplesColor(int color){
        // A single ColorDrawable instance is shared by both ripple views.
        ColorDrawable colorDrawable = new ColorDrawable(color);
        ripplesView.setImageDrawable(colorDrawable);
        ripplesView2.setImageDrawable(colorDrawable);
    }

    /**
     * 设置按钮背景颜色
     * @param color
     */
    public void setButtonColor(int color){
        ColorDrawable colorDrawable = new ColorDrawable(color);
        buttonView.setImageDrawable(colorDrawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite repeats once the view leaves the window. Any exception
        // during cancel or clear is ignored.
        try {
            for (AnimatorSet aniSet: animatorList){
                aniSet.cancel();
            }
            animatorList.clear();
        }catch (Exception e){
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures the children first. The stored sizes then drive the one-time
        // layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (modeWidth == MeasureSpec.EXACTLY) {
            mWidth = sizeWidth;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            mHeight = sizeHeight;
        }
        if (!firstSetViewParams&&mWidth>0&&mHeight>0){
            firstSetViewParams = true;
            // Worked example with a 400 x 90 exact measure: viewHeight = 60 and viewWidth =
            // min(300, 320) = 300, so the button is at most five times as wide as it is tall.
            int viewHeight = mHeight*2/3;
            int viewWidth = Math.min(5*viewHeight,mWidth*4/5);
            setView(viewWidth,viewHeight);
        }
    }
}
