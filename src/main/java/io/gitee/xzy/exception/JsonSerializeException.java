/*
 * Unchecked wrapper JsonUtil.toJsonString throws when Jackson cannot serialize, keeping the cause.
 */
package io.gitee.xzy.exception;

/**
 * JSON 序列化失败
 */
public class JsonSerializeException extends RuntimeException {

    public JsonSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
