/*
 * Holds one link entry's id, name, URL, image and type fields as Strings; SscServiceBean keeps
 * these in its link list.
 */
package hg.zp.bean;

public class ServiceLinkBean {

    public String id;
    public String comment;
    public String is_enable;
    public String link_type_id;
    public String link_url;
    public String name;
    public String list_image;
}
