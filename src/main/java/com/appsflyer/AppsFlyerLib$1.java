/*
 * Receives attribution results through the s.c_2 callback. On success it merges the incoming pairs
 * into the map it was built with, serialises that map to JSON and passes it under the key
 * "deeplinkAttribution" to AppsFlyerLib.access$1300, then hands the map to
 * AppsFlyerLib.access$3100. On error, and only when AppsFlyerLib.ˏॱ is non-null, it sends the map
 * without merging anything and passes the error text to onAttributionFailure on that field.
 */
package com.appsflyer;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

@Instrumented
final class AppsFlyerLib$1 implements s.c_2 {
    private Map attributionMap;
    private AppsFlyerLib appsFlyerLib;
    private WeakReference contextReference;

    @Override
    public final void ˊ(Map<String, String> attributionData) {
        // Keys already in the map are overwritten, so callback values take precedence over entries
        // present at construction.
        for (String key : attributionData.keySet()) {
            this.attributionMap.put(key, attributionData.get(key));
        }

        this.sendDeeplinkAttribution(this.attributionMap);
        AppsFlyerLib.access$3100(this.attributionMap);
    }

    @Override
    public final void ˎ(String error) {
        if (AppsFlyerLib.ˏॱ != null) {
            this.sendDeeplinkAttribution(this.attributionMap);
            AppsFlyerLib.ˏॱ.onAttributionFailure(error);
        }
    }

    private void sendDeeplinkAttribution(Map<String, String> attributionMap) {
        // The context is held only weakly; once it has been collected, nothing is sent and no
        // error is raised.
        if (this.contextReference.get() != null) {
            JSONObject attributionJSON = new JSONObject(attributionMap);
            String valueJson = !(attributionJSON instanceof JSONObject) ? attributionJSON.toString()
                    : JSONObjectInstrumentation.toString((JSONObject) attributionJSON);
            AppsFlyerLib.access$1300((Context) this.contextReference.get(), "deeplinkAttribution", valueJson);
        }
    }

    AppsFlyerLib$1(AppsFlyerLib appsFlyerLib, Map attributionMap, WeakReference contextReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionMap = attributionMap;
        this.contextReference = contextReference;
    }
}
