package bb808.stubs.platform;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * Stands in for the maker's other platform services (ACS, DMS, device config, command ids, MPS,
 * multimedia, car lookup): one HTTP app on 127.0.0.1:8090, one controller per service in this package.
 */
@SpringBootApplication
public class PlatformStubApplication {

    public static void main(String[] args) {
        new SpringApplicationBuilder(PlatformStubApplication.class)
                .properties("server.port=8090", "server.address=127.0.0.1")
                .run(args);
    }
}
