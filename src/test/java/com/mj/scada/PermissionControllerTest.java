/*
 * Checks that /permissions lists rows straight from the permission table and needs no login.
 * @Transactional rolls back the inserted row after the test, so the database is left as it was.
 */
package com.mj.scada;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.transaction.annotation.Transactional;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class PermissionControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void listsEveryPermissionWithoutLogin() throws Exception {
        // Only a url is given; the check looks for it among all listed urls, so rows already in
        // the table do not break the test.
        jdbcTemplate.update("insert into permission (url) values ('/test/reports')");
        mockMvc.perform(get("/permissions"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[*].url", hasItem("/test/reports")));
    }

}
