package bb808.stubs.nextdas;

import com.valdanix.common.protocol.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stands in for the next DAS that the dispatch service (009) forwards 0900 data to: a TCP server on
 * 127.0.0.1:7612 (or the port given as first argument) that logs each read of each connection, as hex
 * and as text, and answers each read with a reply of its own, "ACK <number of bytes read>".
 */
public class NextDasStub {
    private static final Logger LOGGER = LoggerFactory.getLogger(NextDasStub.class);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7612;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        LOGGER.info("next DAS stand-in listening on 127.0.0.1:{}", port);
        for (;;) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket), "next-das-" + socket.getPort()).start();
        }
    }

    private static void serve(Socket socket) {
        String peer = socket.getRemoteSocketAddress().toString();
        LOGGER.info("{} connected", peer);
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                byte[] read = Arrays.copyOf(buf, n);
                LOGGER.info("{} read {} bytes: hex[{}] text[{}]", peer, n, ByteUtil.bytesToHexString(read),
                        new String(read, StandardCharsets.US_ASCII).replaceAll("[^\\x20-\\x7E]", "."));
                out.write(("ACK " + n).getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        } catch (IOException e) {
            LOGGER.warn("{} {}", peer, e.toString());
        }
        LOGGER.info("{} closed", peer);
    }
}
