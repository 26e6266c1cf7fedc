/*
 * Carries one sample-paper reply, whose meaning depends on the int flagName as the class comment
 * says.
 */
package hg.zp.ui.bean;

/**
 * 样报: flagName 10 表示 flagValue 为图片地址, 否则 flagValue 是提示
 */
public class SampleInfo {
    /**
     * An int that is 0 when absent, which is not 10, so flagValue is then read as a message.
     */
    private int flagName;
    private String flagValue;
    private String flagMedia;

    public int getFlagName() {
        return flagName;
    }

    public String getFlagValue() {
        return flagValue;
    }

    public String getFlagMedia() {
        return flagMedia;
    }
}
