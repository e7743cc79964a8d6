/*
 * Boots the Spring application and wires what request checking relies on: one authentication
 * interceptor applied to every path, an AuthService given the bound AuthProperties, and Redis hash
 * operations for role permissions. Each request passes through the interceptor before its handler
 * runs. The AuthProperties object is a single shared bean, so changing its settings at runtime
 * changes later behaviour, as the tests do.
 */
package com.mj.scada;

import com.alibaba.fastjson.support.spring.GenericFastJsonRedisSerializer;
import com.mj.scada.interceptor.AuthenticationInterceptor;
import com.mj.scada.service.AuthService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootApplication
@EnableConfigurationProperties(AuthProperties.class)
public class ScadaApplication implements WebMvcConfigurer {

    public static void main(String[] args) {
        SpringApplication.run(ScadaApplication.class, args);
    }

    @Bean
    public AuthenticationInterceptor authenticationInterceptor() {
        return new AuthenticationInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Calling the @Bean method here goes through Spring's configuration proxy, so the
        // registered interceptor is the container's singleton with its dependencies injected, not
        // a bare new object.
        registry.addInterceptor(authenticationInterceptor()).addPathPatterns("/**");
    }

    @Bean
    public AuthService authService(AuthProperties authProperties) {
        AuthService authService = new AuthService();
        authService.setAuthProperties(authProperties);
        return authService;
    }

    /**
     * 角色权限：hash role:<role>，字段SystemID:<systemID>，值为带类型名的JSON
     */
    @Bean
    public HashOperations<String, String, Object> hashOperations(RedisConnectionFactory redisConnectionFactory) {
        // The template is built by hand rather than as a bean, so afterPropertiesSet must run
        // before use to finish its setup.
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(RedisSerializer.string());
        redisTemplate.setHashKeySerializer(RedisSerializer.string());
        // String keys keep entries readable by a StringRedisTemplate, and the fastjson serializer
        // stores type names in values, so lists of PermissionDo come back typed.
        redisTemplate.setHashValueSerializer(new GenericFastJsonRedisSerializer());
        redisTemplate.afterPropertiesSet();
        return redisTemplate.opsForHash();
    }

}
