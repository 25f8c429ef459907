/*
 * Checks that an AdSize gives the width and height of its AdDimensions. Equality, hash code and
 * text must follow those dimensions, and swapped sides must count as different.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class AdSizeTest {
    @Test
    public void sizesGiveDimensionsAndCompareByThem() {
        assertEquals(320, AdSize.BANNER_320X50.getWidth());
        assertEquals(50, AdSize.BANNER_320X50.getHeight());
        AdSize same = new AdSize(new AdDimensions(320, 50));
        assertEquals(AdSize.BANNER_320X50, same);
        assertEquals(AdSize.BANNER_320X50.hashCode(), same.hashCode());
        assertNotEquals(AdSize.BANNER_320X50, new AdSize(new AdDimensions(50, 320)));
        assertEquals("320x50", same.toString());
    }
}
