/*
 * Boots the host application with MockMvc and captures console output to check the request log the
 * starter writes around controller calls. A 请求开始 line carries the mapping's path pattern,
 * controller class, method, HTTP verb and arguments. 请求结束 lines carry the elapsed time and the
 * JSON result. The cases cover POST, PUT and DELETE, a handler that throws, and BaseController
 * used with no bound request.
 */
package host;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import io.gitee.xzy.controller.BaseController;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.request.RequestContextHolder;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class RequestLogTest {

    private static final String BODY = "{\"name\":\"pen\"}";

    @Autowired
    private MockMvc mockMvc;

    @Test
    void logsPostWithPathArgumentsAndResult(CapturedOutput output) throws Exception {
        mockMvc.perform(post("/orders").contentType(MediaType.APPLICATION_JSON).content(BODY))
                .andExpect(jsonPath("$.uri").value("/orders"));
        // Posts a plain body to the pathless uploadFile mapping. The expected lines show an empty
        // path and empty arguments, and doesNotContain("secret") checks the raw body never reaches
        // the log.
        mockMvc.perform(post("/").content("secret"));
        assertThat(output).contains(
                "请求开始 path: /orders, 请求类: OrderController, 请求方法: create, 请求类型: POST, 入参: " + BODY + " ",
                "请求结束: /orders, 耗时: ", "出参: {\"name\":\"pen\",\"uri\":\"/orders\"} ",
                "请求开始 path: , 请求类: OrderController, 请求方法: uploadFile, 请求类型: POST, 入参:  ",
                "请求结束: , 耗时: ").doesNotContain("secret");
    }

    @Test
    void logsPut(CapturedOutput output) throws Exception {
        mockMvc.perform(put("/orders/7").contentType(MediaType.APPLICATION_JSON).content(BODY));
        // Arguments are logged in parameter order joined by ", ": path variable 7 first, then the
        // body JSON.
        assertThat(output).contains(
                "请求开始 path: /orders/{id}, 请求类: OrderController, 请求方法: update, 请求类型: PUT, 入参: 7, " + BODY + " ",
                "请求结束: /orders/{id}, 耗时: ", "出参: \"updated 7\" ");
    }

    @Test
    void logsDeleteAndNoEndLineWhenTheMethodThrows(CapturedOutput output) throws Exception {
        mockMvc.perform(delete("/orders/3"));
        assertThat(output).contains(
                "请求开始 path: /orders/{id}, 请求类: OrderController, 请求方法: delete, 请求类型: DELETE, 入参: 3 ",
                "请求结束: /orders/{id}, 耗时: ", "出参: 3 ");
        // An id of -1 makes the handler throw, and the failure escapes perform.
        assertThrows(Exception.class, () -> mockMvc.perform(delete("/orders/-1")));
        // The start line for -1 is still written, but the single 请求结束 belongs to the delete of 3,
        // so a throwing handler logs no end line.
        assertThat(output).contains("入参: -1 ").containsOnlyOnce("请求结束");
    }

    @Test
    void baseControllerNeedsABoundRequest() {
        // Clears this thread's request attributes so BaseController finds no bound request and
        // getAttributes fails with NullPointerException.
        RequestContextHolder.resetRequestAttributes();
        assertThrows(NullPointerException.class, () -> new BaseController().getAttributes());
    }
}
