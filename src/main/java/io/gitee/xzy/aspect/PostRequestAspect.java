/*
 * Logs each @PostMapping method call. Arguments are serialized with JsonUtil, except for
 * file-upload calls, whose argument text stays empty. The mapped path, class and method are
 * logged, then the method runs, and the elapsed milliseconds and the serialized result are logged.
 * If the method throws, the exception passes out of proceed and no end line is written.
 */
package io.gitee.xzy.aspect;

import io.gitee.xzy.util.JsonUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * @description 请求日志增强
 * post
 */
@Aspect
@Component
public class PostRequestAspect {

    private static final Logger log = LoggerFactory.getLogger(PostRequestAspect.class);

    @Pointcut("@annotation(org.springframework.web.bind.annotation.PostMapping)")
    public void postRequest() {
    }

    @Around("postRequest()")
    public Object logRequest(ProceedingJoinPoint joinPoint) throws Throwable {
        long startTime = System.currentTimeMillis();
        //获得当前访问的class
        String className = joinPoint.getTarget().getClass().getSimpleName();
        //获得访问的方法名
        String methodName = joinPoint.getSignature().getName();
        //得到方法的参数
        Object[] params = joinPoint.getArgs();
        String jsonStr = "";
        // 文件上传的入参不记录：排除 FileController 和以 upload 开头的方法
        if (!StringUtils.equals(className, "FileController") && !methodName.matches("^upload.*")) {
            jsonStr = Arrays.stream(params).map(toJsonStr()).collect(Collectors.joining(", "));
        }

        String path = getPostApiPath(joinPoint);
        log.info("====== 请求开始 path: {}, 请求类: {}, 请求方法: {}, 请求类型: {}, 入参: {} ", path, className, methodName, "POST", jsonStr);

        // ProceedingJoinPoint继承JoinPoint子接口，它新增了两个用于执行连接点方法的方法：
        // java.lang.Object proceed() throws java.lang.Throwable：通过反射执行目标对象的连接点处的方法；
        // java.lang.Object proceed(java.lang.Object[] args) throws java.lang.Throwable：通过反射执行目标
        // 对象连接点处的方法，不过使用新的参数替换原来的参数。
        Object result = joinPoint.proceed(); // 执行方法

        // This is wall-clock time from before argument serialization, so it also covers the JSON
        // work, the path lookup and the first log line.
        long executionTime = System.currentTimeMillis() - startTime;
        log.info("====== 请求结束: {}, 耗时: {}ms, 出参: {} ", path, executionTime, JsonUtil.toJsonString(result));

        return result;
    }

    /**
     * 获取路径
     */
    private String getPostApiPath(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod(); //获取被拦截的方法
        PostMapping postMapping = method.getAnnotation(PostMapping.class); //获取方法上的注解
        // 路径可写在 value 或 path 中，也可能为空
        String[] paths = postMapping.value().length > 0 ? postMapping.value() : postMapping.path();
        return paths.length > 0 ? paths[0] : ""; //获取请求的路径
    }

    private Function<Object, String> toJsonStr() {
        return JsonUtil::toJsonString;
    }
}
