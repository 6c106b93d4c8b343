package bb808.stubs.platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stands in for the databases of the device config service and the vehicle service: the data file
 * (setting platform.data-file, default stubs/platform-data.json) with the known cars, the relations,
 * interfaces and data types of the terminals' interfaces, and the messages left for offline terminals.
 */
@Component
public class PlatformData {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformData.class);

    private final JSONObject data;

    public PlatformData(@Value("${platform.data-file:stubs/platform-data.json}") String file) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        LOGGER.info("platform data read from {}: {}", file, data.keySet());
    }

    /** The entries of a section of the file whose field is one of the values. */
    public List<JSONObject> find(String section, String field, Collection<?> values) {
        return data.getJSONArray(section).stream().map(o -> (JSONObject) o)
                .filter(o -> values.contains(o.get(field))).collect(Collectors.toList());
    }
}
