/*
 * Binds topic beans to rows showing a title, a description, a thumbnail and a subscribe toggle.
 * Subscriptions live in the "preBook" preferences, stored with the topic id as both key and value.
 * The map field holds a snapshot of those entries, taken in the constructor and again after each
 * toggle, and getView reads that snapshot to choose each row's label. The constructor also reads
 * the stored screen width, which sizes thumbnails, and the no-image flag, which can replace
 * thumbnails with a placeholder.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.obj.TopicBean;
import hg.zp.utils.Utils;
import hg.zp.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RssAdapter extends BaseAdapter {
    /**
     * The empty default list is replaced by the constructor argument, which is kept by reference.
     */
    private List<TopicBean> list = new ArrayList<>();
    Context context;
    Typeface tf = null;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();

    int w = 1500;
    int h = 2200;

    /**
     * getView looks only at this map's keys, which are topic ids.
     */
    Map<String, ?> map = null;
    SharedPreferences pre_book;

    /**
     * Stays "" when unset, so images load unless "on" has been stored.
     */
    String noimgFlag = "";
    SharedPreferences pre_noimg;

    public RssAdapter(Context context, List<TopicBean> list) {
        this.context = context;
        this.list = list;
        tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontStyle));

        pre_book = context.getSharedPreferences("preBook", Context.MODE_PRIVATE);

        SharedPreferences pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics", Context.MODE_PRIVATE);
        // Thumbnail sizes are fractions of this stored width, which defaults to 1500.
        w = pre_DisplayMetrics.getInt("width", 1500);
        h = pre_DisplayMetrics.getInt("height", 2200);

        // The snapshot of subscribed ids is taken here. The click handler refreshes it on every
        // subscription change.
        map = pre_book.getAll();

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.listico) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.listico) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.listico) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .build(); //创建配置过得DisplayImageOption对象

        //是否开启无图模式
        pre_noimg = context.getSharedPreferences("pre_noimg", Context.MODE_PRIVATE);
        // Read once; toggling no-image mode later affects only a newly created adapter.
        noimgFlag = pre_noimg.getString("noimg", "");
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
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View convertView_Tmp = convertView;
        ViewHolder vHolder;
        if (convertView_Tmp == null) {
            vHolder = new ViewHolder();
            convertView_Tmp = LayoutInflater.from(context).inflate(R.layout.rsslist_item, null);
            vHolder.tvTitle = (TextView) convertView_Tmp.findViewById(R.id.title);
            vHolder.ivImg = (ImageView) convertView_Tmp.findViewById(R.id.img);
            vHolder.tvDes = (TextView) convertView_Tmp.findViewById(R.id.des);
            vHolder.tvBook = (TextView) convertView_Tmp.findViewById(R.id.book);
            convertView_Tmp.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView_Tmp.getTag();
        }

        String imgUrl = list.get(i).list_image;
        // Requests a 134 by 96 fit of the topic's image key.
        imgUrl = String.format("http://203.0.113.10:18010/ufile/imgsrv/resize/%1$s?m=fit&w=%2$s&h=%3$s", imgUrl, "134", "96");

        vHolder.tvTitle.setText(list.get(i).main_title);
        vHolder.tvDes.setText(list.get(i).main_content);

        final ImageView ivImge = vHolder.ivImg;
        final TextView tvBooks = vHolder.tvBook;

        // id must be non-null because toString is called on it. The tag is rewritten on each bind,
        // so the click handler and the label loop always read the topic this row now shows.
        tvBooks.setTag(list.get(i).id.toString());
        // A new listener replaces the previous one on each bind. The label text itself serves as
        // the state: "+订阅" means the topic is not subscribed.
        tvBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean bslOk = tvBooks.getText().toString().equals("+订阅");
                // Unsubscribe path: the id key is removed from preBook, commit writes it before
                // returning, and the snapshot is refreshed so rows bound later show the new state.
                if (!bslOk) {
                    map = pre_book.getAll();
                    for (Map.Entry<String, ?> entry : map.entrySet()) {
                        if (entry.getKey().equals(tvBooks.getTag().toString())) {
                            pre_book.edit().remove(tvBooks.getTag().toString()).commit();
                        }
                    }
                    tvBooks.setText("+订阅");
                    map = pre_book.getAll();
                } else {
                    tvBooks.setText("已订阅");
                    // Subscribe path: the id is stored as both key and value, and the snapshot is
                    // refreshed so that rebinding this topic keeps "已订阅".
                    pre_book.edit().putString(tvBooks.getTag().toString(), tvBooks.getTag().toString()).commit();
                    map = pre_book.getAll();
                }
            }
        });

        // The label is reset first, then this loop sets it to "已订阅" for a subscribed topic, so a
        // recycled row never keeps the previous row's label.
        tvBooks.setText("+订阅");
        // Keys are compared as strings against the tag, which holds the id's toString form.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey().equals(tvBooks.getTag().toString())) {
                Log.i("566","tvBooks.getTag().toString()=" + tvBooks.getTag().toString());
                tvBooks.setText("已订阅");
            }
        }

        ivImge.setTag(imgUrl);
        //加载图片
        if (noimgFlag.equals("on") && Utils.is3rd(context)) {
            ivImge.setImageResource(R.drawable.listico);
        } else {
            try {
                // With w = 1500, the thumbnail is resized to a 345 by 345 square (1500*23/100). An
                // exception is logged, and the row is still returned.
                imageLoader.displayImage(imgUrl, ivImge, options, animateFirstListener);
                ViewGroup.LayoutParams params = ivImge.getLayoutParams();
                params.width = w * 23 / 100;
                params.height = w * 23 / 100;
                ivImge.setLayoutParams(params);
            } catch (Exception ex) {
                Log.i("ListAdapter", "ex=" + ex.toString());
            }
        }

        return convertView_Tmp;
    }


    /**
     * Caches the title, image, description and subscribe label of the rsslist_item layout.
     */
    class ViewHolder {
        TextView tvTitle;
        ImageView ivImg;
        TextView tvDes;
        TextView tvBook;
    }

    /**
     * Built once in the constructor, with listico as the loading, empty-URI and failure image, and
     * with memory and disk caching.
     */
    DisplayImageOptions options;

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Being static, this list is shared by every RssAdapter instance and grows by one entry
         * per distinct URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 100 ms and runs only on the first completion of a given URI.
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
