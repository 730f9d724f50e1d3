package mellano.oms.infra;

import mellano.epi.log.StandardOutLogger;

/**
 * This is a very simple subclass of the standard output logger 
 * {@link mellano.epi.log.StandardOutLogger}.
 */
public class OmsPerformanceLogger extends StandardOutLogger
{
}
