/*
 * Splits text into an array of tokens on a set of delimiter characters.
 */
package mainframe;

import java.util.StringTokenizer;

public class Tools {

    /**
     * Splits on white space.
     */
    public static String[] tokenize(String text) {
        return tokenize(text, " \t\n\r\f");
    }

    /**
     * Tokens are counted first to size the array. Runs of delimiters give no empty tokens, so "a
     * b" yields two tokens, and empty or all-delimiter text yields an empty array.
     */
    public static String[] tokenize(String text, String delimiters) {
        StringTokenizer tokens = new StringTokenizer(text, delimiters);
        String[] result = new String[tokens.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = tokens.nextToken();
        }
        return result;
    }
}
