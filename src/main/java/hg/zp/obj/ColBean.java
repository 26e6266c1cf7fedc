/*
 * Holds a plain pair of String id and title, with no behaviour.
 */
package hg.zp.obj;

public class ColBean {

    public String sID;
    public String sTitle;
}
