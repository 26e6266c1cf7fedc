/*
 * Plays the system's part for services in tests. run drains the shadow application's queues of
 * started and stopped services: it creates a ServiceController the first time a class is started
 * and delivers each start intent to it. It then destroys services stopped by the app or by
 * themselves, and publishes the rest as ActivityManager's running services. The static map is
 * reset whenever run sees a new application object; get reads the map and stopAll empties it.
 */
package hg.zp.ui.host;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for services: runs those the app starts and stops, as the system would, and
 * lists the running ones to ActivityManager.getRunningServices.
 */
public final class Services {
    /**
     * Keyed by class name, so each service class has at most one running instance, as with the
     * system.
     */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * The application the map belongs to, compared only by identity.
     */
    private static Object application;

    private Services() {
    }

    /**
     * Runs each service the app asked to start since the last call: creates it the first time
     * (and calls onStartCommand with each intent); stops the ones the app asked to stop and those
     * that stopped themselves.
     */
    public static List<Service> run() throws ClassNotFoundException {
        // A new application object marks a new test, and the previous test's controllers are
        // dropped without being destroyed.
        if (application != RuntimeEnvironment.getApplication()) {
            running.clear();
            application = RuntimeEnvironment.getApplication();
        }
        List<Service> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                // create() runs onCreate once; later start intents for the same class reach the
                // same instance.
                controller = Robolectric.buildService(type, intent).create();
                running.put(name, controller);
            }
            // startId is always 1 and flags always 0, however many times the service is started.
            controller.withIntent(intent).startCommand(0, 1);
            started.add(controller.get());
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            // A stop for a service that was never started, or was already removed, finds no
            // controller and is ignored.
            ServiceController<? extends Service> controller = running.remove(intent.getComponent().getClassName());
            if (controller != null) controller.destroy();
        }
        // The keys are copied because removing entries while iterating the live key set would
        // throw ConcurrentModificationException.
        for (String name : new ArrayList<>(running.keySet())) {
            // Checked after the starts, so a service that called stopSelf in onStartCommand is
            // destroyed within the same call.
            if (shadowOf(running.get(name).get()).isStoppedBySelf()) running.remove(name).destroy();
        }
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), name);
            infos.add(info);
        }
        // Replaces the whole list, so getRunningServices reports exactly the services that
        // survived this call.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
        return started;
    }

    /** Stops every running service, as the end of the process does. */
    public static void stopAll() {
        // The ActivityManager list is left as the last run set it.
        for (ServiceController<? extends Service> controller : running.values()) controller.destroy();
        running.clear();
    }

    /** The running instance of the service, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        // The unchecked cast holds because the map key is the requested type's own name.
        return controller == null ? null : (T) controller.get();
    }
}
