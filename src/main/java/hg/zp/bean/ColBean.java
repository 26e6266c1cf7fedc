/*
 * Holds an id, title and remark as Strings, each null until set.
 */
package hg.zp.bean;

public class ColBean {
    public String sID;
    public String sTitle;
    public String remark;
}
