/*
 * Checked exception that the hub proxy classes use to report request failures, with or without a
 * cause.
 */
package mellano.oms.hubproxy;

import java.io.Serializable;

public class HubProxyException extends java.lang.Exception implements Serializable
{
    public HubProxyException(String msg)
    {
        super(msg);
    }

    public HubProxyException(String msg,Throwable t)
    {
        super(msg,t);
    }
}
