/*
 * Part of the stand-in for the app's server, which is not available here: the seed data
 * (stubs/server/seed.json) and every endpoint's answer, computed from that data and the request.
 * What the app creates or updates (assets, alert settings, sent messages) is kept in this copy.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * Dispatches each request by path in answer, after user_login has mapped a random session key to
 * the matching seed user; every other path except sign_up needs that key as authkey and scopes its
 * answer to the user's company. An asset's company comes from the company of its group, and the
 * groupid, gatewayid, nodeid and deliquencystatus filters each treat an empty value as matching
 * everything. create_asset, create_alert and send_message add to or change the seed arrays
 * themselves, so later reads return the changes. The gateway and node summaries are sent as
 * gzip-compressed, Base64-encoded JSON text.
 */
class ServerData {
    private static final String[] CFG_KEYS = {"name", "alerttypeid", "severity", "minval", "maxval", "notifyfreq",
            "radius", "alertstarttime", "alertendtime", "voicealertstarttime", "voicealertstoptime", "alertmsg",
            "mobilenos", "emailids", "country", "notificationtype", "lat", "lon", "fencetype", "rule"};
    private static final String[] ASSET_KEYS = {"name", "meid", "mdn", "carrier", "location", "description", "owner",
            "sensorEnable", "modelid", "groupid"};
    private static final String[] COLOURS = {"red", "yellow", "green"};
    private static final String[] COLOUR_KEYS = {"R", "Y", "G"};

    private final JSONObject seed;
    private final Map<String, JSONObject> sessions = new HashMap<>();

    ServerData(JSONObject seed) {
        this.seed = seed;
    }

