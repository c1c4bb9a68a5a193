/*
 * Stand-in for the clinic server that apilib (com.brivitec.apilib) talks to, which can't be had
 * here. It is a small HTTPS server on 127.0.0.1 that keeps in memory what it is sent (users, user
 * groups, clinicians, patients, measurements, labels, analyses and registration requests), gives
 * each new object an identity and answers every request from what it stored. One root serves the
 * paths of all families. Files that measurements carry as data URIs are kept and served under
 * /files/. Run analysis needs the server's model, which can't be had: the scores it answers with
 * are PLACEHOLDERS (fixed values), not predictions.
 */
package clinicserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The in-memory clinic server. It starts with one clinician account in two user groups;
 * everything else starts empty.
 */
public final class ClinicServer {
    /** Credentials of the seeded clinician (log in by username, email or phone number). */
    public static final String USERNAME = "doctor";
    public static final String PASSWORD = "doctor-pass";
    public static final String EMAIL = "doctor@clinic.example";
    public static final String PHONE_NUMBER = "+15550100001";

    /** PLACEHOLDER score of every run analysis: a fixed value, not the output of a model. */
    private static final double PLACEHOLDER_SCORE = 0.25;

    /** Kinds of /diagnostics/add_measurement/<kind>/clinician/ (posted for a patient). */
    private static final Set<String> CLINICIAN_KINDS = new HashSet<>(Arrays.asList(
            "pwa", "questionnaire", "blood_test_questionnaire", "anxiety_questionnaire",
            "depression_questionnaire", "perseverative_thinking_questionnaire",
            "sleep_questionnaire", "visual_acuity", "iris", "retina", "thermal_scanner", "lsr",
            "pfm", "pulmonary_function_test", "walk_test"));
    /**
     * Kinds of /diagnostics/add_measurement/<kind>/ (posted by a user about itself), each with the
     * section that its measurement must carry.
     */
    private static final Map<String, String> OWN_KINDS = new HashMap<>();
    static {
        for (String kind : Arrays.asList("accelerometer_session", "battery_level", "call_event",
                "gyroscope_session", "light_sensor", "sms_event")) OWN_KINDS.put(kind, kind);
        OWN_KINDS.put("gps_measurement", "gps");
    }
    private static final Pattern ADD_MEASUREMENT =
            Pattern.compile("/diagnostics/add_measurement/(\\w+)/(clinician/)?");
    private static final Gson GSON = new Gson();

    /** An account: its password, its clinician and/or patient profile and its user groups. */
    private static final class User {
        final String password;
        final Set<Long> groups = new LinkedHashSet<>();
        JsonObject clinician;
        JsonObject patient;

        User(String password) {
            this.password = password;
        }

        JsonObject profile() {
            return (clinician != null ? clinician : patient).getAsJsonObject("userprofile");
        }
    }

    /** A stored reply body plus the links it doesn't show: its patient and its user group. */
    private static final class Rec {
        final JsonObject json;
        final Long patient;
        final long group;

        Rec(JsonObject json, Long patient, long group) {
            this.json = json;
            this.patient = patient;
            this.group = group;
        }
    }

    /** Ends a request with an HTTP error status. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpsServer http;
    private final ExecutorService pool;
    private long lastId;
    private final List<User> users = new ArrayList<>();
    private final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Long, Rec> measurements = new LinkedHashMap<>();
    private final Map<Long, Rec> predictions = new LinkedHashMap<>();
    private final Map<Long, Rec> diagnoses = new LinkedHashMap<>();
    private final Map<Long, JsonObject> registrationRequests = new LinkedHashMap<>();
    /** File bytes by "<id>/<name>", served at /files/<id>/<name>. */
    private final Map<String, byte[]> files = new HashMap<>();

