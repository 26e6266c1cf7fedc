/*
 * Injects a style block that makes the bundled default font the font of the page body.
 */
package hg.zp.ui.utils;

import hg.zp.ui.app.AppApplication;

/**
 * 网页内容处理
 */
public class HTMLUtils {

    /** 在html中加入使用本地默认字体的css */
    public static String getLocalFontCSSInHTML(String html) {
        String css = "<style type=\"text/css\">@font-face{font-family:localFont;src:url('file:///android_asset/"
                + AppApplication.DEFAULT_FONT + "');}body{font-family:localFont;}</style>";
        // The match is exact and case-sensitive, so "<HEAD>" or "<head lang=...>" is not found and
        // the CSS goes before the whole document; the 6 skips past "<head>".
        int head = html.indexOf("<head>");
        if (head >= 0) {
            return html.substring(0, head + 6) + css + html.substring(head + 6);
        }
        return css + html;
    }
}
