/*
 * Event carrying the start and end positions of a dragged channel. Both are set once in the
 * constructor and only read afterwards.
 */
package hg.zp.ui.bean;

/**
 * 频道拖动排序事件
 */
public class ChannelItemMoveEvent {
    private int fromPosition;
    private int toPosition;

    /**
     * Nothing checks the positions, so equal or negative values pass through as given.
     */
    public ChannelItemMoveEvent(int fromPosition, int toPosition) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public int getToPosition() {
        return toPosition;
    }
}
