/*
 * Builds a full-screen dialog with no title from a layout found by name at runtime, then arranges
 * its content area, header image, close view and two button rows in code. The constructor runs
 * initViews once. initViews inflates the layout, looks up each child by resource id, orders the
 * button rows from a stored integer mode, and sizes the content from the screen's width and
 * height. Click handlers on the close, left and right views forward to listener fields, which
 * callers set through the three setter methods after construction.
 */
package app.ui.dialog2;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ui.dialog.DensityUtils;
import app.asset.crypto.LogUtils;
import app.asset.crypto.PrefsStore;
import app.text.codec.cipher.impl.ByteStringDecoder;
import app.text.codec.cipher.impl.StringDecoder;

public class PopupDialog extends Dialog
{
  public LinearLayout primaryButtons;
  public LinearLayout secondaryButtons;
  /**
   * Row ids are kept in fields because RelativeLayout rules refer to siblings by id, as the BELOW
   * rules in initViews do.
   */
  public int primaryButtonsId;
  public int secondaryButtonsId;
  /**
   * A value of 0 puts the primary row below the secondary row and 1 does the reverse. Any other
   * value leaves both rows where the inflated layout puts them.
   */
  public int layoutMode;
  public ImageView backgroundImage;
  public View leftButton;
  public ImageView closeButton;
  public LinearLayout contentLayout;
  public View rightButton;
  /**
   * All three listeners start null, and each handler checks for null, so a click before a setter
   * runs does nothing except the close view's own fade and dismiss.
   */
  public View.OnClickListener leftListener = null;
  public View.OnClickListener rightListener = null;
  public View.OnClickListener cancelListener = null;

  public PopupDialog(Context context)
  {
    super(context);
    initViews(context);
  }

