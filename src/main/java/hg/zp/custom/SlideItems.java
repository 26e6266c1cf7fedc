package hg.zp.custom;

/**
 * 侧滑菜单中的一项（News_2 只保存其列表）
 */
public class SlideItems {
}
