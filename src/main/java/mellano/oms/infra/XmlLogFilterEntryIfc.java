/*
 * Contract for testing one DOM log entry against an XmlLogFilter.
 */
package mellano.oms.infra;

import javax.xml.transform.dom.DOMResult;

public interface XmlLogFilterEntryIfc {
  public boolean accept( DOMResult logEntry, XmlLogFilter filter );
}