  public void initViews(Context context)
  {
    // The layout is found by name through getIdentifier rather than a generated R constant. The
    // mode is read before inflation so the branch below can use it.
    int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 199), ByteStringDecoder.decode(new byte[0], 2), context.getPackageName());
    this.layoutMode = PrefsStore.getInt(ByteStringDecoder.decode(new byte[0], 243), StringDecoder.decode(new byte[0], 73), 0);
    if (layoutId != -1) {
      // It is inflated with a null parent, so its layout params come from the FrameLayout params
      // passed to setContentView at the end.
      RelativeLayout rootLayout = (RelativeLayout)LayoutInflater.from(context).inflate(layoutId, null);
      int contentId = context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 254), StringDecoder.decode(new byte[0], 54), context.getPackageName());
      int backgroundId = context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 40), ByteStringDecoder.decode(new byte[0], 252), context.getPackageName());
      this.contentLayout = rootLayout.findViewById(contentId);
      this.backgroundImage = rootLayout.findViewById(backgroundId);
      int leftId = context.getResources().getIdentifier(ByteStringDecoder.decode(new byte[0], 110), StringDecoder.decode(new byte[0], 180), context.getPackageName());
      int rightId = context.getResources().getIdentifier(ByteStringDecoder.decode(new byte[0], 160), StringDecoder.decode(new byte[0], 69), context.getPackageName());
      int closeId = context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 166), ByteStringDecoder.decode(new byte[0], 175), context.getPackageName());
      this.leftButton = rootLayout.findViewById(leftId);
      this.rightButton = rootLayout.findViewById(rightId);
      this.closeButton = rootLayout.findViewById(closeId);
      this.secondaryButtonsId = getContext().getResources().getIdentifier(ByteStringDecoder.decode(new byte[0], 244), StringDecoder.decode(new byte[0], 226), getContext().getPackageName());
      this.primaryButtonsId = getContext().getResources().getIdentifier(ByteStringDecoder.decode(new byte[0], 81), StringDecoder.decode(new byte[0], 216), getContext().getPackageName());

      this.secondaryButtons = rootLayout.findViewById(this.secondaryButtonsId);
      this.primaryButtons = rootLayout.findViewById(this.primaryButtonsId);

      // The stored mode decides which button row is placed below the other
      if (this.layoutMode == 0) {
        // A fresh params object replaces every XML rule on that row, and the 20 dp top margin
        // separates the two stacked rows.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.BELOW, this.secondaryButtonsId);
        rowParams.topMargin = DensityUtils.dp2px(context, 20.0F);
        this.primaryButtons.setLayoutParams(rowParams);
      } else if (this.layoutMode == 1) {
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.BELOW, this.primaryButtonsId);
        rowParams.topMargin = DensityUtils.dp2px(context, 20.0F);
        this.secondaryButtons.setLayoutParams(rowParams);
      }

      this.closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The tapped view fades in over 300 ms. The cancel listener then runs before dismiss, so
          // it still sees the dialog showing.
          ObjectAnimator.ofFloat(view, View.ALPHA, new float[] { 0.0F, 1.0F }).setDuration(300L).start();
          if (PopupDialog.this.cancelListener !=null) {
            PopupDialog.this.cancelListener.onClick(view);
          }
          PopupDialog.this.dismiss();
        }
      });
      // Left and right clicks only forward to their listener and, unlike the close view, never
      // dismiss the dialog, so a listener must dismiss it itself if needed.
      this.leftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (PopupDialog.this.leftListener != null)
            PopupDialog.this.leftListener.onClick(view);
        }
      });
      this.rightButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view) {
          if (PopupDialog.this.rightListener != null)
            PopupDialog.this.rightListener.onClick(view);
        }
      });
      DisplayMetrics metrics = new DisplayMetrics();
      // Screen size comes from the window's default display, so the orientation test below follows
      // the current rotation.
      getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int screenWidth = metrics.widthPixels;
      int screenHeight = metrics.heightPixels;
      // The 60 dp button height is the header image's height, and in landscape it is also
      // subtracted from the content square.
      int buttonHeight = DensityUtils.dp2px(context, 60.0F);
      int maxContentSize = DensityUtils.dp2px(context, 340.0F);
      String sizeMessage = ByteStringDecoder.decode(new byte[0], 212) + maxContentSize + ByteStringDecoder.decode(new byte[0], 154) + screenWidth + StringDecoder.decode(new byte[0], 116) + screenHeight;
      LogUtils.debug(ByteStringDecoder.decode(new byte[0], 5), sizeMessage);
      if (screenWidth > screenHeight) {
        // Landscape: the content is sized from the smaller of the screen height and the maximum size
        int dialogSize = 0;
        // This caps the square at the screen height. If dp2px scales by 3, 340 dp is 1020 px: a
        // 1080 px high screen gives a dialogSize of 1020, and a 720 px high screen gives 720.
        if (maxContentSize <= screenHeight)
          dialogSize = maxContentSize;
        else
          dialogSize = screenHeight;
        // The content is dialogSize minus buttonHeight wide and 10 dp shorter than that. At the
        // same scale, 1020 − 180 gives 840 px wide by 840 − 30 = 810 px high.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(dialogSize - buttonHeight, dialogSize - buttonHeight - DensityUtils.dp2px(context, 10.0F));
        contentParams.bottomMargin = (-1 * buttonHeight);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout.setLayoutParams(contentParams);
        String dialogSizeMessage = StringDecoder.decode(new byte[0], 24) + dialogSize;
        LogUtils.debug(StringDecoder.decode(new byte[0], 131), dialogSizeMessage);

        String buttonHeightMessage = ByteStringDecoder.decode(new byte[0], 243) + buttonHeight;
        LogUtils.debug(StringDecoder.decode(new byte[0], 165), buttonHeightMessage);
        int sideMargin = DensityUtils.dp2px(context, 70.0F);
        // The image is the square's width less 70 dp on each side, for example 1020 − 2×210 = 600
        // px, and one button height tall. ABOVE contentId places it over the content, and the
        // negative bottom margin makes it overlap the content's top edge.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(dialogSize - 2 * sideMargin, buttonHeight);
        backgroundParams.bottomMargin = DensityUtils.dp2px(context, -34.0F);
        backgroundParams.topMargin = DensityUtils.dp2px(context, 10.0F);
        backgroundParams.addRule(RelativeLayout.ABOVE, contentId);
        backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.backgroundImage.setLayoutParams(backgroundParams);

        int closeSize = DensityUtils.dp2px(context, 40.0F);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
        // The close view is placed to the right of the header image, which is why the image's id
        // is needed. In portrait the close view keeps its XML params.
        closeParams.addRule(RelativeLayout.RIGHT_OF, backgroundId);
        closeParams.leftMargin = DensityUtils.dp2px(context, 10.0F);
        closeParams.topMargin = DensityUtils.dp2px(context, 18.0F);
        this.closeButton.setLayoutParams(closeParams);
      } else {
        // In portrait the content spans the width less 30 dp on each side and is 340 dp tall, with
        // no cap against the screen height.
        int contentMargin = DensityUtils.dp2px(context, 30.0F);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxContentSize);
        contentParams.rightMargin = contentMargin;
        contentParams.leftMargin = contentMargin;
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.contentLayout.setLayoutParams(contentParams);
        int backgroundMargin = DensityUtils.dp2px(context, 70.0F);
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        backgroundParams.rightMargin = backgroundMargin;
        backgroundParams.leftMargin = backgroundMargin;
        backgroundParams.bottomMargin = DensityUtils.dp2px(context, -22.0F);
        backgroundParams.addRule(RelativeLayout.ABOVE, contentId);
        backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.backgroundImage.setLayoutParams(backgroundParams);
      }
      // requestWindowFeature must run before setContentView, because Android throws if a feature
      // is requested after content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      Window window = getWindow();
      if (window != null) {
        // Flag value 2 is FLAG_DIM_BEHIND. Clearing it, together with the zero dim amount and the
        // transparent ColorDrawable, leaves the area around the layout undimmed. The -1 values in
        // setLayout are MATCH_PARENT, so the window fills the screen.
        window.clearFlags(2);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-1, -1);
        window.setDimAmount(0.0F);
      }
    }
  }

  /**
   * A null listener sets the right view to GONE (8), and any other listener sets it to VISIBLE
   * (0), so passing null both hides the button and clears its handler. rightButton must already
   * have been found by initViews.
   */
  public void setRightListener(View.OnClickListener listener)
  {
    int i = 8;
    if (listener != null)
      i = 0;
    this.rightButton.setVisibility(i);
    this.rightListener = listener;
  }

  /**
   * The left view follows the same rule: null makes it GONE, and any listener makes it VISIBLE.
   */
  public void setLeftListener(View.OnClickListener listener)
  {
    int i = 8;
    if (listener != null)
      i = 0;
    this.leftButton.setVisibility(i);
    this.leftListener = listener;
  }

  /**
   * This only stores the listener. The close view stays visible either way and still dismisses the
   * dialog when no listener is set.
   */
  public void setCancelListener(View.OnClickListener listener)
  {
    this.cancelListener = listener;
  }
}