    JSONObject answer(String path, Map<String, String> q) throws JSONException, IOException {
        if ("user_login".equals(path)) return login(p(q, "username"), p(q, "password"));
        if ("sign_up".equals(path)) return fail("Sign up is not open; ask your administrator for a login");
        JSONObject user = sessions.get(p(q, "authkey"));
        if (user == null) return fail("Invalid auth key");
        String company = user.getString("company");
        String group = p(q, "groupid");
        switch (path) {
            case "company_config":
                return ok().put("company config", company(company).getJSONObject("config"));
            case "get_company":
                return ok().put("company", copy(company(company), new JSONObject(), "id", "name"));
            case "user_group":
            case "all_group": {
                JSONArray out = new JSONArray();
                for (JSONObject g : list("groups"))
                    if (g.getString("company").equals(company) && (group.isEmpty() || group.equals(g.getString("id"))))
                        out.put(copy(g, new JSONObject(), "id", "name"));
                return ok().put("user_group".equals(path) ? "userGroups" : "groups", out);
            }
            case "get_sub_group":
                return ok().put("subgroups", new JSONArray()); // the data has no sub groups
            case "get_asset_group": {
                JSONArray out = new JSONArray();
                for (JSONObject g : gateways(company))
                    if (p(q, "assetgroupid").isEmpty() || p(q, "assetgroupid").equals(g.getString("assetgroupid")))
                        out.put(copy(g, new JSONObject(), "assetgroupid", "name", "groupid"));
                return ok().put("assetgroup", out);
            }
            case "group_contract": {
                JSONArray out = new JSONArray();
                for (JSONObject g : gateways(company)) {
                    if (g.optString("colour").isEmpty() || !inGroup(g, group) || g.optJSONArray("info") == null) continue;
                    out.put(new JSONObject().put("id", g.getString("id")).put("groupid", g.getString("groupid"))
                            .put("groupname", groupName(g)).put("contractno", g.getJSONArray("info").getString(0))
                            .put("customer", g.getJSONArray("info").getString(7))
                            .put("deliquencystatus", g.getString("colour")).put("alive", g.optBoolean("alive")));
                }
                return ok().put("groupcontract", out);
            }
            case "get_asset_model":
                return ok().put("assetmodel", seed.getJSONArray("assetmodels"));
            case "alert_type":
                return ok().put("alerttype", seed.getJSONArray("alerttypes"));
            case "get_alert_type_value":
                return ok().put("alerttypevalue", seed.getJSONArray("alerttypes"));
            case "message_type":
                return ok().put("messagetype", seed.getJSONArray("messagetypes"));
            case "gateway_overview":
            case "node_overview": {
                boolean nodes = "node_overview".equals(path);
                int all = 0, alive = 0;
                for (JSONObject a : nodes ? nodes(company) : gateways(company)) {
                    if (!inGroup(a, group)) continue;
                    all++;
                    if (a.optBoolean("alive")) alive++;
                }
                String k = nodes ? "node" : "gateway";
                return ok().put(k + "overview", new JSONObject().put(k + "Cnt", "" + all)
                        .put("w" + k + "Cnt", "" + alive).put("nw" + k + "Cnt", "" + (all - alive)));
            }
            case "srei_gateway_overview": {
                JSONObject total = new JSONObject(), rep = new JSONObject(), notRep = new JSONObject();
                for (int c = 0; c < 3; c++) {
                    int all = 0, alive = 0;
                    for (JSONObject g : gateways(company)) {
                        if (!inGroup(g, group) || !COLOURS[c].equalsIgnoreCase(colour(g))) continue;
                        all++;
                        if (g.optBoolean("alive")) alive++;
                    }
                    total.put("sGateway" + COLOUR_KEYS[c], "" + all);
                    rep.put("sGateway" + COLOUR_KEYS[c], "" + alive);
                    notRep.put("sGateway" + COLOUR_KEYS[c], "" + (all - alive));
                }
                return ok().put("sreigatewayoverview", total).put("sreiRgatewayoverview", rep)
                        .put("sreiNRgatewayoverview", notRep);
            }
            case "alert_overview": {
                JSONObject counts = new JSONObject();
                for (int c = 0; c < 3; c++) {
                    int n = 0;
                    for (JSONObject a : list("alerts")) {
                        JSONObject asset = asset(company, a.getString("assetid"));
                        if (asset != null && inGroup(asset, group) && COLOURS[c].equalsIgnoreCase(colour(asset))) n++;
                    }
                    counts.put("sAlert" + COLOUR_KEYS[c], "" + n);
                }
                return ok().put("sreialtoverview", counts);
            }
            case "get_alerts": {
                JSONArray out = new JSONArray();
                for (JSONObject a : list("alerts")) {
                    JSONObject asset = asset(company, a.getString("assetid"));
                    if (asset == null || !inGroup(asset, group) || !colourMatches(asset, p(q, "deliquencystatus"))
                            || !idMatches(asset, p(q, "gatewayid")) || !idMatches(asset, p(q, "nodeid"))) continue;
                    JSONObject r = copy(a, new JSONObject(), "id", "alerttype", "alertvalue", "severity", "lat", "lon",
                            "startdatetime", "enddatetime");
                    copy(asset, r, "humidity", "light", "pressure", "temperature", "gpsstatus");
                    // a node has no asset info, so its alerts carry no assetInfo key (put drops a null)
                    out.put(r.put("gateway", asset.getString("name")).put("battery", asset.getString("batt"))
                            .put("assetid", asset.getString("id")).put("assetInfo", asset.has("gatewayid") ? null : assetInfo(asset)));
                }
                return ok().put("Alters", out).put("assetdescription", assetDescription(company));
            }
            case "gateway_summary":
            case "srei_gateway_summary": {
                JSONArray out = new JSONArray();
                for (JSONObject g : gateways(company))
                    if (inGroup(g, group) && colourMatches(g, p(q, "deliquencystatus")) && idMatches(g, p(q, "gatewayid")))
                        out.put(summaryRow(g));
                return ok().put("lastgatewayreport", gzip(out)).put("assetdescription", assetDescription(company));
            }
            case "node_summary": {
                JSONArray out = new JSONArray();
                for (JSONObject n : nodes(company)) {
                    String gw = p(q, "gatewayid");
                    if (!inGroup(n, group) || !idMatches(n, p(q, "nodeid"))
                            || !(gw.isEmpty() || gw.equals(n.getString("id")) || gw.equals(n.getString("gatewayid")))) continue;
                    JSONObject r = copy(n, new JSONObject(), "id", "datetime", "batt", "temperature", "humidity",
                            "pressure", "light", "lat", "lon", "macaddr");
                    // like a gateway's assetgroupid, a node's own id is the key of its alerts and reports
                    out.put(r.put("groupid", n.getString("id")).put("nodename", n.getString("name")).put("groupname", groupName(n))
                            .put("alive", n.optBoolean("alive")));
                }
                return ok().put("lastnodereport", gzip(out));
            }
            case "get_gateway": {
                JSONArray out = new JSONArray();
                for (JSONObject g : gateways(company)) {
                    String ag = p(q, "assetgroupid");
                    if (!inGroup(g, group) || !idMatches(g, p(q, "gatewayid"))
                            || !(ag.isEmpty() || ag.equals(g.getString("assetgroupid")))) continue;
                    JSONObject r = copy(g, new JSONObject(), "id", "name", "meid", "groupid", "assetgroupid", "description",
                            "location", "owner", "mdn", "carrier", "sensorEnable", "modelid", "lat", "lon");
                    out.put(r.put("groupname", groupName(g)).put("model", modelName(g.optString("modelid")))
                            .put("enable", g.optBoolean("enable")).put("alive", g.optBoolean("alive")).put("macaddr", ""));
                }
                return ok().put("gateways", out);
            }
            case "get_node": {
                JSONArray out = new JSONArray();
                for (JSONObject n : nodes(company)) {
                    String gw = p(q, "gatewayid");
                    if (!inGroup(n, group) || !idMatches(n, p(q, "nodeid"))
                            || !(gw.isEmpty() || gw.equals(n.getString("gatewayid")))) continue;
                    JSONObject r = copy(n, new JSONObject(), "id", "name", "macaddr", "groupid", "gatewayid");
                    out.put(r.put("groupname", groupName(n)).put("alive", n.optBoolean("alive")));
                }
                return ok().put("nodes", out);
            }
            case "get_gateway_report":
            case "get_node_report":
                return report(company, "get_node_report".equals(path), q);
            case "create_asset":
                return createAsset(company, q);
            case "create_alert":
                return createAlert(company, q);
            case "get_view_alerts":
            case "get_single_alert_details": {
                String id = p(q, "alertid"), assetId = p(q, "assetid");
                JSONArray out = new JSONArray();
                for (JSONObject c : list("alertcfg")) {
                    if (!c.getString("company").equals(company)) continue;
                    if ("get_single_alert_details".equals(path) ? !c.getString("id").equals(id)
                            : !(assetId.isEmpty() || contains(c.optJSONArray("assetids"), assetId))) continue;
                    out.put(alertCfg(company, c));
                }
                if ("get_single_alert_details".equals(path) && out.length() == 0) return fail("Alert not found");
                return ok().put("alertcfg", out);
            }
            case "send_message": {
                JSONObject asset = asset(company, p(q, "gatewayid"));
                if (asset == null) return fail("Please select a valid device");
                if (p(q, "message").isEmpty()) return fail("Message is empty");
                seed.getJSONArray("sms").put(new JSONObject().put("id", nextId("sms")).put("assetid", asset.getString("id"))
                        .put("cmdvalue", p(q, "message")).put("status", "Sent").put("datetime", now())
                        .put("transportType", p(q, "transporttype")));
                return ok();
            }
            case "sent_message": {
                JSONArray out = new JSONArray();
                for (JSONObject s : list("sms")) {
                    JSONObject asset = asset(company, s.getString("assetid"));
                    if (asset == null || !inGroup(asset, group) || !idMatches(asset, p(q, "gatewayid"))) continue;
                    JSONObject r = copy(s, new JSONObject(), "id", "status", "cmdvalue", "datetime", "transportType");
                    out.put(r.put("cmdname", commandNames(s.getString("cmdvalue"))).put("assetid", asset.getString("id"))
                            .put("assetname", asset.getString("name")));
                }
                return ok().put("sms", out);
            }
            default:
                return fail("Unknown request " + path);
        }
    }

