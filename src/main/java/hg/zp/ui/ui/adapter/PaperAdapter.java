/*
 * Shows a list of image URLs in a ViewPager, one page per URL, with a centered loading view until
 * Glide delivers the bitmap. Each loaded bitmap's pixel width and height are written into static
 * maps on PaperFragment, keyed by page position. That fragment can read page sizes from those maps
 * once loading finishes.
 */
package hg.zp.ui.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import hg.zp.ui.R;
import hg.zp.ui.ui.fragment.main.PaperFragment;

import java.util.List;

public class PaperAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;

    public PaperAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Removes the page view that instantiateItem returned, since that view itself is the page key.
     */
    @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflated root is cast to FrameLayout a few lines below, so item_paper must have a
        // FrameLayout root for the loading overlay to be added.
        View view = LayoutInflater.from(context).inflate(R.layout.item_paper,null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.bg);
        final View view_load = LayoutInflater.from(context).inflate(R.layout.view_load,null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        view_load.setLayoutParams(layoutParams);
        ((FrameLayout)view).addView(view_load);

        final String url = list.get(position);
        view_load.setVisibility(View.VISIBLE);
        // Decodes to a Bitmap so its pixel dimensions can be recorded. Both success and failure
        // hide the loading view.
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                imageView.setImageBitmap(resource);
                view_load.setVisibility(View.GONE);
                int width = resource.getWidth();
                int height = resource.getHeight();
                int i1 = position;
                // The maps are keyed by page index, so a later load at the same position
                // overwrites the earlier size.
                PaperFragment.heightMap.put(i1,Float.valueOf(height));
                PaperFragment.widthMap.put(i1,Float.valueOf(width));
                }
            }
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                view_load.setVisibility(View.GONE);
            }
        });
        ((ViewPager)container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so a changed URL list is always redrawn.
        return POSITION_NONE;
    }

    }
