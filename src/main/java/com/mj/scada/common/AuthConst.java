/*
 * Holds string keys shared by the login code: the session attribute for the logged-in user and the
 * request parameter carrying the token.
 */
package com.mj.scada.common;

/**
 * @description 常量值
 */
public class AuthConst {

    /**
     * 登录用户信息
     */
    public final static String LOGIN_USER = "loginUser";

    /**
     * Token参数名
     */
    public final static String TOKEN = "srCloud_jwt";

    /**
     * 登出后的页面
     */
    public final static String LOGOUT = "logout";



    public final static String PERMISSIONS = "permissions";


}
