/*
 * Exercises CappingFacade with one configured placement: a show recorded for a placement outside
 * the list, and a shown notification, reach no listener, while recording a show for the listed
 * placement throws a LinkageError from the store it uses. The listener collects capped placements
 * so both paths can be checked for silence.
 */
package i1iiiii1.ii1ii11.capping;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CappingTest {
    @Test
    public void aShowOutsideThePlacementsIsOnlyLoggedAndOneInsideStopsAtTheStore() {
        final List<String> capped = new ArrayList<String>();
        CappingFacade facade = CappingFacade.getInstance();
        facade.setListener(new CappingFacade.CappingListener() {
            @Override
            public void onCapped(String placement, HashMap<String, String> eventParams) {
                capped.add(placement);
            }
        });
        ArrayList<String> placements = new ArrayList<String>();
        placements.add("reward_video");
        facade.setPlacements(placements);

        facade.recordShow("banner", new HashMap<String, String>());
        facade.notifyShown("banner_show", new HashMap<String, String>());
        assertTrue(capped.isEmpty());

        // The LinkageError is thrown before any listener call, so the captured list is still empty
        // in the catch.
        try {
            facade.recordShow("reward_video", new HashMap<String, String>());
            fail("the capped flag is kept in the store, whose id is hidden");
        } catch (LinkageError e) {
            assertTrue(capped.isEmpty());
        }
    }
}
