package mellano.oms.infra;

/**
 * Message handler that ignores every message it receives.
 * @file GuiMessageHandler.java
 */
public class GuiMessageHandler implements MessageHandler
{

    /**
     * Empty body: messages passed here are discarded and never displayed.
     */
    @Override
    public void displayMsg( IlMessage msg )
    {
    }
}
