package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in, not an ad network: what the AdMob, Audience Network and IronSource stand-ins in stubs/
 * share. Like the real networks, they answer later, on the main looper.
 */
public final class AdNetworkStandIn {

    /** While true, every ad request fails. Only a test or the example sets it. */
    public static boolean failLoads = false;
    /** While true, the user watches each ad to the end. Only a test or the example sets it. */
    public static boolean watchToEnd = true;
    /** While true, a loaded AdMob or IronSource rewarded ad fails to show. Only a test sets it. */
    public static boolean failShows = false;

    private static final long LATENCY_MS = 50;

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, LATENCY_MS);
    }

    /** Requests an ad for the unit; later runs loaded, or failed when there is no unit or failLoads says so. */
    public static void load(String network, final String adUnit, final Runnable loaded, final Runnable failed) {
        Log.d(network, "load " + adUnit);
        later(new Runnable() {
            @Override
            public void run() {
                if (failLoads || adUnit == null || adUnit.isEmpty()) {
                    failed.run();
                } else {
                    loaded.run();
                }
            }
        });
    }
}
