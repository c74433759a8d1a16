/*
 * Keeps one data source key per thread and falls back to "master" when the stored key is blank.
 */
package io.gitee.xzy.context;

import com.alibaba.ttl.TransmittableThreadLocal;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据源上下文
 *
 */
public class DataSourceContextHolder {
    private static final ThreadLocal<String> contextHolder = TransmittableThreadLocal.withInitial(String::new);


    public static void setDataSource(String dataSource) {
        contextHolder.set(dataSource);
    }

    public static String getDataSource() {
        // The initial value is an empty string, so a thread that never called setDataSource, or
        // has cleared it, reads "master".
        return StringUtils.isBlank(contextHolder.get()) ? "master" : contextHolder.get();
    }

    public static void clearDataSource() {
        contextHolder.remove();
    }

}
