/*
 * Checks JsonUtil round trips. A LocalDateTime and a List survive writing and reading back by
 * Class or by TypeReference, and unknown properties are skipped. Jackson failures surface as the
 * starter's own unchecked exceptions. Order carries the data, and Broken's getter throws so that
 * serialization fails.
 */
package io.gitee.xzy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.core.type.TypeReference;

import io.gitee.xzy.exception.JsonDeserializeException;
import io.gitee.xzy.exception.JsonSerializeException;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class JsonUtilTest {

    public static class Order {
        public LocalDateTime time;
        public List<String> items;
    }

    public static class Broken {
        public String getValue() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    void roundTripsJavaTimeAndListsIgnoringUnknownFields() {
        Order order = new Order();
        order.time = LocalDateTime.of(2024, 5, 6, 7, 8, 9);
        order.items = Arrays.asList("a", "b");
        String json = JsonUtil.toJsonString(order);

        Order byClass = JsonUtil.toObject(json, Order.class);
        // Inserts an "unknown":1 property after each "{" and wraps the result in an array, so
        // reading as List<Order> passes only if unknown fields are ignored.
        List<Order> byType = JsonUtil.toObject("[" + json.replace("{", "{\"unknown\":1,") + "]",
                new TypeReference<List<Order>>() {});
        assertEquals(order.time, byClass.time);
        assertEquals(order.items, byClass.items);
        assertEquals(order.time, byType.get(0).time);
        assertEquals(order.items, byType.get(0).items);
    }

    @Test
    void wrapsJacksonErrors() {
        // "{bad" is malformed JSON, so parsing fails.
        assertThrows(JsonDeserializeException.class, () -> JsonUtil.toObject("{bad", Order.class));
        // Jackson calls getValue while writing, and the getter's exception must come out as
        // JsonSerializeException.
        assertThrows(JsonSerializeException.class, () -> JsonUtil.toJsonString(new Broken()));
    }
}
