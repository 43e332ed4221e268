package app.asset.crypto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yh.qhdj.mi.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlMapUtilsTest {
    @Test
    public void parsesTheAppsXmlUnderTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString());

        Map<String, String> map = XmlMapUtils.parseXml("<xml><appid>42</appid><sign>ab</sign></xml>");
        assertEquals("42", map.get("appid"));
        assertEquals("ab", map.get("sign"));
        assertEquals(2, map.size());
    }
}
