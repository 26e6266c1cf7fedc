/*
 * Parses a point-list string into four shared static String fields, in the fixed order width,
 * height, left, top. Each value is the text between a colon and the next lowercase p. For example,
 * "w:120px,h:40px,l:10px,t:5px" gives width "120", height "40", left "10" and top "5". The labels
 * before each colon are skipped unread.
 */
package hg.zp.ui.utils;

public class ScanWorker {

    /**
     * All callers share these four fields, and each pointlistInit call overwrites them in the
     * order width, height, left, top.
     */
    public static String width;
    public static String left;
    public static String height;
    public static String top;

    //解析pointlist字符串中的width、height、left、top
    public static void pointlistInit(String pointlistStr) {
        //本轮循环找:为止
        int endIndex = 0;
        String str1 = null;
        String next;
        // Drops everything up to and including the first colon. If there is no colon, str1 stays
        // null and the next loop throws NullPointerException; a null argument throws at once.
        for (int a = 0; a < pointlistStr.length(); a++) {
            String s1 = pointlistStr.substring(a, a + 1);
            if (s1.equals(":")) {
                endIndex = a;
                str1 = pointlistStr.substring(endIndex + 1, pointlistStr.length());
                break;
            }
        }
        //本轮循环找p为止
        next = null;
        // Width is the text before the first p after that colon. The remainder starts just after
        // the p, for example "x,h:40px,...", so the next colon search skips the unit's trailing x
        // and the next label.
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals("p")) {
                endIndex = a;
                width = str1.substring(0, endIndex);
                next = str1.substring(endIndex + 1, str1.length());
                break;
            }
        }
        // Each later pair of loops repeats this pattern: the colon loop drops a label and the p
        // loop takes a value. A missing colon or p leaves next null, so the following loop throws
        // NullPointerException.
        str1 = next;
        //本轮循环找:为止
        next = null;
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals(":")) {
                endIndex = a;
                next = str1.substring(endIndex + 1, str1.length());
                break;
            }
        }
        str1 = next;
        //本轮循环找p为止
        next = null;
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals("p")) {
                endIndex = a;
                height = str1.substring(0, endIndex);
                next = str1.substring(endIndex + 1, str1.length());
                break;
            }
        }
        str1 = next;
        //本轮循环找:为止
        next = null;
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals(":")) {
                endIndex = a;
                next = str1.substring(endIndex + 1, str1.length());
                break;
            }
        }
        str1 = next;
        //本轮循环找p为止
        next = null;
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals("p")) {
                endIndex = a;
                left = str1.substring(0, endIndex);
                next = str1.substring(endIndex + 1, str1.length());
                break;
            }
        }
        str1 = next;
        //本轮循环找:为止
        next = null;
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals(":")) {
                endIndex = a;
                next = str1.substring(endIndex + 1, str1.length());
                break;
            }
        }
        // The last step only reads top and keeps no remainder, so any text after top's p is
        // ignored.
        str1 = next;
        //本轮循环找p为止
        for (int a = 0; a < str1.length(); a++) {
            String s1 = str1.substring(a, a + 1);
            if (s1.equals("p")) {
                endIndex = a;
                top = str1.substring(0, endIndex);
                break;
            }
        }
    }

}
