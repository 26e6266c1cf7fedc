/*
 * Holds one channel's id, name and list style position; DbHelper fills id and name from the
 * channel table through the setters.
 */
package hg.zp.bean;

/**
 * 栏目（columnName.txt、bolanName.txt 中的一项，及栏目数据库中的一行）
 */
public class Channel {
	private String id;
	private String name;
	/** 栏目列表的样式位置 */
	private String position;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}
}
