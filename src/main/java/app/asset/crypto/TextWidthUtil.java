/*
 * Estimates the display width of text by weighting each character. Characters in the two CJK
 * ranges count 2, those passing isUpperAsciiLetter count 1.5, and all others count 1. For example,
 * "a中" gives 1 + 2 = 3.0.
 */
package app.asset.crypto;

public class TextWidthUtil {

	public static double measureWidth(CharSequence charSequence) {
		double d = 0.0d;
		for (int i = 0; i < charSequence.length(); i++) {
			d += isCjkChar(charSequence.charAt(i)) ? 2.0d : isUpperAsciiLetter(charSequence.charAt(i)) ? 1.5d : 1.0d;
		}
		return d;
	}

	public static boolean isCjkChar(char c) {
		return (c > '一' && c < '鿿') || (c > 65072 && c < 65440);
	}

	public static boolean isUpperAsciiLetter(char c) {
		return c < 'Z' && c > 'A';
	}
}
