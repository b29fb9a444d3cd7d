/*
 * Flurry listener that, on each session start, tags the session with the package name and logs an
 * app_launch event carrying that same name.
 */
package com.mivorio.dev660614.app755829;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.FlurryAgentListener {
    @Override
    public final void onSessionStarted() {
        com.flurry.android.FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev660614.app755829");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev660614.app755829");
        com.flurry.android.FlurryAgent.logEvent("app_launch", params);
    }
}
