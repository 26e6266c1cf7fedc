/*
 * Adding the image to the window's decor view puts it above all activity content at full size,
 * stretched by FIT_XY. The caller handles clicks on mimageView and calls CancleGuideView, which
 * removes that same image.
 */
package hg.zp.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 新手引导：在界面上盖一层全屏引导图，点击后由调用者 CancleGuideView 去掉
 */
public class GuideViewUtil {
	public ImageView mimageView;
	private ViewGroup decorView;

	public GuideViewUtil(Activity activity, int drawableId) {
		decorView = (ViewGroup) activity.getWindow().getDecorView();
		mimageView = new ImageView(activity);
		mimageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mimageView.setImageResource(drawableId);
		decorView.addView(mimageView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void CancleGuideView() {
		decorView.removeView(mimageView);
	}
}
