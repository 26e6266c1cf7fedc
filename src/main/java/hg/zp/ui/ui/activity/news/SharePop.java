/*
 * Builds and shows a full-screen share popup over the given activity. Each platform button
 * dismisses the popup and sends a UMWeb built from url, title, thumb and desc through ShareAction.
 * The caller's listener receives the outcome. The copy button puts only the url on the clipboard
 * and shows a toast, while the blank area and cancel just dismiss.
 */
package hg.zp.ui.ui.activity.news;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import hg.zp.ui.R;
import hg.zp.ui.utils.ToastUtil;

/**
 * 分享弹窗（popwin_share）：各平台按钮把网页（链接、标题、缩略图、描述）交给分享库，复制按钮只把链接放进剪贴板。
 */
public class SharePop {
    /**
     * IDS and MEDIAS are parallel arrays: the button at IDS[i] shares to MEDIAS[i], so both must
     * keep the same length and order.
     */
    private static final int[] IDS = {R.id.iv_wx, R.id.iv_wxcircle, R.id.iv_qq, R.id.iv_qqzone, R.id.iv_wb};
    private static final SHARE_MEDIA[] MEDIAS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    public static void show(final Activity activity, View anchor, final String url, final String title, final UMImage thumb,
                            final String desc, final UMShareListener listener) {
        final PopupWindow popWnd = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popwin_share, null);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        };
        view.findViewById(R.id.view_blank).setOnClickListener(dismiss);
        view.findViewById(R.id.tv_cancle).setOnClickListener(dismiss);
        for (int i = 0; i < IDS.length; i++) {
            // Copied into a final local on each pass so every listener captures its own platform.
            final SHARE_MEDIA media = MEDIAS[i];
            view.findViewById(IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the share starts, so it is already gone when
                    // the share flow takes over.
                    popWnd.dismiss();
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    web.setThumb(thumb);
                    web.setDescription(desc);
                    ShareAction shareAction = new ShareAction(activity);
                    shareAction.withMedia(web);
                    shareAction.setPlatform(media).setCallback(listener).share();
                }
            });
        }
        view.findViewById(R.id.iv_clone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(url);
                }
                popWnd.dismiss();
                ToastUtil.getInstance().showToast(activity, " 链接复制成功");
            }
        });
        popWnd.setFocusable(true);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen size lets view_blank cover the rest of the screen, so a tap there dismisses.
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(view);
        // A non-null background together with outside-touchable lets taps outside and the back key
        // close the window.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        // The anchor only supplies the window to attach to; the popup is placed at the bottom with
        // no offset.
        popWnd.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
