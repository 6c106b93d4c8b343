package bb808.stubs.platform;

import com.alibaba.fastjson.JSON;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the vehicle service's car lookup (011's address.jcss.vehicle, on registration): answers
 * {result "0", data: the cars of the data file whose deviceCode is in parameters' deviceCodeList}, or
 * result "1" with the exception when parameters cannot be read.
 */
@RestController
public class CarStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(CarStubController.class);

    private final PlatformData data;

    public CarStubController(PlatformData data) {
        this.data = data;
    }

    @GetMapping("cloud/jcss/rest/np/car/getCarsByDeviceCodes.read")
    public Map<String, Object> getCarsByDeviceCodes(@RequestParam("parameters") String parameters) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            // The caller URL-encodes the JSON itself, and its RestTemplate encodes it once more.
            String json = parameters.startsWith("{") ? parameters : URLDecoder.decode(parameters, "UTF-8");
            List<String> codes = JSON.parseObject(json).getJSONArray("deviceCodeList").toJavaList(String.class);
            answer.put("result", "0");
            answer.put("data", data.find("cars", "deviceCode", codes));
        } catch (Exception e) {
            answer.put("result", "1");
            answer.put("exception", e.toString());
        }
        LOGGER.info("cars of {}: {}", parameters, JSON.toJSONString(answer));
        return answer;
    }
}
