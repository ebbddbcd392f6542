// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor
// (com.github.franmontiel:PersistentCookieJar, not served here): keeps cookies in
// SharedPreferences, each as the URL it belongs to and its Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String url(Cookie cookie) {
        return (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path();
    }

    private static String key(Cookie cookie) {
        return url(cookie) + '|' + cookie.name() + '|' + cookie.hostOnly();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            String stored = (String) value;
            int space = stored.indexOf(' ');
            HttpUrl url = HttpUrl.parse(stored.substring(0, space));
            Cookie cookie = url == null ? null : Cookie.parse(url, stored.substring(space + 1));
            if (cookie != null)
                cookies.add(cookie);
        }
        return cookies;
    }

    /**
     * Writes each cookie as its URL, a space and its Set-Cookie text, unlike the library, which
     * stores a serialized cookie; the key here also carries the host-only flag, which the
     * library's key lacks.
     */
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies)
            editor.putString(key(cookie), url(cookie) + ' ' + cookie);
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies)
            editor.remove(key(cookie));
        editor.apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
