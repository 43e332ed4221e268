/*
 * Checks that NativeAdData2.registerViewGroup passes its viewGroupListener FrameLayout parameters
 * that keep the width and height of the LinearLayout parameters it was given, so a container laid
 * out for a different parent keeps its size.
 */
package app.ad.model;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdData2Test {

    // A main view laid out in a linear layout is registered with its size kept.
    @Test
    public void viewGroupWithLinearLayoutParamsIsRegistered() {
        // Collects every parameter object the listener receives, so the test can count the calls
        // and read the width and height.
        List<FrameLayout.LayoutParams> rendered = new ArrayList<>();
        NativeAdData2 ad = new NativeAdData2();
        ad.viewGroupListener = (container, clickViews, params) -> rendered.add(params);
        ViewGroup container = new FrameLayout(RuntimeEnvironment.getApplication());

        ad.registerViewGroup(container, new ArrayList<View>(), new LinearLayout.LayoutParams(320, 50));

        assertEquals(1, rendered.size());
        assertEquals(320, rendered.get(0).width);
        assertEquals(50, rendered.get(0).height);
    }
}
