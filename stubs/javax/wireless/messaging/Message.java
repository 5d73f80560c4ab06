// Stand-in for the JSR-120 Wireless Messaging API (javax.wireless.messaging), which no package serves.
package javax.wireless.messaging;

/**
 * The real JSR-120 interface also declares getTimestamp, which is absent here.
 */
public interface Message {
    String getAddress();

    void setAddress(String addr);
}
