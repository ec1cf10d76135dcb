/**
 * Stand-in for the device's (Fire OS) activity manager: the object getSystemService(ACTIVITY_SERVICE)
 * returns, with activity switch observers. Not the real library.
 */
package amazon.app;

import android.app.DeviceActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonActivityManager extends DeviceActivityManager {

    /** Told when an activity comes to the foreground. */
    public interface IActivitySwitchObserver {
        void onActivityResume(ComponentName componentName);
    }

    private final CopyOnWriteArrayList<IActivitySwitchObserver> observers =
            new CopyOnWriteArrayList<IActivitySwitchObserver>();

    public AmazonActivityManager(Context context, Handler handler) {
        super(context, handler);
    }

    public void registerActivitySwitchObserver(IActivitySwitchObserver observer) {
        observers.addIfAbsent(observer);
    }

    /** Does nothing for an observer that was never registered. */
    public void unregisterActivitySwitchObserver(IActivitySwitchObserver observer) {
        observers.remove(observer);
    }

    /** Called by the device (or a test): tells every registered observer, on the calling thread. */
    public void notifyActivityResumed(ComponentName componentName) {
        for (IActivitySwitchObserver observer : observers) {
            observer.onActivityResume(componentName);
        }
    }
}
