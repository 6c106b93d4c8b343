package bb808.stubs.platform;

import com.valdanix.dto.Result;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the command service, which knows the msgId of the command a terminal answers
 * (ICmdMsgApiService.getMsgId, by the command's running number or by message code): the first lookup
 * of a command issues its msgId, later lookups give the same one, and device/cmd/msgIds lists them all.
 */
@RestController
public class CmdMsgStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdMsgStubController.class);

    private final Map<String, String> msgIds = new LinkedHashMap<>();

    @GetMapping("device/cmd/getMsgIdByRunningNo")
    public Result<String> getMsgIdByRunningNo(@RequestParam("deviceCode") String deviceCode,
            @RequestParam("deviceType") String deviceType, @RequestParam("runningNo") int runningNo) {
        return Result.newSuccess(msgId(deviceType + deviceCode + " runningNo " + runningNo));
    }

    @GetMapping("device/cmd/getMsgIdByMsgCode")
    public Result<String> getMsgIdByMsgCode(@RequestParam("deviceCode") String deviceCode,
            @RequestParam("deviceType") String deviceType, @RequestParam("msgCode") String msgCode) {
        return Result.newSuccess(msgId(deviceType + deviceCode + " msgCode " + msgCode));
    }

    @GetMapping("device/cmd/msgIds")
    public synchronized Map<String, String> list() {
        return new LinkedHashMap<>(msgIds);
    }

    private synchronized String msgId(String command) {
        String msgId = msgIds.computeIfAbsent(command, k -> UUID.randomUUID().toString().replace("-", ""));
        LOGGER.info("msgId of {}: {}", command, msgId);
        return msgId;
    }
}
