/*
 * Builds a random string of the given length, drawn from digits only or from digits plus 24
 * lowercase letters (l and o are left out). It retries until the result holds at least two digits.
 */
package hg.zp.ui.utils;

public class StringWidthWeightRandom {

    public static String createRandom(boolean numberFlag, int length) {
        String retStr = "";
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        // The do-while repeats while bDone stays true, which lasts until one pass yields two or
        // more digits. With a length below 2 that never happens, so the loop never ends.
        boolean bDone = true;
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += strTable.charAt(intR);
            }
            if (count >= 2) {
                bDone = false;
            }
        } while (bDone);

        return retStr;
    }
}
