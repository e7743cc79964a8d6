/*
 * Holds one permission row, filled by column name from id and url.
 */
package com.mj.scada.pojo;

import lombok.Data;

/**
 * 权限，表permission的一行
 */
@Data
public class PermissionDo {

    private Long id;

    /**
     * 有该权限可访问的url
     */
    private String url;

}
