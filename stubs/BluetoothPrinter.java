// Stand-in for a Bluetooth receipt printer: a BlueCove emulator device named "Printer" offering a
// serial-port service (UUID 0x1101) that appends every byte it receives to the file named by args[0].
// Run in its own JVM: -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistry=true [-Dbluecove.emu.rmiRegistryPort=N]
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import com.intel.bluetooth.MicroeditionConnector;

public class BluetoothPrinter {
    static final String ADDRESS = "0B10000000FF";

    public static void main(String[] args) throws Exception {
        String out = args.length > 0 ? args[0] : "printer-output.bin";
        // The emulator's config file: this device's friendly name is "Printer"; inquiries last 2 s, not 11.
        if (System.getProperty("bluecove.emulator.properties") == null) {
            File conf = File.createTempFile("bluecove-emulator", ".properties");
            conf.deleteOnExit();
            OutputStream o = new FileOutputStream(conf);
            o.write((ADDRESS + ".deviceName=Printer\ndeviceInquiryDuration=2\n").getBytes("ISO-8859-1"));
            o.close();
            System.setProperty("bluecove.emulator.properties", conf.getAbsolutePath());
        }
        if (System.getProperty("bluecove.deviceAddress") == null) {
            System.setProperty("bluecove.deviceAddress", ADDRESS);
        }
        LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
        StreamConnectionNotifier server = (StreamConnectionNotifier) MicroeditionConnector.open(
                "btspp://localhost:" + new UUID(0x1101).toString() + ";name=Printer");
        System.out.println("BluetoothPrinter ready");
        byte[] buf = new byte[1024];
        while (true) {
            StreamConnection c = server.acceptAndOpen();
            InputStream in = c.openInputStream();
            OutputStream file = new FileOutputStream(out, true);
            try {
                for (int n; (n = in.read(buf)) != -1; ) {
                    file.write(buf, 0, n);
                    file.flush();
                }
            } catch (java.io.IOException e) {
                System.err.println("BluetoothPrinter: " + e);
            } finally {
                file.close();
                in.close();
                c.close();
            }
        }
    }
}
