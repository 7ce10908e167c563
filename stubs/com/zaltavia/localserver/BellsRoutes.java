// Part of the local stand-in for the app's outside servers (see LocalServer): the routes of
// the Bells module(s). module_bells has no API server: its ring lists come from the app's asset
// ring-data.json, and each ring's sound is fetched from the ring host (cdnringbd.shoujiduoduo.com)
// at <host>/ringres/bells/<ring id>.mp3, streamed by the player and downloaded to be set as a
// ringtone. The host's catalogue is data/bells_rings.json (the ring ids it holds).
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;

import com.google.gson.JsonElement;
import com.zaltavia.localserver.LocalServer.Resp;

import java.nio.charset.StandardCharsets;

/**
 * Registers one route that answers GET or HEAD only, checks the id from a file name ending in .mp3
 * against the rings array in bells_rings.json, and serves WAV bytes from AppRoutes.wav.
 */
final class BellsRoutes {
    private BellsRoutes() {
    }

    static void install(LocalServer s) {
        // GET /ringres/bells/<id>.mp3 -> the ring's sound (a short generated tone); 404 for a ring
        // the host does not hold or a file that is no mp3
        s.route("/ringres/bells/*", 0, r -> {
            if (!"GET".equals(r.method) && !"HEAD".equals(r.method))
                return Resp.bytes(405, "text/plain", "method not allowed".getBytes(StandardCharsets.US_ASCII));
            String file = r.path.substring(r.path.lastIndexOf('/') + 1);
            String id = file.endsWith(".mp3") ? file.substring(0, file.length() - 4) : null;
            if (id == null || !holds(id))
                return Resp.bytes(404, "text/plain", ("no such ring: " + file).getBytes(StandardCharsets.UTF_8));
            return Resp.bytes(200, "audio/wav", AppRoutes.wav(r.path));
        });
    }

    static boolean holds(String id) {
        for (JsonElement e : data("bells_rings.json").getAsJsonObject().getAsJsonArray("rings"))
            if (e.getAsString().equals(id)) return true;
        return false;
    }
}
