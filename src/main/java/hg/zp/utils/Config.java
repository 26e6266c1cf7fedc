/*
 * Holds shared constants: file names for logs, keys for stored values and for values passed
 * between screens, and fixed text sizes, timings and ad image dimensions.
 */
package hg.zp.utils;

public class Config {
	
	public static  final String LOGFILE = "log.txt"; //日志文件
	public static  final String LOGFILE_ADSTR = "adstrlog.txt"; //日志文件
	public static  final String LOGFILE_ADIMGSTR = "adimgstrlog.txt"; //日志文件 对于广告图片文件的sha1
	
	public static  final String ADIMG_SHA1_KEY = "adimglog";
	
	public static final String NEWSCONTENT_KEY = "storyId";  //传递 新闻id
	public static final String NEWSCONTENT_LOG = " ";  //是否新闻详细界面正在显示 空格无效，只要有字符串都是true
	
	public static  final String PAPER_PROVINCENAME = "日报"; //日报title的名称
	
	public static  final int CONTENT_TITLE_TEXTSIZE = 21;    //菜单栏的正文大小
	
	public static  final int NEWSLIDE_SECONDS = 5000;    //更新从网络加载滑动新闻时的间隔时间

	public static  final int LOADING_ADSECONDS = 3;    //开屏广告时间
	public static  final int AD_WIDTH_KEY = 1080 ;//广告图片宽度
	public static  final int AD_HEIGHT_KEY =1920;//广告图片高度
	public static  final String IMAURL = "imgUrl";//广告连接的网址
	public static  final String TAKEPHOTO_URI_KEY = "urikey";//拍照传递的key值
  
	
	public static final String SNICKNAME = "sNickName";//账号昵称
	public static final String SUSERNAME = "sUserName";//帐号
	public static final String SFROM = "sFrom";//来源
	/**
	 * ZaiChang reads this key through SPUtils and treats an empty result as not logged in.
	 */
	public static final String LOGIN_USERID_KEY = "loginid";
}
