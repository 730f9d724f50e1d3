package mellano.ofc.async.lib;

/**
 * Identifies a subscription by message type and correlation id; the receiver id names the
 * subscribing receiver. All fields are null until set.
 */
public class FindSubscriptionInput {

    private String msgType = null;
    private String correlationId = null;
    private String receiverId = null;

    public String getMsgType() {
        return msgType;
    }
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
    public String getCorrelationId() {
        return correlationId;
    }
    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }
    public String getReceiverId() {
        return receiverId;
    }
    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

}
