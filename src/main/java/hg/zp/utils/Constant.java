/*
 * Collects the app's server endpoints, share-link patterns and local file names as string
 * constants, with no state or behavior. Most endpoints are BaseUrl, BaseUrl_APP or
 * BaseUrl_FILEDOWN followed by a path, so changing one prefix moves every endpoint built on it.
 * Patterns with positional placeholders such as %1$s are filled by String.format, with arguments
 * taken in index order. The others are used as is or have a query appended. Fixed values such as
 * appid=1001 and each pageSize are written into the strings themselves.
 */
package hg.zp.utils;

/**
 * Every field is a compile-time constant, so the compiler inlines it into the classes that read
 * it, and those classes must be rebuilt for a change to reach them.
 */
public class Constant {
	//版本，升级
	public final static String VER_ADDR="http://203.0.113.67:8092/update.txt";
	public final static String APK_ADDR="http://203.0.113.67:8092/GZNews.apk";
	/**
	 * Not derived from APK_ADDR, so renaming the file there does not change this name.
	 */
	public final static String APK_NAME="GZNews.apk";
	//地址前缀
	public final static String BaseUrl="http://203.0.113.17:8093/hgcms/v1/";
	public final static String BaseUrl_APP="http://appfile.example/";
	public final static String BaseUrl_FILEDOWN="http://apifile.example/";
	/**
	 * This and the other .txt constants are bare file names with no prefix, unlike the URL
	 * constants around them.
	 */
	public final static String ASK_CATEGORY="askcategory.txt";
	public final static String COLUMN_NAME="columnName.txt";
	public final static String LOG_UPDATE="update.txt";
	public final static String COLUMN_URL=BaseUrl+"channel?appid=1001";
	public final static String STARTPAGE=BaseUrl+"ad?appid=1001&adType=start";
	public final static String STARTIMG=BaseUrl+"start?appId=1001";
	public final static String CONFIG=BaseUrl+"appconfig?os_type=Android&config_type=list_style";
	public final static String GET_AUDIOLIST=BaseUrl+"Audio?";
	/**
	 * GET_AUDIOLIST and GET_NEWSLIST end in a bare '?', leaving the query string to be appended.
	 */
	public final static String GET_NEWSLIST=BaseUrl+"story?";
	public final static String ASKDetail=BaseUrl+"ask?askId=%1$s";
	public final static String ARTICLECOMMENT=BaseUrl+"Story";
	public final static String ASKLIST=BaseUrl+"ask";
	/**
	 * Takes channelId then pageIndex; for example String.format(NEWS_LIST, 5, 2) gives BaseUrl
	 * plus story?channelId=5&pageSize=11&pageIndex=2, and NEWS_LISTMORE adds a publishdate as a
	 * third argument.
	 */
	public final static String NEWS_LIST=BaseUrl+"story?channelId=%1$s&pageSize=11&pageIndex=%2$s";
	public final static String NEWS_LISTMORE=BaseUrl+"story?channelId=%1$s&pageSize=11&pageIndex=%2$s&publishdate=%3$s";
	public final static String NEW_CONTENT=BaseUrl+"story?";
	/**
	 * Arguments are topicId, pageSize and pageIndex in that order; columnId is fixed at 0.
	 */
	public final static String NEWS_TOPICDetail=BaseUrl+"topic?topicId=%1$s&columnId=0&pageSize=%2$s&pageIndex=%3$s";
	public final static String PAPERDATE=BaseUrl+"dp?";
	public final static String PAPERCONTENT=BaseUrl+"dp?publishId=%1$s";
	public final static String PAPERARTICLE=BaseUrl+"dp/article?Id=%1$s";
	public final static String LOCALPAPERARTICLE=BaseUrl+"dpnew/article?Id=%1$s";
	public final static String LOCALPAPERDATE=BaseUrl+"dpnew?";
	public final static String LOCALPAPER_CITYNAMES="localpapernames.txt";
	public final static String LOG_GET_NEWSLIST="get_newslist.txt";
	public final static String PAPER_CONTENT="papercontent.txt";
	/**
	 * %1$S with a capital S makes String.format upper-case the argument, which leaves a numeric
	 * page index such as 3 unchanged.
	 */
	public final static String ASK_LIST=BaseUrl+"ask?appId=1001&pageSize=8&pageIndex=%1$S";
	public final static String PAPER_DATELIST="paperdatelist.txt";
	public final static String LOCALPAPERNAMES=BaseUrl+"dp?paperType=local";
	/**
	 * Same path as FILEDOWNLOAD but with no placeholder, so the file id is concatenated after the
	 * trailing slash.
	 */
	public final static String IMAGE_DOWN=BaseUrl_FILEDOWN+"ufile/down/";
	public final static String AUDIO_URL=BaseUrl+"Audio?channelId=0";
	public final static String SERVICELINK=BaseUrl+"link?appid=1001&count=%1$s";
	public final static String RSSLIST=BaseUrl+"Rss?appId=1001&pageSize=20&pageIndex=%1$s";
	public final static String RSSSTORYLIST=BaseUrl+"Rss?rssId=%1$S&pageSize=10&pageIndex=%2$S";
	//客户端分享地址 
	public final static String ARTICLESHARE="http://portal.example/home/article/%1$s";
	public final static String PAPERSHARE="http://portal.example/home/PageArticle/%1$s";
	//尺寸分辨率宽高
	public final static String IMGSERVICE_URL=BaseUrl_APP+"ufile/imgsrv/resize/%1$s?m=crop&w=%2$s&h=%3$s&statuscode=true";
	/**
	 * Differs from IMGSERVICE_URL only in m=fit instead of m=crop; both take the file id, width
	 * and height in that order.
	 */
	public final static String AUDIOIMGSERVICE_URL=BaseUrl_APP+"ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s&statuscode=true";
	/**
	 * Width 134 and height 96 are fixed, so this pattern takes only the file id.
	 */
	public final static String LISTIMGSERVICE_URL=BaseUrl_APP+"ufile/imgsrv/resize/%1$s?m=fit&w=134&h=96";
	public final static String LEADERCOLUMN=BaseUrl+"leader";
	public final static String LEADER=BaseUrl+"leader?appId=1001&pageSize=5&pageIndex=%1$s";
	
