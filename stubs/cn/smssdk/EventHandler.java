// Stand-in for the (unserved) SMSSDK's event handler: a plain stand-in, subclassed by the callers.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
