/*
 * Part of the stub API server (a stand-in for the shop's server): the account endpoints. Users
 * live in the store list "users", sign-in tokens in "sessions" and the last one-time password per
 * user and purpose in "otps"; an OTP is printed to stdout as if it had been texted.
 */
package com.belrorix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

final class Account {
    /** Purpose of the OTP that verifies a new account's phone number. */
    static final String OTP_REGISTRATION = "registration";
    private static final int OTP_MINUTES = 10;
    private static final int MIN_PASSWORD = 6;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    private Account() {
    }

    static void register(StubServer server) {
        server.route("login_user", r -> login(server, r));
        server.route("signup_user", r -> signup(server, r));
        server.route("check-otp-registration", r -> checkRegistrationOtp(server, r));
        server.route("reg-resend-otp", r -> resendRegistrationOtp(server, r));
        server.route("forgot_password", r -> forgotPassword(server, r));
        server.route("check-social-login-id", r -> checkSocialId(server, r));
        server.route("check-social-user-credientials", r -> checkSocialCredentials(server, r));
        server.route("signup_fb_user", r -> socialSignup(server, r, "facebook_id", "Facebook"));
        server.route("signup_google_user", r -> socialSignup(server, r, "google_id", "Google"));
        server.route("user_detail", r -> userDetail(server, r));
        server.route("update_profile", r -> updateProfile(server, r));
        server.route("update_profile_image", r -> updateProfileImage(server, r));
        server.route("update_password", r -> updatePassword(server, r));
    }

    // ---- helpers other groups use -------------------------------------------------------------

