/*
 * Performs one-time process setup from any Context and maps a rotation plus flip settings to
 * corner coordinates. initialize works on the application context and guards itself with the
 * shared initState flag. It then wires volume observation, activity lifecycle tracking, UI mode
 * and display values, an HDMI audio plug receiver and the app-state monitor. getCorners picks one
 * of four static arrays of four x,y pairs and returns flipped copies when asked.
 */
package setup;

import omid.OmidWebViewBridge;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import app.billing.ActivationState;

import config.Config;

import device.DeviceInfo;

import display.DisplayInfo;
import display.HdmiPlugReceiver;

import tracking.AppStateMonitor;
import tracking.AppStateObserver;
import tracking.ContextHolder;
import tracking.LifecycleTracker;
import tracking.VolumeManager;

import volume.VolumeObserver;

public abstract class AppSetup {

    public static Config config;

    public static final ActivationState initState = new ActivationState();

    public static void initialize(Context context) {
		boolean isApplication;
        ActivationState state = AppSetup.initState;

        Context appContext = context.getApplicationContext();
        app.util.AppUtilsKt.checkNotNull(appContext, "Application Context cannot be null");

        // The flag is set before any wiring, so later calls return here even if this one fails
        // part-way.
        if(state.activated) {
        	return;
		}

        state.activated = true;

        VolumeManager volumeManager = VolumeManager.getInstance();

        volumeManager.observer = new VolumeObserver(new Handler(), appContext, new OmidWebViewBridge(), volumeManager);
        LifecycleTracker lifecycleTracker = LifecycleTracker.instance;
        // Lifecycle callbacks can only be registered on an Application; for other contexts both
        // registrations are skipped but the rest still runs.
        if(!(appContext instanceof Application)) {
        	isApplication = false;
		} else {
			isApplication = true;
		}

        if(isApplication) {
			((Application)appContext).registerActivityLifecycleCallbacks(lifecycleTracker);
		}

        DeviceInfo.uiModeManager = (UiModeManager)appContext.getSystemService("uimode");

        WindowManager previousWindowManager = DisplayInfo.windowManager;
        DisplayInfo.density = appContext.getResources().getDisplayMetrics().density;
        DisplayInfo.windowManager = (WindowManager)appContext.getSystemService("window");

        IntentFilter hdmiFilter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
        appContext.registerReceiver(new HdmiPlugReceiver(), hdmiFilter);
        ContextHolder.instance.context = appContext.getApplicationContext();
        AppStateMonitor monitor = AppStateMonitor.instance;
        // The monitor is started once. Its observer gets the monitor as listener and is marked
        // active before the first state is computed, announced and copied into monitor.state.
        if(!monitor.started) {
            AppStateObserver observer = monitor.observer;
            if(isApplication) {
                ((Application)appContext).registerActivityLifecycleCallbacks(observer);
            }
            observer.listener = monitor;
            observer.active = true;
            observer.notifyState(observer.state = observer.computeState());

            monitor.state = observer.state;
            monitor.started = true;
        }
    }

    /**
     * Maps 0 to 1 and every other value to 0, which flips the 0 and 1 values in the corner arrays.
     */
    public static float invert(float value) {
        return value == 0f ? 1f : 0f;
    }

    public static float[] getCorners(int rotation, boolean applyInversionHorizontal, boolean applyInversionVertical) {
        float[] mCornersRotated;
        // Rotation 2, 3 and 4 select the 90, 180 and 270 tables; any other value gives the normal
        // table.
        int i = rotation - 1;
        if (i == 1) {
            mCornersRotated = cornersRotated90;
        } else if (i == 2) {
            mCornersRotated = cornersRotated180;
        } else if (i == 3) {
            mCornersRotated = cornersRotated270;
        } else {
            mCornersRotated = cornersNormal;
        }
        // Flips build new arrays, so these steps leave the shared tables as they are. For example,
        // rotation 2 flipped horizontally turns 1,1,1,0,0,1,0,0 into 0,1,0,0,1,1,1,0.
        if (applyInversionHorizontal) {
            mCornersRotated = new float[]{invert(mCornersRotated[0]),mCornersRotated[1],
                    invert(mCornersRotated[2]), mCornersRotated[3],
                    invert(mCornersRotated[4]), mCornersRotated[5],
                    invert(mCornersRotated[6]), mCornersRotated[7]};
        }
        if (applyInversionVertical) {
            return new float[] {mCornersRotated[0],invert(mCornersRotated[1]),
                    mCornersRotated[2],invert(mCornersRotated[3]),
                    mCornersRotated[4],invert(mCornersRotated[5]),
                    mCornersRotated[6],invert(mCornersRotated[7])};
        }
        // Without a flip the shared static table itself is returned, so callers must not write
        // into it.
        return mCornersRotated;
    }


    public static final float[] cornersNormal = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
    public static final float[] cornersRotated90 = new float[]{1, 1, 1, 0, 0, 1, 0, 0};
    public static final float[] cornersRotated180 = new float[]{1, 0, 0, 0, 1, 1, 0, 1};
    public static final float[] cornersRotated270 = new float[]{0, 0, 0, 1, 1, 0, 1, 1};

    public static final Config emptyConfig = new Config(null, null, null);
}
