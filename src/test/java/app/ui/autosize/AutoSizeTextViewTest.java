/*
 * Checks how AutoSizeTextView sizes its text. The view is measured, laid out and drawn onto a real
 * bitmap canvas, which NATIVE graphics mode allows, and then the text size it settled on is read
 * back.
 */
package app.ui.autosize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoSizeTextViewTest {
    /**
     * Each call builds a new view with the given exact width and a fixed height of 200 px. The
     * size is read after draw, so any resizing done during measure, layout or drawing has already
     * happened.
     */
    private float drawnSize(String text, int width) {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 200);
        view.draw(new Canvas(Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888)));
        return view.getTextSize();
    }

    @Test
    public void textShrinksToItsWidthWithinTheMinimumAndMaximumSizes() {
        // This extra view is used only to read the configured bounds. "OK" at 2000 px stays at the
        // maximum size. The long line at 200 px shrinks below the maximum but not under the
        // minimum, and at 10 px it clamps to the minimum.
        AutoSizeTextView sizes = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        float wide = drawnSize("OK", 2000);
        float narrow = drawnSize("A rather long line of text for a small label", 200);
        float tiny = drawnSize("A rather long line of text for a small label, and more", 10);

        assertEquals(sizes.getmMaxTextSize(), wide, 0.01);
        assertTrue(narrow < sizes.getmMaxTextSize() && narrow >= sizes.getmMinTextSize());
        assertEquals(sizes.getmMinTextSize(), tiny, 0.01);
    }
}
