/*
 * Null-tolerant list helpers for channel lists: a strategy-based generic filter, which the channel
 * overload reuses to keep only channels present in a target list, plus deduplication by cate_id
 * and reordering by title.
 */
package hg.zp.ui.utils;

import java.util.ArrayList;
import java.util.List;

import hg.zp.ui.bean.NewsChannelInfo;

/**
 * 列表工具: 判空、筛选、按id去重、按标题排序
 */
public class ListUtil {

    /** 筛选策略 */
    public interface IlistFilterStrategy<T> {
        /** 返回true的项保留 */
        boolean contain(T item);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 按策略筛选，保留原顺序 */
    public static <T> List<T> filter(List<T> list, IlistFilterStrategy<T> strategy) {
        // A null list yields an empty list, never null, and the strategy is not called.
        ArrayList<T> result = new ArrayList<T>();
        if (list == null) return result;
        for (T item : list) {
            if (strategy.contain(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** 保留list中cate_id也在targets中出现的频道，顺序不变 */
    public static ArrayList<NewsChannelInfo.CategoryListEntity> filter(ArrayList<NewsChannelInfo.CategoryListEntity> list,
                                                                      final ArrayList<NewsChannelInfo.CategoryListEntity> targets) {
        // The cast holds because the generic filter always builds an ArrayList; targets must not
        // be null, and each item scans every target, so cost is list size times targets size.
        return (ArrayList<NewsChannelInfo.CategoryListEntity>) filter(list, new IlistFilterStrategy<NewsChannelInfo.CategoryListEntity>() {
            @Override
            public boolean contain(NewsChannelInfo.CategoryListEntity item) {
                for (NewsChannelInfo.CategoryListEntity target : targets) {
                    // A target with a null cate_id matches nothing, so an item with a null cate_id
                    // is never kept.
                    if (target.getCate_id() != null && target.getCate_id().equals(item.getCate_id())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** 按cate_id去重，保留第一次出现的项 */
    public static ArrayList<NewsChannelInfo.CategoryListEntity> removeRepeatObjectListByObjId(List<NewsChannelInfo.CategoryListEntity> list) {
        ArrayList<NewsChannelInfo.CategoryListEntity> result = new ArrayList<NewsChannelInfo.CategoryListEntity>();
        List<String> ids = new ArrayList<String>();
        for (NewsChannelInfo.CategoryListEntity item : list) {
            // ids is a plain list, so each check is linear; a null cate_id counts as an id too, so
            // only the first null-id item survives.
            if (!ids.contains(item.getCate_id())) {
                ids.add(item.getCate_id());
                result.add(item);
            }
        }
        return result;
    }

    /** 按titles中的标题顺序重排频道，不在titles中的频道排在最后 */
    public static ArrayList<NewsChannelInfo.CategoryListEntity> setListOrder(ArrayList<String> titles,
                                                                            ArrayList<NewsChannelInfo.CategoryListEntity> list) {
        ArrayList<NewsChannelInfo.CategoryListEntity> result = new ArrayList<NewsChannelInfo.CategoryListEntity>();
        // rest is a copy, so the caller's list is left unchanged.
        ArrayList<NewsChannelInfo.CategoryListEntity> rest = new ArrayList<NewsChannelInfo.CategoryListEntity>(list);
        for (String title : titles) {
            for (NewsChannelInfo.CategoryListEntity item : rest) {
                // Each title claims the first remaining channel with that name, e.g. titles [B, A]
                // with channels [A, B, C] gives [B, A, C]; a title with no match is skipped.
                if (title.equals(item.getCate_name())) {
                    result.add(item);
                    // Removing inside the for-each works only because break follows at once; going
                    // on with the loop after remove would throw ConcurrentModificationException.
                    rest.remove(item);
                    break;
                }
            }
        }
        result.addAll(rest);
        return result;
    }
}
