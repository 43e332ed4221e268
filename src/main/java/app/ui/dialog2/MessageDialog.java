/*
 * Builds a message dialog with an optional percentage, a close control and two optional action
 * buttons, finding most layouts and views by a name and type resolved at run time through
 * getIdentifier. The constructor runs setup, which takes one of two paths. If the first layout
 * resolves, it inflates a RelativeLayout and places its parts by a stored layout mode and by
 * screen orientation; otherwise it inflates a second layout and hides both action buttons. Button
 * handlers read the listener fields at click time, so the setters can be called after
 * construction. setProgress and setTitle fill views that only the second path looks up.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import app.base.core.strings.codec.StringDecoder;
import app.base.core.strings.codec.StringDecoder2;
import app.ui.dialog.DensityUtils;
import app.asset.crypto.LogUtils;
import app.asset.crypto.PrefsStore;

import java.text.DecimalFormat;

public class MessageDialog extends Dialog
{
    /**
     * Read from PrefsStore in setup. 0 puts the bottom container below the top one, 1 puts the top
     * container below the bottom one, and any other value keeps the placement from the layout
     * file.
     */
    public int layoutMode;
    /**
     * Stays null until setPrimaryClickListener is called. The handler on the primary button checks
     * for null, so a click with no listener does nothing; mSecondaryClickListener below works the
     * same way for the secondary button.
     */
    public View.OnClickListener mPrimaryClickListener = null;
    public View.OnClickListener mSecondaryClickListener = null;
    /**
     * Resolved only in the first path and kept as a field so RelativeLayout rules can refer to it.
     * It stays 0 when the second path runs.
     */
    public int topId;
    public int bottomId;
    /**
     * Assigned in both paths. setPrimaryClickListener and setSecondaryClickListener dereference
     * these two fields, so setup must have found the buttons before either setter is called.
     */
    public View primaryButton;
    public View secondaryButton;
    /**
     * Assigned only in the first path. The second path uses a local ImageButton of the same name,
     * so this field stays null there.
     */
    public ImageView closeButton;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    /**
     * Anchor view in the first path: the icon is placed ABOVE it, and its size depends on the
     * orientation branch.
     */
    public LinearLayout centerLayout;
    public ImageView iconImage;
    public TextView messageText;
    /**
     * Filled only in the first path and only when the constructor's percent is above 0.
     */
    public TextView percentText;
    /**
     * progressText, extraIcon and titleText are looked up only in the second path. In the first
     * path they stay null, so setProgress and setTitle leave the screen unchanged.
     */
    public TextView progressText;
    public ImageView extraIcon;
    public TextView titleText;

    //构造函数
    public MessageDialog(final Context context, final int percent, final String message)
    {
        // super must run first because setup calls getContext() and getWindow(), which depend on
        // the Dialog being constructed.
        super(context);
        // All views and handlers are built here, so the dialog can be shown as soon as the
        // constructor returns. percent is a whole number that setup divides by 100.0, so 45
        // reaches the formatter as 0.45.
        setup(context, percent, message);
    }

    //初始化对话框布局
    public void setup(final Context context, final int percent, final String message)
    {
        Resources resources = getContext().getResources();
        String name = getContext().getPackageName();

        String layoutName=StringDecoder.decode(new byte[]{},144);
        String layoutType=StringDecoder.decode(new byte[]{},35);
        int resID;
        // getIdentifier returns 0 when no resource matches that name and type. The resID>0 test
        // below relies on this to choose between the two layouts.
        resID = resources.getIdentifier(layoutName, layoutType, name);

        String modeKey=StringDecoder2.decode(new byte[]{},167);
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{},49),modeKey,0);
        String layoutModeString=StringDecoder.decode(new byte[]{},53);
        // The log text is built from the mode and the percent; it only feeds the debug log and
        // does not affect the layout.
        layoutModeString+=layoutMode+StringDecoder2.decode(new byte[]{},65)+percent;

        LogUtils.debug(StringDecoder.decode(new byte[]{},32),layoutModeString);

        if(resID>0)
        {
            RelativeLayout layout_box;
            // Inflating with a null parent ignores the root's own layout attributes; the root gets
            // explicit MATCH_PARENT params later, in setContentView.
            layout_box = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(resID, null);
            Resources resources2 = this.getContext().getResources();
            String name2 = this.getContext().getPackageName();

            String centerName=StringDecoder2.decode(new byte[]{},127);
            String centerType=StringDecoder.decode(new byte[]{},96);
            int centerId;
            // centerId stays a local but is needed again below as the target of the icon's ABOVE
            // rule in both orientations.
            centerId = resources2.getIdentifier(centerName, centerType, name2);
            Resources resources3 = this.getContext().getResources();
            String name3 = this.getContext().getPackageName();

            String iconName=StringDecoder2.decode(new byte[]{},205);
            String iconType=StringDecoder2.decode(new byte[]{},92);
            int iconId;
            // iconId is reused in landscape as the target of the close button's RIGHT_OF rule.
            iconId = resources3.getIdentifier(iconName, iconType, name3);

            // findViewById returns null for an id of 0 or for an id that is not in this inflated
            // tree.
            centerLayout = layout_box.findViewById(centerId);
            iconImage = layout_box.findViewById(iconId);//关于图像
            Resources resources4 = this.getContext().getResources();
            String name4 = this.getContext().getPackageName();

            String messageName=StringDecoder2.decode(new byte[]{},163);
            String messageType=StringDecoder2.decode(new byte[]{},184);
            int messageId;
            messageId = resources4.getIdentifier(messageName, messageType, name4);
            messageText = layout_box.findViewById(messageId);//关于文本信息

            Resources resources5 = this.getContext().getResources();
            String name5 = this.getContext().getPackageName();

            String percentName=StringDecoder2.decode(new byte[]{},213);
            String percentType=StringDecoder.decode(new byte[]{},230);
            int percentId;
            percentId = resources5.getIdentifier(percentName, percentType, name5);

            percentText = layout_box.findViewById(percentId);//进度文本显示
            Resources resources6 = this.getContext().getResources();
            String name6 = this.getContext().getPackageName();

            String primaryName=StringDecoder2.decode(new byte[]{},247);
            String primaryType=StringDecoder2.decode(new byte[]{},249);
            int primaryId;
            primaryId = resources6.getIdentifier(primaryName, primaryType, name6);
            primaryButton = layout_box.findViewById(primaryId);//关于主要按钮
            Resources resources7 = this.getContext().getResources();
            String name7 = this.getContext().getPackageName();

            String secondaryName=StringDecoder.decode(new byte[]{},238);
            String secondaryType=StringDecoder2.decode(new byte[]{},40);
            int secondaryId;
            secondaryId = resources7.getIdentifier(secondaryName, secondaryType, name7);

            secondaryButton = layout_box.findViewById(secondaryId);//次要按钮
            Resources resources8 = this.getContext().getResources();
            String name8 = this.getContext().getPackageName();

            String closeName=StringDecoder.decode(new byte[]{},21);
            String closeType=StringDecoder.decode(new byte[]{},253);
            int closeId;
            closeId = resources8.getIdentifier(closeName, closeType, name8);
            closeButton = layout_box.findViewById(closeId);//关闭按钮
            Resources resources9 = this.getContext().getResources();
            String name9 = this.getContext().getPackageName();

            String topName=StringDecoder.decode(new byte[]{},63);
            String topType=StringDecoder.decode(new byte[]{},6);
            this.topId = resources9.getIdentifier(topName, topType, name9);
            Resources resources10 = this.getContext().getResources();
            String name10 = this.getContext().getPackageName();

            String bottomName=StringDecoder.decode(new byte[]{},90);
            String bottomType=StringDecoder.decode(new byte[]{},127);
            this.bottomId = resources10.getIdentifier(bottomName, bottomType, name10);
            topLayout = layout_box.findViewById(topId);//关于顶部容器
            bottomLayout = layout_box.findViewById(bottomId);//底部容器
            RelativeLayout.LayoutParams layout_params_cp;
            layout_params_cp = null;
            // Mode 0 keeps the top container first and places the bottom one 10dp under it. Mode 1
            // reverses the order. Each branch builds new params, which replace any margins or
            // rules the layout file gave that container.
            if (layoutMode == 0)
            {
                layout_params_cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout_params_cp.addRule(RelativeLayout.BELOW, topId);
                layout_params_cp.topMargin=DensityUtils.dp(context,10);
                bottomLayout.setLayoutParams(layout_params_cp);
            }else if(layoutMode == 1){
                layout_params_cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout_params_cp.addRule(RelativeLayout.BELOW, bottomId);
                layout_params_cp.topMargin=DensityUtils.dp(context,10);
                topLayout.setLayoutParams(layout_params_cp);
            }

            // A percent of 0 or below leaves the percent view with the text it had in the layout
            // file.
            if(percent>0)//只有传递进来的百分比大于0才进行进度百分比的设置
            {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{},159));
                if(this.percentText !=null) {//只有当进度文本控件对象不为空时,进行下面的设置
                    // The local String hides the field of the same name, so the view is reached
                    // through this.percentText. For example, percent 45 is formatted from 0.45,
                    // and a suffix string is then appended.
                    String percentText = decimalFormat.format(percent / 100.0);
                    percentText += StringDecoder2.decode(new byte[]{},54);
                    this.percentText.setText(percentText);

                }
            }

            // An empty message leaves the message view with the text it had in the layout file.
            if(message.length()>0)
            {
                if(messageText!=null)
                {
                    messageText.setText(message);
                    messageText.setHorizontallyScrolling(true);
                    // A repeat limit of -1 repeats the marquee indefinitely. The marquee scrolls
                    // only while the view has focus, which is why it is made focusable and
                    // requests focus.
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();

                    //点击文本,进入到自动滚动的状态
                    messageText.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The click parameter is replaced by the dialog's messageText, fetched
                            // through the static getter; this is the same view that was tapped.
                            view = MessageDialog.getMessageText(MessageDialog.this);
                            view.setClickable(true);
                            view = MessageDialog.getMessageText(MessageDialog.this);
                            view.setFocusableInTouchMode(true);
                            view = MessageDialog.getMessageText(MessageDialog.this);
                            view.requestFocus();
                        }
                    });
                }
            }

            //关闭按钮事件
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MessageDialog.this.dismiss();
                }
            });
            // The listener field is read on each click rather than captured here, so a listener
            // set later through setPrimaryClickListener is the one that gets called.
            primaryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (MessageDialog.getPrimaryClickListener(MessageDialog.this) != null)
                    {
                        MessageDialog.getPrimaryClickListener(MessageDialog.this).onClick(view);
                    }
                }
            });
            // Same pattern for the secondary button: nothing happens until a listener is stored in
            // mSecondaryClickListener.
            secondaryButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (MessageDialog.getSecondaryClickListener(MessageDialog.this) != null)
                    {
                        MessageDialog.getSecondaryClickListener(MessageDialog.this).onClick(view);
                    }
                }
            });


            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // These are the pixel sizes of the default display, and they decide the orientation
            // branch below.
            final int screenWidth = displayMetrics.widthPixels;
            final int screenHeight = displayMetrics.heightPixels;
            // heightMargin, the px value of DensityUtils.dp(60), is used as the height of the icon
            // strip and as a margin in the landscape box size.
            final int heightMargin = DensityUtils.dp(getContext(),60);
            int dialogHeight=DensityUtils.dp(this.getContext(),350);
            String strWindow=StringDecoder2.decode(new byte[]{},5);
            strWindow+=dialogHeight+StringDecoder.decode(new byte[]{},59)+screenWidth+StringDecoder.decode(new byte[]{},199)+screenHeight;
            LogUtils.debug(StringDecoder.decode(new byte[]{},29),strWindow);
            // The screen counts as landscape only when it is wider than it is tall; a square
            // screen takes the portrait branch.
            if(screenWidth>screenHeight)
            {//对于横屏模式:
                // Clamped only in landscape. For example, if dp(350) gives 1225 and screenHeight
                // is 1080, dialogHeight becomes 1080. Portrait uses the unclamped value.
                if(dialogHeight>screenHeight)
                {
                    dialogHeight=screenHeight;
                }
                // The centre box is sized from the clamped height. With dialogHeight 1050,
                // heightMargin 180 and dp(10) of 30, it is 870 wide and 840 tall.
                layout_params_cp=new RelativeLayout.LayoutParams(dialogHeight-heightMargin,dialogHeight-heightMargin-DensityUtils.dp(this.getContext(),10));
                layout_params_cp.bottomMargin=heightMargin*-1;
                layout_params_cp.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.setLayoutParams(layout_params_cp);
                // These strings and the two logs below are debug output only and change no layout.
                String layoutParamText=StringDecoder2.decode(new byte[]{},159);
                layoutParamText+=dialogHeight;
                LogUtils.debug(StringDecoder2.decode(new byte[]{},126),layoutParamText);
                String marginText=StringDecoder.decode(new byte[]{},178);
                marginText+=heightMargin;
                LogUtils.debug(StringDecoder.decode(new byte[]{},17),marginText);
                int iconInset=DensityUtils.dp(this.getContext(),70);
                // The icon is 2*iconInset narrower than dialogHeight and heightMargin tall. For
                // example, 1050 - 2*210 gives 630 by 180. The negative bottom margin of 34dp makes
                // it overlap the top of the centre box.
                layout_params_cp=new RelativeLayout.LayoutParams(dialogHeight-iconInset*2,heightMargin);
                layout_params_cp.bottomMargin= DensityUtils.dp(this.getContext(),-34);
                layout_params_cp.topMargin=DensityUtils.dp(this.getContext(),10);

                layout_params_cp.addRule(RelativeLayout.ABOVE,centerId);
                layout_params_cp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconImage.setLayoutParams(layout_params_cp);
                int closeSize=DensityUtils.dp(this.getContext(),40);
                layout_params_cp=new RelativeLayout.LayoutParams(closeSize,closeSize);

                // The close button sits to the right of the icon, so its horizontal position
                // follows the icon width computed above.
                layout_params_cp.addRule(RelativeLayout.RIGHT_OF,iconId);

                layout_params_cp.leftMargin=DensityUtils.dp(this.getContext(),10);
                layout_params_cp.topMargin=DensityUtils.dp(this.getContext(),18);
                closeButton.setLayoutParams(layout_params_cp);

            }else{//对于竖屏模式:
                // In portrait the centre box spans the width less 30dp on each side, and its
                // height is the unclamped dialogHeight. The close button keeps the params from the
                // layout file.
                int sideMargin=DensityUtils.dp(this.getContext(),30);
                layout_params_cp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dialogHeight);
                layout_params_cp.rightMargin=sideMargin;
                layout_params_cp.leftMargin=sideMargin;
                layout_params_cp.addRule(RelativeLayout.CENTER_IN_PARENT);
                centerLayout.setLayoutParams(layout_params_cp);

                int iconSideMargin=DensityUtils.dp(this.getContext(),70);
                // The icon strip spans the width less 70dp on each side and overlaps the centre
                // box by 22dp through the negative bottom margin.
                layout_params_cp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,heightMargin);

                layout_params_cp.rightMargin=iconSideMargin;
                layout_params_cp.leftMargin=iconSideMargin;
                layout_params_cp.bottomMargin=DensityUtils.dp(this.getContext(),-22);
                layout_params_cp.addRule(RelativeLayout.ABOVE,centerId);
                layout_params_cp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                iconImage.setLayoutParams(layout_params_cp);//设置图标在窗口中对应的位置
            }

            //去掉标题栏, 需在setContentView之前调用
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //设置对话框的布局
            this.setContentView(layout_box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 表示窗口的布局大小

            // These window settings are applied after setContentView, so they act on the window
            // that now holds layout_box.
            Window dry = this.getWindow();
            if (dry != null)
            {
                dry.clearFlags(2);
                View decorView=dry.getDecorView();
                // Zero decor padding keeps the full-screen content from being inset by the
                // window's own padding.
                decorView.setPadding(0, 0, 0, 0);
                //设置透明背景
                ColorDrawable colorDrawable=new ColorDrawable(0);
                dry.setBackgroundDrawable(colorDrawable);
                // -1 is MATCH_PARENT in both dimensions, so the window spans the display and the
                // layout centres against the whole screen. Dim amount 0 leaves the content behind
                // undimmed.
                dry.setLayout(-1, -1);
                dry.setDimAmount(0);
            }

        }else{
            int resid;

            String name11 = context.getPackageName();
            // In the second path the window wraps its content and is centred, not stretched as in
            // the first path.
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            Resources resources11 = context.getResources();
            String name12 = context.getPackageName();

            String dialogLayoutName=StringDecoder2.decode(new byte[]{},126);
            String dialogLayoutType=StringDecoder2.decode(new byte[]{},156);

            resid = resources11.getIdentifier(dialogLayoutName, dialogLayoutType, name12);
            //通过布局打气boxLayout对象，将布局解析为View
            ViewGroup boxLayout = (ViewGroup)LayoutInflater.from(context).inflate(resid,null);
            ((TextView)boxLayout.findViewById(R.id.cl_)).setText(StringDecoder.decode(new byte[]{},246));
            // Content must be set before the this.findViewById calls below, because
            // Dialog.findViewById searches the view set here.
            this.setContentView(boxLayout);
            Resources resources12=context.getResources();
            //设置对话框的背景
            String backgroundName=StringDecoder2.decode(new byte[]{},17);
            String backgroundType=StringDecoder.decode(new byte[]{},134);
            final int drawableResourceId = resources12.getIdentifier(backgroundName, backgroundType, name11);
            // The window background comes from a drawable resource that is also looked up by name.
            getWindow().setBackgroundDrawableResource(drawableResourceId);

            if (percent > 0)
            {
                // Formatting matches the first path, percent / 100.0, but uses its own pattern and
                // suffix strings.
                DecimalFormat decimalFormat=new DecimalFormat(StringDecoder2.decode(new byte[]{},62));
                Resources resources13=context.getResources();
                String name14=context.getPackageName();
                String percentName=StringDecoder2.decode(new byte[]{},24);
                String percentType=StringDecoder2.decode(new byte[]{},155);
                resid=resources13.getIdentifier(percentName,percentType,name14);
                TextView textView = this.findViewById(resid);
                if (textView != null)
                {
                    String percentString = decimalFormat.format(percent / 100.0);
                    percentString += StringDecoder2.decode(new byte[]{},140);
                    textView.setText(percentString);
                }
            }
            // Same marquee setup as the first path, but with no tap handler, and the text is set
            // after the scrolling settings.
            if (message.length() > 0)
            {
                Resources resources14=context.getResources();
                String name15=context.getPackageName();
                String messageName=StringDecoder2.decode(new byte[]{},147);
                String messageType=StringDecoder2.decode(new byte[]{},12);
                resid=resources14.getIdentifier(messageName, messageType, name15);
                TextView messageTextView = this.findViewById(resid);
                if (messageTextView != null)
                {
                    messageTextView.setHorizontallyScrolling(true);
                    messageTextView.setMarqueeRepeatLimit(-1);
                    messageTextView.setClickable(true);
                    messageTextView.setFocusableInTouchMode(true);
                    messageTextView.requestFocus();
                    messageTextView.setText(message);
                }
            }
            Resources resources15=context.getResources();
            String name16=context.getPackageName();
            String progressName=StringDecoder.decode(new byte[]{},222);
            String progressType=StringDecoder2.decode(new byte[]{},231);
            resid = resources15.getIdentifier(progressName, progressType, name16);
            // progressText and extraIcon are stored for setProgress, which makes them visible once
            // a positive progress arrives.
            this.progressText = this.findViewById(resid);//关于文本

            Resources resources16=context.getResources();
            String name17=context.getPackageName();
            String extraIconName=StringDecoder.decode(new byte[]{},124);
            String extraIconType=StringDecoder2.decode(new byte[]{},212);
            resid = resources16.getIdentifier(extraIconName, extraIconType, name17);
            this.extraIcon = this.findViewById(resid);//关于图像

            Resources resources17=context.getResources();
            String name18=context.getPackageName();
            String closeName=StringDecoder2.decode(new byte[]{},66);
            String closeType=StringDecoder2.decode(new byte[]{},97);
            resid = resources17.getIdentifier(closeName, closeType,  name18);
            // A local variable, so the closeButton field is not set in this path. A missing view
            // simply gets no handler.
            ImageButton closeButton = this.findViewById(resid);
            if (closeButton != null)
            {
                closeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        MessageDialog.this.dismiss();
                    }
                });
            }
            Resources resources18=context.getResources();
            String name19=context.getPackageName();
            String primaryName=StringDecoder2.decode(new byte[]{},56);
            String primaryType=StringDecoder.decode(new byte[]{},198);
            resid = resources18.getIdentifier(primaryName, primaryType,  name19);
            this.primaryButton = this.findViewById(resid);
            if (this.primaryButton != null)
            {
                this.primaryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (MessageDialog.getPrimaryClickListener(MessageDialog.this) != null)
                        {
                            MessageDialog.getPrimaryClickListener(MessageDialog.this).onClick(view);
                        }
                    }
                });
            }
            // Both action buttons start hidden in this path. Each one shows again only when its
            // setter receives a non-null listener.
            this.primaryButton.setVisibility(View.GONE);

            Resources resources19=context.getResources();
            String name20=context.getPackageName();
            String secondaryName=StringDecoder.decode(new byte[]{},73);
            String secondaryType=StringDecoder.decode(new byte[]{},169);
            resid = resources19.getIdentifier(secondaryName, secondaryType,  name20);

            this.secondaryButton = this.findViewById(resid);
            if (this.secondaryButton != null)
            {
                this.secondaryButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (MessageDialog.getSecondaryClickListener(MessageDialog.this) != null)
                        {
                            MessageDialog.getSecondaryClickListener(MessageDialog.this).onClick(view);
                        }
                    }
                });
            }
            this.secondaryButton.setVisibility(View.GONE);

            Resources resources20=context.getResources();
            String name21=context.getPackageName();
            String titleName=StringDecoder.decode(new byte[]{},209);
            String titleType=StringDecoder.decode(new byte[]{},15);
            resid = resources20.getIdentifier(titleName, titleType,  name21);

            // Stored for setTitle; this is the only path that assigns titleText.
            this.titleText = this.findViewById(resid);

        }
    }


    /**
     * A null listener hides the button (8 is View.GONE), and any other listener shows it (0 is
     * View.VISIBLE). The installed handler reads the stored field on its next click.
     */
    public void setSecondaryClickListener(final View.OnClickListener secondaryClickListener)
    {
        int i = (secondaryClickListener == null) ? 8 : 0;

        this.secondaryButton.setVisibility(i);
        this.mSecondaryClickListener = secondaryClickListener;
    }

    /**
     * Same rule for the primary button: passing null both hides the button and clears the
     * listener, so a later click does nothing.
     */
    public void setPrimaryClickListener(final View.OnClickListener primaryClickListener)
    {
        int i = (primaryClickListener == null) ? 8 : 0;
        this.primaryButton.setVisibility(i);
        this.mPrimaryClickListener = primaryClickListener;
    }

    /**
     * percent here is a fraction, unlike the constructor's whole number. 0.375 becomes (int)37.5 =
     * 37, placed between a prefix and a suffix string; truncation turns 0.999 into 99. A value of
     * 0 or below changes nothing and does not hide views that are already shown.
     */
    public void setProgress(float percent)
    {
        if(percent>0)
        {
            String progressString=StringDecoder.decode(new byte[]{},196);
            progressString+=(int)(percent*100.0f);
            progressString+=StringDecoder.decode(new byte[]{},184);

            if(this.progressText!=null)
            {
                this.progressText.setText(progressString);
                this.progressText.setVisibility(View.VISIBLE);
            }
            if(this.extraIcon!=null)
            {
                this.extraIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Overrides Dialog.setTitle without calling super, so only the titleText view changes. An
     * empty title, or a null titleText in the first path, leaves the screen as it was.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        if(title.length()>0)
        {
            if(this.titleText!=null)
            {
                this.titleText.setText(title);
            }
        }
    }

    /**
     * This getter and the two below return the field's current value. The anonymous handlers call
     * them at click time, which is how later assignments reach the handlers.
     */
    public static TextView getMessageText(final MessageDialog messageDialog) {
        return messageDialog.messageText;
    }

    public static View.OnClickListener getPrimaryClickListener(final MessageDialog messageDialog) {
        return messageDialog.mPrimaryClickListener;
    }

    public static View.OnClickListener getSecondaryClickListener(final MessageDialog messageDialog) {
        return messageDialog.mSecondaryClickListener;
    }

}
