/*
 * Contract for loading all permissions, which the controller returns unchanged.
 */
package com.mj.scada.service;

import com.mj.scada.pojo.PermissionDo;

import java.util.List;

public interface PermissionService {

    List<PermissionDo> findAllPermission();

}
