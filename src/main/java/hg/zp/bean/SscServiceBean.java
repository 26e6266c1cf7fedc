/*
 * Holds one service group and its ServiceLinkBean entries.
 */
package hg.zp.bean;

import java.util.ArrayList;

public class SscServiceBean {

    public String name;
    public String comment;
    public int sort;
    public int app_id;
    public int id;
    /**
     * Boxed Boolean, so unlike the int fields, which default to 0, it stays null when unset.
     */
    public Boolean is_enable;
    public ArrayList<ServiceLinkBean> link_lists;

}
