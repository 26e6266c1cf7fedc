/*
 * Holds one content document split into meta and body. The body carries text, video and share
 * fields as Strings, plus lists of images, slides, extensions, links and videos. None of these
 * types is Serializable, unlike ListBean.
 */
package hg.zp.obj;

import java.util.List;

public class NewsContentBean {



    public metas meta;
    public bodys body;

    /**
     * Holds identifiers only; every value is a String.
     */
    public static class metas {

        public String documentId;
        public String id;
        public String type;
        public String leibie;

    }

    /**
     * Each list field stays null unless it is set, so code reading img, extSlides, extensions,
     * links or videos must allow for null.
     */
    public static class bodys {

        public String source;
        public String program;
        public String text;
        public String videoPoster;
        public String sologan;
        public String thumbnail;
        public String programNo;
        public String commentCount;
        public String videoSrc;

        public String cate;
        public String documentId;
        public String editTime;
        public String shareurl;
        public String title;
        public String wwwurl;

        public String wapurl;

        public String channel;

        public String author;
        public String commentsUrl;
        public String editorcode;
        public String hasVideo;
        public String introduction;

        public String commentType;

        public List<imgs> img;

        public List<ExtSlidesBean> extSlides;
        public List<ExtensionsBean> extensions;
        public List<LinksBean> links;
        public List<VideosBean> videos;

    }

    /**
     * Holds one inline image. Its size is a separate sizes object whose width and height are
     * Strings.
     */
    public static class imgs {

        public String url;
        public sizes size;

    }

    /**
     * Has the same shape as ThumbnailSizeBean but is a distinct type, so the two cannot be
     * swapped.
     */
    public static class sizes {

        public String width;
        public String height;
    }



    /**
     * Both this class and ExtensionsBean use the shared ThumbnailSizeBean and have the same fields
     * in a different order.
     */
    public static class ExtSlidesBean {

        public String thumbnailpic;
        public String url;
        public String documentId;
        public String title;
        public String type;

        public String isDefault;

        public ThumbnailSizeBean thumbnailSize;
    }

    public static class ThumbnailSizeBean {
        public String width;
        public String height;
    }

    public static class LinksBean {

        public String type;
        public String url;
    }

    public static class ExtensionsBean {

        public String title;
        public String type;
        public String isDefault;
        public ThumbnailSizeBean thumbnailSize;
        public String thumbnailpic;
        public String url;
        public String documentId;
    }

    /**
     * The field names Normal and HD begin with capitals, unlike the other fields; each holds only
     * a src String.
     */
    public static class VideoBean {

        public NormalBean Normal;
        public HDBean HD;
    }

    public static class NormalBean {

        public String src;
    }

    public static class HDBean {

        public String src;
    }

    /**
     * Holds one video. Its sources are reached through video.Normal.src or video.HD.src, and
     * duration is a String.
     */
    public static class VideosBean {

        public String title;
        public VideoBean video;
        public ThumbnailSizeBean thumbnailSize;
        public String thumbnail;
        public String duration;
        public String guid;
    }
}
