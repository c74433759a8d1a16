/*
 * Fixed status values, each pairing a numeric code with a user-facing message and exposed through
 * BaseExceptionInterface.
 */
package io.gitee.xzy.enums;

import io.gitee.xzy.util.BaseExceptionInterface;

public enum ApiCode implements BaseExceptionInterface {
    /**
     * SUCCESS uses 200, and the other constants reuse the matching HTTP error statuses.
     */
    SUCCESS(200, "操作成功"),
    FAIL(400, "操作失败"),
    ERROR(500, "服务器内部错误,正在努力修复中..."),
    UNAUTHORIZED(401, "未授权"),
    FORBIDDEN(403, "禁止访问");


    private final Integer code;
    private final String message;


    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    ApiCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }
}
