/*
 * Checks that the starter's aspects pick the data source key for RouteService methods and reset it
 * afterwards. Each call returns the key seen inside the method plus the H2 database actually
 * reached. After every routed call, including ones that throw, DataSourceContextHolder reports
 * "master".
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.gitee.xzy.context.DataSourceContextHolder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class RoutingTest {

    @Autowired
    private TestApplication.RouteService service;

    @Test
    void readOnlyRoutesByItsValueAndClearsTheKey() {
        // @ReadOnly without a value routes to "salve", so H2 answers SALVE.
        assertEquals("salve SALVE", service.read());
        assertEquals("master", DataSourceContextHolder.getDataSource());
        assertEquals("master MASTER", service.readMaster());
        assertThrows(IllegalStateException.class, service::failRead);
        assertEquals("master", DataSourceContextHolder.getDataSource());
    }

    @Test
    void masterRouteAndUnannotatedCallsUseMasterAndClearTheKey() {
        assertEquals("master MASTER", service.plain());
        // Pre-seeds "salve" to show @MasterRoute overrides a key left by earlier code.
        DataSourceContextHolder.setDataSource("salve");
        assertEquals("master MASTER", service.write());
        assertEquals("master", DataSourceContextHolder.getDataSource());
        DataSourceContextHolder.setDataSource("salve");
        assertThrows(IllegalStateException.class, service::failWrite);
        assertEquals("master", DataSourceContextHolder.getDataSource());
    }
}
