/*
 * Callback that displays one IlEvent; EventDefinition holds an array of these.
 */
package mellano.oms.infra;

public interface EventHandler {
    public void displayEvent(IlEvent event);
}
