/*
 * Forces each @MasterRoute method onto the fixed "master" key: it sets that key in
 * DataSourceContextHolder before the call and clears the holder afterwards.
 */
package io.gitee.xzy.aspect;

import io.gitee.xzy.annotations.MasterRoute;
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
 * @description master 数据源切面配置
 */
@Component
@Aspect
@Order(-1)
public class MasterDataSourceAspect {

    private static final Logger log = LoggerFactory.getLogger(MasterDataSourceAspect.class);

    @Before("@annotation(masterRoute)")
    public void beforeSwitchDataSource(JoinPoint point, MasterRoute masterRoute) {
        //获得当前访问的class
        String serviceName = point.getTarget().getClass().getSimpleName();
        //获得访问的方法名
        String methodName = point.getSignature().getName();
        log.info("业务层 Service: {}, 业务方法: {} 执行, 强制切换数据源为：{}", serviceName, methodName, "master");

        DataSourceContextHolder.setDataSource("master");
    }

    @After("@annotation(masterRoute)")
    public void afterSwitchDataSource(JoinPoint point, MasterRoute masterRoute) {
        DataSourceContextHolder.clearDataSource();
    }
}
