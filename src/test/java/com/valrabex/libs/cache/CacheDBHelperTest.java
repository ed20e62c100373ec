/*
 * Runs CacheDBHelper through one ordered scenario: an object saved under a key is read back as a
 * JSON string, as a bean, as a plain Map and as the raw Cache row, and later saves, a short
 * lifetime and a null save change what the following reads return. Every step uses the same
 * singleton from getInstance, so each assertion depends on the saves made before it.
 */
package com.valrabex.libs.cache;



import com.valrabex.libs.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CacheDBHelperTest {
    public static class User {
        String name;
        int age;
    }

    @Test
    public void savesReadsExpiresAndDeletes() {
        CacheDBHelper db = CacheDBHelper.getInstance(AppUtils.getApp());
        User u = new User();
        u.name = "li";
        u.age = 3;
        assertNotNull(db.saveCache("user", u, 60_000));
        db.saveCache("raw", "{\"name\":\"wang\"}", 60_000);

        // A bean is stored as JSON of its fields. This exact string also fixes the order, name
        // before age.
        assertEquals("{\"name\":\"li\",\"age\":3}", db.getCache("user", String.class));
        assertEquals("li", db.getCache("user", User.class).name);
        // A key saved with a JSON string rather than an object still parses into a User when one
        // is asked for.
        assertEquals("wang", db.getCache("raw", User.class).name);
        Cache row = db.getCache("user", Cache.class);
        assertEquals("user", row.getKey());
        // getSaveTime returns the lifetime passed to saveCache, 60_000 here.
        assertEquals(60_000, row.getSaveTime());

        // a second save of the same url replaces the row
        db.saveCache("user", Collections.singletonMap("name", "zhao"), 60_000);
        assertEquals("zhao", db.getCache("user", Map.class).get("name"));

        // expiry: saved for 5 ms, read 20 ms later
        db.saveCache("short", "v", 5);
        // The 20 ms sleep is four times the 5 ms lifetime, so the read lands past expiry even if
        // the timer runs late.
        try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        assertNull(db.getCache("short", String.class));
        assertEquals("zhao", db.getCache("user", User.class).name);

        // null deletes
        assertNull(db.saveCache("user", null, 60_000));
        assertNull(db.getCache("user", String.class));
        assertNull(db.getCache("never-saved", String.class));
    }
}
