/*
 * Declares the two data-source routing aspects as beans, and each method builds a new instance
 * with its default constructor.
 */
package io.gitee.xzy.config;

import io.gitee.xzy.aspect.DataSourceAspect;
import io.gitee.xzy.aspect.MasterDataSourceAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description java配置
 */
@Configuration
public class DataSourceAutoConfiguration {

    @Bean
    public DataSourceAspect dataSourceAspect(){
        return new DataSourceAspect();
    }
    @Bean
    public MasterDataSourceAspect masterDataSourceAspect(){
        return new MasterDataSourceAspect();
    }
}
