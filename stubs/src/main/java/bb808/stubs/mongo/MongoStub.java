package bb808.stubs.mongo;

import ch.qos.logback.classic.Level;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stands in for MongoDB (the data service's records): mongo-java-server with its memory backend on
 * 127.0.0.1:27017. Data lives as long as the process.
 */
public class MongoStub {

    public static void main(String[] args) {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.INFO);
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", 27017);
        System.out.println("mongo stand-in listening on 127.0.0.1:27017");
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
    }
}