    private ClinicServer(HttpsServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        long clinic = newGroup("City Clinic", "h");
        long camp = newGroup("Screening Camp", "s");
        JsonObject profile = new JsonObject();
        profile.addProperty("username", USERNAME);
        profile.addProperty("first_name", "Asha");
        profile.addProperty("last_name", "Rao");
        profile.addProperty("gender", "f");
        profile.addProperty("email", EMAIL);
        profile.addProperty("phone_number", PHONE_NUMBER);
        User doctor = new User(PASSWORD);
        doctor.clinician = new JsonObject();
        doctor.clinician.addProperty("identity", newId());
        doctor.clinician.addProperty("clinician_id", "C-0001");
        doctor.clinician.addProperty("specialty", "gd");
        doctor.clinician.addProperty("last_update_time", now());
        doctor.clinician.add("userprofile", profile);
        doctor.groups.add(clinic);
        doctor.groups.add(camp);
        users.add(doctor);
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port the port, or 0 for a free one
     * @param keystore PKCS12 key store holding the server's key and certificate
     * @param password password of the key store and of its key
     */
    public static ClinicServer start(int port, File keystore, String password)
            throws IOException, GeneralSecurityException {
        char[] pw = password.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress localhost = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpsServer http = HttpsServer.create(new InetSocketAddress(localhost, port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "clinicserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        ClinicServer server = new ClinicServer(http, pool);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Args: [port (8443)] [keystore (property clinicserver.keystore, else target/clinicserver.p12)]
     * [password (property clinicserver.password, else changeit)]. Prints the root URL, which is
     * what ApiSettings' rootUrl is set to, and serves until killed.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File keystore = new File(args.length > 1 ? args[1]
                : System.getProperty("clinicserver.keystore", "target/clinicserver.p12"));
        String password = args.length > 2 ? args[2]
                : System.getProperty("clinicserver.password", "changeit");
        ClinicServer server = start(port, keystore, password);
        System.out.println("https://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] body;
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/files/")) {
                    body = files.get(path.substring("/files/".length()));
                    if (body == null) throw new Fail(404, "Not found.");
                    type = "application/octet-stream";
                } else {
                    byte[] raw = ex.getRequestBody().readAllBytes();
                    JsonElement in = raw.length == 0 ? new JsonObject()
                            : JsonParser.parseString(new String(raw, UTF_8));
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    String token = auth != null && auth.startsWith("Token ") ? auth.substring(6) : auth;
                    JsonElement out = route(ex.getRequestMethod(), path, in.getAsJsonObject(), token);
                    body = GSON.toJson(out).getBytes(UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.code;
            body = detail(f.getMessage());
        } catch (RuntimeException e) { // a malformed or incomplete request body
            code = 400;
            body = detail(e.toString());
        }
        if (code != 200) type = "application/json";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] detail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", message);
        return GSON.toJson(o).getBytes(UTF_8);
    }

    private JsonElement route(String method, String path, JsonObject in, String token) {
        if (!path.startsWith("/api/")) throw new Fail(404, "Not found: " + path);
        String p = path.endsWith("/") ? path.substring(4) : path.substring(4) + "/";
        User u = token == null ? null : tokens.get(token);
        if (token != null && u == null) throw new Fail(401, "Invalid token.");
        if (p.equals("/auth/token/") && method.equals("GET")) return tokenReply(signedIn(u), token);
        if (!method.equals("POST")) throw new Fail(405, "Method \"" + method + "\" not allowed.");
        Matcher m = ADD_MEASUREMENT.matcher(p);
        if (m.matches() && (m.group(2) == null ? OWN_KINDS.keySet() : CLINICIAN_KINDS).contains(m.group(1))) {
            boolean forPatient = m.group(2) != null;
            if (!forPatient) obj(obj(in, "measurement"), OWN_KINDS.get(m.group(1)));
            return addMeasurement(forPatient ? clinician(u) : signedIn(u), in, forPatient);
        }
        switch (p) {
            case "/auth/token/":
                return login(in);
            case "/auth/self_enrollment/":
                return registerPatient(null, in);
            case "/auth/registration_request/clinician/":
                return registrationRequest(in);
            case "/auth/register/patient/":
                return registerPatient(clinician(u), in);
            case "/auth/edit_profile/clinician/":
                return edit(clinician(u).clinician, in);
            case "/auth/edit_profile/patient/":
                return edit(patient(clinician(u), num(in, "identity")).patient, in);
            case "/auth/leave_group/":
                return leaveGroup(clinician(u), in, token);
            case "/auth/add_patient_to_group/":
                return patientGroup(clinician(u), in, true);
            case "/auth/remove_patient_from_group/":
                return patientGroup(clinician(u), in, false);
            case "/auth/view_patients/clinician/":
                return viewPatients(clinician(u), in);
            case "/diagnostics/edit_label/clinician/":
                return editLabel(clinician(u), in);
            case "/diagnostics/view_measurements/clinician/":
                return select(measurements, clinician(u), in, "patient_ids", "usergroup_ids", "measurement_ids");
            case "/diagnostics/run_analysis/pwa/clinician/":
            case "/diagnostics/run_analysis/questionnaire/clinician/":
            case "/diagnostics/run_analysis/clinician/":
                return runAnalysis(clinician(u), in, p);
            case "/diagnostics/view_analyses/clinician/":
            case "/diagnostics/view_analyses/questionnaire/clinician/":
                return select(predictions, clinician(u), in, "patient_ids", "usergroup_ids", "server_diagnosis_ids");
            case "/diagnostics/add_analyses/clinician/":
                return addAnalysis(clinician(u), in);
            case "/diagnostics/view_clinician_analyses/clinician/":
                return select(diagnoses, clinician(u), in, "patient_id", "user_group_id", "diagnoses_ids");
            default:
                throw new Fail(404, "Not found: " + path);
        }
    }

    private static User signedIn(User u) {
        if (u == null) throw new Fail(401, "Authentication credentials were not provided.");
        return u;
    }

    private static User clinician(User u) {
        if (signedIn(u).clinician == null) throw new Fail(403, "Only clinicians may do this.");
        return u;
    }

    private JsonObject login(JsonObject in) {
        for (User u : users) {
            for (String key : new String[] {"username", "email", "phone_number"}) {
                String given = str(in, key);
                if (given != null && given.equals(str(u.profile(), key))
                        && u.password != null && u.password.equals(str(in, "password"))) {
                    String token = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(token, u);
                    return tokenReply(u, token);
                }
            }
        }
        throw new Fail(403, "Unable to log in with provided credentials.");
    }

    private JsonObject tokenReply(User u, String token) {
        JsonObject out = new JsonObject();
        out.add("my_user_groups", groupsOf(u.groups, u.groups));
        out.addProperty("token", token);
        out.add("clinician_profile", u.clinician);
        out.add("patient_profile", u.patient);
        return out;
    }

    /** Registers a patient; a null caller is self-enrollment. */
    private JsonObject registerPatient(User caller, JsonObject in) {
        JsonObject patient = obj(in, "patient").deepCopy();
        long group = num(in, "usergroup_id");
        if (!groups.containsKey(group)) throw new Fail(400, "No such user group: " + group);
        if (caller != null) member(caller, group);
        if (!(patient.get("userprofile") instanceof JsonObject)) patient.add("userprofile", new JsonObject());
        String username = str(patient.getAsJsonObject("userprofile"), "username");
        for (User u : users) {
            if (username != null && username.equals(str(u.profile(), "username"))) {
                throw new Fail(400, "A user with that username already exists.");
            }
        }
        patient.addProperty("identity", newId());
        patient.addProperty("last_update_time", now());
        User u = new User(str(in, "password"));
        u.patient = patient;
        u.groups.add(group);
        users.add(u);
        return patient;
    }

    private JsonObject registrationRequest(JsonObject in) {
        JsonObject out = new JsonObject();
        long id = newId();
        out.addProperty("identity", id);
        out.add("clinician_profile_request", in);
        out.addProperty("time_created", now());
        registrationRequests.put(id, out);
        return out;
    }

    /** Edits a clinician or patient profile with the posted fields (identity excepted). */
    private static JsonObject edit(JsonObject profile, JsonObject in) {
        merge(profile, in);
        profile.addProperty("last_update_time", now());
        return profile;
    }

    private static void merge(JsonObject target, JsonObject in) {
        for (String key : in.keySet()) {
            JsonElement v = in.get(key);
            if (key.equals("identity")) continue;
            if (v.isJsonObject() && target.get(key) instanceof JsonObject) {
                merge(target.getAsJsonObject(key), v.getAsJsonObject());
            } else {
                target.add(key, v.deepCopy());
            }
        }
    }

    private JsonObject leaveGroup(User c, JsonObject in, String token) {
        long group = num(in, "usergroup_id");
        if (!c.groups.remove(group)) throw new Fail(400, "Not a member of user group " + group);
        return tokenReply(c, token);
    }

    private JsonObject patientGroup(User c, JsonObject in, boolean add) {
        long group = member(c, num(in, "usergroup_id"));
        User p = patient(c, num(in, "patient_id"));
        if (add) {
            p.groups.add(group);
        } else if (!p.groups.remove(group)) {
            throw new Fail(400, "The patient is not in user group " + group);
        }
        return withCommonGroups(p, c);
    }

    private JsonObject viewPatients(User c, JsonObject in) {
        JsonArray results = new JsonArray();
        for (User p : users) {
            JsonObject up = p.patient == null ? null : p.profile();
            if (up != null && !Collections.disjoint(p.groups, c.groups)
                    && matches(in, "usergroup_id", p.groups) && matches(in, "ids", p.patient.get("identity"))
                    && matches(in, "usernames", up.get("username")) && matches(in, "emails", up.get("email"))
                    && matches(in, "phone_numbers", up.get("phone_number"))) {
                results.add(withCommonGroups(p, c));
            }
        }
        return page(results);
    }

    private JsonObject withCommonGroups(User p, User c) {
        JsonObject out = p.patient.deepCopy();
        out.add("common_user_groups", groupsOf(p.groups, c.groups));
        return out;
    }

    /**
     * Stores {identity, metadata: posted metadata + identity, recorded_by_username, patient, and
     * each posted section with an identity}; data URIs in it become /files/ paths.
     */
    private JsonObject addMeasurement(User u, JsonObject in, boolean forPatient) {
        long group = member(u, num(in, "usergroup_id"));
        JsonObject patient = forPatient ? patient(u, num(in, "patient_id")).patient : u.patient;
        Long patientId = patient == null ? null : num(patient, "identity");
        JsonObject posted = obj(in, "measurement");
        JsonObject out = new JsonObject();
        long id = newId();
        out.addProperty("identity", id);
        for (String key : posted.keySet()) {
            JsonElement section = storeFiles(posted.get(key).deepCopy());
            if (section.isJsonObject()) section.getAsJsonObject().addProperty("identity", newId());
            out.add(key, section);
        }
        if (!out.has("metadata")) out.add("metadata", new JsonObject());
        JsonObject meta = out.getAsJsonObject("metadata");
        meta.addProperty("recorded_by_username", str(u.profile(), "username"));
        meta.addProperty("patient", patientId);
        measurements.put(id, new Rec(out, patientId, group));
        return out;
    }

    /** Replaces each data URI (data:<type>;name=<file>;base64,<bytes>) by the stored file's path. */
    private JsonElement storeFiles(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) o.add(key, storeFiles(o.get(key)));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, storeFiles(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            int data = s.indexOf(";base64,");
            if (s.startsWith("data:") && data > 0) {
                int at = s.lastIndexOf(";name=", data);
                String name = at < 0 ? "file" : s.substring(at + 6, data).replaceAll("[^A-Za-z0-9._-]", "_");
                String key = newId() + "/" + name;
                files.put(key, Base64.getMimeDecoder().decode(s.substring(data + 8)));
                // A server-relative path: the client prefixes its root URL (retina needs the "/").
                return GSON.toJsonTree("/files/" + key);
            }
        }
        return e;
    }

    private Rec measurement(User c, long id) {
        Rec r = measurements.get(id);
        if (r == null || !c.groups.contains(r.group)) throw new Fail(404, "No such measurement: " + id);
        return r;
    }

    /** Sets the labelled sections' clinical_label (or, for an object of labels, its fields). */
    private JsonObject editLabel(User c, JsonObject in) {
        Rec r = measurement(c, num(in, "measurement_id"));
        for (String key : in.keySet()) {
            JsonElement label = in.get(key);
            JsonElement section = r.json.get(key);
            if (key.equals("metadata") || !(section instanceof JsonObject)) continue;
            if (label.isJsonObject()) {
                merge(section.getAsJsonObject(), label.getAsJsonObject());
            } else {
                section.getAsJsonObject().add("clinical_label", label);
            }
        }
        return r.json;
    }

    /**
     * Records an analysis over the given measurements (pulmonary: all of the patient's in the
     * group) and answers in the family's prediction shape, with PLACEHOLDER scores.
     */
    private JsonObject runAnalysis(User c, JsonObject in, String path) {
        long group = member(c, num(in, "usergroup_id"));
        boolean pulmonary = in.has("patient_id");
        JsonArray ids = new JsonArray();
        Long patient = null;
        if (pulmonary) {
            patient = num(patient(c, num(in, "patient_id")).patient, "identity");
            for (Map.Entry<Long, Rec> e : measurements.entrySet()) {
                if (patient.equals(e.getValue().patient) && e.getValue().group == group) ids.add(e.getKey());
            }
        } else if (in.has("measurement_ids")) {
            ids = in.getAsJsonArray("measurement_ids");
        } else {
            ids.add(num(in, "measurement_id"));
        }
        if (ids.size() == 0) throw new Fail(400, "No measurements to analyse.");
        for (JsonElement id : ids) patient = measurement(c, id.getAsLong()).patient;
        JsonObject out = new JsonObject();
        long id = newId();
        out.addProperty("identity", id);
        out.addProperty("created_time", now());
        out.add("measurements", ids);
        if (path.contains("/pwa/")) {
            out.addProperty("sd_delay", PLACEHOLDER_SCORE);
            out.addProperty("rising_slope", PLACEHOLDER_SCORE);
        } else if (pulmonary) {
            for (String key : new String[] {"AR", "COPD", "asthma", "other"}) out.addProperty(key, PLACEHOLDER_SCORE);
            out.addProperty("server_version", "placeholder");
        } else if (path.contains("/questionnaire/")) {
            out.addProperty("framingham_risk_score", PLACEHOLDER_SCORE);
            out.addProperty("has_cardio_vascular_disease", false);
        } else {
            out.addProperty("diabetes_risk", "placeholder");
            JsonArray iris = new JsonArray();
            for (JsonElement m : ids) {
                if (!measurements.get(m.getAsLong()).json.has("iris_scanner")) continue;
                JsonObject result = new JsonObject();
                result.addProperty("identity", newId());
                result.add("measurement", m);
                for (int zone = 1; zone <= 24; zone++) result.addProperty("zone_" + zone, PLACEHOLDER_SCORE);
                iris.add(result);
            }
            out.add("iris_scanner_results", iris);
        }
        predictions.put(id, new Rec(out, patient, group));
        return out;
    }

    /** Records a clinician's diagnosis (clinician_label or clinical_labels) of measurements. */
    private JsonObject addAnalysis(User c, JsonObject in) {
        JsonArray ids = in.getAsJsonArray("measurement_ids");
        if (ids == null || ids.size() == 0) throw new Fail(400, "measurement_ids: this field is required.");
        Rec first = measurement(c, ids.get(0).getAsLong());
        for (JsonElement m : ids) measurement(c, m.getAsLong());
        JsonObject out = new JsonObject();
        long id = newId();
        out.addProperty("identity", id);
        out.add("clinician_label", in.get("clinician_label"));
        out.add("clinical_labels", in.get("clinical_labels"));
        out.add("measurements", ids);
        out.add("clinician", c.clinician.get("identity"));
        out.addProperty("created_time", now());
        diagnoses.put(id, new Rec(out, first.patient, first.group));
        return out;
    }

    /** {count, results} of the caller's groups' records that pass the query's filters. */
    private static JsonObject select(Map<Long, Rec> recs, User c, JsonObject q, String patients,
                                     String groups, String ids) {
        JsonArray results = new JsonArray();
        for (Map.Entry<Long, Rec> e : recs.entrySet()) {
            Rec r = e.getValue();
            JsonElement measured = r.json.has("measurements") ? r.json.get("measurements") : null;
            if (c.groups.contains(r.group) && matches(q, patients, r.patient) && matches(q, groups, r.group)
                    && matches(q, ids, e.getKey()) && matches(q, "measurement_ids", measured != null ? measured : e.getKey())) {
                results.add(r.json);
            }
        }
        return page(results);
    }

    /** True if the query lacks the filter, or if one of its values is one of the given values. */
    private static boolean matches(JsonObject q, String key, Object values) {
        JsonElement filter = q.get(key);
        if (filter == null || filter.isJsonNull()) return true;
        Set<String> have = new HashSet<>();
        for (Object v : values instanceof Iterable ? (Iterable<?>) values : Collections.singleton(values)) {
            if (v instanceof JsonElement && ((JsonElement) v).isJsonPrimitive()) {
                have.add(((JsonElement) v).getAsString());
            } else if (v instanceof Number) {
                have.add(v.toString());
            }
        }
        Iterable<?> wanted = filter.isJsonArray() ? filter.getAsJsonArray() : Collections.singleton(filter);
        for (Object w : wanted) {
            if (((JsonElement) w).isJsonPrimitive() && have.contains(((JsonElement) w).getAsString())) return true;
        }
        return false;
    }

    private static JsonObject page(JsonArray results) {
        JsonObject out = new JsonObject();
        out.addProperty("count", results.size());
        out.add("results", results);
        return out;
    }

    private User patient(User c, long id) {
        for (User u : users) {
            if (u.patient != null && num(u.patient, "identity") == id && !Collections.disjoint(u.groups, c.groups)) {
                return u;
            }
        }
        throw new Fail(404, "No such patient: " + id);
    }

    private static long member(User u, long group) {
        if (!u.groups.contains(group)) throw new Fail(403, "Not a member of user group " + group);
        return group;
    }

    private long newGroup(String name, String type) {
        long id = newId();
        JsonObject g = new JsonObject();
        g.addProperty("identity", id);
        g.addProperty("name", name);
        g.addProperty("type", type);
        groups.put(id, g);
        return id;
    }

    /** The groups of ids that are also in the other set. */
    private JsonArray groupsOf(Set<Long> ids, Set<Long> other) {
        JsonArray out = new JsonArray();
        for (Long id : ids) {
            if (other.contains(id)) out.add(groups.get(id));
        }
        return out;
    }

    private long newId() {
        return ++lastId;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) throw new Fail(400, key + ": this field is required.");
        return Long.parseLong(s);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) throw new Fail(400, key + ": this field is required.");
        return o.getAsJsonObject(key);
    }
}
