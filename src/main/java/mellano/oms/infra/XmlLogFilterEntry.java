/*
 * Decides whether one log entry, already in DOM form with the <logentry> shape written by
 * XmlLogFormatter, satisfies an XmlLogFilter. accept first flattens the entry's simple child
 * elements into a name-to-text map. It then checks the filter's level, server, node, principal,
 * session and time-range keys against that map in turn, returning false at the first mismatch.
 * Subclasses supply the object name used as primary key.
 */
package mellano.oms.infra;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlLogFilterEntry implements XmlLogFilterEntryIfc, BusinessObject, NonTransactional {

  public static final String atch$XmlLogFilterEntry$NoTransaction  = "yes";
  public static final String atch$XmlLogFilterEntry$PrimaryKey = "ObjName";

  public abstract String getObjName();
  public abstract void setObjName (String value) throws ReadOnlyAttributeException;

  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

  // Returns true if the log entry is suitable for the selection criteria.
  //
  public boolean accept( DOMResult node, XmlLogFilter filter ) {

    // The DOMResult must hold the <logentry> element itself. A Document node there fails the
    // ELEMENT_NODE test, and the entry is rejected.
    Node rootNode = node.getNode();

    if ( rootNode == null ) return false;

    if ( rootNode.getNodeType() != Node.ELEMENT_NODE ||
      rootNode.getNodeName().compareTo( XmlLogFormatter.tagMain ) != 0 )
    {
      return false;
    }

    // Convert the log entry into map of strings
    //

    Map entryFields = new HashMap();
    NodeList entryNodes = rootNode.getChildNodes();

    for ( int i = 0; i < entryNodes.getLength(); i++ ) {

      // For each child of 'logentry'

      Node currChild = entryNodes.item(i);
      String nodeName = currChild.getNodeName();
      //
      NodeList nodeNodes = currChild.getChildNodes();
      // Only children with exactly one text child enter the map, so an empty <message></message>
      // or the nested <throwable> block is left out. A repeated name keeps the last text.
      if ( nodeNodes == null ) continue;
      if ( nodeNodes.getLength() != 1 ) continue;
      //
      Node nodeValueNode = nodeNodes.item(0);
      if ( nodeValueNode.getNodeType() != Node.TEXT_NODE ) continue;
      String nodeValue = nodeValueNode.getNodeValue();

      entryFields.put( nodeName, nodeValue );
      currChild = currChild.getNextSibling();
    }

    // match all possible fields with entry's ones ...
    //
    if ( filter.existsKey( XmlLogFormatter.tagLogLevel ) ) {
      // Level, server and node reject only on a differing value, and an entry lacking the field
      // passes. For example, filter loglevel Error rejects an entry with Warning but accepts one
      // with no loglevel element. The comparison is exact and case-sensitive.
      String logLevelInEntry = (String) entryFields.get( XmlLogFormatter.tagLogLevel );
      if ( logLevelInEntry != null &&
           logLevelInEntry.compareTo( filter.getValue( XmlLogFormatter.tagLogLevel ) ) != 0 ) return false;
    }
    //
    if ( filter.existsKey( XmlLogFormatter.tagServerName ) ) {
      String serverNameInEntry = (String) entryFields.get( XmlLogFormatter.tagServerName );
      if ( serverNameInEntry != null &&
           serverNameInEntry.compareTo( filter.getValue( XmlLogFormatter.tagServerName ) ) != 0 ) return false;
    }
    //
    if ( filter.existsKey( XmlLogFormatter.tagNodeName ) ) {
      String nodeNameInEntry = (String) entryFields.get( XmlLogFormatter.tagNodeName );
      if ( nodeNameInEntry != null &&
           nodeNameInEntry.compareTo( filter.getValue( XmlLogFormatter.tagNodeName ) ) != 0 ) return false;
    }
    //
    if ( filter.existsKey( XmlLogFormatter.tagPrincipalName ) ) {
      String principalNameInEntry = (String) entryFields.get( XmlLogFormatter.tagPrincipalName );
      // Principal and session are stricter: an entry without the field fails whenever the filter
      // names one.
      if ( principalNameInEntry == null ) return false;
      else if ( principalNameInEntry.compareTo( filter.getValue( XmlLogFormatter.tagPrincipalName ) ) != 0 )
        return false;
    }
    //
    if ( filter.existsKey( XmlLogFormatter.tagSessionID ) ) {
      String sessionIdInEntry = (String) entryFields.get( XmlLogFormatter.tagSessionID );
      if ( sessionIdInEntry == null ) return false;
      else if ( sessionIdInEntry.compareTo( filter.getValue( XmlLogFormatter.tagSessionID ) ) != 0 )
        return false;
    }
    //
    String timestampInEntry = (String) entryFields.get( XmlLogFormatter.tagDatetime );

    if ( timestampInEntry != null ) {
      // The time checks run only when the entry has a datetime element. Both bounds are inclusive:
      // an entry equal to timeFrom is not before it, and one equal to timeTo is not after it.
      Date   timeInEntry = new XmlLogFormatter().parseTimeStamp( timestampInEntry );
      //
      if ( filter.existsKey( XmlLogFilter.tagTimespanFrom ) ) {
        Date   timeFrom = DateTime.fromGuiTime( filter.getValue( XmlLogFilter.tagTimespanFrom ) );
        if ( timeInEntry.before( timeFrom ) ) return false;
      }
      //
      if ( filter.existsKey( XmlLogFilter.tagTimespanTo ) ) {
        Date   timeTo = DateTime.fromGuiTime( filter.getValue( XmlLogFilter.tagTimespanTo ) );
        if ( timeInEntry.after( timeTo ) ) return false;
      }
    }

    return true;
  }
}
