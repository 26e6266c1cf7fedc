/*
 * Holds one speech recognition reply as nested lists: ws holds WsBean entries, each with CwBean
 * entries whose w is a text piece. Reading ws then each cw in order and joining the w values gives
 * the recognised text.
 */
package hg.zp.ui.bean;

import java.util.List;

/**
 * 语音识别结果
 */
public class SpeechResult {
    /**
     * A boolean that defaults to false when the key is absent.
     */
    private boolean ls;
    private List<WsBean> ws;

    public boolean isLs() {
        return ls;
    }

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean {
        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }
    }

    public static class CwBean {
        private String w;

        public String getW() {
            return w;
        }
    }
}