    /**
     * The signed-in user of a request, or null: the token is the Authorization header ("Bearer
     * <token>", "Bearer<token>" or the raw token) or, without one, the "token" field.
     */
    static JsonObject user(Store store, StubServer.Request request) {
        String token = request.authorization == null ? "" : request.authorization.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) {
            token = token.substring(6).trim();
        }
        if (token.isEmpty()) {
            token = request.get("token").trim();
        }
        if (token.isEmpty()) {
            return null;
        }
        JsonObject session = store.find("sessions", "token", token);
        return session == null ? null : store.find("users", "id", Json.str(session, "user_id"));
    }

    /**
     * The signed-in user when the request's field userIdKey (if sent) names that same user, else
     * null: an unknown token and a token of someone else both count as not signed in.
     */
    static JsonObject authorised(Store store, StubServer.Request request, String userIdKey) {
        JsonObject user = user(store, request);
        if (user == null) {
            return null;
        }
        String claimed = request.get(userIdKey).trim();
        return claimed.isEmpty() || claimed.equals(Json.str(user, "id")) ? user : null;
    }

    /** The message every endpoint gives a request without a valid sign-in. */
    static String unauthorisedMessage() {
        return "Your session has expired. Please sign in again.";
    }

    /**
     * Makes a new one-time password for the user and purpose, keeps it as the only "otps" row of
     * that pair and "texts" it: prints it to stdout.
     */
    static String issueOtp(Store store, JsonObject user, String purpose) {
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        String userId = Json.str(user, "id");
        for (Iterator<JsonElement> it = store.list("otps").iterator(); it.hasNext(); ) {
            JsonObject row = it.next().getAsJsonObject();
            if (userId.equals(Json.str(row, "user_id")) && purpose.equals(Json.str(row, "purpose"))) {
                it.remove();
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("otps"));
        row.addProperty("user_id", Integer.parseInt(userId));
        row.addProperty("phone", Json.str(user, "phone"));
        row.addProperty("purpose", purpose);
        row.addProperty("otp", otp);
        row.addProperty("created_at", Json.now());
        row.addProperty("expires_at", LocalDateTime.now().plusMinutes(OTP_MINUTES).format(STAMP));
        store.list("otps").add(row);
        String who = Json.str(user, "phone").isEmpty() ? Json.str(user, "email") : Json.str(user, "phone");
        System.out.println("[stub-server] OTP for " + who + ": " + otp);
        return otp;
    }

    /**
     * Checks a typed OTP against the user's last one of the purpose; returns null when it is right
     * (and uses it up), else the refusal message.
     */
    static String useOtp(Store store, JsonObject user, String purpose, String typed) {
        JsonObject row = null;
        for (JsonObject candidate : Json.rows(store.filter("otps", "user_id", Json.str(user, "id")))) {
            if (purpose.equals(Json.str(candidate, "purpose"))) {
                row = candidate;
            }
        }
        if (row == null) {
            return "No OTP has been sent. Please request a new one.";
        }
        if (LocalDateTime.now().isAfter(LocalDateTime.parse(Json.str(row, "expires_at"), STAMP))) {
            return "The OTP has expired. Please request a new one.";
        }
        if (!Json.str(row, "otp").equals(typed.trim())) {
            return "The OTP you entered is invalid.";
        }
        store.list("otps").remove(row);
        return null;
    }

    /** The user's public details, as user_detail and the sign-in replies give them. */
    static void putProfile(StubServer server, JsonObject user, JsonObject into) {
        into.addProperty("user_id", Json.str(user, "id"));
        into.addProperty("first_name", Json.str(user, "first_name"));
        into.addProperty("last_name", Json.str(user, "last_name"));
        into.addProperty("name", fullName(user));
        into.addProperty("email", Json.str(user, "email"));
        into.addProperty("phone", Json.str(user, "phone"));
        into.addProperty("mobile", Json.str(user, "phone"));
        into.addProperty("gender", Json.str(user, "gender"));
        into.addProperty("social_title", socialTitle(user));
        into.addProperty("image", Json.image(server, Json.str(user, "image")));
        into.addProperty("verified", Json.bool(user, "verified") ? 1 : 0);
    }

    static String fullName(JsonObject user) {
        return (Json.str(user, "first_name") + " " + Json.str(user, "last_name")).trim();
    }

    /**
     * A phone number in +60... (E.164) form from what a user typed: "012-345 6789", "60123456789"
     * and "+60123456789" all give "+60123456789"; null when it cannot be one.
     */
    static String normalisePhone(String raw) {
        if (raw == null) {
            return null;
        }
        String text = raw.trim();
        String digits = text.replaceAll("[^0-9]", "");
        if (text.startsWith("+")) {
            // kept as is: an international number
        } else if (digits.startsWith("60")) {
            // already has the country code
        } else if (digits.startsWith("0")) {
            digits = "6" + digits;
        } else {
            digits = "60" + digits;
        }
        return digits.length() < 9 || digits.length() > 15 ? null : "+" + digits;
    }

    // ---- endpoints ----------------------------------------------------------------------------

    /** login_user: email (or phone) and password; an unverified account gets a new OTP instead. */
    private static Object login(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String login = r.get("email").trim();
        String password = r.get("password");
        if (login.isEmpty() || password.isEmpty()) {
            return loginRefusal("Please enter your email and password.");
        }
        JsonObject user = findByLogin(store, login);
        if (user != null && Json.str(user, "password").isEmpty()) {
            return loginRefusal("This account signs in with Facebook or Google.");
        }
        if (user == null || !Json.str(user, "password").equals(hash(password))) {
            return loginRefusal("Invalid email or password.");
        }
        if (!Json.active(user)) {
            return loginRefusal("This account has been blocked. Please contact support.");
        }
        if (!Json.bool(user, "verified")) {
            issueOtp(store, user, OTP_REGISTRATION);
            JsonObject payload = Json.payload(400, "Your account is not verified yet. Enter the OTP sent to "
                    + Json.str(user, "phone") + ".");
            payload.addProperty("user_id", Json.str(user, "id"));
            payload.addProperty("type", 0);
            return Json.wrap(payload);
        }
        rememberDevice(user, r);
        JsonObject payload = Json.payload(200, "Login successfully");
        putProfile(server, user, payload);
        payload.addProperty("token", newSession(store, user));
        payload.addProperty("type", 1);
        return Json.wrap(payload);
    }

    private static JsonObject loginRefusal(String message) {
        JsonObject payload = Json.payload(400, message);
        payload.addProperty("type", 1);
        return Json.wrap(payload);
    }

    /** signup_user (form or multipart): a new, unverified account; the OTP goes to its phone. */
    private static Object signup(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String firstName = r.get("first_name").trim();
        String email = r.get("email").trim();
        String password = r.get("password");
        String phone = normalisePhone(r.get("phone"));
        if (firstName.isEmpty()) {
            return Json.response(400, "The first name is required.");
        }
        if (!EMAIL.matcher(email).matches()) {
            return Json.response(400, "Please enter a valid email address.");
        }
        if (phone == null) {
            return Json.response(400, "Please enter a valid mobile number.");
        }
        if (password.length() < MIN_PASSWORD) {
            return Json.response(400, "The password must be at least " + MIN_PASSWORD + " characters.");
        }
        if (!"1".equals(r.get("terms_condition").trim())) {
            return Json.response(400, "Please accept the terms and conditions.");
        }
        if (findByEmail(store, email) != null) {
            return Json.response(400, "The email has already been taken.");
        }
        if (store.find("users", "phone", phone) != null) {
            return Json.response(400, "The mobile number has already been taken.");
        }
        JsonObject user = newUser(store, firstName, r.get("last_name").trim(), email, phone, r.get("gender"));
        user.addProperty("password", hash(password));
        user.addProperty("login_type", r.get("login_type"));
        user.addProperty("user_type", r.get("user_type"));
        rememberDevice(user, r);
        if (!r.files.isEmpty()) {
            byte[] picture = r.files.values().iterator().next();
            user.addProperty("image", "user_" + Json.str(user, "id") + ".png");
            user.addProperty("image_size", picture.length);
        }
        issueOtp(store, user, OTP_REGISTRATION);
        JsonObject payload = Json.payload(200, "Registered successfully. Enter the OTP sent to " + phone + ".");
        payload.addProperty("user_id", Json.str(user, "id"));
        return Json.wrap(payload);
    }

    /** check-otp-registration: the typed OTP verifies the account. */
    private static Object checkRegistrationOtp(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Json.byId(store, "users", r.get("user_id"));
        if (user == null) {
            return Json.response(400, "The account could not be found.");
        }
        if (r.get("otp").trim().isEmpty()) {
            return Json.response(400, "Please enter the OTP.");
        }
        if (Json.bool(user, "verified")) {
            return Json.response(400, "Your account is already verified.");
        }
        String refusal = useOtp(store, user, OTP_REGISTRATION, r.get("otp"));
        if (refusal != null) {
            return Json.response(400, refusal);
        }
        user.addProperty("verified", true);
        JsonObject payload = Json.payload(200, "Your account has been verified.");
        payload.addProperty("user_id", Json.str(user, "id"));
        return Json.wrap(payload);
    }

    /** reg-resend-otp: a fresh registration OTP for a not yet verified account. */
    private static Object resendRegistrationOtp(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = Json.byId(store, "users", r.get("user_id"));
        if (user == null) {
            return Json.response(400, "The account could not be found.");
        }
        if (Json.bool(user, "verified")) {
            return Json.response(400, "Your account is already verified.");
        }
        issueOtp(store, user, OTP_REGISTRATION);
        return Json.response(200, "A new OTP has been sent to " + Json.str(user, "phone") + ".");
    }

    /** forgot_password: a reset link "mailed" (printed) to a known email; unknown ones are refused. */
    private static Object forgotPassword(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String email = r.get("email").trim();
        if (!EMAIL.matcher(email).matches()) {
            return Json.response(400, "Please enter a valid email address.");
        }
        JsonObject user = findByEmail(store, email);
        if (user == null) {
            return Json.response(400, "We could not find an account with that email address.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("id", store.nextId("password_resets"));
        row.addProperty("user_id", Json.integer(user, "id"));
        row.addProperty("email", Json.str(user, "email"));
        row.addProperty("token", token);
        row.addProperty("created_at", Json.now());
        store.list("password_resets").add(row);
        System.out.println("[stub-server] Password reset link for " + Json.str(user, "email") + ": "
                + server.baseUrl().replace("/api/", "/password/reset/") + token);
        return Json.response(200, "We have emailed a password reset link to " + Json.str(user, "email") + ".");
    }

    /** check-social-login-id: whether a Facebook or Google id already belongs to an account (code 1/0). */
    private static Object checkSocialId(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String facebookId = r.get("facebook_id").trim();
        String googleId = r.get("google_id").trim();
        if (facebookId.isEmpty() && googleId.isEmpty()) {
            return Json.response(400, "A Facebook or Google id is required.");
        }
        JsonObject user = !facebookId.isEmpty() ? store.find("users", "facebook_id", facebookId)
                : store.find("users", "google_id", googleId);
        if (user == null) {
            JsonObject payload = Json.payload(200, "No account uses this login yet.");
            payload.addProperty("code", 0);
            return Json.wrap(payload);
        }
        JsonObject payload = Json.payload(200, "Account found.");
        payload.addProperty("code", 1);
        payload.addProperty("user_id", Json.str(user, "id"));
        payload.addProperty("email", Json.str(user, "email"));
        // The app puts "+60" in front of this, so it is the number without the country code.
        String phone = Json.str(user, "phone");
        payload.addProperty("mobile", phone.startsWith("+60") ? phone.substring(3) : phone.replace("+", ""));
        return Json.wrap(payload);
    }

    /** check-social-user-credientials: the email and phone a new social account would use must be free. */
    private static Object checkSocialCredentials(StubServer server, StubServer.Request r) {
        Store store = server.store;
        String email = r.get("email").trim();
        String phone = normalisePhone(r.get("phone"));
        String socialKey = "5".equals(r.get("social_type").trim()) ? "google_id" : "facebook_id";
        String socialId = r.get("social_id").trim();
        if (!EMAIL.matcher(email).matches()) {
            return Json.response(400, "Please enter a valid email address.");
        }
        if (phone == null) {
            return Json.response(400, "Please enter a valid mobile number.");
        }
        JsonObject byEmail = findByEmail(store, email);
        if (byEmail != null && !socialId.equals(Json.str(byEmail, socialKey))) {
            return Json.response(400, "This email is already registered. Please sign in with your password.");
        }
        JsonObject byPhone = store.find("users", "phone", phone);
        if (byPhone != null && byPhone != byEmail) {
            return Json.response(400, "This mobile number is already registered with another account.");
        }
        return Json.response(200, "The email and mobile number can be used.");
    }

    /**
     * signup_fb_user / signup_google_user: signs in the account of the social id, links the id to
     * an existing account of the same email, or creates a new account (which then needs the OTP,
     * "code" 0). A token is issued in every case.
     */
    private static Object socialSignup(StubServer server, StubServer.Request r, String idKey, String provider) {
        Store store = server.store;
        String socialId = r.get(idKey).trim();
        if (socialId.isEmpty()) {
            return Json.response(400, "The " + provider + " id is required.");
        }
        String email = r.get("email").trim();
        JsonObject user = store.find("users", idKey, socialId);
        String message = "Login successfully";
        if (user == null && EMAIL.matcher(email).matches()) {
            user = findByEmail(store, email);
            if (user != null) {
                user.addProperty(idKey, socialId);
                message = "Your " + provider + " login is now linked to your account.";
            }
        }
        if (user == null) {
            if (!EMAIL.matcher(email).matches()) {
                return Json.response(400, "Please enter a valid email address.");
            }
            String phone = normalisePhone(r.get("mobile"));
            if (phone == null) {
                return Json.response(400, "Please enter a valid mobile number.");
            }
            if (store.find("users", "phone", phone) != null) {
                return Json.response(400, "This mobile number is already registered with another account.");
            }
            String firstName = r.get("first_name").trim();
            if (firstName.isEmpty() || "null".equals(firstName)) {
                firstName = r.get("name").trim();
            }
            String lastName = r.get("last_name").trim();
            user = newUser(store, firstName, "null".equals(lastName) ? "" : lastName, email, phone, r.get("gender"));
            user.addProperty(idKey, socialId);
            String imageUrl = r.get("image_url").trim();
            user.addProperty("image", imageUrl.startsWith("http") ? imageUrl : "");
            user.addProperty("login_type", r.get("login_type"));
            user.addProperty("user_type", r.get("user_type"));
            message = "Registered successfully. Enter the OTP sent to " + phone + ".";
        }
        if (!Json.active(user)) {
            return Json.response(400, "This account has been blocked. Please contact support.");
        }
        rememberDevice(user, r);
        boolean verified = Json.bool(user, "verified");
        if (!verified) {
            issueOtp(store, user, OTP_REGISTRATION);
        }
        JsonObject payload = Json.payload(200, message);
        putProfile(server, user, payload);
        payload.addProperty("token", newSession(store, user));
        payload.addProperty("code", verified ? 1 : 0);
        return Json.wrap(payload);
    }

    /** user_detail: the signed-in user's profile. */
    private static Object userDetail(StubServer server, StubServer.Request r) {
        JsonObject user = authorised(server.store, r, "user_id");
        if (user == null) {
            return Json.response(401, unauthorisedMessage());
        }
        JsonObject payload = Json.payload(200, "User details");
        putProfile(server, user, payload);
        return Json.wrap(payload);
    }

    /** update_profile: name, email, phone and gender; the first name may not be empty. */
    private static Object updateProfile(StubServer server, StubServer.Request r) {
        Store store = server.store;
        JsonObject user = authorised(store, r, "user_id");
        if (user == null) {
            return Json.response(401, unauthorisedMessage());
        }
        String firstName = r.get("first_name").trim();
        String email = r.get("email").trim();
        String gender = r.get("gender").trim().toLowerCase(Locale.ROOT);
        if (firstName.isEmpty()) {
            return Json.response(400, "The first name is required.");
        }
        if (!EMAIL.matcher(email).matches()) {
            return Json.response(400, "Please enter a valid email address.");
        }
        JsonObject sameEmail = findByEmail(store, email);
        if (sameEmail != null && sameEmail != user) {
            return Json.response(400, "The email has already been taken.");
        }
        String phone = Json.str(user, "phone");
        if (!r.get("phone").trim().isEmpty()) {
            phone = normalisePhone(r.get("phone"));
            if (phone == null) {
                return Json.response(400, "Please enter a valid mobile number.");
            }
            JsonObject samePhone = store.find("users", "phone", phone);
            if (samePhone != null && samePhone != user) {
                return Json.response(400, "The mobile number has already been taken.");
            }
        }
        if (!gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) {
            return Json.response(400, "Gender must be male or female.");
        }
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", r.get("last_name").trim());
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        user.addProperty("gender", gender);
        JsonObject payload = Json.payload(200, "Your profile has been updated.");
        putProfile(server, user, payload);
        return Json.wrap(payload);
    }

    /** update_profile_image (multipart): keeps the picture's size and gives the account a new image link. */
    private static Object updateProfileImage(StubServer server, StubServer.Request r) {
        JsonObject user = authorised(server.store, r, "user_id");
        if (user == null) {
            return Json.response(401, unauthorisedMessage());
        }
        byte[] picture = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (picture == null || picture.length == 0) {
            return Json.response(400, "Please choose a picture to upload.");
        }
        int version = Json.integer(user, "image_version") + 1;
        user.addProperty("image_version", version);
        user.addProperty("image", "user_" + Json.str(user, "id") + "_v" + version + ".png");
        user.addProperty("image_size", picture.length);
        JsonObject payload = Json.payload(200, "Your profile picture has been updated.");
        payload.addProperty("image", Json.image(server, Json.str(user, "image")));
        payload.addProperty("image_size", picture.length);
        return Json.wrap(payload);
    }

    /** update_password: the old password must be right and the new one confirmed. */
    private static Object updatePassword(StubServer server, StubServer.Request r) {
        JsonObject user = authorised(server.store, r, "user_id");
        if (user == null) {
            return Json.response(401, unauthorisedMessage());
        }
        String oldPassword = r.get("old_password");
        String password = r.get("password");
        if (Json.str(user, "password").isEmpty()) {
            return Json.response(400, "This account signs in with Facebook or Google and has no password.");
        }
        if (!hash(oldPassword).equals(Json.str(user, "password"))) {
            return Json.response(400, "Your current password is incorrect.");
        }
        if (password.length() < MIN_PASSWORD) {
            return Json.response(400, "The new password must be at least " + MIN_PASSWORD + " characters.");
        }
        if (!password.equals(r.get("password_confirmation"))) {
            return Json.response(400, "The password confirmation does not match.");
        }
        if (password.equals(oldPassword)) {
            return Json.response(400, "The new password must differ from the current one.");
        }
        user.addProperty("password", hash(password));
        return Json.response(200, "Your password has been updated.");
    }

    // ---- private helpers ----------------------------------------------------------------------

    private static JsonObject newUser(Store store, String firstName, String lastName, String email, String phone, String gender) {
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId("users"));
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("email", email);
        user.addProperty("password", "");
        user.addProperty("phone", phone);
        String g = gender == null ? "" : gender.trim().toLowerCase(Locale.ROOT);
        user.addProperty("gender", g.equals("male") || g.equals("female") ? g : "");
        user.addProperty("image", "");
        user.addProperty("verified", false);
        user.add("facebook_id", JsonNull.INSTANCE);
        user.add("google_id", JsonNull.INSTANCE);
        user.addProperty("status", 1);
        user.addProperty("created_at", Json.now());
        store.list("users").add(user);
        return user;
    }

    private static String newSession(Store store, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("id", store.nextId("sessions"));
        session.addProperty("token", token);
        session.addProperty("user_id", Json.integer(user, "id"));
        session.addProperty("created_at", Json.now());
        store.list("sessions").add(session);
        return token;
    }

    private static void rememberDevice(JsonObject user, StubServer.Request r) {
        if (!r.get("device_id").isEmpty()) {
            user.addProperty("device_id", r.get("device_id"));
        }
        if (!r.get("device_token").isEmpty()) {
            user.addProperty("device_token", r.get("device_token"));
        }
    }

    private static JsonObject findByEmail(Store store, String email) {
        for (JsonObject user : Json.rows(store.list("users"))) {
            if (Json.str(user, "email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user of a login name: an email, or else a phone number in any usual spelling. */
    private static JsonObject findByLogin(Store store, String login) {
        if (login.contains("@")) {
            return findByEmail(store, login);
        }
        String phone = normalisePhone(login);
        return phone == null ? null : store.find("users", "phone", phone);
    }

    /** "Mr." or "Ms." from the gender, as the app's greeting shows it. */
    private static String socialTitle(JsonObject user) {
        switch (Json.str(user, "gender")) {
            case "male":
                return "Mr.";
            case "female":
                return "Ms.";
            default:
                return "";
        }
    }

    /** Passwords are kept as salted SHA-256 hashes, never as typed. */
    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(("belrorix:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
