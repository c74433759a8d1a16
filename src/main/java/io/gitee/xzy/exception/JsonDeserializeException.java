/*
 * Unchecked wrapper JsonUtil.toObject throws when JSON parsing fails, keeping the cause.
 */
package io.gitee.xzy.exception;

/**
 * JSON 反序列化失败
 */
public class JsonDeserializeException extends RuntimeException {

    public JsonDeserializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
