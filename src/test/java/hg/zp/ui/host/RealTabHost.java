/*
 * Shadow classes whose only job is to take the place of Robolectric's own shadows of TabHost,
 * TabHost.TabSpec and TabActivity. They declare no methods, so every call runs Android's real
 * code.
 */
package hg.zp.ui.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list of its own and never puts their
 * indicators into the TabWidget; with this one in its place (robolectric.properties) TabHost and
 * its TabSpec run Android's real code, as on a device. So does TabActivity (Robolectric's shadow
 * hands out a TabHost of its own, not the one in the screen's layout).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * With no methods declared, TabSpec runs its real code, including putting its indicator into
     * the TabWidget.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * Declares nothing of its own, so TabActivity's real getTabHost finds the TabHost in the
     * screen's layout.
     */
    @Implements(android.app.TabActivity.class)
    public static class InActivity extends org.robolectric.shadows.ShadowActivityGroup {
    }
}
