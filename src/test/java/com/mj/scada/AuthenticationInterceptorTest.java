/*
 * Drives real requests through the authentication interceptor with MockMvc, using tokens signed on
 * the spot, role permissions written straight into Redis and settings changed on the shared
 * AuthProperties bean. Both that singleton and the Redis role hash outlive a single test, so reset
 * restores them after each one to keep tests independent.
 */
package com.mj.scada;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.mj.scada.common.AuthConst;
import com.mj.scada.util.JwtUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultMatcher;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

/**
 * /error is the guarded handler: when it runs (status 500 on a direct call) the request has passed.
 */
@SpringBootTest
@AutoConfigureMockMvc
class AuthenticationInterceptorTest {

    private static final ResultMatcher PASSED = status().isInternalServerError();

    /**
     * Body the test expects when a logged-in user lacks permission for the URL.
     */
    private static final ResultMatcher DENIED = content().string("401,you do not have permission");

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private AuthProperties authProperties;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @AfterEach
    void reset() {
        authProperties.setPassUrl(null);
        authProperties.setAuthentication(true);
        authProperties.setAuthorization(true);
        stringRedisTemplate.delete("role:test-operator");
    }

    private String token(String username, String secret) {
        // The claim is JSON matching the User fields; systemID 7 and role test-operator select
        // hash role:test-operator, field SystemID:7, which permit writes.
        String user = "{\"username\":\"" + username + "\",\"systemID\":\"7\",\"roleList\":[\"test-operator\"]}";
        return JWT.create().withClaim(AuthConst.LOGIN_USER, user).sign(Algorithm.HMAC256(secret));
    }

    private void permit(String url) {
        // The value is a fastjson list with a type name, the format the hash serializer reads back
        // as PermissionDo; put replaces any earlier list for this role and system.
        stringRedisTemplate.opsForHash().put("role:test-operator", "SystemID:7",
                "[{\"@type\":\"com.mj.scada.pojo.PermissionDo\",\"url\":\"" + url + "\"}]");
    }

    @Test
    void withoutLoginRedirectsToAuthUrl() throws Exception {
        mockMvc.perform(get("/error")).andExpect(redirectedUrl(authProperties.getUrl()));
        // An ajax request gets no redirect; the login target comes back in response headers
        // instead.
        mockMvc.perform(get("/error").header("x-requested-with", "XMLHttpRequest"))
                .andExpect(header().string("redirect", "redirect"))
                .andExpect(header().string("redirectPath", authProperties.getUrl()));
        // 不是方法的请求（静态资源）放行
        mockMvc.perform(get("/no-such-file.txt")).andExpect(status().isNotFound());
    }

    @Test
    void tokenLogsInThenRolePermissionsDecide() throws Exception {
        // A token signed with another key fails verification, and the exception escapes the
        // request rather than becoming a response.
        assertThrows(Exception.class, () -> mockMvc.perform(get("/error").param(AuthConst.TOKEN, token("tom", "forged"))));

        MockHttpSession session = new MockHttpSession();
        // The token logs the user in on this session, but with no permission stored the request is
        // still refused.
        mockMvc.perform(get("/error").session(session).param(AuthConst.TOKEN, token("tom", JwtUtils.SECRET))).andExpect(DENIED);
        permit("error");
        // No token now, as the session keeps the login; the stored URL lacks the leading slash, so
        // it does not match /error.
        mockMvc.perform(get("/error").session(session)).andExpect(DENIED);

        permit("/error");
        // The same session now passes, so permissions are read again on this request and the exact
        // path lets it through.
        mockMvc.perform(get("/error").session(session)).andExpect(PASSED);

        MockHttpSession admin = new MockHttpSession();
        mockMvc.perform(get("/error").session(admin).param(AuthConst.TOKEN, token("admin", JwtUtils.SECRET)));
        stringRedisTemplate.delete("role:test-operator");
        // With the role's permissions gone, admin still passes, so that user name skips the
        // permission check.
        mockMvc.perform(get("/error").session(admin)).andExpect(PASSED);

        authProperties.setAuthorization(false);
        // With authorization off, tom passes on login alone.
        mockMvc.perform(get("/error").session(session)).andExpect(PASSED);
    }

    @Test
    void passUrlsAndAuthenticationOffNeedNoLogin() throws Exception {
        // Entries split on ASCII or full-width semicolons with spaces trimmed; /error is listed,
        // so no login is needed.
        authProperties.setPassUrl(" /reports； /error ;/trends");
        mockMvc.perform(get("/error")).andExpect(PASSED);
        authProperties.setPassUrl("/reports;;error");
        // Here the entry is error without a slash, so /error is not passed and the anonymous
        // request is sent to login.
        mockMvc.perform(get("/error")).andExpect(redirectedUrl(authProperties.getUrl()));

        authProperties.setPassUrl(null);
        authProperties.setAuthentication(false);
        // With authentication off, an anonymous request reaches the handler.
        mockMvc.perform(get("/error")).andExpect(PASSED);
    }

}
