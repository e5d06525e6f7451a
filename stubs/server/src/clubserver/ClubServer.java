// Stand-in for the club's server, which cannot be had. It answers the app's form-urlencoded and multipart
// POSTs (http://localhost:<port>/<endpoint>) from an in-memory copy of a JSON seed file, and
// really does the work: it checks association and access codes, makes, prints and checks OTPs,
// hands out access codes and stores what the app posts (uploaded photos are then served under
// /images/). Nothing is written back to disk.
//
// Run: java -Dclub.port=8088 -Dclub.seed=stubs/server/seed.json clubserver.ClubServer
// Tests: ClubServer s = ClubServer.start(0, "stubs/server/seed.json"); ... s.port() ... s.stop();
//
// Seed conventions: a key "<field>_in_days": N (any object) is replaced at load time by
// "<field>" = today + N days (yyyy-MM-dd), keeping the year already in "<field>" if it has one
// (so birthdays keep their birth year). Strings may contain "{base}", replaced in every reply by
// http://<Host the request came to>, e.g. http://localhost:8088.
package clubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every endpoint call runs inside synchronized (this) in handle, and registerPage and the card
 * page lock the same object, so handlers change data, images and uploads without locks of their
 * own.
 */
public class ClubServer {

    /** One app endpoint: request params -> reply (before "{base}" expansion). */
    interface Endpoint {
        /**
         * Gets the query and body fields merged into one map; anything it throws reaches handle,
         * which answers 500 with the exception's text.
         */
        JSONObject handle(Map<String, String> p) throws Exception;
    }

    /**
     * Keys copied into each upcoming-event row on the home list; pick turns a key the seed lacks
     * into an empty string.
     */
    private static final String[] EVENT_KEYS = {"eventid", "date", "eventstartdate", "eventstarttime", "eventname",
            "description", "venue", "eventimage", "eventemail", "eventmobile"};
    /**
     * Keys of a notice row, used for both the notice list and the attendance list.
     */
    private static final String[] NOTICE_KEYS = {"notice_id", "notice_message", "notice_date", "pw_type", "pw_value"};
    /** The app's directory table columns a member row fills (the table's unnamed ones, id and extra_N, stay empty). */
    private static final String[] DIRECTORY_COLUMNS = {"memberid", "firstname", "lastname", "emailaddress", "homephone",
            "workphone", "mobilephone", "birthdate", "bloodgroup", "spousesname", "spousepartneremail", "spousesmobilephone",
            "spousesbirthdate", "businessaddress", "businesscity", "homeaddress", "homecity", "homestate", "forumname",
            "industryname", "companyname", "companywebsite", "designation", "anniversary", "children", "memberimage",
            "memberspouseimage", "filter1", "filter2", "b_cat", "b_subcat", "franchise", "type_of_member", "repersented_by",
            "year_of_estb", "company_strength", "description"};
    /** What the member profile may change (mobile and e-mail only through a change request). */
    private static final String[] PROFILE_FIELDS = {"firstname", "lastname", "homephone", "workphone", "birthdate",
            "bloodgroup", "filter1", "filter2", "spousesname", "spousepartneremail", "spousesmobilephone", "spousesbirthdate",
            "businessaddress", "businesscity", "homeaddress", "homecity", "industryname", "companyname", "companywebsite",
            "designation", "anniversary", "children"};
    /** What the business profile may change. */
    private static final String[] BUSINESS_FIELDS = {"companyname", "companywebsite", "industryname", "businesscity",
            "designation", "b_cat", "b_subcat", "description", "franchise", "repersented_by", "workphone", "businessaddress",
            "type_of_member", "year_of_estb", "company_strength"};
    /**
     * Zero-padded, largest unit first, so two values in this form compare as strings in time
     * order; the directory sync relies on that.
     */
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final JSONObject data;
    /**
     * Compared by identity (who == guest), so only caller() can hand it out; its memberid "Guest"
     * keys the guest's device record.
     */
    private final JSONObject guest = new JSONObject(); // marker "member" for the GUEST access code
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /**
     * Picture bytes by file name, served under /images/; filled from the seed's images at start
     * and from uploaded photos in applyEdit, and never shrinks.
     */
    private final Map<String, byte[]> images = new HashMap<>();
    /**
     * Source of OTPs and access codes.
     */
    private final SecureRandom random = new SecureRandom();
    /** The files uploaded with the request being handled, by field name. */
    private Map<String, byte[]> uploads = new HashMap<>();

    // ------------------------------------------------------------------ life cycle and test API

