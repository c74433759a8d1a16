/*
 * Wraps one shared Jackson ObjectMapper that converts objects to JSON text and back. Jackson's
 * checked processing errors are rethrown as the project's serialize and deserialize exceptions.
 */
package io.gitee.xzy.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import io.gitee.xzy.exception.JsonDeserializeException;
import io.gitee.xzy.exception.JsonSerializeException;

/**
 * JSON工具类
 */
public class JsonUtil {

    /**
     * All calls share this mapper. init can replace it, and the replacement is used as given,
     * without the settings below.
     */
    private static ObjectMapper instance;

    static {
        instance = new ObjectMapper();
        // Unknown JSON fields are ignored, beans with no properties serialize as {} instead of
        // failing, and JavaTimeModule handles java.time types.
        instance.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        instance.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        instance.registerModules(new JavaTimeModule());
    }

    public static void init(ObjectMapper objectMapper) {
        instance = objectMapper;
    }

    /**
     * 序列化
     */
    public static String toJsonString(Object obj) {
        try {
            return instance.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new JsonSerializeException("Json Serialize Error", e);
        }
    }

    /**
     * TypeReference keeps generic types, such as a List of a bean class, which the Class overload
     * would read as a List of maps.
     */
    public static <T> T toObject(String json, TypeReference<T> typeReference) {
        try {
            return instance.readValue(json, typeReference);
        } catch (JsonProcessingException e) {
            throw new JsonDeserializeException("Json Deserialize Error", e);
        }
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        try {
            return instance.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new JsonDeserializeException("Json Deserialize Error", e);
        }
    }
}
