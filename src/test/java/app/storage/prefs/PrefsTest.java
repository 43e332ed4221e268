/*
 * Exercises the Prefs facade after init with the test application: strings and ints round-trip,
 * and remove makes contains false. The separate app.config.Prefs saves and loads a single value. A
 * ConfigStore slot write is expected to throw a LinkageError, after which loadInt on another slot
 * still answers 0.
 */
package app.storage.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.storage.prefs.config.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    @Test
    public void simpleValuesAreKeptInThePreferencesAndTheSlotStoreStopsAtTheKeyValueStore() {
        // init has to come first, because the put and get calls below work on the preferences it
        // binds to this context.
        Prefs.init(RuntimeEnvironment.getApplication());
        Prefs.putString("channel", "mi");
        Prefs.putInt("launches", 3);
        assertEquals("mi", Prefs.getString("channel", ""));
        assertEquals(3, Prefs.getInt("launches", 0));
        Prefs.remove("channel");
        assertFalse(Prefs.contains("channel"));

        app.config.Prefs.saveValue("token");
        assertEquals("token", app.config.Prefs.loadValue());

        try {
            ConfigStore.saveInt(ConfigStore.SLOT_12, 1);
            fail("the slot store keeps its values in the key-value store, whose id is hidden");
        } catch (LinkageError expected) {
            assertEquals(0, ConfigStore.loadInt(ConfigStore.SLOT_15));
        }
    }
}
