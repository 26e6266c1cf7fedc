/*
 * List adapter that shows one row per string, using the icon_all_article row layout. A view holder
 * stored in each row's tag lets reused rows skip the findViewById lookups. Only the name text is
 * filled in; the time and image views are looked up but left as inflated.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hg.zp.ui.R;

import java.util.List;

public class AllArticleAdpter extends BaseAdapter{
    private List<String> list;
    private Context context;

/**
 * getView inflates rows with this context field, which only this two-argument constructor sets.
 */
public AllArticleAdpter(List<String> list,Context context) {
    this.list = list;
    this.context = context;
}

    public AllArticleAdpter(List<String> list) {
        this.list = list;
    }


    @Override
public int getCount() {
        return list.size();
    }

@Override
public Object getItem(int i) {
        return list.get(i);
    }

@Override
public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoder viewHoder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.icon_all_article, null);
            viewHoder = new ViewHoder();
            viewHoder.tvArticleName = (TextView) view.findViewById(R.id.tv_article_name);
            viewHoder.tvArticleTime = (TextView) view.findViewById(R.id.tv_article_time);
            viewHoder.ivArticleImage = (ImageView) view.findViewById(R.id.iv_article_image);
            view.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) view.getTag();
        }
        //赋值
        viewHoder.tvArticleName.setText(list.get(i));
        return view;
    }
    static class ViewHoder{
        TextView tvArticleName;
        TextView tvArticleTime;
        ImageView ivArticleImage;
    }
}
