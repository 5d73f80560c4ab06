// Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which no package serves.
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String data);
}
