/*
 * Central table of server endpoints for the app: file upload and download, image resizing and
 * video download, and the CMS REST API, plus a few local file names for cached column lists. Most
 * entries are java.util.Formatter templates with positional placeholders (%1$s, %2$s, ...) that
 * callers fill with String.format, while entries without placeholders are used as they are. Where
 * a template uses %1$S with a capital S, Formatter upper-cases the argument, which leaves numeric
 * ids unchanged but alters letters.
 */
package hg.zp.util;

/**
 * Every field is a static final String initialised with a literal, so each is a compile-time
 * constant that javac copies into the classes using it; changing a value requires recompiling
 * those classes too.
 */
public class Constant {
	/*上传文件的地址*/
	public static final String CAMERAUPLOADIMG = "http://203.0.113.152:18001/ufile/up/";
	/*下载文件-前缀 图片用该地址下载*/
	public static final String FILEDOWNLOAD = "http://203.0.113.152:18001/ufile/down/%1$s";
	/*下载文件 视频*/
	public static final String VIDEODOWNLOAD = "http://203.0.113.152:18010/ufile/app/srv/fileext/%1$s.mp4";
	/*下载图片（大图） URL+w +h*/
	public static final String IMGSERVICE_URL = "http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s";
	/*下载文件-前缀*/
	public static final String IMAGE_DOWN="http://203.0.113.152:18001/ufile/down/";
	/*下载图片（列表图 134*96）*/
	public static final String LISTIMGSERVICE_URL = "http://203.0.113.152:18010/ufile/imgsrv/resize/%1$s?m=fit&w=134&h=96";
	/*欢迎页*/
	public static final String STARTPAGE="http://203.0.113.17:8091/hgcms/v1/ad?appid=1001&adType=start";
	/*注册*/
	public static final String REG="http://203.0.113.17:8091/hgcms/v1/user";
	/*登录 URL+appId+userName+password*/
	public static final String LOGIN="http://203.0.113.17:8091/hgcms/v1/user?appid=1001&userName=%1$s&password=%2$s";
	/*修改密码 URL+appId+userName+password+newPassword*/
	public static final String CHANGEPWD="http://203.0.113.17:8091/hgcms/v1/user?appid=1001&userName=%1$s&password=%2$s&newPassword=%3$s";
	/*新闻栏目*/
	public static final String COLUMN_URL = "http://203.0.113.17:8091/hgcms/v1/channel?appid=1001";
	/*新闻栏目名字*/
	public static final String COLUMN_NAME = "columnName.txt";
	/*领导人专栏栏目名*/
	public static final String LeaderCOLUMN_NAME = "leaderName.txt";
	/*博览专栏栏目名*/
	public static final String BOLANCOLUMN_NAME = "bolanName.txt";
	/*提问公桌栏目名*/
	public static final String ASK_CATEGORY = "askcategory.txt";
	/*新闻列表 栏目ID      页码  发布日期*/
	public static final String NEWS_LISTMORE = "http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s";
	//最新专题(顶部)
	public static final String NEWS_TOPIC = "http://203.0.113.17:8091/hgcms/v1/Topic?appId=1001&pageSize=10&pageIndex=%1$s";
	/**
	 * Same story list as NEWS_LISTMORE but without the publishdate filter. It takes the channel id
	 * and then the page index, with the page size fixed at 11, so String.format(NEWS_LIST, "5",
	 * "2") yields ...story?channelId=5&pageSize=11&pageIndex=2.
	 */
	public static final String NEWS_LIST = "http://203.0.113.17:8091/hgcms/v1/story?channelId=%1$s&pageSize=11&pageIndex=%2$s";
	/*新闻专题详情  topicId*/
	public static final String NEWS_TOPICDetail = "http://203.0.113.17:8091/hgcms/v1/topic?topicId=%1$s&columnId=%2$s&pageSize=20&pageIndex=1";
	/*新闻 内容  storyId*/
	public static final String NEW_CONTENT = "http://203.0.113.17:8091/hgcms/v1/story?storyId=%1$s";
	/*新闻分享*/
	public static final String ARTICLESHARE = "http://portal.example/home/article/%1$s";
	/*电子报纸分享*/
	public static final String PAPERSHARE = "http://portal.example/home/PageArticle/%1$s";
	/*电子报纸本地版分享*/
	public static final String PAPERSHARE_LOCAL = "http://portal.example/home/NewPageArticle?id=%1$s";
	/*评论列表 URL+storyId*/
	public static final String COMMENTLIST = "http://203.0.113.17:8091/hgcms/v1/Comment?storyId=%1$s&pageSize=20&pageIndex=1";
	/*我要评论 URL*/
	public static final String ARTICLECOMMENT = "http://203.0.113.17:8091/hgcms/v1/Story";
	/*我要评论 URL*/
	public static final String CAMERACOMMENT = "http://203.0.113.17:8091/hgcms/v1/iNoteComment";
	/*新闻点赞 URL+storyId+ updateType类型*/
	public static final String PRAISE_ADDR = "http://203.0.113.17:8091/hgcms/v1/story?storyId=%1$s&updateType=%2$s";
	/*镜像点赞 URL+inoteId+ updateType类型*/
	public static final String CAMERAPRAISE = "http://203.0.113.17:8091/hgcms/v1/iNote?inoteId=%1$S&updateType=%2$s";
	/*领导人专栏-栏目 URL*/
	public static final String LEADERCOLUMN = "http://203.0.113.17:8091/hgcms/v1/leader";
	/*痛快说说-栏目 URL*/
	public static final String ASKLIST = "http://203.0.113.17:8091/hgcms/v1/ask";
	/*提问公桌Detail */
	public static final String ASKDetail = "http://203.0.113.17:8091/hgcms/v1/ask?askId=%1$s";
	/*追加提问*/
	public static final String ASKCOMMENT = "http://203.0.113.17:8091/hgcms/v1/AskReply";
	/*提问公桌list */
	public static final String ASK_LIST = "http://203.0.113.17:8091/hgcms/v1/ask?appId=1001&pageSize=8&pageIndex=%1$S";
	/*提问公桌评论 */
	public static final String ASKCOMMENTLIST = "http://203.0.113.17:8091/hgcms/v1/ask?askid=%1$S";
	/*视频 图片 点赞 踩 评论  分享-栏目 URL*/
	public static final String CAMERA = "http://203.0.113.17:8091/hgcms/v1/inote";
	/*镜像点评*/
	public static final String CAMERACOMMENTSHOW = "http://203.0.113.17:8091/hgcms/v1/iNoteComment?inoteId=%1$S&pageIndex=%2$S&pageSize=%3$S";
	/*镜像分享*/
	public static final String CAMERASHARE = "http://portal.example/home/iNote/%1$s";
	/*镜像列表*/
	public static final String CAMERALIST = "http://203.0.113.17:8091/hgcms/v1/inote?appId=1001&pageSize=%1$s&pageIndex=%2$s";
	/*领导人专栏列表*/
	public static final String LEADER_LIST = "http://203.0.113.17:8091/hgcms/v1/leader?deptid=%1$s";
	/**
	 * App-wide leader list, paged five at a time; its only placeholder is the page index, unlike
	 * LEADER_LIST, which filters by deptid instead.
	 */
	public static final String LEADER = "http://203.0.113.17:8091/hgcms/v1/leader?appId=1001&pageSize=5&pageIndex=%1$s";
	/*领导人专栏详情*/
	public static final String LEADERDETAIL = "http://203.0.113.17:8091/hgcms/v1/leader?appId=1001&leaderId=%1$S&&pageSize=20&pageIndex=1&isContent=%2$s";
	/*领导人专栏履历*/
	public static final String LEADERRECORD = "http://203.0.113.17:8091/hgcms/v1/resume?leaderId=%1$s";
	/*下载App URL*/
	public static final String APK_ADDR = "http://203.0.113.67:8092/GZNews.apk";
	/*下载App version URl */
	public static final String VER_ADDR = "http://203.0.113.67:8092/update.txt";
	/**
	 * File name of the downloaded package; it matches the last path segment of APK_ADDR, so both
	 * must change together if the package is renamed.
	 */
	public static final String APK_NAME = "GZNews.apk";
	/**
	 * Common prefix of the CMS endpoints in this class; those templates repeat the full prefix
	 * rather than building on this constant, so editing it alone does not move them.
	 */
	public static final String BaseUrl = "http://203.0.113.17:8091/hgcms/v1/";
	//链接服务
	public static final String SERVICELINK = "http://203.0.113.17:8091/hgcms/v1/link?appid=1001&count=%1$s";
	//搜索
	public static final String SEARCH = "http://203.0.113.17:8091/hgcms/v1/search?appId=1001&keyWord=%1$s&pageSize=20&pageIndex=1";
	//搜索链接
	public static final String SEARCHLINK = "http://203.0.113.17:8091/home/link";
	//电子报纸
	public static final String LOCALPAPERDATE = "http://203.0.113.17:8091/hgcms/v1/dpnew?paperId=%1$S&pageIndex=%2$s&pageSize=10";
	/**
	 * Unlike LOCALPAPERDATE, the paper id and page index are fixed here, and the single
	 * placeholder is the page size, e.g. String.format(PAPERDATE, 10) ends with pageSize=10.
	 */
	public static final String PAPERDATE = "http://203.0.113.17:8091/hgcms/v1/dp?paperId=1001&pageIndex=1&pageSize=%1$s";
	//电子报纸-版面内容
	public static final String PAPERCONTENT = "http://203.0.113.17:8091/hgcms/v1/dp?publishId=%1$s";
	/**
	 * dpnew counterpart of PAPERCONTENT; its %1$S upper-cases the publish id while formatting,
	 * which only matters if the id contains letters.
	 */
	public static final String LOCALPAPERCONTENT = "http://203.0.113.17:8091/hgcms/v1/dpnew?publishId=%1$S";
	//电子报纸-文章
	public static final String PAPERARTICLE = "http://203.0.113.17:8091/hgcms/v1/dp/article?Id=%1$s";
	/**
	 * dpnew counterpart of PAPERARTICLE, with the same single article id placeholder; the matching
	 * share link for these articles is PAPERSHARE_LOCAL rather than PAPERSHARE.
	 */
	public static final String LOCALPAPERARTICLE = "http://203.0.113.17:8091/hgcms/v1/dpnew/article?Id=%1$s";
	
