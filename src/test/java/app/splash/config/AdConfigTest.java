/*
 * Tests AdConfig's loading, which finds no config here, and its lookups on configs built in code.
 * In those configs a network links to its group by having its appKey equal the group's groupId.
 * The group's networkNames list holds the ad types that the network serves, and each slot holds ad
 * units that have a type and a code. The helpers at the bottom build a single network "mi" with
 * one group, and build slots from lists of types.
 */
package app.splash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Test
    public void loadFindsNoConfigUnderTheHiddenNamesAndPicksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // the asset and the files-dir XML are named by hidden strings: neither is found
        assertNull(AdConfig.readAssetConfig(app));
        assertNull(AdConfig.readFileConfig(app));
        // load gives null when neither the asset nor the file yields a config.
        assertNull(AdConfig.load(app));
        // a config whose sections are not under the (hidden) keys is refused
        assertNull(AdConfig.fromJson("{\"slots\":[{\"name\":\"splash\"}],\"networks\":[],\"groups\":[]}"));
        // An empty string is also refused with null rather than an exception.
        assertNull(AdConfig.fromJson(""));

        // A new AdConfig already has usable lists (the helpers add to them directly), so its
        // lookups return null or an empty list.
        AdConfig empty = new AdConfig();
        assertNull(empty.pickAd("any"));
        assertTrue(empty.getAdsForNetwork("any").isEmpty());
        assertEquals(0, empty.getAdsBySlot("any", "splash").size());
    }

    @Test
    public void aNetworksAdsComeFromEverySlotForEachOfItsGroupsTypes() {
        AdConfig config = networkWithGroup("banner", "video");
        config.slots.add(slot("splash", "banner", "video"));
        config.slots.add(slot("pause", "video"));

        // Splash has banner and video units, both types in g1, so it gives 2; pause has only
        // video, so it gives 1.
        assertEquals(2, config.getAdsBySlot("mi", "splash").size());
        assertEquals(1, config.getAdsBySlot("mi", "pause").size());
        // The unit with code c-video in pause keeps the slot name that setSlot stored.
        assertEquals("pause", config.getAdsBySlotAndCode("mi", "pause", "c-video").get(0).slot);
    }

    @Test
    public void theNetworksAdIsPickedFromALaterSlotWhenTheFirstLacksItsType() {
        AdConfig config = networkWithGroup("video");
        config.slots.add(slot("splash", "banner"));
        config.slots.add(slot("pause", "video"));

        // Splash's only unit is a banner, which is not in g1, so the pick moves on to pause and
        // returns its video unit. With one network, the weight does not affect the result.
        assertEquals("c-video", config.pickAd("mi").code);
    }

    // network "mi" (weight 100) with its group "g1" of the given ad types
    static AdConfig networkWithGroup(String... types) {
        AdConfig config = new AdConfig();
        AdConfig.AdNetwork network = new AdConfig.AdNetwork();
        network.name = "mi";
        // The appKey is set equal to the group's id below, which ties this network to that group.
        network.appKey = "g1";
        network.weight = 100;
        config.networks.add(network);
        AdConfig.WeightedGroup group = new AdConfig.WeightedGroup();
        group.groupId = "g1";
        // Ad types go in networkNames; lookups match a slot's units by these types.
        group.networkNames.addAll(java.util.Arrays.asList(types));
        config.groups.add(group);
        return config;
    }

    /**
     * Each type becomes one unit whose code is "c-" plus the type, for example "video" gives
     * "c-video", and whose slot is set to the slot name.
     */
    static AdConfig.AdSlot slot(String name, String... types) {
        AdConfig.AdSlot slot = new AdConfig.AdSlot();
        slot.name = name;
        for (String type : types) {
            AdConfig.AdUnit unit = new AdConfig.AdUnit();
            unit.type = type;
            unit.code = "c-" + type;
            AdConfig.AdUnit.setSlot(unit, name);
            slot.ads.add(unit);
        }
        return slot;
    }
}
