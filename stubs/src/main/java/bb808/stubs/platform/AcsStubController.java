package bb808.stubs.platform;

import com.alibaba.fastjson.JSON;
import com.valdanix.dto.Result;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the ACS, which sends commands on to vehicle devices (003's cmdSendUrl):
 * logs each command it receives and answers Result success.
 */
@RestController
public class AcsStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(AcsStubController.class);

    @PostMapping("acs/cmd/send")
    public Result<?> send(@RequestBody Map<String, Object> cmd) {
        LOGGER.info("ACS command received: {}", JSON.toJSONString(cmd));
        return Result.newSuccess();
    }
}
