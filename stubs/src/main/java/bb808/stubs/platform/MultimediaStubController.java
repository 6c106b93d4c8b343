package bb808.stubs.platform;

import com.alibaba.fastjson.JSON;
import com.valdanix.dto.Result;

import java.util.LinkedHashMap;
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
 * Stands in for the multimedia services (IVehicMultimediaFeignClient.process and
 * recieveVedioSourceList, IVehicleMultimediaStreamFeignClient.uploadTime): each media item, video
 * source list and stream time is kept, and vehic/multimedia/received lists them.
 */
@RestController
public class MultimediaStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(MultimediaStubController.class);

    private final List<Map<String, Object>> media = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> videoSources = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> streamTimes = new CopyOnWriteArrayList<>();

    @PostMapping("vehic/multimedia/process")
    public Result<Map<String, Object>> process(@RequestBody Map<String, Object> data) {
        media.add(data);
        LOGGER.info("multimedia {} of {} stored as {}", data.get("multimediaId"), data.get("deviceId"),
                data.get("fileName"));
        return Result.newSuccess(data);
    }

    @PostMapping("vehic/multimedia/recieveVedioSourceList")
    public Result<?> recieveVedioSourceList(@RequestBody Map<String, Object> dto) {
        videoSources.add(dto);
        LOGGER.info("video sources received: {}", JSON.toJSONString(dto));
        return Result.newSuccess();
    }

    @PostMapping("vehic/multimedia/stream/uploadTime")
    public Result<?> uploadTime(@RequestBody Map<String, Object> paramMap) {
        streamTimes.add(paramMap);
        LOGGER.info("stream time received: {}", JSON.toJSONString(paramMap));
        return Result.newSuccess();
    }

    @GetMapping("vehic/multimedia/received")
    public Map<String, Object> received() {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("media", media);
        all.put("videoSources", videoSources);
        all.put("streamTimes", streamTimes);
        return all;
    }
}
