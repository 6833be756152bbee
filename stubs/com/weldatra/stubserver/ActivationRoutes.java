/*
 * Part of the platform server stand-in: device activation. It counts the devices it has seen and
 * answers the update prompt, share address, banner images and ad ids of the data file.
 */
package com.weldatra.stubserver;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ActivationRoutes {

    public final Set<String> devices = new LinkedHashSet<String>();

    ActivationRoutes(final PlatformServer server) {
        server.route("user/user_activation", new PlatformServer.Route() {
            @Override
            public Object handle(Map<String, String> params) throws Exception {
                synchronized (devices) {
                    devices.add(params.get("mac") + "/" + params.get("imei") + "/" + params.get("meid"));
                }
                return new JSONObject(server.store.data.getJSONObject("activation").toString());
            }
        });
    }
}
