package com.mj.scada;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 授权认证属性配置
 */
@Data
@ConfigurationProperties(prefix = "auth")
public class AuthProperties {
    /**
     * 授权认证地址
     */
    private String url;

    /**
     * 索引页面
     */
    private String indexPage;

    /**
     * 不需要授权的url
     */
    private String passUrl ;

    /**
     * 是否启动认证模式，默认开启
     */
    private boolean authentication = true;

    /**
     * 是否权限模式，默认开启
     */
    private boolean authorization = true;

}
