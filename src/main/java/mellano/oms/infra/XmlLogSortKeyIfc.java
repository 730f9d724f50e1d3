package mellano.oms.infra;

import javax.xml.transform.dom.DOMResult;

/**
 * sort key object for sorting entries of a given log bulk
 */
public interface XmlLogSortKeyIfc
{
  /**
   * Set all relevant attributes of a current entry, according to the DOM tree
   * @param logEntryTree DOMResult having a root node of type 'logentry'
   * assumes that the atomic values in the child nodes are of type text
   */
  public void setDOMEntry(DOMResult logEntryTree);
  
  /**
   * Compare method of log entry map sort keys.
   * @param anotherKey The other key to compare to.
   * @param filter The filter specifying the sort order we want to use.
   * @return an int < 0 if this entry is less than the specified key,
   *         0 if equal and > 0 if the key is greater.
   */
  public int compare(XmlLogSortKeyIfc anotherKey, XmlLogFilter filter);
}
