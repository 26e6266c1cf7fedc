/*
 * Exposes one leader group's id and name; the class itself never sets them.
 */
package hg.zp.bean;

/**
 * 领导专栏的分组（leaderName.txt 中的一项）
 */
public class LeaderGroupBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
