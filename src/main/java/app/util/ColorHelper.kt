package app.util

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.graphics.ColorUtils

/**
 * Utility class that provides a set of convenience functions
 * to provide modified versions of colors.
 */
class ColorHelper private constructor() {

    /**
     * The private constructor already blocks normal construction; throwing here also stops
     * instances made through reflection, since every function lives on the companion.
     */
    init {
        throw AssertionError("no instances")
    }

    /**
     * Companion defining the functions of the utility, [ColorHelper].
     *
     * @see ColorHelper
     */
    companion object ColorOps {

        /**
         * Utility that scales the alpha level of a [color]
         * by the relative percentage given as a [factor].
         *
         * The function utilizes [Color.argb] to assign the argument
         * value back into a translated [Int] base color.
         *
         * @param color a color to set an alpha level for
         * @param factor value to scale alpha by
         *
         * @return modified [color] with applied alpha level
         */
        @JvmStatic
        @ColorInt
        fun withAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) factor: Float): Int {
            // Alpha is scaled, not replaced: an opaque color with factor 0.5 gives 255 * 0.5 =
            // 127.5, which rounds to 128, while a color already at alpha 100 gives 50.
            val relativeAlpha = Color.alpha(color) * factor
            return Color.argb(
                Math.round(relativeAlpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        }

        /**
         * Function that darkens the provided [color] by a specified real [factor].
         * The darkening is achieved through scaling down the RGB values of the color.
         *
         * The function utilizes [Color.argb] to assign the argument
         * value back into a translated [Int] base color.
         * The `max` operation makes sure the color doesn't -
         * go below 0.
         *
         * @param color an integer representing the RGBA color to be darkened
         * @param factor optional factor to darken color by (default is 0.85)
         * @return the darkened color as a 32-bit integer in the format 0xAARRGGBB
         */
        @JvmStatic
        @ColorInt
        @JvmOverloads
        fun darken(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) factor: Float = 0.85f): Int =
            Color.argb(
                Color.alpha(color),
                Math.max((Color.red(color) * factor).toInt(), 0),
                Math.max((Color.green(color) * factor).toInt(), 0),
                Math.max((Color.blue(color) * factor).toInt(), 0),
            )

        /**
         * Function that lightens the provided [color] by a given lightening [factor].
         * It modifies the RGB values of the color based on the lightening factor while preserving the color's alpha value.
         *
         * The function uses a default lightening factor if none is provided.
         *
         * The actual process involves scaling the RGB values of the color to become brighter by the specified factor.
         *
         * @param color an integer representing the color to be lightened
         * @param factor an optional initial lightening factor (default is 0.15)
         * @return a new integer which represents the lightened color
         */
        @JvmStatic
        @ColorInt
        @JvmOverloads
        fun lighten(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) factor: Float = 0.15f): Int {
            // Alpha passes through unchanged; only the RGB channels move toward white.
            val alpha = Color.alpha(color)
            // Each channel becomes channel * (1 - factor) + factor * 255, a blend toward 255. With
            // red 100 and the default 0.15 this is 100 * 0.85 + 0.15 * 255 = 123.25, truncated to
            // 123.
            val scaleFactor = 1f - factor
            return Color.argb(
                alpha,
                ((Color.red(color) * scaleFactor / 255 + factor) * 255).toInt(),
                ((Color.green(color) * scaleFactor / 255 + factor) * 255).toInt(),
                ((Color.blue(color) * scaleFactor / 255 + factor) * 255).toInt(),
            )
        }

        /**
         * Function responsible for parsing a color from a hex String.
         * This handles short hex forms that [Color.parseColor] does not,
         * and falls back to [Color.parseColor] when the string is not hex.
         *
         * A leading '#' inside the [colorString] is not mandatory.
         *
         *  @param colorString a [String] representation of a color
         *  @return a parsed color value of an [Int] type
         */
        @JvmStatic
        @ColorInt
        fun parseColor(colorString: String): Int {

            // Any NumberFormatException from a toInt(16) call below lands in the fallback, so
            // strings that are not hex, such as "red", are left to Color.parseColor.
            try {

                // One '#' is removed per call and the rest is parsed again, so the length cases
                // below count hex digits only.
                if (colorString.startsWith("#")) {
                    return parseColor(colorString.substring(1))
                }

                val lengthOfHexString = colorString.length

                var r = -1
                var g = -1
                var b = -1
                // The result is opaque unless the string carries alpha; only the 7- and 8-digit
                // forms set it.
                var a = 0xFF

                when(lengthOfHexString){
                    // An empty string gives opaque black.
                    0 -> {
                        r = 0
                        g = 0
                        b = 0
                    }
                    // One or two digits fill blue only, on black: "F" gives blue 15 and "FF" gives
                    // blue 255.
                    1, 2 -> {
                        b = colorString.toInt(16)
                        g = 0
                        r = 0
                    }
                    // Each single digit is the channel value itself, not doubled, so "F00" gives
                    // red 15, not 255.
                    3 -> {
                        r = colorString.substring(0, 1).toInt(16)
                        g = colorString.substring(1, 2).toInt(16)
                        b = colorString.substring(2, 3).toInt(16)
                    }
                    // Four digits are green then blue, with red 0: "12AB" gives green 0x12 = 18
                    // and blue 0xAB = 171.
                    4 -> {
                        g = colorString.substring(0, 2).toInt(16)
                        b = colorString.substring(2, 4).toInt(16)
                        r = 0
                    }
                    // Five digits are a one-digit red followed by two-digit green and blue.
                    5 -> {
                        r = colorString.substring(0, 1).toInt(16)
                        g = colorString.substring(1, 3).toInt(16)
                        b = colorString.substring(3, 5).toInt(16)
                    }
                    6 -> {
                        r = colorString.substring(0, 2).toInt(16)
                        g = colorString.substring(2, 4).toInt(16)
                        b = colorString.substring(4, 6).toInt(16)
                    }
                    // Seven digits lead with a one-digit alpha, so "8FF0000" gives alpha 8 with
                    // full red.
                    7 -> {
                        a = colorString.substring(0, 1).toInt(16)
                        r = colorString.substring(1, 3).toInt(16)
                        g = colorString.substring(3, 5).toInt(16)
                        b = colorString.substring(5, 7).toInt(16)
                    }
                    // Eight digits follow the AARRGGBB layout, alpha first.
                    8 -> {
                        a = colorString.substring(0, 2).toInt(16)
                        r = colorString.substring(2, 4).toInt(16)
                        g = colorString.substring(4, 6).toInt(16)
                        b = colorString.substring(6, 8).toInt(16)
                    }
                    // Longer strings, such as "lightgray", are names for Color.parseColor.
                    else -> return Color.parseColor(colorString)
                }

                return Color.argb(a, r, g, b)

            } catch (e: NumberFormatException) {
                // Common fallback approach
                return Color.parseColor(colorString)
            }

        }

        /**
         * Formats a given [color] as a hexadecimal string in the `#RRGGBB` or `#AARRGGBB` format.
         *
         * @param color The color as an `Int` to be formatted.
         * @param includeAlpha A boolean value indicating whether the alpha value should be included in the hex string.
         * If true, the format used will be `#AARRGGBB`, otherwise, the format used will be `#RRGGBB`.
         * @return A string representation of the color in a hexadecimal format with a leading `#`.
         */
        @JvmStatic
        @JvmOverloads
        fun formatHex(@ColorInt color: Int,  includeAlpha: Boolean = true): String {
            // %X prints an Int as its unsigned bit pattern, so 0xFF112233 gives "FF112233" rather
            // than a minus sign. Masking with 0xFFFFFF drops the alpha byte so the short form is
            // exactly six digits; without it a negative color would print eight.
            val hexString = when(includeAlpha){
                true -> "%08X".format(color)
                else -> "%06X".format(color and 0xFFFFFF)
            }
            return "#$hexString"

        }

        /**
         * Function that retrieves a darker version of the given [color]
         * by utilizing [darken] with its default relative factor.
         *
         * @param color the color to be darkened
         * @return a new integer representing the darker color
         */
        @JvmStatic
        @ColorInt
        fun darker(@ColorInt color: Int): Int = darken(color)

        /**
         * Function to determine if the given [color] is considered dark.
         * A color is considered dark if its luminance is less than or equal to 0.5.
         *
         * @param color an integer representing the color in an RGBA format
         * @return true if the color is considered dark, false otherwise
         */
        @JvmStatic
        fun isDark(@ColorInt color: Int): Boolean = isDarkBelow(color, 0.5)

        /**
         * Function to check whether the given color is considered dark below a certain [threshold] value.
         *
         * A color is dark if its luminance is less than or equal to the [threshold].
         *
         * @param color The color to evaluate.
         * @param threshold A value indicating the threshold for darkness.
         * @return `true` if the color is dark, `false` otherwise.
         */
        @JvmStatic
        fun isDarkBelow(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) threshold: Double): Boolean {
            // calculateLuminance returns relative luminance in 0..1, which is not perceived
            // lightness: mid grey 0x808080 has about 0.216, so it counts as dark at 0.5. A
            // luminance exactly at the threshold is dark here and also light in isLightAbove, so
            // isDark and isLight can both be true.
            return ColorUtils.calculateLuminance(color) <= threshold
        }

        /**
         * Function to check if a given color is light or not. Makes threshold
         * assumption that a paired [Color] is light if its luminance is at least 50%.
         *
         * @param color the color value to be checked.
         * @return true if the color is light, false otherwise.
         */
        @JvmStatic
        fun isLight(@ColorInt color: Int): Boolean = isLightAbove(color, 0.5)

        /**
         * Function to determine whether the given color is considered light above a certain [threshold] value.
         *
         * A color is light if its luminance is greater than or equal to the [threshold] (default is 0.5).
         *
         * @param color The color to evaluate.
         * @param threshold A value indicating the threshold for what is considered a "light" color.
         * @return `true` if the color is light based on its luminance, `false` otherwise.
         */
        @JvmStatic
        fun isLightAbove(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) threshold: Double = 0.5): Boolean {
            return ColorUtils.calculateLuminance(color) >= threshold
        }

        /**
         * Function that utilizes [lighten] with its default lightening factor
         * to retrieve a lighter version of the given [color] parameter.
         *
         * @param color the color to be lightened
         * @return lighter version of the color
         */
        @JvmStatic
        @ColorInt
        fun lighter(@ColorInt color: Int): Int = lighten(color)

        /**
         * Function that takes in a [color] and produces an RGB only value
         * by discarding its alpha bits; the result is fully opaque.
         *
         * @param color a color to strip alpha values from
         * @return modified [color] with its original alpha discarded
         */
        @JvmStatic
        @ColorInt
        fun stripAlpha(@ColorInt color: Int): Int = Color.rgb(
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )

        /**
         * Function to convert a color integer to its hexadecimal string representation.
         *
         * The original color, parsed as an [Int],
         * will be translated into a readable, hex, style color as a string.
         *
         * @param color an integer representing the color in an RGBA format
         * @return the color in a hex string format
         */
        @JvmStatic
        fun toHexString(@ColorInt color: Int): String = formatHex(color)
    }
}
