/*
 * Loads every permission row from the database through JdbcTemplate. BeanPropertyRowMapper maps
 * columns id and url to matching PermissionDo setters by name, and an empty table gives an empty
 * list.
 */
package com.mj.scada.service.impl;

import com.mj.scada.pojo.PermissionDo;
import com.mj.scada.service.PermissionService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class PermissionServiceImpl implements PermissionService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public List<PermissionDo> findAllPermission() {
        return jdbcTemplate.query("select id, url from permission", new BeanPropertyRowMapper<>(PermissionDo.class));
    }

}