    /** Loads the seed and starts listening on 127.0.0.1:port (0 = any free port, see port()). */
    public static ClubServer start(int port, String seedPath) throws IOException {
        // Reads the whole seed as UTF-8 text.
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        try {
            JSONObject seed = new JSONObject(text);
            // Resolves the _in_days keys once, against the day the server starts, so a server
            // running past midnight keeps the dates of its first day.
            resolveDays(seed, LocalDate.now());
            ClubServer server = new ClubServer(port, seed);
            // Starts listening only after the constructor has registered every endpoint.
            server.http.start();
            return server;
        } catch (JSONException e) {
            // Seed JSON errors, including a non-numeric _in_days value, surface as an IOException
            // naming the file.
            throw new IOException("Bad seed " + seedPath + ": " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) throws IOException {
        // Both settings come from system properties, with the defaults shown in the run line
        // above.
        int port = Integer.parseInt(System.getProperty("club.port", "8088"));
        String seed = System.getProperty("club.seed", "stubs/server/seed.json");
        ClubServer server = start(port, seed);
        System.out.println("Club stand-in server (" + seed + ") at http://localhost:" + server.port() + "/");
    }

    public void stop() {
        // Stops at once, without waiting for open exchanges to finish.
        http.stop(0);
    }

    public int port() {
        // The bound port, which is how a caller that passed 0 learns which port was chosen.
        return http.getAddress().getPort();
    }

    /** The live in-memory data (seed plus state: sessions, otps, devices, registrations, feedback). */
    public JSONObject data() {
        // Returns the live object itself, not a copy: a caller's changes are what the next request
        // sees.
        return data;
    }

    /** The OTP waiting to be confirmed for the member with this mobile or email, or null. */
    public synchronized String lastOtp(String userName) {
        JSONObject m = memberByUserName(userName);
        // OTPs are kept by member id, so the pending one is found whichever user name, mobile or
        // email, was used; null when none is pending.
        return m == null ? null : data.optJSONObject("otps").optString(m.optString("memberid"), null);
    }

    /** Logs a member in without OTP (test set-up): returns a fresh access code. */
    public synchronized String login(String memberId) throws JSONException {
        // Skips the OTP steps and records no device, but the code works like one from confirmOtp.
        if (member(memberId) == null) throw new IllegalArgumentException("No member " + memberId);
        return newSession(memberId);
    }

    private ClubServer(int port, JSONObject seed) throws IOException, JSONException {
        data = seed;
        // Creates the state containers the seed does not already hold, so a seed may preload them
        // and handlers can use getJSONObject and getJSONArray on them without null checks.
        for (String state : new String[]{"sessions", "otps", "devices", "pages", "event_replies"}) {
            if (!data.has(state)) data.put(state, new JSONObject());
        }
        for (String state : new String[]{"registrations", "feedback", "change_requests"}) {
            if (!data.has(state)) data.put(state, new JSONArray());
        }
        // The guest's id, which also makes notifications addressed to "Guest" reach guests.
        guest.put("memberid", "Guest");

        JSONObject pictures = data.optJSONObject("images");
        // A seed without images gives an empty iterator, so no pictures are made.
        for (Iterator<String> it = pictures == null ? Collections.<String>emptyIterator() : pictures.keys(); it.hasNext(); ) {
            String name = it.next();
            // Makes 96 by 96 PNG bytes from each entry's seed string through Support.solidPng and
            // serves them under the entry's name.
            images.put(name, Support.solidPng(96, 96, pictures.getString(name)));
        }

        // Keys are request paths without their leading slash; a name the app posts that is not
        // here gets 404.
        endpoints.put("prelaunch", this::prelaunch);
        endpoints.put("show_menu", this::showMenu);
        endpoints.put("ws_member_login", this::memberLogin);
        endpoints.put("ws_member_confirm_otp_v3", this::confirmOtp);
        endpoints.put("app_version", this::appVersion);
        endpoints.put("ws_update_device_details_with_version", this::updateDeviceDetails);
        endpoints.put("ws_advertisement_list", this::advertisementList);
        endpoints.put("ws_show_dob_anniversary_list", this::dobAnniversaryList);
        endpoints.put("gallery_details", this::galleryDetails);
        endpoints.put("leadership_v4", this::leadership);
        endpoints.put("ws_show_information_list", this::informationList);
        endpoints.put("ws_affilated_club_list", this::affiliatedClubList);
        endpoints.put("ws_show_facilities_list", this::facilitiesList);
        endpoints.put("show_feedback_category_v3", this::feedbackCategories);
        endpoints.put("ws_save_feedback_comments", this::saveFeedback);
        endpoints.put("notice_details_v3", this::noticeDetails);
        endpoints.put("ws_get_notification_list_for_member", this::notificationList);
        endpoints.put("ws_offers_details_v3", this::offersDetails);
        endpoints.put("member", this::directory);
        endpoints.put("registration_form", this::registrationForm);
        endpoints.put("submit_dynamic_registration_form", this::submitRegistrationForm);
        endpoints.put("ws_event_details", this::eventDetails);
        endpoints.put("update_event_attaing_status_v3", this::updateEventReply);
        endpoints.put("profile_edit", this::profileEdit);
        endpoints.put("profile_edit_for_business_v3", this::businessProfileEdit);
        endpoints.put("ws_change_request_for_mobile_email", this::changeRequest);

        // Binds to the loopback address only, so only this machine can connect; a backlog of 0
        // lets the system choose its default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // One context for "/" receives every path; handle does all the routing.
        http.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Leading slashes are stripped: "/ws_member_login" becomes "ws_member_login".
            String name = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host);
            // Query fields come first and POST body fields are parsed into the same map, so an
            // endpoint sees both together.
            Map<String, String> p = Support.parseForm(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = Support.readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                // Compared in lower case, so any capitalisation of multipart/form-data is
                // accepted; Support.parseMultipart gets the full header to find the boundary.
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    Support.parseMultipart(body, type, p, files);
                } else {
                    Support.parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
            }

            // Only names already in images are served; an unknown images/ path falls through to
            // the endpoint lookup and ends in 404. Names ending in .png go out as PNG, all others
            // as JPEG.
            if (name.startsWith("images/") && images.containsKey(name.substring(7))) {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", images.get(name.substring(7)));
            } else if (name.equals("register")) {
                String html = registerPage(ex.getRequestMethod(), p);
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (name.equals("show_my_card")) {
                String html;
                // myCardPage takes no lock of its own, so it is read under this one.
                synchronized (this) {
                    html = myCardPage(p);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (name.startsWith("page/") && data.optJSONObject("pages").has(name.substring(5))) {
                String html = Support.page(data.optJSONObject("pages").getString(name.substring(5)),
                        "<p>This page stands in for the club's web link <b>" + Support.html(name.substring(5)) + "</b>.</p>");
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (endpoints.containsKey(name)) {
                JSONObject reply;
                // Setting uploads and running the handler under one lock keeps a concurrent
                // request from putting its files in place of this one's.
                synchronized (this) {
                    uploads = files;
                    reply = endpoints.get(name).handle(p);
                }
                // Logs both reply styles: most endpoints answer process_status and
                // process_message, profile_edit answers process_sts and process_msg.
                System.out.println("[club] " + ex.getRequestMethod() + " /" + name + " -> "
                        + reply.optString("process_status", reply.optString("process_sts")) + " "
                        + reply.optString("process_message", reply.optString("process_msg")));
                // expand copies the reply with {base} filled in, after the lock is released.
                sendJson(ex, 200, (JSONObject) expand(reply, base));
            } else {
                System.out.println("[club] " + ex.getRequestMethod() + " /" + name + " -> 404");
                // An unknown path still answers JSON, with process_status NO.
                sendJson(ex, 404, no("Unknown endpoint " + name));
            }
        } catch (Exception e) {
            // Any failure, in parsing or in a handler, becomes a 500 with the exception's text.
            e.printStackTrace();
            try {
                sendJson(ex, 500, no("Server error: " + e));
            } catch (Exception ignored) {
                // the response was already started
            }
        } finally {
            // Closing in finally ends every exchange, answered or not.
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Declares the exact body length; for an empty body HttpServer reads 0 as a request for
        // chunked encoding.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A deep copy of a reply with "{base}" replaced in every string (so the data is never shared). */
    private static Object expand(Object v, String base) throws JSONException {
        // Builds new objects and arrays all the way down, so nothing in the reply is shared with
        // data.
        if (v instanceof JSONObject) {
            JSONObject src = (JSONObject) v, out = new JSONObject();
            for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, expand(src.get(k), base));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray src = (JSONArray) v, out = new JSONArray();
            for (int i = 0; i < src.length(); i++) out.put(expand(src.get(i), base));
            return out;
        }
        return v instanceof String ? ((String) v).replace("{base}", base) : v;
    }

    // ------------------------------------------------------------------ lookups and helpers

    private static JSONObject yes(String message) throws JSONException {
        // The success shape every endpoint but profile_edit answers in.
        return new JSONObject().put("process_status", "YES").put("process_message", message);
    }

    private static JSONObject no(String message) throws JSONException {
        return new JSONObject().put("process_status", "NO").put("process_message", message);
    }

    private JSONObject association() {
        return data.optJSONObject("association");
    }

    private boolean knownAssociation(Map<String, String> p) {
        String code = p.get("association_code");
        // Trimmed and case-insensitive; a missing code is never known. The seed must hold an
        // association object.
        return code != null && code.trim().equalsIgnoreCase(association().optString("code"));
    }

    private boolean guestsEnabled() {
        // Guest access is on only when the seed's guest_status is ENABLED in any case.
        return "ENABLED".equalsIgnoreCase(association().optString("guest_status"));
    }

    private JSONObject member(String memberId) {
        // The seed must hold a members array; the first member with this id is returned.
        JSONArray members = data.optJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m.optString("memberid").equals(memberId)) return m;
        }
        return null;
    }

    /** The member whose mobile (digits, last 10 compared) or email (any case) is {@code userName}. */
    private JSONObject memberByUserName(String userName) {
        String u = userName == null ? "" : userName.trim();
        String digits = u.replaceAll("[^0-9]", "");
        boolean byMobile = !u.contains("@") && digits.length() >= 10;
        if (!byMobile && !u.contains("@")) return null;
        JSONArray members = data.optJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            // Every string ends with the empty string, so the isEmpty check keeps members without
            // a mobile from matching every number.
            if (byMobile ? digits.endsWith(m.optString("mobilephone").replaceAll("[^0-9]", "")) && !m.optString("mobilephone").isEmpty()
                    : u.equalsIgnoreCase(m.optString("emailaddress"))) return m;
        }
        return null;
    }

    /** Who holds the posted access code: a member record, {@link #guest} for GUEST (when enabled), or null. */
    private JSONObject caller(Map<String, String> p) {
        String code = p.get("theaccesscode");
        // A blank code is no caller; GUEST, in any case, counts only while guests are enabled.
        if (code == null || code.trim().isEmpty()) return null;
        if (code.trim().equalsIgnoreCase("GUEST")) return guestsEnabled() ? guest : null;
        // A token maps to a member id; a token whose member has left the members array also gives
        // null. Tokens never expire, and a member may hold several.
        String id = data.optJSONObject("sessions").optString(code.trim(), null);
        return id == null ? null : member(id);
    }

    private String newSession(String memberId) throws JSONException {
        // 16 random bytes written as 32 lowercase hex characters.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b & 0xff));
        data.getJSONObject("sessions").put(token.toString(), memberId);
        return token.toString();
    }

    private static String name(JSONObject m) {
        // The trim drops the space when a part is missing: firstname Kiran with no lastname gives
        // "Kiran".
        return (m.optString("firstname") + " " + m.optString("lastname")).trim();
    }

    private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        // Every key is present in the result: a missing one becomes "", and numbers and booleans
        // become strings.
        for (String k : keys) out.put(k, src.optString(k));
        return out;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        // A null array gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        }
        return out;
    }

    private static JSONArray array(List<JSONObject> items) {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) out.put(o);
        return out;
    }

