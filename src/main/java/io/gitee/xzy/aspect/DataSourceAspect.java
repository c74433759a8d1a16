/*
 * Routes each @ReadOnly method to a named data source: before the method runs, the annotation's
 * value is stored through DataSourceContextHolder, and after it ends the holder is cleared. The
 * two advices share only that holder, so the key is set just for the span of the call.
 */
package io.gitee.xzy.aspect;

import io.gitee.xzy.annotations.ReadOnly;
import io.gitee.xzy.context.DataSourceContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * @description 数据源切面配置
 */
@Component
@Aspect
@Order(-1)
public class DataSourceAspect {

    private static final Logger log = LoggerFactory.getLogger(DataSourceAspect.class);

    /**
     * Binding the ReadOnly parameter means the key is read from the annotation on the method
     * actually being called.
     */
    @Before("@annotation(readOnly)")
    public void beforeSwitchDataSource(JoinPoint joinPoint, ReadOnly readOnly) {
        //获得当前访问的class
        String className = joinPoint.getTarget().getClass().getSimpleName();
        //获得访问的方法名
        String methodName = joinPoint.getSignature().getName();
        log.info("业务层 Service: {}, 业务方法: {} 执行, 切换数据源为：{}", className, methodName, readOnly.value());
        // 切面aop 注解在方法上的
        DataSourceContextHolder.setDataSource(readOnly.value());
    }

    @After("@annotation(readOnly)")
    public void afterSwitchDataSource(JoinPoint joinPoint, ReadOnly readOnly) {
        log.info("移除数据源: {}", readOnly.value());
        // This is @After advice, so it runs on both normal return and exception, and the holder is
        // cleared on both paths.
        DataSourceContextHolder.clearDataSource();
    }
}
