/*
 * One newspaper issue: a public id and a read-only publish date string.
 */
package hg.zp.bean;

/**
 * 电子报的一期：期id与出版日期
 */
public class PaperDateBean {
	public String id;
	private String publish_date_formate;

	public String getPublish_date_formate() {
		return publish_date_formate;
	}
}