    private JSONObject login(String username, String password) throws JSONException {
        for (JSONObject u : list("users")) {
            if (!u.getString("username").equals(username) || !u.getString("password").equals(password)) continue;
            String key = UUID.randomUUID().toString().replace("-", "");
            sessions.put(key, u);
            String company = u.getString("company");
            return ok().put("User", new JSONObject().put("id", u.getString("id")).put("username", username)
                    .put("role", copy(u.getJSONObject("role"), new JSONObject(), "id", "name")).put("authKey", key)
                    .put("company", company)
                    .put("wirelessSensorView", company(company).getJSONObject("config").getBoolean("wirelessSensorView")));
        }
        return fail("Invalid username or password");
    }

    /**
     * Report rows of the asset named by nodeid, else by gatewayid (an id or assetgroupid), between the two dates;
     * a node report for a gateway gives the rows of its nodes, or its own when it has none.
     */
    private JSONObject report(String company, boolean nodeReport, Map<String, String> q) throws JSONException {
        String from = p(q, "fromdate"), to = p(q, "todate"), gw = p(q, "gatewayid"), node = p(q, "nodeid");
        if (from.length() == 10) from += " 00:00:00";
        if (to.length() == 10) to += " 23:59:59";
        List<JSONObject> sources = new ArrayList<>();
        String key = node.isEmpty() ? gw : node;
        JSONObject asset = key.isEmpty() ? null : asset(company, key);
        for (JSONObject a : gateways(company)) if (!key.isEmpty() && asset == null && idMatches(a, key)) asset = a;
        if (asset == null) return fail("Asset not found");
        if (nodeReport && asset.has("assetgroupid"))
            for (JSONObject n : nodes(company))
                if (n.getString("gatewayid").equals(asset.getString("id"))) sources.add(n);
        if (sources.isEmpty()) sources.add(asset);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : sources) {
            JSONArray reports = s.optJSONArray("reports");
            for (int i = 0; reports != null && i < reports.length(); i++) {
                JSONArray r = reports.getJSONArray(i);
                String dt = r.getString(0);
                if ((from.isEmpty() || dt.compareTo(from) >= 0) && (to.isEmpty() || dt.compareTo(to) <= 0))
                    rows.add(new JSONObject().put("datetime", dt).put("temperature", r.getString(1))
                            .put("eventid", r.getString(2)).put("batt", r.getString(3)));
            }
        }
        rows.sort((a, b) -> a.optString("datetime").compareTo(b.optString("datetime")));
        return ok().put(nodeReport ? "nodereports" : "gatewayreports", new JSONArray(rows));
    }

    private JSONObject createAsset(String company, Map<String, String> q) throws JSONException {
        String id = p(q, "id");
        JSONObject g = id.isEmpty() ? null : asset(company, id);
        if (!id.isEmpty() && (g == null || !g.has("assetgroupid"))) return fail("Asset not found");
        if (q.containsKey("groupid") || g == null) {
            JSONObject grp = find("groups", p(q, "groupid"));
            if (grp == null || !grp.getString("company").equals(company)) return fail("Please select a valid group");
        }
        if (g == null) {
            if (p(q, "name").isEmpty()) return fail("Please enter the asset name");
            String newId = nextId("gateways", "nodes");
            g = new JSONObject().put("id", newId).put("assetgroupid", "AG" + newId).put("alive", false)
                    .put("lat", "20.5937").put("lon", "78.9629").put("batt", "100")
                    .put("rssi", "").put("temperature", "0").put("humidity", "0").put("light", "0").put("pressure", "0")
                    .put("gpsstatus", "V").put("datetime", now()).put("lastvaliddatetime", now()).put("colour", "")
                    .put("reports", new JSONArray());
            seed.getJSONArray("gateways").put(g);
        }
        for (String k : ASSET_KEYS) if (q.containsKey(k)) g.put(k, p(q, k));
        if (q.containsKey("enable")) g.put("enable", Boolean.parseBoolean(p(q, "enable")));
        return ok();
    }

    /** Creates alert settings, or updates them (keys not sent keep their values) when an id is sent. */
    private JSONObject createAlert(String company, Map<String, String> q) throws JSONException {
        String id = p(q, "id");
        JSONObject c = null;
        for (JSONObject x : list("alertcfg"))
            if (x.getString("company").equals(company) && x.getString("id").equals(id)) c = x;
        if (!id.isEmpty() && c == null) return fail("Alert not found");
        if (c == null) {
            if (p(q, "name").isEmpty()) return fail("Please enter the alert name");
            if (find("alerttypes", p(q, "alerttypeid")) == null) return fail("Please select the alert type");
            c = new JSONObject().put("id", nextId("alertcfg")).put("company", company).put("enable", true)
                    .put("assetids", new JSONArray());
            seed.getJSONArray("alertcfg").put(c);
        }
        for (String k : CFG_KEYS) if (q.containsKey(k)) c.put(k, p(q, k));
        if (q.containsKey("enable")) c.put("enable", Boolean.parseBoolean(p(q, "enable")));
        if (q.containsKey("assetids")) {
            JSONArray ids = new JSONArray();
            for (String a : p(q, "assetids").split(",")) if (!a.trim().isEmpty()) ids.put(a.trim());
            c.put("assetids", ids);
        }
        return ok();
    }

    private JSONObject alertCfg(String company, JSONObject c) throws JSONException {
        JSONObject r = new JSONObject().put("id", c.getString("id"));
        for (String k : CFG_KEYS) {
            boolean number = k.matches("severity|minval|maxval|notifyfreq|radius|fencetype|lat|lon");
            r.put(k, c.optString(k, "severity".equals(k) ? "1" : number ? "0" : "notificationtype".equals(k) ? "000" : ""));
        }
        JSONObject type = find("alerttypes", c.optString("alerttypeid"));
        r.put("alerttype", new JSONObject().put("id", c.optString("alerttypeid"))
                .put("name", type == null ? "" : type.getString("name")));
        r.put("enable", c.optBoolean("enable"));
        JSONArray assets = new JSONArray(), ids = c.optJSONArray("assetids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject a = asset(company, ids.getString(i));
            if (a != null) assets.put(new JSONObject().put("id", a.getString("id")).put("name", a.getString("name"))
                    .put("assetaddress", a.has("meid") ? a.getString("meid") : a.getString("macaddr")));
        }
        return r.put("assets", assets);
    }

    private JSONObject summaryRow(JSONObject g) throws JSONException {
        JSONObject r = copy(g, new JSONObject(), "id", "meid", "datetime", "lastvaliddatetime", "lat", "lon", "batt",
                "temperature", "humidity", "light", "pressure", "gpsstatus", "rssi");
        // an asset created by the app has no device-reported address yet: its location stands in
        return r.put("assetname", g.getString("name")).put("address", g.optString("address", g.optString("location"))).put("groupid", g.getString("assetgroupid"))
                .put("groupname", groupName(g)).put("alive", g.optBoolean("alive"))
                .put("deliquencystatus", colour(g)).put("assetInfo", assetInfo(g));
    }

    private String commandNames(String cmdValue) throws JSONException {
        StringBuilder names = new StringBuilder();
        for (String entry : cmdValue.split(","))
            for (JSONObject t : list("messagetypes"))
                if (t.getString("format").split("=")[0].trim().equals(entry.split("=")[0].trim()))
                    names.append(names.length() > 0 ? ", " : "").append(t.getString("name"));
        return names.toString();
    }

    // ---- data helpers ----

    private List<JSONObject> list(String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private JSONObject find(String key, String id) throws JSONException {
        for (JSONObject o : list(key)) if (o.getString("id").equals(id)) return o;
        return null;
    }

    private JSONObject company(String name) throws JSONException {
        for (JSONObject c : list("companies")) if (c.getString("name").equals(name)) return c;
        throw new JSONException("No company " + name);
    }

    private String companyOf(JSONObject asset) throws JSONException {
        JSONObject g = find("groups", asset.getString("groupid"));
        return g == null ? "" : g.getString("company");
    }

    private List<JSONObject> gateways(String company) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list("gateways")) if (companyOf(g).equals(company)) out.add(g);
        return out;
    }

    private List<JSONObject> nodes(String company) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : list("nodes")) if (companyOf(n).equals(company)) out.add(n);
        return out;
    }

    /** A gateway or node of the company by id, or null. */
    private JSONObject asset(String company, String id) throws JSONException {
        for (JSONObject a : gateways(company)) if (a.getString("id").equals(id)) return a;
        for (JSONObject a : nodes(company)) if (a.getString("id").equals(id)) return a;
        return null;
    }

    /** "" matches all; else the group id, or the asset's own key (assetgroupid or id). */
    private static boolean inGroup(JSONObject a, String group) {
        return group.isEmpty() || group.equals(a.optString("groupid")) || idMatches(a, group);
    }

    private static boolean idMatches(JSONObject a, String id) {
        return id.isEmpty() || id.equals(a.optString("id")) || id.equals(a.optString("assetgroupid"));
    }

    private String colour(JSONObject a) throws JSONException {
        if (a.has("colour")) return a.getString("colour");
        JSONObject gw = find("gateways", a.optString("gatewayid"));
        return gw == null ? "" : gw.optString("colour");
    }

    private boolean colourMatches(JSONObject a, String colour) throws JSONException {
        return colour.isEmpty() || colour.equalsIgnoreCase(colour(a));
    }

    private String groupName(JSONObject a) throws JSONException {
        JSONObject g = find("groups", a.getString("groupid"));
        return g == null ? "" : g.getString("name");
    }

    private String modelName(String id) throws JSONException {
        for (JSONObject m : list("assetmodels")) if (m.getString("id").equals(id)) return m.getString("model");
        return "";
    }

    /** The asset's eight info values as field_1..field_8, or a JSON null when it has none. */
    private static Object assetInfo(JSONObject a) throws JSONException {
        JSONArray info = a.optJSONArray("info");
        if (info == null) return JSONObject.NULL;
        JSONObject o = new JSONObject();
        for (int i = 0; i < 8; i++) o.put("field_" + (i + 1), info.getString(i));
        return o;
    }

    private Object assetDescription(String company) throws JSONException {
        JSONArray labels = company(company).optJSONArray("infolabels");
        if (labels == null) return "null";
        JSONObject o = new JSONObject();
        for (int i = 0; i < 8; i++) o.put("field_des_" + (i + 1), labels.getString(i));
        return o;
    }

    private String nextId(String... keys) throws JSONException {
        int max = 0;
        for (String key : keys)
            for (JSONObject o : list(key)) max = Math.max(max, Integer.parseInt(o.getString("id")));
        return "" + (max + 1);
    }

    private static boolean contains(JSONArray a, String value) {
        for (int i = 0; a != null && i < a.length(); i++) if (value.equals(a.optString(i))) return true;
        return false;
    }

    private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
        for (String k : keys) to.put(k, from.optString(k));
        return to;
    }

    /** A request value; missing or the text "null" (a Java null formatted into the URL) means "". */
    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || "null".equals(v.trim()) ? "" : v.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String gzip(JSONArray rows) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(rows.toString().getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    static JSONObject ok() {
        try {
            return new JSONObject().put("Status", 1).put("Msg", "Success");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("Status", 0).put("Msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
