/*
 * Boots a Spring application whose DataSource bean is a DynamicDataSource over two in-memory H2
 * databases, keyed "master" and "salve", with master as the default. ItemController maps item
 * endpoints. create echoes the body with the request URI read through BaseController.getRequest(),
 * while read and write delegate to ItemService. Both ItemService methods run the same query, so
 * only their routing annotations decide which target the auto-configured JdbcTemplate reaches.
 */
package demo;

import io.gitee.xzy.annotations.MasterRoute;
import io.gitee.xzy.annotations.ReadOnly;
import io.gitee.xzy.context.DynamicDataSource;
import io.gitee.xzy.controller.BaseController;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.*;

/**
 * The host's part: it builds the DynamicDataSource; logging and routing come from the starter's auto-configuration.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public DynamicDataSource dataSource() {
        // Built once and reused below as both the "master" target and the default, so both refer
        // to the same instance.
        DataSource master = DataSourceBuilder.create().url("jdbc:h2:mem:master").build();
        Map<Object, Object> targets = new HashMap<>();
        targets.put("master", master);
        // RoutingTest expects a @ReadOnly with no value to land on this key.
        targets.put("salve", DataSourceBuilder.create().url("jdbc:h2:mem:salve").build());
        DynamicDataSource dataSource = new DynamicDataSource();
        dataSource.setTargetDataSources(targets);
        dataSource.setDefaultTargetDataSource(master);
        return dataSource;
    }

    @RestController
    public static class ItemController extends BaseController {
        private final ItemService itemService;

        public ItemController(ItemService itemService) {
            this.itemService = itemService;
        }

        @PostMapping("/items")
        public Map<String, Object> create(@RequestBody Map<String, Object> item) {
            // The request body map is mutated and returned, so the response is the input plus a
            // "uri" entry.
            item.put("uri", getRequest().getRequestURI());
            return item;
        }

        @PutMapping("/items/{id}")
        public String update(@PathVariable long id, @RequestBody Map<String, Object> item) {
            // The body is bound but ignored; the response only echoes the id.
            return "updated " + id;
        }

        @DeleteMapping("/items/{id}")
        public long delete(@PathVariable long id) {
            return id;
        }

        @GetMapping("/read")
        public String read() {
            return itemService.read();
        }

        @GetMapping("/write")
        public String write() {
            return itemService.write();
        }
    }

    @Service
    public static class ItemService {
        private final JdbcTemplate jdbcTemplate;

        public ItemService(JdbcTemplate jdbcTemplate) {
            this.jdbcTemplate = jdbcTemplate;
        }

        @ReadOnly
        public String read() {
            // DATABASE() returns the name of the H2 database the connection reached, which shows
            // where routing sent the call.
            return jdbcTemplate.queryForObject("SELECT DATABASE()", String.class);
        }

        @MasterRoute
        public String write() {
            // Same query as read(); any difference in the result comes only from the annotation.
            return jdbcTemplate.queryForObject("SELECT DATABASE()", String.class);
        }
    }
}
