/*
 * Holds a user name and a head image String, both null until set.
 */
package hg.zp.bean;

public class HeaderBean {
    public String user_name;
    public String head_image;
}
