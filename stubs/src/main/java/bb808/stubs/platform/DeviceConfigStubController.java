package bb808.stubs.platform;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the device config service (IDeviceRelationApiService, IDeviceInterfaceApiService,
 * IDeviceDataTypeApiService, IDeviceMessageApiService): the relations, interfaces and data types of a
 * terminal's interfaces and the messages left for it while offline, read from the data file; an offline
 * message is marked sent when it is updated.
 */
@RestController
public class DeviceConfigStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceConfigStubController.class);

    private final PlatformData data;

    public DeviceConfigStubController(PlatformData data) {
        this.data = data;
    }

    @GetMapping("device/config/relation/getByDeviceId")
    public Result<QueryResult<JSONObject>> getRelations(@RequestParam("deviceId") String deviceId) {
        return ofDevice("relations", deviceId);
    }

    @GetMapping("device/config/relation/getByInterfaceId")
    public Result<JSONObject> getRelation(@RequestParam("deviceId") String deviceId,
            @RequestParam("interfaceId") Integer interfaceId) {
        return ofInterface("relations", deviceId, interfaceId);
    }

    @GetMapping("device/config/interface/getByInterfaceId")
    public Result<JSONObject> getInterface(@RequestParam("deviceId") String deviceId,
            @RequestParam("interfaceId") Integer interfaceId) {
        return ofInterface("interfaces", deviceId, interfaceId);
    }

    @GetMapping("device/config/dataType/getByDeviceId")
    public Result<QueryResult<JSONObject>> getDataTypes(@RequestParam("deviceId") String deviceId) {
        return ofDevice("dataTypes", deviceId);
    }

    @GetMapping("device/config/message/getOnlineMessageBySend")
    public synchronized Result<QueryResult<JSONObject>> getOnlineMessages(@RequestParam("deviceId") String deviceId,
            @RequestParam("isSend") Boolean isSend) {
        List<JSONObject> items = data.find("onlineMessages", "deviceId", Collections.singleton(deviceId)).stream()
                .filter(o -> isSend.equals(o.getBoolean("isSend"))).collect(Collectors.toList());
        LOGGER.info("onlineMessages of {} with isSend {}: {}", deviceId, isSend, items);
        return Result.newSuccess(new QueryResult<>(items, items.size()));
    }

    @PostMapping("device/config/message/updateOnlineMessageById")
    public synchronized Result<?> updateOnlineMessage(@RequestParam("id") Long id) {
        List<JSONObject> found = data.find("onlineMessages", "id", Collections.singleton(id.intValue()));
        if (found.isEmpty()) {
            LOGGER.warn("onlineMessage {} to mark sent: none", id);
            return Result.newFaild("no online message " + id);
        }
        found.get(0).put("isSend", true);
        LOGGER.info("onlineMessage {} marked sent: {}", id, found.get(0));
        return Result.newSuccess();
    }

    private Result<QueryResult<JSONObject>> ofDevice(String section, String deviceId) {
        List<JSONObject> items = data.find(section, "deviceId", Collections.singleton(deviceId));
        LOGGER.info("{} of {}: {}", section, deviceId, items);
        return Result.newSuccess(new QueryResult<>(items, items.size()));
    }

    private Result<JSONObject> ofInterface(String section, String deviceId, Integer interfaceId) {
        JSONObject item = data.find(section, "deviceId", Collections.singleton(deviceId)).stream()
                .filter(o -> interfaceId.equals(o.getInteger("interfaceId"))).findFirst().orElse(null);
        LOGGER.info("{} of {} interface {}: {}", section, deviceId, interfaceId, item);
        return Result.newSuccess(item);
    }
}