    /** Replaces every "x_in_days": N by "x" = today + N (keeping the year of an existing yyyy-MM-dd "x"). */
    static void resolveDays(Object node, LocalDate today) throws JSONException {
        if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) resolveDays(a.get(i), today);
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            List<String> keys = new ArrayList<>();
            // The keys are copied first because the loop removes and adds keys while it walks
            // them.
            for (Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
            for (String k : keys) {
                if (k.endsWith("_in_days")) {
                    String field = k.substring(0, k.length() - "_in_days".length());
                    // getInt throws for a value that is not a number; start then reports the seed
                    // as bad.
                    LocalDate d = today.plusDays(o.getInt(k));
                    LocalDate old = parseDate(o.optString(field));
                    o.remove(k);
                    // The resolved date is written in yyyy-MM-dd form and the _in_days key is
                    // gone.
                    o.put(field, (old == null ? d : d.withYear(old.getYear())).toString());
                } else {
                    resolveDays(o.get(k), today);
                }
            }
        }
    }

    private static LocalDate parseDate(String s) {
        try {
            // Only the first ten characters are parsed, so "yyyy-MM-dd HH:mm:ss" values work;
            // shorter or malformed text gives null.
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ endpoints

    /** Pre-login settings: branding, guest access, registration link and help e-mail. */
    private JSONObject prelaunch(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject a = association();
        // Picks which link the app gets: registration_form, whose fields the app turns into a
        // form, or the register web page.
        boolean dynamic = "DYNAMIC".equalsIgnoreCase(a.optString("reg_link_type"));
        JSONObject details = new JSONObject()
                .put("login_register_text", a.optString("login_register_text"))
                .put("registerlink", dynamic ? "{base}/registration_form" : "{base}/register")
                .put("reg_link_type", a.optString("reg_link_type"))
                .put("helpemail", a.optString("helpemail"));
        JSONObject r = yes("Success")
                .put("association_name", a.optString("name"))
                .put("header_colour", a.optString("header_colour"))
                .put("status_bar_colour", a.optString("status_bar_colour"))
                .put("guest_status", guestsEnabled() ? "ENABLED" : "DISABLED")
                .put("prelaunch_details", details);
        // The guest button text is sent only while guests are enabled.
        if (guestsEnabled()) r.put("guest_button_text", a.optString("guest_button_text"));
        return r;
    }

    /** Menus, theme, home tabs, directory filters and data versions for a member or a guest. */
    private JSONObject showMenu(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject who = caller(p);
        if (who == null) return no("Invalid access code, please login again");
        // Identity comparison, since the guest's marker has no session behind it.
        boolean isGuest = who == guest;
        String memberId = p.get("memberid");
        // memberid is optional; when posted it must be the code's own member.
        if (!isGuest && memberId != null && !memberId.equals(who.optString("memberid"))) {
            return no("Access code does not belong to this member");
        }
        JSONObject a = association();
        // The seed must hold menus.guest and menus.member; a missing one throws and the reply is a
        // 500.
        JSONObject menu = data.getJSONObject("menus").getJSONObject(isGuest ? "guest" : "member");
        return yes("Success")
                .put("user_type", isGuest ? "GUEST" : "MEMBER")
                .put("footer_menu", menu.getJSONObject("footer_menu"))
                .put("side_menu", menu.getJSONObject("side_menu"))
                .put("data_version", data.getJSONObject("data_version"))
                .put("association_name", a.optString("name"))
                .put("header_colour", a.optString("header_colour"))
                .put("status_bar_colour", a.optString("status_bar_colour"))
                .put("home_tab_arr", data.getJSONArray("home_tab_arr"))
                .put("directory_filer_arr", data.getJSONArray("directory_filer_arr"));
    }

    /** Step 1 of login: makes an OTP for a registered mobile/email and "sends" it (prints it). */
    private JSONObject memberLogin(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject m = memberByUserName(p.get("user_name"));
        if (m == null) return no("Mobile number or email is not registered");
        // 1000 plus a number from 0 to 8999 gives an OTP from 1000 to 9999, always four digits; a
        // new login replaces any OTP still pending for that member.
        String otp = String.valueOf(1000 + random.nextInt(9000));
        data.getJSONObject("otps").put(m.getString("memberid"), otp);
        System.out.println("[SMS to " + m.optString("mobilephone") + "] Your OTP is " + otp);
        return yes("OTP sent to your registered mobile number");
    }

    /** Step 2 of login: checks the OTP (one use) and hands out a fresh access code. */
    private JSONObject confirmOtp(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject m = memberByUserName(p.get("user_name"));
        // A missing OTP becomes "", which is refused before any comparison.
        String otp = p.get("the_otp") == null ? "" : p.get("the_otp").trim();
        if (m == null) return no("Mobile number or email is not registered");
        String id = m.getString("memberid");
        // optString gives null when nothing is pending, so the comparison fails and the answer is
        // Invalid OTP.
        if (otp.isEmpty() || !otp.equals(data.getJSONObject("otps").optString(id, null))) return no("Invalid OTP");
        // Removed before the access code is issued, so the same OTP cannot log in twice.
        data.getJSONObject("otps").remove(id);
        storeDevice(id, p);
        return yes("Login successful")
                .put("theaccesscode", newSession(id))
                .put("memberid", id)
                .put("firstname", m.optString("firstname"))
                .put("lastname", m.optString("lastname"));
    }

    /** Session check and the live app version. */
    private JSONObject appVersion(Map<String, String> p) throws JSONException {
        // Answers YES even without a valid session; the session field inside tells the app whether
        // its code still works.
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject who = caller(p);
        JSONObject a = association();
        JSONObject details = new JSONObject()
                .put("session", who == null ? "INVALID" : "VALID")
                .put("member_id", who == null ? "" : who.optString("memberid"))
                .put("app_version", a.optDouble("app_version", 1.5))
                .put("mandatory", a.optBoolean("app_version_mandatory"));
        return yes("Success").put("live_app_version_details", new JSONArray().put(details));
    }

    /** Stores the posted device details against the caller (member id, or "Guest"). */
    private JSONObject updateDeviceDetails(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject who = caller(p);
        if (who == null) return no("Invalid access code");
        String id = who.optString("memberid");
        // memberid is optional; when posted it must match the caller, and a guest's is "Guest".
        if (p.containsKey("memberid") && !p.get("memberid").equals(id)) return no("Access code does not belong to this member");
        storeDevice(id, p);
        return yes("Device details updated");
    }

    private void storeDevice(String memberId, Map<String, String> p) throws JSONException {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"registration_id", "device_type", "device_id", "app_version"}) {
            // Only these four fields are kept, and only when posted; each call replaces the whole
            // record, so a field left out this time is gone.
            if (p.containsKey(k)) d.put(k, p.get(k));
        }
        // LocalDateTime.toString drops the seconds when they are zero, so a time exactly on the
        // minute is stored as "yyyy-MM-dd HH:mm"; the other received stamps built this way do the
        // same.
        d.put("updated", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        data.getJSONObject("devices").put(memberId, d);
    }

    /** The association's active adverts for the home slider. */
    private JSONObject advertisementList(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        List<JSONObject> ads = new ArrayList<>();
        for (JSONObject ad : list(data.optJSONArray("advertisements"))) {
            // An advert without an active flag counts as active.
            if (ad.optBoolean("active", true)) {
                ads.add(pick(ad, "id", "image", "link", "contact_type", "contact_value", "phone", "email", "web_link"));
            }
        }
        return yes("Success").put("advertisement_list", array(ads));
    }

    /** Home lists: birthdays/anniversaries in the coming days, upcoming events, notices, attendance. */
    private JSONObject dobAnniversaryList(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        LocalDate today = LocalDate.now();
        // 30 days ahead when the seed does not set dob_window_days.
        int window = association().optInt("dob_window_days", 30);

        List<JSONObject> dob = new ArrayList<>();
        for (JSONObject m : list(data.optJSONArray("members"))) {
            // Each member adds up to two rows, one for the birthday and one for the anniversary.
            addOccasion(dob, m, "birthdate", "BDAY", today, window);
            addOccasion(dob, m, "anniversary", "ANNIVERSARY", today, window);
        }
        // Ascending by the yyyy-MM-dd text, which is date order; the notice rows added below go
        // after these and are not sorted in.
        sortBy(dob, "dob_anniversary_date", false);
        // Newest first; used both for the calendar rows below and for the notice list.
        List<JSONObject> notices = sorted(data.optJSONArray("notices"), "notice_date", true);
        for (JSONObject n : notices) { // calendar rows that open a popup or a link
            String type = n.optString("pw_type");
            // Only notices that open a popup or a link become rows, with their fields moved onto
            // the birthday row's keys.
            if (type.equalsIgnoreCase("POPUP") || type.equalsIgnoreCase("WEBLINK")) {
                dob.add(new JSONObject().put("membershipno", n.optString("notice_id"))
                        .put("membername", n.optString("notice_message"))
                        .put("dob_anniversary_date", n.optString("notice_date"))
                        .put("pw_type", type).put("pw_value", n.optString("pw_value")));
            }
        }

        List<JSONObject> events = new ArrayList<>();
        for (JSONObject e : list(data.optJSONArray("events"))) {
            LocalDate d = parseDate(e.optString("date"));
            // Events dated today stay in; past ones and those without a readable date are dropped.
            if (d != null && !d.isBefore(today)) events.add(pick(e, EVENT_KEYS));
        }
        Collections.sort(events, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                // Sorts on date then start time as one string, which is time order while times are
                // zero-padded HH:mm:ss.
                return (x.optString("date") + x.optString("eventstarttime")).compareTo(y.optString("date") + y.optString("eventstarttime"));
            }
        });

        List<JSONObject> noticeRows = new ArrayList<>(), attendanceRows = new ArrayList<>();
        for (JSONObject n : notices) noticeRows.add(pick(n, NOTICE_KEYS));
        // The attendance array is optional; a missing one gives an empty list.
        for (JSONObject n : sorted(data.optJSONArray("attendance"), "notice_date", true)) attendanceRows.add(pick(n, NOTICE_KEYS));

        return yes("Success")
                .put("dob_anniversary_array", array(dob))
                .put("upcoming_event_details_array", array(events))
                .put("notice_array", array(noticeRows))
                .put("attendance_array", array(attendanceRows));
    }

    /** The gallery: every image of every album, grouped under the album's year. */
    private JSONObject galleryDetails(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        JSONObject byYear = new JSONObject();
        for (JSONObject album : list(data.optJSONArray("gallery"))) {
            String year = album.optString("year");
            // An album's year is created even when the album has no images, so the year appears
            // with an empty list.
            if (!byYear.has(year)) byYear.put(year, new JSONArray());
            for (JSONObject image : list(album.optJSONArray("images"))) {
                byYear.getJSONArray(year).put(new JSONObject()
                        .put("album_name", album.optString("album_name"))
                        .put("album_id", album.optString("album_id"))
                        .put("gallery_image_link", image.optString("image"))
                        .put("image_id", image.optString("image_id"))
                        .put("gallery_year", year));
            }
        }
        return yes("Success").put("gallery_details", byYear);
    }

    /** The leaders of each category (in the seed's category order, empty ones included), with their years. */
    private JSONObject leadership(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        JSONObject seed = data.optJSONObject("leadership");
        // The seed must give categories; each category is sent in that order, with an empty list
        // when nobody holds it.
        JSONArray categories = seed.optJSONArray("categories");
        JSONArray out = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            String category = categories.getString(i);
            JSONArray leaders = new JSONArray();
            // Leaders are sorted newest year first, anew for each category, and filtered by exact
            // category text.
            for (JSONObject l : sorted(seed.optJSONArray("leaders"), "year", true)) {
                if (!l.optString("category").equals(category)) continue;
                leaders.put(new JSONObject()
                        .put("id", l.optString("id"))
                        .put("category", category)
                        .put("name", l.optString("name"))
                        .put("description", l.optString("description"))
                        .put("EmailAddress", l.optString("email"))
                        .put("MobilePhone", l.optString("mobile"))
                        .put("image", l.optString("image"))
                        .put("leadership_year", l.optString("year")));
            }
            out.put(new JSONObject().put("category_key", category).put("leaderboard_list_array", leaders));
        }
        return yes("Success").put("leaderboard_list", out);
    }

    /** The About entries, in sl_no order, as four parallel arrays: sl_no, button_text, information, type. */
    private JSONObject informationList(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        List<JSONObject> entries = list(data.optJSONArray("about"));
        // Numeric order of sl_no, a missing one counting as 0; Collections.sort is stable, so
        // equal numbers keep seed order.
        Collections.sort(entries, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return Integer.compare(x.optInt("sl_no"), y.optInt("sl_no"));
            }
        });
        String[] keys = {"sl_no", "button_text", "information", "type"};
        JSONArray details = new JSONArray();
        // Position i in each of the four arrays belongs to the same entry: two entries give sl_no
        // ["1","2"], button_text with their two texts, and so on, each array in its own object.
        for (String k : keys) {
            JSONArray values = new JSONArray();
            for (JSONObject e : entries) values.put(e.optString(k));
            details.put(new JSONObject().put(k, values));
        }
        return yes("Success").put("information_details", details);
    }

    /** The clubs this club is affiliated with. */
    private JSONObject affiliatedClubList(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        List<JSONObject> clubs = new ArrayList<>();
        for (JSONObject c : list(data.optJSONArray("affiliated_clubs"))) {
            clubs.add(pick(c, "club_name", "address", "image", "link", "phone", "email"));
        }
        return yes("Success").put("affilated_club_list", array(clubs));
    }

    /** The club's facilities, in their order (sent as "sponsor_list", as the app reads it). */
    private JSONObject facilitiesList(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        List<JSONObject> facilities = new ArrayList<>();
        for (JSONObject f : list(data.optJSONArray("facilities"))) {
            facilities.add(pick(f, "id", "order", "facility_name", "image", "facility_time", "description",
                    "contact_name", "contact_no", "phone", "email", "website"));
        }
        Collections.sort(facilities, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                // Numeric order, missing as 0; ties keep seed order.
                return Integer.compare(x.optInt("order"), y.optInt("order"));
            }
        });
        return yes("Success").put("sponsor_list", array(facilities));
    }

    private JSONObject feedbackCategories(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        List<JSONObject> categories = new ArrayList<>();
        // Only the id and name of each category are sent.
        for (JSONObject c : list(data.optJSONArray("feedback_categories"))) categories.add(pick(c, "fcid", "category_name"));
        return yes("Success").put("feedback_category", array(categories));
    }

    /** Stores the caller's comment under its category. */
    private JSONObject saveFeedback(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject who = caller(p);
        if (who == null) return no("Invalid access code");
        String id = who.optString("memberid");
        // member_id is optional; when posted it must be the caller's, and a guest saves under
        // "Guest".
        if (p.containsKey("member_id") && !p.get("member_id").equals(id)) return no("Access code does not belong to this member");
        JSONObject category = null;
        for (JSONObject c : list(data.optJSONArray("feedback_categories"))) {
            // The last category with this fcid wins; a missing fcid only matches a category whose
            // fcid is empty.
            if (c.optString("fcid").equals(p.getOrDefault("fcid", ""))) category = c;
        }
        if (category == null) return no("Please select a category");
        String comments = p.getOrDefault("comments", "").trim();
        // The category is checked before the comment, so a post missing both is told about the
        // category.
        if (comments.isEmpty()) return no("Please write feedback.");
        data.getJSONArray("feedback").put(new JSONObject()
                .put("member_id", id)
                .put("fcid", category.optString("fcid"))
                .put("category_name", category.optString("category_name"))
                .put("comments", comments)
                .put("received", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return yes("Thank you for your feedback");
    }

    /** All notices, newest first. */
    private JSONObject noticeDetails(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject n : sorted(data.optJSONArray("notices"), "notice_date", true)) notices.add(pick(n, NOTICE_KEYS));
        return yes("Success").put("notice_array", array(notices));
    }

    /** The notifications sent to the caller (by member id, or to "all"), newest first. */
    private JSONObject notificationList(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject who = caller(p);
        if (who == null) return no("Invalid access code");
        String id = who.optString("memberid");
        if (p.containsKey("member_id") && !p.get("member_id").equals(id)) return no("Access code does not belong to this member");
        List<JSONObject> mine = new ArrayList<>();
        // Newest first, by the date_time text.
        for (JSONObject n : sorted(data.optJSONArray("notifications"), "date_time", true)) {
            String to = n.optString("member_id");
            // A notification reaches the caller when addressed to its id or to "all" in any case.
            if (to.equals(id) || to.equalsIgnoreCase("all")) mine.add(pick(n, "id", "message", "date_time"));
        }
        return yes("Success").put("notification_history", array(mine));
    }

    /**
     * The member directory: a row of directory columns for each member changed ("updated") at or
     * after last_updated_datetime, or for every member when it is empty; with the time to send next
     * time, and the count and ids of all members, by which the app drops the ones gone.
     */
    private JSONObject directory(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        // Example: with since set by an earlier sync, a member changed later or in the same second
        // is sent again, since equal stamps pass the >= test; a member with no updated stamp ("")
        // is sent only on a full sync.
        String since = p.getOrDefault("last_updated_datetime", "").trim();
        List<JSONObject> rows = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JSONObject m : list(data.optJSONArray("members"))) {
            // Every member's id is listed whatever since says, so the app can tell which of its
            // rows are gone.
            ids.add(m.optString("memberid"));
            if (since.isEmpty() || m.optString("updated").compareTo(since) >= 0) rows.add(pick(m, DIRECTORY_COLUMNS));
        }
        return yes("Success")
                .put("curent_date_time", LocalDateTime.now().format(DATE_TIME))
                .put("member_details", array(rows))
                .put("total_member_count", ids.size())
                .put("member_ids", String.join(",", ids));
    }

    /** The caller's own member record when the access code is a member's and memberid names that member; else null. */
    private JSONObject self(Map<String, String> p) {
        JSONObject who = knownAssociation(p) ? caller(p) : null;
        // Refuses guests, an unknown association and a memberid missing or not the code's own, so
        // the edit endpoints check nothing else about the caller.
        return who == null || who == guest || !who.optString("memberid").equals(p.get("memberid")) ? null : who;
    }

    /**
     * Applies the posted fields and uploaded photos to the member's record, marks it changed (so the
     * next directory sync sends it) and raises the directory's data_version; returns its directory row.
     */
    private JSONObject applyEdit(JSONObject m, Map<String, String> p, String[] fields) throws JSONException {
        for (String f : fields) {
            // Only listed fields change, trimmed; a field posted empty is cleared.
            if (p.containsKey(f)) m.put(f, p.get(f).trim());
        }
        for (String photo : new String[]{"memberimage", "memberspouseimage"}) {
            if (!uploads.containsKey(photo)) continue;
            // Example: with four pictures already stored, member 12's new photo is stored as
            // member_12_5.jpeg; the count only grows, since images never shrink.
            String file = (photo.equals("memberimage") ? "member_" : "spouse_") + m.optString("memberid") + "_" + (images.size() + 1) + ".jpeg";
            images.put(file, uploads.get(photo));
            // Stored with {base} so the URL sent points at whichever host the reader used.
            m.put(photo, "{base}/images/" + file);
        }
        // In DATE_TIME form, so the directory sync can compare it with last_updated_datetime.
        m.put("updated", LocalDateTime.now().format(DATE_TIME));
        JSONObject versions = data.getJSONObject("data_version");
        // A missing version counts as 0, so it becomes 1.
        versions.put("directory", versions.optInt("directory") + 1);
        return pick(m, DIRECTORY_COLUMNS);
    }

    /** The member profile edit; this endpoint answers with process_sts and process_msg, as the app reads them. */
    private JSONObject profileEdit(Map<String, String> p) throws JSONException {
        JSONObject m = self(p);
        // First the caller, then both names: either missing or blank gives the name message; null
        // means the edit goes ahead.
        String message = m == null ? "Invalid access code, please login again"
                : p.getOrDefault("firstname", "").trim().isEmpty() || p.getOrDefault("lastname", "").trim().isEmpty()
                ? "Please enter first and last name" : null;
        if (message != null) return new JSONObject().put("process_sts", "NO").put("process_msg", message);
        return new JSONObject().put("process_sts", "YES").put("process_msg", "Your profile has been updated")
                .put("member_details", applyEdit(m, p, PROFILE_FIELDS));
    }

    private JSONObject businessProfileEdit(Map<String, String> p) throws JSONException {
        JSONObject m = self(p);
        if (m == null) return no("Invalid access code, please login again");
        // The company name is the one required field here.
        if (p.getOrDefault("companyname", "").trim().isEmpty()) return no("Please enter the company name");
        return yes("Your business profile has been updated").put("member_details", applyEdit(m, p, BUSINESS_FIELDS));
    }

    /** Records a member's request for a new mobile number or e-mail, for the office to make. */
    private JSONObject changeRequest(Map<String, String> p) throws JSONException {
        JSONObject m = self(p);
        if (m == null) return no("Invalid access code, please login again");
        // A posted mobilephone wins when both are posted; with neither, the email check fails on
        // an empty value.
        String field = p.containsKey("mobilephone") ? "mobilephone" : "emailaddress";
        String value = p.getOrDefault(field, "").trim();
        // Exactly ten digits for a mobile; an email needs text, @, text, a dot and text, with no
        // spaces or second @.
        if (field.equals("mobilephone") ? !value.matches("[0-9]{10}") : !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return no(field.equals("mobilephone") ? "Please enter a 10 digit mobile number" : "Please enter a valid email address");
        }
        // Only recorded, with the value it would replace; the member's record is left as it is.
        data.getJSONArray("change_requests").put(new JSONObject()
                .put("memberid", m.optString("memberid"))
                .put("field", field)
                .put("current", m.optString(field))
                .put("requested", value)
                .put("received", LocalDateTime.now().format(DATE_TIME)));
        return yes("Your change request has been sent to the club office");
    }

    /** Adds a BDAY/ANNIVERSARY row when the member's date recurs within {@code window} days from today. */
    private static void addOccasion(List<JSONObject> out, JSONObject m, String field, String type, LocalDate today, int window)
            throws JSONException {
        LocalDate date = parseDate(m.optString(field));
        if (date == null) return;
        // Example: with a 30-day window, an occasion already passed this year moves to next year;
        // one today is 0 days away and one exactly 30 days away is still listed. A leap-day date
        // lands on the 28th in other years.
        LocalDate next = date.withYear(today.getYear());
        if (next.isBefore(today)) next = date.withYear(today.getYear() + 1);
        if (ChronoUnit.DAYS.between(today, next) > window) return;
        out.add(new JSONObject().put("membershipno", m.optString("membershipno"))
                .put("membername", name(m))
                .put("dob_anniversary_date", next.toString())
                .put("pw_type", type)
                .put("pw_value", m.optString("mobilephone")));
    }

    private static List<JSONObject> sorted(JSONArray a, String key, boolean descending) {
        List<JSONObject> out = list(a);
        sortBy(out, key, descending);
        return out;
    }

    private static void sortBy(List<JSONObject> items, final String key, final boolean descending) {
        Collections.sort(items, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                // Plain text comparison; a missing key is "", first when ascending and last when
                // descending.
                int c = x.optString(key).compareTo(y.optString(key));
                return descending ? -c : c;
            }
        });
    }

    /** The association's offers grouped by category (in seed order), and the membership-card button settings. */
    private JSONObject offersDetails(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        JSONObject grouped = new JSONObject();
        for (JSONObject o : list(data.optJSONArray("offers"))) {
            String category = o.optString("category");
            // Offers are grouped by their category text, an absent category giving the "" group.
            if (!grouped.has(category)) grouped.put(category, new JSONArray());
            grouped.getJSONArray(category).put(pick(o, "id", "category", "name", "description", "location", "image",
                    "datetime", "phone", "phone_text", "priority", "email", "sl_no"));
        }
        JSONObject settings = data.optJSONObject("offer_settings");
        return yes("Success")
                .put("offers_details", grouped)
                .put("show_below_button", settings == null ? "no" : settings.optString("show_below_button", "no"))
                .put("below_button_text", settings == null ? "" : settings.optString("below_button_text"));
    }

    /** The registration form the app builds itself (the prelaunch registerlink when reg_link_type is DYNAMIC). */
    private JSONObject registrationForm(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        // The live array itself; handle copies it before sending, so a change to the seed's form
        // reaches the next request.
        return yes("Success").put("the_form", data.getJSONArray("registration_form"));
    }

    /**
     * Checks the submitted answers ([{column_name, field_type, selected_value}]) against the form:
     * known columns only, mandatory fields filled, emails, 10-digit mobiles, dates and option values
     * well formed. A sound registration is stored with the time it came.
     */
    private JSONObject submitRegistrationForm(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONArray answers;
        try {
            // A missing field parses as "" and fails, like malformed JSON, with the
            // could-not-be-read answer.
            answers = new JSONArray(p.getOrDefault("submitted_json_data", ""));
        } catch (JSONException e) {
            return no("The registration could not be read");
        }
        Map<String, JSONObject> fields = new LinkedHashMap<>();
        // Fields by column name in form order; a later field with the same column replaces an
        // earlier one.
        for (JSONObject f : list(data.getJSONArray("registration_form"))) fields.put(f.optString("column_name"), f);
        Map<String, String> values = new LinkedHashMap<>();
        for (JSONObject a : list(answers)) {
            String column = a.optString("column_name");
            // Any unknown column refuses the whole submission; when a column is answered twice the
            // later value counts.
            if (!fields.containsKey(column)) return no("Unknown field " + column);
            values.put(column, a.optString("selected_value").trim());
        }

        JSONObject reg = new JSONObject();
        // Checks run in form order and stop at the first problem, so an empty Full Name is
        // reported before a bad email further down.
        for (JSONObject f : fields.values()) {
            String column = f.optString("column_name"), title = f.optString("title"), type = f.optString("field_type");
            String value = values.getOrDefault(column, "");
            if (value.isEmpty()) {
                // Mandatory means "yes" in any case; an empty optional field is skipped and not
                // stored.
                if (f.optString("mandatory").equalsIgnoreCase("yes")) return no("Please enter " + title);
                continue;
            }
            if (type.equals("email") && !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return no("Please enter proper " + title);
            if (type.equals("mobile") && !value.matches("[0-9]{10}")) return no("Please enter 10 digit " + title);
            // Exactly ten characters that parse as yyyy-MM-dd.
            if (type.equals("date") && (value.length() != 10 || parseDate(value) == null)) return no("Please enter a proper " + title);
            if (type.equals("dropdown") || type.equals("radio") || type.equals("checkbox")) {
                List<String> allowed = new ArrayList<>();
                for (JSONObject o : list(f.optJSONArray("options"))) allowed.add(o.optString("option_value"));
                // A checkbox answer is split on "|": "golf|cards" checks golf and cards
                // separately, and one value missing from the options, or an empty piece from
                // "golf||cards", refuses the whole answer.
                for (String v : type.equals("checkbox") ? value.split("\\|") : new String[]{value}) {
                    if (!allowed.contains(v)) return no("Please choose " + title + " from its options");
                }
            }
            // Only non-empty answers are stored, under their column names; types other than these
            // four are stored without a check.
            reg.put(column, value);
        }
        reg.put("received", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        // Shares the registrations array with the register web page.
        data.getJSONArray("registrations").put(reg);
        return yes("Thank you. Your registration has been sent to " + association().optString("name") + ".");
    }

    /** All the association's events, past, today and upcoming, in date order, with their action buttons. */
    private JSONObject eventDetails(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        if (caller(p) == null) return no("Invalid access code");
        // Past events are included here, unlike the home list.
        List<JSONObject> events = list(data.optJSONArray("events"));
        Collections.sort(events, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return (x.optString("date") + x.optString("eventstarttime")).compareTo(y.optString("date") + y.optString("eventstarttime"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject e : events) {
            JSONObject row = pick(e, "eventid", "date", "eventstartdate", "eventname", "venue", "description",
                    "eventimage", "eventemail", "eventmobile");
            // The seed's 24-hour start time goes out as twelveHour's text under "time".
            row.put("time", twelveHour(e.optString("eventstarttime")));
            // The seed's button array goes in as is; expand copies it before it is sent.
            row.put("event_button_array", e.has("event_button_array") ? e.getJSONArray("event_button_array") : new JSONArray());
            out.put(row);
        }
        return yes("Success").put("event_details", out);
    }

    /** "18:00:00" as "06:00:00 PM"; anything else as given. */
    private static String twelveHour(String time) {
        try {
            // Example: "18:00:00" gives "06:00:00 PM" and "18:00" also parses; text such as "" or
            // "6 pm" fails to parse and is returned unchanged. Locale.ENGLISH keeps the AM/PM
            // marker in English whatever the default locale.
            return LocalTime.parse(time).format(DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH));
        } catch (DateTimeParseException e) {
            return time;
        }
    }

    /** Stores a member's reply to an event (one of its GOING choices); a later reply replaces the earlier one. */
    private JSONObject updateEventReply(Map<String, String> p) throws JSONException {
        if (!knownAssociation(p)) return no("Unknown association");
        JSONObject who = caller(p);
        if (who == null) return no("Invalid access code");
        // Guests have no member id to store a reply under.
        if (who == guest) return no("Please login as a member to reply");
        String memberId = who.optString("memberid");
        // Here member_id is required: a missing one fails the comparison and is refused.
        if (!memberId.equals(p.get("member_id"))) return no("Access code does not belong to this member");
        String eventId = p.getOrDefault("event_id", "");
        JSONObject event = null;
        for (JSONObject e : list(data.optJSONArray("events"))) {
            // The last event with this id wins.
            if (e.optString("eventid").equals(eventId)) event = e;
        }
        if (event == null) return no("No such event");
        String reply = p.getOrDefault("attainding_status", "").trim();
        boolean offered = false;
        for (JSONObject button : list(event.optJSONArray("event_button_array"))) {
            for (JSONObject choice : list(button.optJSONArray("event_attain_arr"))) {
                // The reply, after trimming, must equal one of the event's display texts exactly,
                // case included.
                if (choice.optString("attaining_display_text").equals(reply)) offered = true;
            }
        }
        if (!offered) return no("This event does not take that reply");
        JSONObject replies = data.getJSONObject("event_replies");
        if (!replies.has(eventId)) replies.put(eventId, new JSONObject());
        // Keyed by event and then member, so a later reply overwrites the earlier one.
        replies.getJSONObject(eventId).put(memberId, new JSONObject().put("status", reply)
                .put("updated", LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return yes("Your reply \"" + reply + "\" to " + event.optString("eventname") + " is saved");
    }

    // ------------------------------------------------------------------ web pages

    /** The member's card (name, membership id, association) for the member, association and location in the query. */
    private String myCardPage(Map<String, String> p) {
        String club = association().optString("name");
        // The card needs only a known association code and a memberid; no access code is read.
        JSONObject m = knownAssociation(p) ? member(p.getOrDefault("memberid", "")) : null;
        if (m == null) {
            return Support.page("Membership Card", "<p>No membership card was found for this member.</p>");
        }
        String lat = p.getOrDefault("lattitude", ""), lng = p.getOrDefault("longitude", "");
        // Empty coordinates, or both exactly "0.0", count as an unknown location.
        boolean located = !lat.isEmpty() && !lng.isEmpty() && !(lat.equals("0.0") && lng.equals("0.0"));
        // Each seed and query value passes through Support.html before it goes into the markup.
        return Support.page("Membership Card",
                "<div style=\"border:2px solid " + Support.html(association().optString("header_colour")) + ";border-radius:8px;padding:16px\">"
                        + "<h3>" + Support.html(club) + "</h3>"
                        + "<p><b>" + Support.html(name(m)) + "</b></p>"
                        + "<p>Membership ID: " + Support.html(m.optString("membershipno")) + "</p>"
                        + "<p>" + Support.html(m.optString("type_of_member")) + "</p></div>"
                        + "<p>" + (located ? "Shown at " + Support.html(lat) + ", " + Support.html(lng) : "Location not known") + "</p>");
    }

    /** GET: the registration form (the prelaunch registerlink when reg_link_type is not DYNAMIC); POST: stores it. */
    private synchronized String registerPage(String method, Map<String, String> p) throws JSONException {
        String club = association().optString("name");
        // POST needs a name and exactly ten digits of mobile; the email is not checked.
        if ("POST".equalsIgnoreCase(method)) {
            String name = p.getOrDefault("name", "").trim(), mobile = p.getOrDefault("mobilephone", "").trim();
            String email = p.getOrDefault("emailaddress", "").trim();
            if (name.isEmpty() || !mobile.matches("[0-9]{10}")) {
                return Support.page("Register with " + club, "<p>Please give your name and a 10-digit mobile number.</p>"
                        + "<p><a href=\"register\">Back</a></p>");
            }
            // Keeps every field the request carried, query and body alike, plus the time it came.
            Map<String, String> reg = new LinkedHashMap<>(p);
            reg.put("received", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            // Same array as the dynamic form, so both ways of registering count together.
            data.getJSONArray("registrations").put(new JSONObject(reg));
            System.out.println("[club] registration received: " + name + " " + mobile + " " + email);
            return Support.page("Thank you", "<p>Thank you, " + Support.html(name)
                    + ". Your registration request has been sent to " + Support.html(club) + ".</p>");
        }
        // The form posts back to "register" relative to this page, so its POST reaches the branch
        // above.
        return Support.page("Register with " + club,
                "<form method=\"post\" action=\"register\">"
                        + "<label>Full name<input name=\"name\" required></label>"
                        + "<label>Mobile (10 digits)<input name=\"mobilephone\" type=\"tel\" maxlength=\"10\" required></label>"
                        + "<label>Email<input name=\"emailaddress\" type=\"email\"></label>"
                        + "<label>Message<textarea name=\"message\" rows=\"3\"></textarea></label>"
                        + "<button type=\"submit\">Register</button></form>");
    }
}
