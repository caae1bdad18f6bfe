/*
 * Keeps each cookie twice: in a memory map of domain to name to cookie, and in SharedPreferences
 * as JSON under the key "domain|name". The constructor fills memory from preferences, add, remove
 * and removeAll change both copies together, and get, getCookies and getURIs read memory only.
 * Every public method is synchronized on the store, so the two copies change as one step for other
 * callers.
 */
package com.talraria.android.client;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in SharedPreferences, so the server session survives a restart of the app.
 * Cookies are grouped by domain (the cookie's own domain, or the host that set it). Cookies with
 * a max age keep their expiry across restarts; cookies without one are kept until replaced or
 * removed.
 */
public class PersistentCookieStore implements CookieStore {

    /**
     * This preferences file must hold cookies only, because load reads every key in it and
     * removeAll clears all of it.
     */
    private static final String PREFS_NAME = "CookiePrefsFile";
    /**
     * load takes the domain as the text before the first separator, so "example.com|SID" files
     * cookie SID under example.com.
     */
    private static final String KEY_SEPARATOR = "|";

    private final SharedPreferences preferences;
    /**
     * Cookies are keyed by name within a domain, so a later cookie with the same domain and name
     * replaces the earlier one whatever its path.
     */
    private final Map<String, Map<String, HttpCookie>> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        String domain = domainOf(uri, cookie);
        String key = domain + KEY_SEPARATOR + cookie.getName();
        Map<String, HttpCookie> domainCookies = cookies.get(domain);
        if (cookie.hasExpired()) {
            // An expired cookie (e.g. Max-Age=0 on logout) deletes the stored one.
            if (domainCookies != null) {
                domainCookies.remove(cookie.getName());
            }
            // The stored entry is removed even when memory held no such cookie.
            preferences.edit().remove(key).apply();
            return;
        }
        if (domainCookies == null) {
            domainCookies = new LinkedHashMap<>();
            cookies.put(domain, domainCookies);
        }
        domainCookies.put(cookie.getName(), cookie);
        // apply writes in the background; memory is already updated, so reads see the new cookie
        // at once.
        preferences.edit().putString(key, encode(cookie)).apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        // A URI without a host, such as a relative one, gets no cookies.
        String host = uri.getHost();
        if (host == null) {
            return result;
        }
        String path = uri.getPath();
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            if (!domainMatches(entry.getKey(), host)) {
                continue;
            }
            for (HttpCookie cookie : entry.getValue().values()) {
                if (cookie.hasExpired()) {
                    continue;
                }
                String cookiePath = cookie.getPath();
                // A cookie without a path, or a request without one, always matches; otherwise the
                // request path must start with the cookie path, so "/api" matches "/api/list".
                if (cookiePath == null || path == null || path.isEmpty() || path.startsWith(cookiePath)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> domainCookies : cookies.values()) {
            for (HttpCookie cookie : domainCookies.values()) {
                if (!cookie.hasExpired()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String domain : cookies.keySet()) {
            try {
                result.add(new URI("http", domain, "/", null));
            } catch (URISyntaxException e) {
                // skip a domain that is no host name
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String domain = domainOf(uri, cookie);
        Map<String, HttpCookie> domainCookies = cookies.get(domain);
        if (domainCookies == null || domainCookies.remove(cookie.getName()) == null) {
            return false;
        }
        preferences.edit().remove(domain + KEY_SEPARATOR + cookie.getName()).apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        // Reports whether any domain was stored before clearing.
        boolean hadCookies = !cookies.isEmpty();
        cookies.clear();
        preferences.edit().clear().apply();
        return hadCookies;
    }

    private void load() {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            int separator = key.indexOf(KEY_SEPARATOR);
            // Skips keys with no separator or with nothing before it, and values that are not
            // strings.
            if (separator <= 0 || !(entry.getValue() instanceof String)) {
                continue;
            }
            HttpCookie cookie = decode((String) entry.getValue());
            // Entries that fail to decode or have run out are deleted from preferences as they are
            // met.
            if (cookie == null || cookie.hasExpired()) {
                preferences.edit().remove(key).apply();
                continue;
            }
            String domain = key.substring(0, separator);
            Map<String, HttpCookie> domainCookies = cookies.get(domain);
            if (domainCookies == null) {
                domainCookies = new LinkedHashMap<>();
                cookies.put(domain, domainCookies);
            }
            domainCookies.put(cookie.getName(), cookie);
        }
    }

    private static String domainOf(URI uri, HttpCookie cookie) {
        String domain = cookie.getDomain();
        if (domain == null || domain.isEmpty()) {
            // The cookie's own domain wins; the URI host is used only when the cookie has none.
            domain = uri != null && uri.getHost() != null ? uri.getHost() : "";
        }
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return domain.toLowerCase();
    }

    private static boolean domainMatches(String domain, String host) {
        host = host.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * The expiry is stored as an absolute time, so a cookie with Max-Age keeps counting down
     * while the app is closed.
     */
    private static String encode(HttpCookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            json.put("httpOnly", cookie.isHttpOnly());
            json.put("version", cookie.getVersion());
            long maxAge = cookie.getMaxAge();
            // A negative max age marks a cookie without expiry and is stored as -1; max age 3600
            // saved at time T ms is stored as T + 3,600,000.
            json.put("expiresAt", maxAge < 0 ? -1L : System.currentTimeMillis() + maxAge * 1000L);
        } catch (JSONException e) {
            // An empty string fails to parse in decode, so load later deletes such an entry.
            return "";
        }
        return json.toString();
    }

    private static HttpCookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A missing name throws JSONException and a name HttpCookie rejects throws
            // IllegalArgumentException; both end in null.
            HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value", ""));
            if (json.has("domain") && !json.isNull("domain")) {
                cookie.setDomain(json.getString("domain"));
            }
            if (json.has("path") && !json.isNull("path")) {
                cookie.setPath(json.getString("path"));
            }
            cookie.setSecure(json.optBoolean("secure", false));
            cookie.setHttpOnly(json.optBoolean("httpOnly", false));
            cookie.setVersion(json.optInt("version", 0));
            long expiresAt = json.optLong("expiresAt", -1L);
            if (expiresAt >= 0) {
                // Remaining seconds round down: an expiry 90,500 ms ahead gives 90, and a past one
                // gives 0, which makes hasExpired true, so load discards it.
                long remaining = (expiresAt - System.currentTimeMillis()) / 1000L;
                cookie.setMaxAge(remaining > 0 ? remaining : 0);
            }
            return cookie;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
