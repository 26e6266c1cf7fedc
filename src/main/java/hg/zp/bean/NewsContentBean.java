/*
 * Holds one content response split into body and meta parts, each a static nested type. The body
 * carries text fields plus lists of extensions, slides, images, links and videos, whose entries
 * use ThumbnailSizeBean or sizes for dimensions. Videos nest deepest: VideosBean holds a
 * VideoBean, which holds separate HD and Normal source holders.
 */
package hg.zp.bean;

import java.util.List;

public class NewsContentBean {
    public bodys body;
    public metas meta;

    public static class bodys {
        public String author;
        public String cate;
        public String channel;
        public String commentCount;
        public String commentType;
        public String commentsUrl;
        public String documentId;
        public String editTime;
        public String editorcode;
        public List<ExtensionsBean> extensions;
        public List<ExtSlidesBean> extSlides;
        public String hasVideo;
        /**
         * Element type is the lowercase imgs declared below, whose size uses sizes rather than
         * ThumbnailSizeBean.
         */
        public List<imgs> img;
        public String introduction;
        public List<LinksBean> links;
        public String program;
        public String programNo;
        public String shareurl;
        public String sologan;
        public String source;
        public String text;
        public String thumbnail;
        public String title;
        public String videoPoster;
        public String videoSrc;
        public String wapurl;
        public String wwwurl;
        public List<VideosBean> videos;
    }

    public static class metas {
        public String documentId;
        public String id;
        public String leibie;
        public String type;
    }

    //extensions
    public static class ExtensionsBean {
        public String type;
        public String title;
        public String documentId;
        public String url;
        public String isDefault;
        /**
         * ExtensionsBean and ExtSlidesBean have identical fields but are distinct types, so a
         * value of one can't go into the other's list without copying.
         */
        public ThumbnailSizeBean thumbnailSize;
        public String thumbnailpic;
    }

    //extslides
    public static class ExtSlidesBean {
        public String type;
        public String title;
        public String documentId;
        public String url;
        public String isDefault;
        public ThumbnailSizeBean thumbnailSize;
        public String thumbnailpic;
    }

    //links
    public static class LinksBean {
        public String type;
        public String url;
    }

    //ThumbnailSize
    public static class ThumbnailSizeBean {
        public String width;
        public String height;
    }

    //videos
    public static class VideosBean {
        public String title;
        public String guid;
        public String thumbnail;
        public String duration;
        /**
         * Video thumbnails reuse ThumbnailSizeBean, while img entries use the separate sizes type,
         * which has the same width and height Strings.
         */
        public ThumbnailSizeBean thumbnailSize;
        public VideoBean video;
    }

    //video
    public static class VideoBean {
        /**
         * The field name HD is uppercase as it stands; HDBean and NormalBean each hold only a src
         * String, and either holder may be null when unset.
         */
        public HDBean HD;
        public NormalBean Normal;
    }

    public static class HDBean {
        public String src;
    }

    public static class NormalBean {
        public String src;
    }

    //img
    public static class imgs {
        public String url;
        public sizes size;
    }

    public static class sizes {
        public String width;
        public String height;
    }
}
