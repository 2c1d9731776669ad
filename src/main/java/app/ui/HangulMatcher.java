/*
 * Searches a word for a keyword in which each character either matches the word exactly or, when
 * it is listed in CHOSEONG_TABLE, matches any Hangul syllable whose initial-consonant slot maps to
 * it. matchesChoseong slides the keyword across every start position and relies on the private
 * helpers to check each character pair.
 */
package app.ui;

public class HangulMatcher {
    private static final char EXTENDED_LATIN_LIMIT = 588;
    private static final char HANGUL_LAST = 55203;
    private static final char HANGUL_FIRST = 44032;
    private static final char[] CHOSEONG_TABLE = {};

    public static boolean matchesChoseong(String word, String keyword) {
        // A negative end means the keyword is longer than the word; for lengths 5 and 2, end is 3,
        // so start positions 0 to 3 are tried.
        int end = word.length() - keyword.length();
        int keywordLen = keyword.length();
        if (end < 0) {
            return false;
        }
        // An empty keyword returns true at once, because the inner loop ends with jx equal to 0.
        for (int ix = 0; ix <= end; ++ix) {
            int jx;
            // The syllable-range test runs before choseongOf so that character never indexes the
            // table out of range; the plain equality test is the fallback when the consonant test
            // fails.
            for (jx = 0; jx < keywordLen && ((isChoseong(keyword.charAt(jx)) && isHangulSyllable(word.charAt(ix + jx)) && choseongOf(word.charAt(ix + jx)) == keyword.charAt(jx)) || word.charAt(ix + jx) == keyword.charAt(jx)); ++jx) {
                // no action
            }
            if (jx == keywordLen) {
                return true;
            }
        }
        return false;
    }

    // Each initial consonant covers 588 consecutive syllables from U+AC00
    private static char choseongOf(char c) {
        // For example, '나' (U+B098) gives (45208 − 44032) / 588 = 2.
        return CHOSEONG_TABLE[(c - 44032) / 588];
    }

    private static boolean isChoseong(char c) {
        char[] chars = CHOSEONG_TABLE;
        for (char v : chars) {
            if (v == c) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHangulSyllable(char c) {
        return ('가' <= c) && (c <= '힣');
    }
}
