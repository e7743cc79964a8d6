/*
 * Carries the AuthProperties whose switches and URLs the interceptor reads.
 */
package com.mj.scada.service;

import com.mj.scada.AuthProperties;
import lombok.Data;

@Data
public class AuthService {

    private AuthProperties authProperties;

}
