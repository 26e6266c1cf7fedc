package hg.zp.ui.host;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the host does for services: runs those the app starts, as the system would. */
public final class Services {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static Object application;

    private Services() {
    }

    /**
     * Runs each service the app asked to start since the last call: creates it the first time
     * (and calls onStartCommand with each intent); stops the ones the app asked to stop.
     */
    public static List<Service> run() throws ClassNotFoundException {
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
                controller = Robolectric.buildService(type, intent).create();
                running.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
            started.add(controller.get());
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = running.remove(intent.getComponent().getClassName());
            if (controller != null) controller.destroy();
        }
        return started;
    }

    /** The running instance of the service, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T get(Class<T> type) {
        ServiceController<? extends Service> controller = running.get(type.getName());
        return controller == null ? null : (T) controller.get();
    }
}
