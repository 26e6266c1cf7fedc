/*
 * Lays out topics two to a row, each half showing a title and an image; tapping an image opens
 * TopicDetail with that topic's id. The constructor derives halfWidth from the stored screen
 * width, rounding up, reads w and h for image sizing, and builds the image options. getCount
 * reports half the list size rounded up. getView binds the left half to item 2*position and, when
 * it exists, the right half to the following item.
 */
package hg.zp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import hg.zp.obj.TopicBean;
import hg.zp.ui.R;
import hg.zp.ui.TopicDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter that lays out topics in pairs. Each row shows items index and index+1, where index is
 * twice the row position.
 */
public class TopicListAdapter extends BaseAdapter {

    private List<TopicBean> list = new ArrayList<>();
    Context context;
    Typeface tf = null;

    SharedPreferences pre_dm = null;

    int screenWidth = 600;
    /**
     * Replaced in the constructor by half the stored width, rounded up.
     */
    int halfWidth = 280;


    int w = 1500;
    int h = 2200;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader = ImageLoader.getInstance();

    public TopicListAdapter(Context context, List<TopicBean> list) {
        this.context = context;
        this.list = list;
        tf = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontStyle));

        pre_dm = context.getSharedPreferences("preDisplayMetrics", Context.MODE_PRIVATE);
        // This read defaults to 800 when no width is stored, while w below defaults to 1500 from
        // the same key.
        screenWidth = pre_dm.getInt("width", 800);

        // Rounds up: 1080 gives 540, and 1081 gives (1081+1)/2 = 541.
        if (screenWidth % 2 == 0) {
            halfWidth = screenWidth / 2;
        } else {
            halfWidth = (screenWidth + 1) / 2;
        }

        SharedPreferences pre_DisplayMetrics = context.getSharedPreferences("preDisplayMetrics", Context.MODE_PRIVATE);
        w = pre_DisplayMetrics.getInt("width", 1500);
        // h, the stored screen height, sets every image's height to h/5.
        h = pre_DisplayMetrics.getInt("height", 2200);

        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.listico) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.listico) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.listico) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .build(); //创建配置过得DisplayImageOption对象

    }

    @Override
    public int getCount() {
        // Rounds up, so 5 topics give 3 rows, 4 give 2, and an empty list gives 0.
        return (list.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView_Tmp, ViewGroup parent) {
        ViewHolder vHolder = null;
        View convertView;
        convertView = convertView_Tmp;
        if (convertView == null) {
            vHolder = new ViewHolder();
            // A single layout is used for every row, so one holder type fits all recycled views.
            convertView = LayoutInflater.from(context).inflate(R.layout.cuslist_item, null);
            vHolder.llOutLine = (LinearLayout) convertView.findViewById(R.id.ll_outline);
            vHolder.llLeft = (LinearLayout) convertView.findViewById(R.id.ll_left);
            vHolder.llRight = (LinearLayout) convertView.findViewById(R.id.ll_right);
            vHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            vHolder.tvTitle1 = (TextView) convertView.findViewById(R.id.title1);

            vHolder.ivImg = (ImageView) convertView.findViewById(R.id.img);
            vHolder.ivImg1 = (ImageView) convertView.findViewById(R.id.img1);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // Each row shows the item at index and the next one side by side
        final int index = position * 2;
        if (index % 2 == 0) {
            try {
                // For 5 topics, row 2 has index 4, and 4 + 1 < 5 is false, so the right half is
                // empty.
                final boolean hasSecond = index + 1 < list.size();
                // INVISIBLE rather than GONE keeps the right half's space, so a lone left item
                // keeps its width. The visibility is set on every bind, so a recycled row shows
                // the right half again once it has a second item.
                vHolder.tvTitle1.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
                vHolder.ivImg1.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
                vHolder.tvTitle.setText(list.get(index).main_title);
                // On an odd-sized list the last row has no index+1, so its second half is hidden.
                if (hasSecond) {
                    vHolder.tvTitle1.setText(list.get(index + 1).main_title);
                }

                // Unlike the other adapters, this one applies the typeface with no font switch.
                vHolder.tvTitle.setTypeface(tf);
                vHolder.tvTitle1.setTypeface(tf);

                String imgUrl1 = list.get(index).list_image;
                // The image is downloaded by its key with no resize request.
                imgUrl1 = String.format("http://203.0.113.10:18001/ufile/down/%1$s", imgUrl1);

                // Without a second item this formats as the text null, but the early return below
                // comes before any load of it.
                String imgUrl2 = hasSecond ? list.get(index + 1).list_image : null;
                imgUrl2 = String.format("http://203.0.113.10:18001/ufile/down/%1$s", imgUrl2);

                final ImageView ivImg1 = vHolder.ivImg;
                final ImageView ivImg2 = vHolder.ivImg1;

                //加载图片
                imageLoader.displayImage(imgUrl1, ivImg1, options, animateFirstListener);
                // Each image is halfWidth - 8 wide and h/5 high; for a 1080 by 1920 screen that is
                // 532 by 384. Resize errors are swallowed.
                try {
                    ViewGroup.LayoutParams params = ivImg1.getLayoutParams();
                    params.width = halfWidth - 8;
                    params.height = h / 5;
                    ivImg1.setLayoutParams(params);
                } catch (Exception e) {

                }

                ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, TopicDetail.class);
                        // index is final and captured, so each click opens TopicDetail for the
                        // item bound at this time.
                        i.putExtra("ID", list.get(index).id);
                        context.startActivity(i);
                    }
                });


                // A lone last item stops here, so the hidden right half gets no image load and no
                // new listener.
                if (!hasSecond) {
                    return convertView;
                }
                //加载图片
                imageLoader.displayImage(imgUrl2, ivImg2, options, animateFirstListener);
                try {
                    ViewGroup.LayoutParams params = ivImg1.getLayoutParams();
                    params.width = halfWidth - 8;
                    params.height = h / 5;
                    ivImg2.setLayoutParams(params);
                } catch (Exception e) {

                }

                ivImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, TopicDetail.class);
                        // index + 1 is captured as well, so the right image opens the second topic
                        // of this row.
                        i.putExtra("ID", list.get(index + 1).id);
                        context.startActivity(i);
                    }
                });
            } catch (Exception e) {

            }
        }

        // An exception anywhere in binding is swallowed by the outer catch, and the partly bound
        // row is still returned.
        return convertView;
    }

    /**
     * Caches the views of the cuslist_item layout: title and img for the left half, title1 and
     * img1 for the right.
     */
    class ViewHolder {
        LinearLayout llOutLine;
        LinearLayout llLeft;
        LinearLayout llRight;

        TextView tvTitle;
        TextView tvTitle1;

        ImageView ivImg;
        ImageView ivImg1;
    }

    /**
     * Built once in the constructor, with listico as the loading, empty-URI and failure image, and
     * with memory and disk caching.
     */
    DisplayImageOptions options;

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Being static, this list is shared by every TopicListAdapter instance and gains one entry
         * per distinct URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms; later completions of the same URI display without
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
