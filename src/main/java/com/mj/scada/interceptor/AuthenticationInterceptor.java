/*
 * Spring MVC interceptor that decides in preHandle whether a request may reach its controller. The
 * checks run in order: the global authentication switch, configured pass-URL prefixes, non-method
 * handlers and @PassToken. Then it finds the user in the session, or in a JWT request parameter
 * whose user is then stored in the session. Without a user it redirects and stops. The user
 * "admin" and a disabled authorization switch pass; otherwise each role's cached permission list
 * in a Redis hash must hold a URL prefix of the request URI.
 */
package com.mj.scada.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mj.scada.annotation.PassToken;
import com.mj.scada.common.AuthConst;
import com.mj.scada.pojo.PermissionDo;
import com.mj.scada.pojo.User;
import com.mj.scada.service.AuthService;
import com.mj.scada.util.JwtUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录状态拦截器，用户权限的拦截，判断是否登录、session是否过期、是否有某些url的权限等
 */
public class AuthenticationInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AuthenticationInterceptor.class);

    @Autowired
    private AuthService authService;

    /**
     * Reads the per-role permission lists; this class never writes them.
     */
    @Autowired
    private HashOperations<String, String, Object> hashOperations;

    @Override
    @SuppressWarnings("all")
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        log.info("request.getRequestURL():" + request.getRequestURL());


        // With authentication off, every request passes before any other check.
        if(!authService.getAuthProperties().isAuthentication()) {
            return true;
        }

        String uri = request.getRequestURI();
        if(!StringUtils.isBlank(authService.getAuthProperties().getPassUrl())) {
            // Spaces are removed and entries are split on ASCII or full-width semicolons, so
            // "/static/; /login；/api" yields "/static/", "/login" and "/api"; matching is by
            // prefix, so "/api" also admits "/apidocs".
            String[] passUrls = authService.getAuthProperties().getPassUrl().replace(" ", "").split(";|；");
            for(String purl : passUrls) {
                // Empty entries are skipped because an empty prefix would match every URI.
                if(!purl.isEmpty() && uri.startsWith(purl)) {
                    return true;
                }
            }
        }

        //不是方法, 所有请求被放行
        if (!(handler instanceof HandlerMethod)) {
            // Handlers that are not controller methods, such as static resources, skip login.
            return true;
        }

        //存在该属性，不需要认证
        if( ((HandlerMethod)handler).getMethod().getDeclaringClass().isAnnotationPresent(PassToken.class) ||
                ((HandlerMethod)handler).getMethod().isAnnotationPresent(PassToken.class) ) {
            // The annotation works on either the controller class or the single method.
            return true;
        }


        // A session user takes priority; the token parameter is read only when the session has
        // none.
        User user = (User) request.getSession().getAttribute(AuthConst.LOGIN_USER);

        if(user == null) {
            String token = request.getParameter(AuthConst.TOKEN);
            if(token != null) {
                Map<String, String> userMap = JwtUtils.verifyToken(token);
                // The user is stored as JSON under the loginUser key of the map from
                // JwtUtils.verifyToken; caching it in the session spares later requests the token.
                user = JSON.parseObject(userMap.get(AuthConst.LOGIN_USER), new TypeReference<User>(){});
                request.getSession().setAttribute(AuthConst.LOGIN_USER, user);
            }
        }

        if(user == null) {
            // AJAX callers get "redirect" and "redirectPath" headers, set to the configured auth
            // URL, for their script to act on; other requests get a real redirect, and both stop
            // the handler.
            if(!StringUtils.isBlank(request.getHeader("x-requested-with")) && request.getHeader("x-requested-with").equals("XMLHttpRequest")) {
                response.setHeader("redirect", "redirect");
                response.setHeader("redirectPath", authService.getAuthProperties().getUrl());
            }else {
                response.sendRedirect(authService.getAuthProperties().getUrl());
            }
            return false;
        }

        //超级管理员
        if("admin".equals(user.getUsername())) {
            return true;
        }

        if(!authService.getAuthProperties().isAuthorization()) {
            return true;
        }

        // Example: role "ops" with system ID 3 reads hash "role:ops", field "SystemID:3"; roles
        // with no entry are skipped, and the first permission URL that prefixes the URI grants
        // access.
        for(String role : user.getRoleList()) {
            Object obj = hashOperations.get("role:" + role,  "SystemID:" + user.getSystemID());
            if (null != obj) {
                List<PermissionDo> rolePermissionDoList = (List<PermissionDo>) obj;
                for(PermissionDo permissionDo : rolePermissionDoList) {
                    if(uri.startsWith(permissionDo.getUrl())) {
                        return true;
                    }
                }
            }
        }

        // No role matched: the message goes to the body and returning false keeps the controller
        // from running.
        response.getWriter().write("401,you do not have permission");
        return false;
    }

    /**
     * No post-processing; every decision is made in preHandle.
     */
    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object o, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object o, Exception e) throws Exception {
    }
}
