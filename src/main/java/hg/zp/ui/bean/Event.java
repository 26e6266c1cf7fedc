/*
 * Minimal event holding one string, fixed at construction.
 */
package hg.zp.ui.bean;

/**
 * RxBus 事件, 带一个字符串
 */
public class Event {
    private String value;

    public Event(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
