/*
 * Runs once when the process starts, before any screen. It stores the application context for
 * static access and loads the default font into a static field. It then configures Calligraphy,
 * xUtils and Universal Image Loader. The image loader gets a downloader that sends every network
 * image URL through AppConstant.toServer, so images use the same server setting as the API calls.
 * Both static fields stay null until onCreate has run.
 */
package hg.zp.ui.app;

import android.content.Context;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.xutils.x;

import java.io.IOException;
import java.io.InputStream;

import hg.zp.custom.MyApp;
import hg.zp.ui.R;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * 应用入口: keeps the application context and the app's default font, and sets up the image
 * loader, Calligraphy and xUtils at start. It is the older screens' MyApp too, which they cast
 * getApplication() to.
 */
public class AppApplication extends MyApp {
    /** 默认字体 */
    public static final String DEFAULT_FONT = "fonts/FZZYSJW.TTF";

    /**
     * Filled in onCreate, so getAppContext returns null if it is called before that.
     */
    private static Context appContext;
    /** 默认字体, null when the font file is not in the assets (callers check for null). */
    public static Typeface typeface;

    @Override
    public void onCreate() {
        // MyApp's onCreate runs before any field here is filled.
        super.onCreate();
        appContext = getApplicationContext();
        // Any exception, not only a missing asset, leaves typeface null and start-up continues.
        try {
            typeface = Typeface.createFromAsset(getAssets(), DEFAULT_FONT);
        } catch (Exception e) {
            typeface = null;
        }
        // Calligraphy is given the same asset path as typeface, and the fontPath attribute lets a
        // view choose another font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(DEFAULT_FONT)
                .setFontAttrId(R.attr.fontPath)
                .build());
        x.Ext.init(this);
        // 图片加载: every image URL goes to the one server setting
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Only network fetches are rewritten. The URL's scheme, host and port
                        // become the server setting, and its path is kept.
                        return super.getStreamFromNetwork(AppConstant.toServer(imageUri), extra);
                    }
                })
                .build());
    }

    public static Context getAppContext() {
        return appContext;
    }
}
