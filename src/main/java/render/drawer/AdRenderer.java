package render.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface AdRenderer {
   void onBoundsChanged(Rect rect);

   void draw(Canvas canvas, Paint paint, Bitmap bitmap);
}
