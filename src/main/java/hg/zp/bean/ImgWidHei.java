/*
 * Carries an uploaded image's width and height as strings.
 */
package hg.zp.bean;

/**
 * 上传图片的宽高（字符串）
 */
public class ImgWidHei {
	public String sWidth;
	public String sHeight;
}
