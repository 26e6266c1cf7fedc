/*
 * Holds one service link as seven String fields: its name, image, URL and link_type_id.
 */
package hg.zp.obj;

public class ServiceLinkBean {


    public String id;
    public String name;
    public String list_image;
    public String link_url;
    public String comment;
    public String is_enable;
    public String link_type_id;
}
