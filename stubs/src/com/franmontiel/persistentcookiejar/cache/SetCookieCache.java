// Stand-in for PersistentCookieJar's SetCookieCache (com.github.franmontiel:PersistentCookieJar,
// not served here): the cookies in memory, one per name, domain, path, secure and host-only flag.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /** A cookie replaces the kept one with the same identity. */
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies)
            cookies.put(cookie.name() + ';' + cookie.domain() + ';' + cookie.path() + ';'
                    + cookie.secure() + ';' + cookie.hostOnly(), cookie);
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
