/*
 * Test host that registers a DynamicDataSource over two H2 in-memory databases, keyed "master" and
 * "salve" with master as default, plus two beans the tests drive. OrderController gives
 * RequestLogTest POST handlers with and without a path, a PUT with a path variable, and a DELETE
 * that throws on negative ids. RouteService gives RoutingTest one method per routing case. Each
 * method reports the key held in DataSourceContextHolder next to the database actually queried, so
 * a test compares the aspect's choice with where JDBC went.
 */
package host;

import io.gitee.xzy.annotations.MasterRoute;
import io.gitee.xzy.annotations.ReadOnly;
import io.gitee.xzy.context.DataSourceContextHolder;
import io.gitee.xzy.context.DynamicDataSource;
import io.gitee.xzy.controller.BaseController;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.*;

/**
 * A host application outside io.gitee.xzy: the starter's aspects reach it only through auto-configuration.
 */
@SpringBootApplication
public class TestApplication {

    @Bean
    public DynamicDataSource dataSource() {
        Map<Object, Object> targets = new HashMap<>();
        targets.put("master", new DriverManagerDataSource("jdbc:h2:mem:master"));
        targets.put("salve", new DriverManagerDataSource("jdbc:h2:mem:salve"));
        DynamicDataSource dataSource = new DynamicDataSource();
        dataSource.setTargetDataSources(targets);
        // The default is the same instance stored under "master".
        dataSource.setDefaultTargetDataSource(targets.get("master"));
        return dataSource;
    }

    @RestController
    public static class OrderController extends BaseController {
        @PostMapping("/orders")
        public Map<String, Object> create(@RequestBody Map<String, Object> body) {
            body.put("uri", getRequest().getRequestURI());
            return body;
        }

        /**
         * No path is given, so the handler maps at the root and RequestLogTest expects an empty
         * path in its log line.
         */
        @PostMapping
        public String uploadFile(@RequestBody String content) {
            return "saved";
        }

        @PutMapping(path = "/orders/{id}")
        public String update(@PathVariable int id, @RequestBody Map<String, Object> body) {
            return "updated " + id;
        }

        @DeleteMapping("/orders/{id}")
        public int delete(@PathVariable int id) {
            // Negative ids throw so the log test can check a failed call gets a start line but no
            // end line.
            if (id < 0) {
                throw new IllegalArgumentException("negative id");
            }
            return id;
        }
    }

    @Service
    public static class RouteService {
        private final JdbcTemplate jdbcTemplate;

        public RouteService(JdbcTemplate jdbcTemplate) {
            this.jdbcTemplate = jdbcTemplate;
        }

        @ReadOnly
        public String read() {
            return route();
        }

        /**
         * The explicit value overrides the default read target, and RoutingTest expects "master
         * MASTER" here.
         */
        @ReadOnly("master")
        public String readMaster() {
            return route();
        }

        @MasterRoute
        public String write() {
            return route();
        }

        /**
         * No routing annotation, and RoutingTest still expects master for this call.
         */
        public String plain() {
            return route();
        }

        /**
         * Throws inside a routed method so the tests can check the key is reset even on failure.
         */
        @ReadOnly
        public String failRead() {
            throw new IllegalStateException("read failed");
        }

        @MasterRoute
        public String failWrite() {
            throw new IllegalStateException("write failed");
        }

        private String route() {
            // Joins the held key with the name H2 reports, for example "salve SALVE" when the
            // salve target was used.
            return DataSourceContextHolder.getDataSource() + " " + jdbcTemplate.queryForObject("SELECT DATABASE()", String.class);
        }
    }
}
