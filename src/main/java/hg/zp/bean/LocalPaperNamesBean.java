/*
 * Holds a code and a name pair, both Strings and null until set.
 */
package hg.zp.bean;

public class LocalPaperNamesBean {
    public String code;
    public String name;
}
