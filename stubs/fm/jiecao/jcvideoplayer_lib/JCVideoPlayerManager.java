// Stand-in for fm.jiecao:jiecaovideoplayer: the served versions (4.8.x, 5.5.4) each lack members
// the code calls together (listener(), OnItemClickListener, startPlayLogic(), a boolean setUp), so
// this replacement is written from its callers in this tree.
package fm.jiecao.jcvideoplayer_lib;

/** Knows the one player that is playing (or about to). */
public class JCVideoPlayerManager {
    static JCVideoPlayer current;

    /** The player now playing or preparing, or null. */
    public static JCVideoPlayer listener() {
        return current;
    }
}
