package mellano.oms.infra;

import mellano.ofc.foundation.SessionData;

import java.util.HashMap;

/**
 * Application data kept per IlSession (created on demand by IlSession.getSessionData): a map of
 * named values that is emptied by clear() and when the session terminates.
 */
public class OmsSessionData extends HashMap implements SessionData
{
    public void OnTerminate() {
        clear();
    }
}
