/*
 * Its fields match the JSON keys a test token's claim carries.
 */
package com.mj.scada.pojo;

import java.util.List;

import lombok.Data;

/**
 * 登录用户，来自token的loginUser
 */
@Data
public class User {

    private String username;

    private String systemID;

    private List<String> roleList;

}
