/*
 * Serves the full permission list from PermissionService as a GET endpoint that the login
 * interceptor lets through without a session or token.
 */
package com.mj.scada.controller;

import com.mj.scada.annotation.PassToken;
import com.mj.scada.pojo.PermissionDo;
import com.mj.scada.service.PermissionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PermissionController {

    @Autowired
    private PermissionService permissionService;

    @PassToken
    @GetMapping("/permissions")
    public List<PermissionDo> findAll() {
        return permissionService.findAllPermission();
    }
}
