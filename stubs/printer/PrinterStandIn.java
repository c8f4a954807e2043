// Stand-in for the network ticket printer (a device), run by hand: java stubs/printer/PrinterStandIn.java PORT FILE
// It listens on PORT and appends what each connection sends to FILE.
package printer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class PrinterStandIn {

    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream(); OutputStream out = new FileOutputStream(args[1], true)) {
                    in.transferTo(out);
                }
            }
        }
    }
}