	//分享app网址
	public final static String ScanCode_URL="http://portal.example/down.html";
	//头像上传
	public final static String AlterHeader=BaseUrl+"UserHeadImage";
	/**
	 * Ends with an empty publishdate=, so that parameter is sent blank unless text is appended
	 * after formatting; AUDIO_LIST_URL below ends the same way.
	 */
	public final static String VIDEO_LIST_URL=BaseUrl+"video?channelId=0&pageSize=11&pageIndex=%1$s&publishdate=";
	public final static String AUDIO_LIST_URL=BaseUrl+"Audio?channelId=%1$s&pageSize=10&pageIndex=%2$s&publishdate=";
	// 修改密码，参数为%1$s---appKey；%2$s---userName；%3$s---phone；%4$s---newPassword；%5$s---code；
	public final static String CHANGEPWD=BaseUrl+"user?appid=1001&appKey=%1$s&userName=%2$s&phone=%3$s&newPassword=%4$s&code=%5$s&version=2";
	// 允许修改昵称，参数%1$s---用户名  %2$s---用户昵称
	public final static String CHANGENICKNAME=BaseUrl+"UserHeadImage?appId=1001&userName=%1$s&name=%2$s";
	// 用户登录
	public final static String LOGIN=BaseUrl+"user?appid=1001&userName=%1$s&password=%2$s";
	public final static String REG=BaseUrl+"user";
	// 搜索
	public final static String SEARCH=BaseUrl+"search?appId=1001&keyWord=%1$s&pageSize=20&pageIndex=1";
	// 搜索引擎链接
	public final static String SEARCHLINK="http://203.0.113.17:8093/home/link";
	//播岚
	public final static String BOLANCOLUMNS=BaseUrl+"Expo?channelId=1002";
	public final static String BOLANCOLUMN_NAME="bolanName.txt";
	//leader列表
	public final static String LEADER_LIST=BaseUrl+"leader?deptid=%1$s";
	//文件下载
	public static final String FILEDOWNLOAD=BaseUrl_FILEDOWN+"ufile/down/%1$s";
	//单个下载音频
	public static final String AUDIODOWNLOAD=BaseUrl_APP+"ufile/app/srv/fileext/%1$s.mp3";
	//单个下载视频
	public static final String VIDEODOWNLOAD=BaseUrl_APP+"ufile/app/srv/fileext/%1$s.mp4";
	//评论列表
	public final static String ASKCOMMENTLIST=BaseUrl+"ask?askid=%1$S";
	//评论内容
	public final static String COMMENTLIST=BaseUrl+"Comment?storyId=%1$s&pageSize=%2$s&pageIndex=%3$s";
	//新闻点赞
	public final static String PRAISE_ADDR=BaseUrl+"story?storyId=%1$s&updateType=%2$s";
	//问政评论
	public final static String ASKCOMMENT=BaseUrl+"AskReply";
	//leader详情
	public final static String LEADERDETAIL=BaseUrl+"leader?appId=1001&leaderId=%1$S&&pageSize=20&pageIndex=1&isContent=%2$s";
	public final static String LEADERRECORD=BaseUrl+"resume?leaderId=%1$s";
	//qq登陆
	public final static String LoginQQ=BaseUrl+"iLogin";
	public final static String LeaderCOLUMN_NAME="leaderName.txt";
	//iNote列表
	public final static String CAMERALIST=BaseUrl+"inote?appId=1001&pageSize=%1$s&pageIndex=%2$s";
	//新增iNote
	public final static String CAMERA=BaseUrl+"inote";
	//iNote评论
	public final static String CAMERACOMMENTSHOW=BaseUrl+"iNoteComment?inoteId=%1$S&pageIndex=%2$S&pageSize=%3$S";
	/**
	 * CAMERACOMMENT has no query, while CAMERACOMMENTSHOW takes pageIndex before pageSize, the
	 * reverse of COMMENTLIST, so arguments must follow each pattern's own order.
	 */
	public final static String CAMERACOMMENT=BaseUrl+"iNoteComment";
	//iNote图片上传
	public final static String CAMERAUPLOADIMG=BaseUrl_FILEDOWN+"ufile/up/";
	//iNote点赞
	public final static String CAMERAPRAISE=BaseUrl+"iNote?inoteId=%1$S&updateType=%2$s";
		//活动列表
		public final static String CAMPAIGNLIST=BaseUrl+"Activity?appId=1001&pageSize=5&pageIndex=%1$s";
		//活动详情
		public final static String CAMPAIGNDETAIL=BaseUrl+"activity?activityId=%1$S";
		//活动报名
		public final static String CAMPAIGNJOIN=BaseUrl+"Activity";
		//地方报纸分享
		public final static String PAPERSHARE_LOCAL="http://portal.example/home/NewPageArticle?id=%1$s";
		//爆料分享
		public final static String CAMERASHARE="http://portal.example/home/iNote/%1$s";
		//日志记录
		public static final String USERLOG=BaseUrl+"userlog";
		/**
		 * An absolute address not built from any of the base prefixes, so changing BaseUrl does
		 * not affect it.
		 */
		public static final String PAPERCHECK_URL="http://portal.example/szb.txt";
		public static final String DESCRIPTOR="com.umeng.share";
}
