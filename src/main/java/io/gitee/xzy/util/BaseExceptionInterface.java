/*
 * Contract for values that carry a numeric code and a message.
 */
package io.gitee.xzy.util;

public interface BaseExceptionInterface{
    Integer getCode();

    String getMessage();

}
