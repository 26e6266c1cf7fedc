package hg.zp.bean;

/**
 * 用户栏目项（栏目缓存接口的参数类型）
 */
public class ChannelItem {
}
