/*
 * Stand-in for the conference's server, which can't be had here: a small working replacement
 * on 127.0.0.1 that serves the four paths the app calls, from schedule.json and what it has
 * been sent, with its state in memory. Runs and tests point the app at it through the system
 * properties events.url and api.url.
 */
package zalronia.mupy.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConferenceServer {

    private final HttpServer server;
    private final String schedule;
    private final List<JSONObject> registrations = new ArrayList<>();
    /** Attendees by college id: {"name", "college_id", "talks_attended": [talk ids]}. */
    private final Map<String, JSONObject> attendees = new LinkedHashMap<>();

    public ConferenceServer() throws IOException {
        schedule = read(ConferenceServer.class.getResourceAsStream("/schedule.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply;
            try {
                reply = answer(exchange);
            } catch (JSONException e) {
                reply = null;
            }
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL for events.url and api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The registrations received so far. */
    public synchronized List<JSONObject> registrations() {
        return new ArrayList<>(registrations);
    }

    private synchronized String answer(HttpExchange exchange) throws IOException, JSONException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        switch (route) {
            case "GET /schedule":
                return schedule;
            case "POST /register":
                return register(new JSONObject(read(exchange.getRequestBody())));
            case "POST /attendance":
                return attend(new JSONObject(read(exchange.getRequestBody())));
            case "GET /attendance/most":
                return most();
            default:
                return null;
        }
    }

    private String register(JSONObject registration) throws JSONException {
        for (JSONObject known : registrations) {
            if (known.optString("college_id").equals(registration.optString("college_id"))
                    || known.optString("email").equals(registration.optString("email"))) {
                return new JSONObject().put("success", "false").put("message", "Already registered").toString();
            }
        }
        registrations.add(registration);
        return new JSONObject().put("success", "true").toString();
    }

    private String attend(JSONObject attendance) throws JSONException {
        String talk = attendance.getString("eventid");
        if (!hasTalk(talk)) {
            return new JSONObject().put("success", false).put("message", "No talk has that code").toString();
        }
        String collegeId = attendance.getString("college_id");
        JSONObject attendee = attendees.get(collegeId);
        if (attendee == null) {
            attendee = new JSONObject().put("name", attendance.getString("name"))
                    .put("college_id", collegeId).put("talks_attended", new JSONArray());
            attendees.put(collegeId, attendee);
        }
        JSONArray talks = attendee.getJSONArray("talks_attended");
        for (int i = 0; i < talks.length(); i++) {
            if (talks.getString(i).equals(talk)) {
                return new JSONObject().put("success", true).put("message", "Attendance already marked").toString();
            }
        }
        talks.put(talk);
        return new JSONObject().put("success", true).put("message", "Attendance marked").toString();
    }

    private boolean hasTalk(String talk) throws JSONException {
        JSONArray talks = new JSONArray(schedule);
        for (int i = 0; i < talks.length(); i++) {
            if (talks.getJSONObject(i).getString("talk_id").equals(talk)) {
                return true;
            }
        }
        return false;
    }

    private String most() {
        List<JSONObject> list = new ArrayList<>(attendees.values());
        list.sort((a, b) -> b.optJSONArray("talks_attended").length() - a.optJSONArray("talks_attended").length());
        return new JSONArray(list).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
