package mellano.oms.infra;

/**
 * the event handler we use to handle the event.
 */
public class TableEventHandler implements EventHandler
{

    /**
     * The event handler call-back method.
     */
    public void displayEvent( IlEvent event )
    {
    }

}