	//启动图片
	public static final String STARTIMG = "http://203.0.113.17:8091/hgcms/v1/start?appId=1001";
	/*记录活动*/
	public static final String USERLOG = "http://203.0.113.17:8091/hgcms/v1/userlog";
	/*博览专栏*/
	public static final String BOLANCOLUMNS = "http://203.0.113.17:8091/hgcms/v1/Expo?channelId=1002";
	
	/*活动报名  投票*/
	public static final String CAMPAIGNJOIN = "http://203.0.113.17:8091/hgcms/v1/Activity";
	/*活动列表*/
	public static final String CAMPAIGNLIST = "http://203.0.113.17:8091/hgcms/v1/Activity?appId=1001&pageSize=5&pageIndex=%1$s";
	/*活动详情*/
	public static final String CAMPAIGNDETAIL = "http://203.0.113.17:8091/hgcms/v1/activity?activityId=%1$S";
	/*订阅RSS*/
	public static final String RSSLIST = "http://203.0.113.17:8091/hgcms/v1/Rss?appId=1001&pageSize=20&pageIndex=%1$s";
	/*订阅RSS-列表*/
	public static final String RSSSTORYLIST = "http://203.0.113.17:8091/hgcms/v1/Rss?rssId=%1$S&pageSize=10&pageIndex=%2$S";
}
