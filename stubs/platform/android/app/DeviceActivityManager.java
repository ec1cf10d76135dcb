/**
 * Stand-in base for the device's (Fire OS) activity manager: lets a device activity manager extend
 * android.app.ActivityManager through its package-private constructor. Not the real library.
 */
package android.app;

import android.content.Context;
import android.os.Handler;

public class DeviceActivityManager extends ActivityManager {

    public DeviceActivityManager(Context context, Handler handler) {
        super(context, handler);
    }
}
