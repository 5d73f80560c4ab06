// Stand-in for the phone's SMS sender: MicroEmulator's Connector opens "sms://<number>" here and
// each sent text is appended to an outbox file (-Dsms.outbox=..., default sms-outbox.txt).
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection c = new Connection();
        c.address = name;
        return c;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        Text m = new Text();
        m.setAddress(address);
        return m;
    }

    public void send(Message msg) throws IOException {
        if (address == null) {
            throw new IOException("connection closed");
        }
        String to = msg.getAddress() != null ? msg.getAddress() : address;
        if (to.startsWith("sms://")) {
            to = to.substring(6);
        }
        // A message that is not a TextMessage fails here with ClassCastException, unlike JSR-120,
        // which also sends binary messages.
        String text = ((TextMessage) msg).getPayloadText();
        synchronized (Connection.class) {
            Writer w = new OutputStreamWriter(
                    new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true), "UTF-8");
            try {
                w.write("To: " + to + "\n" + (text == null ? "" : text) + "\n---\n");
            } finally {
                w.close();
            }
        }
    }

    public void close() {
        address = null;
    }

    static class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String addr) {
            address = addr;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
