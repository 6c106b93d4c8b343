package bb808.stubs.platform;

import com.alibaba.fastjson.JSON;
import com.valdanix.dto.Result;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the MPS, the queue of the business data that the data service republishes
 * (IMpsApiService.putToQueue): each message is kept in arrival order, and mps/queue lists them.
 */
@RestController
public class MpsStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(MpsStubController.class);

    private final List<Map<String, Object>> queue = new CopyOnWriteArrayList<>();

    @PostMapping("mps/putToQueue")
    public Result<?> putToQueue(@RequestBody Map<String, Object> msg) {
        queue.add(msg);
        LOGGER.info("MPS queued #{}: {}", queue.size(), JSON.toJSONString(msg));
        return Result.newSuccess();
    }

    @GetMapping("mps/queue")
    public List<Map<String, Object>> list() {
        return queue;
    }
}
