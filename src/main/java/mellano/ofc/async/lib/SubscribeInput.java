/*
 * Input bean that adds a sender id and a role to the fields inherited from FindSubscriptionInput,
 * each read and written through plain accessors.
 */
package mellano.ofc.async.lib;

public class SubscribeInput extends FindSubscriptionInput {
    
    private String senderId = null;
    /**
     * Like senderId, stays null until set.
     */
    private SubsriptionRole role;
    
    public String getSenderId() {
        return senderId;
    }
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
    public SubsriptionRole getRole() {
        return role;
    }
    public void setRole(SubsriptionRole role) {
        this.role = role;
    }

}
