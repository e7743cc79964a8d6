/*
 * Checks an HS256-signed JWT against a key read once from the environment at class load, and
 * copies its claims into a string map.
 */
package com.mj.scada.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.util.HashMap;
import java.util.Map;

/**
 * @description JWT校验，与认证服务共用密钥
 */
public class JwtUtils {

    /**
     * HS256签名密钥，取自环境变量AUTH_JWT_SECRET
     */
    public final static String SECRET = System.getenv("AUTH_JWT_SECRET");

    /**
     * 校验token，返回其中的声明；校验失败抛出异常
     */
    public static Map<String, String> verifyToken(String token) {
        Map<String, String> claims = new HashMap<>();
        // A bad signature or other failed check throws, so the caller gets no map; claims that are
        // not strings, such as numeric times, map to null.
        JWT.require(Algorithm.HMAC256(SECRET)).build().verify(token).getClaims()
                .forEach((name, claim) -> claims.put(name, claim.asString()));
        return claims;
    }

}
