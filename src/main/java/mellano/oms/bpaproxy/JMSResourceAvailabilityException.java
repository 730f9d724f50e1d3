/*
 * Application exception that carries a message and optionally the underlying cause, both passed
 * straight to ApplicationException.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.ApplicationException;

/**
 * In case the JMS resource is unavailable
 *
 */
public class JMSResourceAvailabilityException extends ApplicationException
{
    public JMSResourceAvailabilityException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public JMSResourceAvailabilityException(String msg)
    {
        super(msg);
    }
}
