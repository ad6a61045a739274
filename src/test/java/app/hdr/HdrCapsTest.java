/*
 * A plain JUnit test that HdrCaps equality depends on both flags and that its hashCode and
 * toString have the values the assertions fix.
 */
package app.hdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class HdrCapsTest {
    @Test
    public void equalityFollowsBothFlags() {
        HdrCaps caps = new HdrCaps(true, false);
        assertEquals(new HdrCaps(true, false), caps);
        assertNotEquals(new HdrCaps(true, true), caps);
        assertNotEquals(new HdrCaps(false, false), caps);
        assertEquals(39398, caps.hashCode());
        assertEquals("HdrCaps(hasDolbyVision=true, hasHdr10Plus=false)", caps.toString());
    }
}
