/*
 * Logs each @PutMapping method call. Every argument is serialized with JsonUtil, and the mapped
 * path, class and method are logged. The method then runs, and the elapsed milliseconds and the
 * serialized result are logged. If the method throws, the exception passes out of proceed and no
 * end line is logged.
 */
package io.gitee.xzy.aspect;

import io.gitee.xzy.util.JsonUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PutMapping;

/**
 * @description 请求日志增强
 * put
 */
@Aspect
@Component
public class PutRequestAspect {

    private static final Logger log = LoggerFactory.getLogger(PutRequestAspect.class);

    @Pointcut("@annotation(org.springframework.web.bind.annotation.PutMapping)")
    public void putRequest() {
    }

    @Around("putRequest()")
    public Object logRequest(ProceedingJoinPoint joinPoint) throws Throwable {
        long startTime = System.currentTimeMillis();
        //获得当前访问的class
        String className = joinPoint.getTarget().getClass().getSimpleName();
        //获得访问的方法名
        String methodName = joinPoint.getSignature().getName();
        //得到方法的参数
        Object[] params = joinPoint.getArgs();
        // Arguments are joined with ", " in declaration order, and a method with no arguments
        // gives an empty string.
        String jsonStr = Arrays.stream(params).map(toJsonStr()).collect(Collectors.joining(", "));

        String path = getPutApiPath(joinPoint);
        log.info("====== 请求开始 path: {}, 请求类: {}, 请求方法: {}, 请求类型: {}, 入参: {} ", path, className, methodName, "PUT", jsonStr);

        // ProceedingJoinPoint继承JoinPoint子接口，它新增了两个用于执行连接点方法的方法：
        // java.lang.Object proceed() throws java.lang.Throwable：通过反射执行目标对象的连接点处的方法；
        // java.lang.Object proceed(java.lang.Object[] args) throws java.lang.Throwable：通过反射执行目标
        // 对象连接点处的方法，不过使用新的参数替换原来的参数。
        Object result = joinPoint.proceed(); // 执行方法

        // This is wall-clock time measured from before argument serialization, so it also covers
        // the JSON work, the path lookup and the first log line.
        long executionTime = System.currentTimeMillis() - startTime;
        log.info("====== 请求结束: {}, 耗时: {}ms, 出参: {} ", path, executionTime, JsonUtil.toJsonString(result));

        return result;
    }

    /**
     * 获取路径
     */
    private String getPutApiPath(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod(); //获取被拦截的方法
        PutMapping putMapping = method.getAnnotation(PutMapping.class); //获取方法上的注解
        // 路径可写在 value 或 path 中，也可能为空
        String[] paths = putMapping.value().length > 0 ? putMapping.value() : putMapping.path();
        return paths.length > 0 ? paths[0] : ""; //获取请求的路径
    }

    private Function<Object, String> toJsonStr() {
        return JsonUtil::toJsonString;
    }
}
