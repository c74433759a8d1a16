/*
 * Declares the POST, PUT and DELETE request-logging aspects as beans. Each method returns a new
 * instance, and the three aspects share no state with each other.
 */
package io.gitee.xzy.config;

import io.gitee.xzy.aspect.DeleteRequestAspect;
import io.gitee.xzy.aspect.PostRequestAspect;
import io.gitee.xzy.aspect.PutRequestAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 自动化配置类
 */
@Configuration
public class RequestLogAutoConfiguration {

    @Bean
    public PostRequestAspect postRequestAspect() {
        return new PostRequestAspect();
    }
    @Bean
    public PutRequestAspect putRequestAspect() {
        return new PutRequestAspect();
    }
    @Bean
    public DeleteRequestAspect deleteRequestAspect() {
        return new DeleteRequestAspect();
    }
}
