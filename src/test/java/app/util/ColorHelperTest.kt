/*
 * Checks ColorHelper's arithmetic and parsing against fixed colors, and the expected values pin
 * down the rounding, padding and thresholds. Robolectric's runner supplies a working
 * android.graphics.Color, which the assertions use both to build inputs and as expected results.
 */
package app.util

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorHelperTest {

    @Test
    fun withAlphaScalesTheAlphaItHas() {
        // 0xFF times 0.5 is 127.5, and the expected 0x80 means it becomes 128; an alpha of 0x64
        // (100) halves to 0x32 (50).
        assertEquals(0x80336699.toInt(), ColorHelper.withAlpha(0xFF336699.toInt(), 0.5f))
        assertEquals(0x32336699, ColorHelper.withAlpha(0x64336699, 0.5f))
    }

    @Test
    fun darkenScalesChannelsAndKeepsAlpha() {
        // The expected channels equal each input times 0.85 with the fraction dropped: 150 gives
        // 127.5, which is expected as 127.
        assertEquals(Color.argb(255, 85, 127, 170), ColorHelper.darker(Color.rgb(100, 150, 200)))
        assertEquals(Color.argb(0x80, 50, 0, 127), ColorHelper.darken(Color.argb(0x80, 100, 0, 255), 0.5f))
    }

    @Test
    fun lightenBlendsChannelsTowardWhiteAndKeepsAlpha() {
        // The expected channels fit c + (255 - c) * 0.15, truncated: 100 gives 123.25, so 123, and
        // 0 gives 38.
        assertEquals(Color.argb(255, 123, 38, 255), ColorHelper.lighter(Color.rgb(100, 0, 255)))
        assertEquals(Color.argb(0x40, 255, 255, 255), ColorHelper.lighten(Color.argb(0x40, 1, 2, 3), 1f))
    }

    @Test
    fun parseColorReadsEachHexLengthWithOrWithoutHash() {
        // Up to six digits form an opaque RGB value padded with leading zeros. Seven digits take a
        // single leading alpha digit, so 8 gives 0x08. Eight digits are full ARGB, and an empty
        // string gives black.
        assertEquals(Color.BLACK, ColorHelper.parseColor(""))
        assertEquals(0xFF00000F.toInt(), ColorHelper.parseColor("F"))
        assertEquals(0xFF0000FF.toInt(), ColorHelper.parseColor("FF"))
        assertEquals(0xFF0F0000.toInt(), ColorHelper.parseColor("F00"))
        assertEquals(0xFF0012AB.toInt(), ColorHelper.parseColor("#12AB"))
        assertEquals(0xFF0F1234.toInt(), ColorHelper.parseColor("F1234"))
        assertEquals(0xFF112233.toInt(), ColorHelper.parseColor("#112233"))
        assertEquals(0x08FF0000, ColorHelper.parseColor("8FF0000"))
        assertEquals(0x80FF0000.toInt(), ColorHelper.parseColor("80FF0000"))
    }

    @Test
    fun parseColorLeavesNamesToTheFramework() {
        // Words, with or without a leading hash, resolve to Color's named colors, while nine hex
        // digits are rejected like an unknown name.
        assertEquals(Color.RED, ColorHelper.parseColor("red"))
        assertEquals(Color.MAGENTA, ColorHelper.parseColor("#magenta"))
        assertThrows(IllegalArgumentException::class.java) { ColorHelper.parseColor("nocolor") }
        assertEquals(Color.LTGRAY, ColorHelper.parseColor("lightgray"))
        assertThrows(IllegalArgumentException::class.java) { ColorHelper.parseColor("123456789") }
    }

    @Test
    fun formatHexWithAndWithoutAlpha() {
        assertEquals("#80112233", ColorHelper.formatHex(0x80112233.toInt()))
        assertEquals("#80112233", ColorHelper.toHexString(0x80112233.toInt()))
        assertEquals("#112233", ColorHelper.formatHex(0x80112233.toInt(), false))
        // Without alpha the output is still six digits, padded with zeros.
        assertEquals("#00000A", ColorHelper.formatHex(0x0A, false))
    }

    @Test
    fun darkAndLightFollowLuminanceAndThreshold() {
        assertTrue(ColorHelper.isDark(Color.BLACK))
        assertFalse(ColorHelper.isLight(Color.BLACK))
        assertTrue(ColorHelper.isLight(Color.WHITE))
        assertFalse(ColorHelper.isDark(Color.WHITE))
        // Mid grey has a relative luminance of about 0.216.
        val grey = 0xFF808080.toInt()
        assertTrue(ColorHelper.isDark(grey))
        // Grey counts as dark by default, so the default threshold lies above 0.216, while a
        // threshold of 0.2 flips both results.
        assertFalse(ColorHelper.isDarkBelow(grey, 0.2))
        assertTrue(ColorHelper.isLightAbove(grey, 0.2))
        assertFalse(ColorHelper.isLight(grey))
    }

    @Test
    fun stripAlphaMakesTheColorOpaque() {
        assertEquals(0xFF112233.toInt(), ColorHelper.stripAlpha(0x00112233))
    }
}
