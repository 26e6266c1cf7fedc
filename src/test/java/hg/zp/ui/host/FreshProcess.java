/*
 * A Robolectric lifecycle plugin that, before each test, resets the static state the app and its
 * libraries keep in the shared class loader. It empties the RxBus subjects, the AppManager
 * activity stack and SMSSDK's handlers, and nulls the static screen and bitmap references. It also
 * puts HomeFragment's counters and the AudioPlayer, TTSUtils and VideoSDKHelper singletons back to
 * their starting values, then ends the worker threads of RealSleep and DownloadProvider. Private
 * fields are reached by reflection through field, set and clear.
 */
package hg.zp.ui.host;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import cn.smssdk.SMSSDK;
import hg.zp.ui.service.AudioPlayer;
import hg.zp.ui.ui.activity.MainActivity;
import hg.zp.ui.ui.fragment.main.HomeFragment;
import hg.zp.ui.utils.TTSUtils;
import hg.zp.ui.widget.VideoSDKHelper;

/**
 * Each test starts as a fresh process of the app would: Robolectric keeps the app's classes loaded
 * from one test to the next, so the static state they keep (screens, event subscriptions, players,
 * handlers) is put back as a new process finds it. Registered in META-INF/services; Robolectric
 * calls it before each test, inside the test's sandbox.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // Without this, subscriptions made by a screen in the last test would still receive
            // events posted in this one.
            clear(RxBus.getInstance(), "subjects");
            clear(AppManager.getAppManager(), "activityStack");
            // handlers is a static field, so there is no owner object and the class is named
            // explicitly.
            clear(null, SMSSDK.class, "handlers");
            MainActivity.homeFragment = null;
            MainActivity.locationCityTownInfoFragment = null;
            MainActivity.downloaders.clear();
            HomeFragment.tydt = null;
            hg.zp.ui.MainActivity.bmp_header = null;
            hg.zp.ui.cutPic.CutPicActivity.bitmap = null;
            hg.zp.ui.ChannelActivity.changeFlag = false;
            hg.zp.ui.ChannelActivity.progressBar = null;
            set(HomeFragment.class, "setCurrentItem", 1);
            set(HomeFragment.class, "scrollpostion", 1);
            set(AudioPlayer.class, "instance", null);
            set(TTSUtils.class, "instance", null);
            set(VideoSDKHelper.class, "instance", null);
            set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            // the older app's tab hosts keep themselves in statics their pages read
            hg.zp.ui.News.NewsContext = hg.zp.ui.News_2.NewsContext = hg.zp.ui.News_Main.NewsContext = hg.zp.ui.BoLanGroup.bolangroupContext = null;
            hg.zp.ui.News.isRefresh = true;
            // Workers still polling from the previous test end at their next sleep or query, so
            // they cannot act on this test's application.
            RealSleep.endWorkers();
            DownloadProvider.endWorkers();
        } catch (ReflectiveOperationException e) {
            // The plugin method cannot throw a checked exception, so it is wrapped; a renamed or
            // removed field makes every test fail at setup.
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField searches only the given class, not its superclasses, so each name must be
     * declared by exactly that type.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    /**
     * The field is looked up on the owner's runtime class, so it must be declared there and not in
     * a superclass.
     */
    private static void clear(Object owner, String name) throws ReflectiveOperationException {
        clear(owner, owner.getClass(), name);
    }

    private static void clear(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Object value = field(type, name).get(owner);
        // A field holding neither a Map nor a Collection fails with ClassCastException, and a null
        // field fails with NullPointerException.
        if (value instanceof Map) ((Map<?, ?>) value).clear();
        else ((Collection<?>) value).clear();
    }
}
