/*
 * Checks GsonUtils parsing into a class, a typed list, an untyped list of maps and a TypeToken
 * type, and serialising back to JSON. The lenient methods return null on bad or mismatched input,
 * while toObjectException throws.
 */
package com.valrabex.libs.utils.json;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {
    /**
     * A public static nested class with default-access fields, which Gson fills by reflection.
     */
    public static class Item {
        String name;
        int n;
        final String fixed = "f";
    }

    @Test
    public void parsesObjectsAndListsAndWritesJson() {
        Item item = GsonUtils.toObject("{\"name\":\"a\",\"n\":2}", Item.class);
        assertEquals("a", item.name);
        assertEquals(2, item.n);
        // final fields are skipped on API 23+
        assertEquals("{\"name\":\"a\",\"n\":2}", GsonUtils.toString(item));

        List<Item> items = GsonUtils.toList("[{\"name\":\"x\"},{\"name\":\"y\"}]", Item.class);
        assertEquals(2, items.size());
        assertEquals("y", items.get(1).name);
        // Untyped parsing turns JSON numbers into Double, so 1 comes back as 1.0.
        List<Map<String, Object>> maps = GsonUtils.toList("[{\"k\":1}]");
        assertEquals(1.0, maps.get(0).get("k"));
        Map<String, Integer> typed = GsonUtils.toObject("{\"k\":3}", new TypeToken<Map<String, Integer>>() {}.getType());
        assertEquals(Integer.valueOf(3), typed.get("k"));
    }

    @Test
    public void badInputGivesNullOrThrowsWhereAsked() {
        // Malformed JSON, an object where a list is expected, a list with a leading space and an
        // empty string all give null rather than throwing.
        assertNull(GsonUtils.toObject("{oops", Item.class));
        assertNull(GsonUtils.toList("{\"name\":\"x\"}", Item.class));
        assertNull(GsonUtils.toList(" [1]"));
        assertNull(GsonUtils.toList(""));
        // The throwing variant must raise a RuntimeException on the same malformed input.
        try {
            GsonUtils.toObjectException("{oops", Item.class);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
