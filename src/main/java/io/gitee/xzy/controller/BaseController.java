/*
 * Gives controllers the servlet request and attributes that Spring has bound to the current
 * thread.
 */
package io.gitee.xzy.controller;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BaseController {
    /**
     * 获取请求的request
     *
     * @return request
     */
    public HttpServletRequest getRequest() {
        return getAttributes().getRequest();
    }

    public ServletRequestAttributes getAttributes() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        // Throws NullPointerException when no request attributes are bound, as on threads outside
        // request handling.
        return Objects.requireNonNull(attributes);
    }
}
