/*
 * Holds the selection criteria for reading a log and converts them to and from a compact XML
 * string. The criteria are string key/value pairs to match, an optional count of last entries, an
 * optional number to skip, and an optional ordering code. The string constructor parses that XML
 * with DOM and fills the fields, and toString writes the same shape back, so the object can travel
 * as text. Each optional number has a paired flag, and only that flag decides whether the number
 * counts as set and whether toString emits it. XmlLogFilterEntry reads the pairs through existsKey
 * and getValue when it tests log entries.
 */
package mellano.oms.infra;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlLogFilter
  implements Serializable
{
  // Some fields from the log entry which we're interested to compare.
  //
  private Map filterPairs = new HashMap();
  //
  // Used when we need only last lines from the file.
  //
  private int lastCount;
  /**
   * Only this flag tells whether lastCount holds a value. clearItemLimit drops the flag but leaves
   * the number, which getItemLimit still returns.
   */
  private boolean isLastCountSet = false;
  //
  // Used together with lastCount.
  //
  private int skipLast;
  /**
   * Mirrors isLastCountSet for skipLast: hasSkipLast reads it, and toString emits the skipLast
   * element only when it is true.
   */
  private boolean isSkipLastSet;
  //
  // Possible values for orderBy.
  //
  public static final int ORDER_BY_VAL_TIMESTAMP  = 1;
  public static final int ORDER_BY_VAL_NODE       = 2;
  public static final int ORDER_BY_VAL_LEVEL      = 3;
  public static final int ORDER_BY_SESSION_ID     = 4;
  public static final int ORDER_BY_PRINCIPAL_NAME = 5;
  //
  // The order of rows in the log.
  //
  private int orderBy;
  /**
   * orderBy is kept as read. The parser doesn't check it against the ORDER_BY constants, so any
   * integer, such as 9, is stored and written back.
   */
  private boolean isOrderBySet;
  //
  // XML tags which correspond to the object fields.
  //
  public static final String tagMain = "filter";
  //
  public static final String tagCount = "lastCount";
  public static final String tagSkip = "skipLast";
  public static final String tagOrderBy = "orderBy";
  //
  public static final String tagPairs = "pairs"; // collection of pairs
  /**
   * A pair is written as <pair><key>k</key><value>v</value></pair> inside <pairs>, with no
   * whitespace between the elements.
   */
  public static final String tagPair = "pair";
  public static final String tagKey = "key";
  public static final String tagValue = "value";
  //
  public static final String tagTimespanFrom = "timefrom";
  /**
   * These two are not elements of the filter XML but pair keys. XmlLogFilterEntry looks them up
   * with existsKey and parses their values with DateTime.fromGuiTime.
   */
  public static final String tagTimespanTo = "timeto";
  //
  // Helper routines for reading the DOM nodes of pairs.
  //
  private static Node getChildNodeByName( Node oRoot, String sChildName ) {
    // Returns the first direct child whose node name equals sChildName exactly, or null. Deeper
    // descendants are not searched.
    NodeList entries = oRoot.getChildNodes();
    for ( int i = 0; i < entries.getLength(); i++ ) {
      Node currChild = entries.item(i);
      if ( currChild.getNodeName().compareTo( sChildName ) == 0 ) return currChild;
    }
    return null;
  }
  //
  private static String getTextValueFromNode( Node oRoot ) throws SAXException {
    NodeList values = oRoot.getChildNodes();
    if ( values == null ) throw new SAXException( "no child elements inside" );
    // An empty element such as <key></key> has no children and gives an empty string. Otherwise
    // exactly one child is accepted, and it must be a text node.
    if ( values.getLength() == 0 ) return "";
    if ( values.getLength() != 1 ) {
      throw new SAXException( "has more than one child elements inside" );
    }
    //
    Node valueNode = values.item(0);
    // A CDATA section is a separate node type, so with this factory's default settings
    // <key><![CDATA[x]]></key> is refused here.
    if ( valueNode.getNodeType() != Node.TEXT_NODE ) {
      throw new SAXException( "child element isn't a text node" );
    }

    return valueNode.getNodeValue();
  }
  //
  public XmlLogFilter() { isSkipLastSet = false; isOrderBySet = false; }
  //
  // Builds object by XML textual representation.
  //
  public XmlLogFilter( String sFromXmlString ) {

    isOrderBySet = false;
    isSkipLastSet = false;

    // A null or empty string yields the same empty filter as the no-argument constructor.
    if ( sFromXmlString == null || sFromXmlString.length() == 0 ) return;

    DocumentBuilder db = null;
    Document filterDOM;

    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // A filter never carries a DTD, so reject one to keep external entities out.
      dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
      db = dbf.newDocumentBuilder();
      filterDOM = null;
    }
    catch ( ParserConfigurationException pce ) {
      // Reached when the factory can't be created or refuses the doctype feature. The filter is
      // left empty instead of throwing to the caller.
      System.out.println( "Exception occured while unmarshalling XmlLogFilter from '"+sFromXmlString+"':" );
      pce.printStackTrace();
      return;
    }
    catch ( FactoryConfigurationError fce ) {
      System.out.println( "Exception occured while unmarshalling XmlLogFilter from '"+sFromXmlString+"':" );
      fce.printStackTrace();
      return;
    }

    try {
      // Malformed XML, including any DOCTYPE declaration, ends here as a SAXException and leaves
      // the filter empty.
      filterDOM = db.parse( new InputSource( new StringReader( sFromXmlString ) ) );
    }
    catch ( SAXException saxe ) {
      System.out.println( "Exception occured while unmarshalling XmlLogFilter from '"+sFromXmlString+"':" );
      saxe.printStackTrace();
      return;
    }
    catch ( IOException ioe ) {
      System.out.println( "Exception occured while unmarshalling XmlLogFilter from '"+sFromXmlString+"':" );
      ioe.printStackTrace();
      return;
    }

    try {

      if ( filterDOM == null ) throw new SAXException( "is empty" );
      // The root must be the document's first child, so a comment or processing instruction before
      // <filter> is rejected as "main tag isn't 'filter'".
      Node rootNode = filterDOM.getFirstChild();
      if ( rootNode == null ) {
        throw new SAXException( "has no main tag" );
      }
      if ( rootNode.getNodeType() != Node.ELEMENT_NODE ||
        rootNode.getNodeName().compareTo( tagMain ) != 0 ) 
      {
        throw new SAXException( "main tag isn't '"+tagMain+"'" );
      }

      //
      // Iterate through all tag's children
      //
      NodeList entryNodes = rootNode.getChildNodes();
      //
      for ( int i = 0; i < entryNodes.getLength(); i++ ) {
        // Every child node of <filter> is checked, text nodes included. Whitespace between
        // elements is a node named #text and hits the unknown-element error, and toString writes
        // no such whitespace.
        Node currChild = entryNodes.item(i);
        String nodeName = currChild.getNodeName();
        NodeList nodeNodes = currChild.getChildNodes();

        if( nodeName.compareTo( tagPairs ) == 0 ){
          // If it's a 'pairs' node, obtain info about data fields to compare.

          for ( int j=0; j < nodeNodes.getLength(); j++ ) {

            Node currPair = nodeNodes.item(j);

            String pairName = currPair.getNodeName();
            // The same holds here: any child of <pairs> that isn't an element named pair,
            // whitespace included, aborts the whole parse.
            if ( pairName.compareTo( tagPair ) != 0 ) {
              throw new SAXException( "main tag has a child element inside '"+tagPairs+
                "' that isn't '"+tagPair+"'" );
            }

            // Current pair 'maybe' ok. Check this.
            //
            NodeList pairNodes = currPair.getChildNodes();
            // The count of two plus the two lookups below mean a pair holds one key and one value
            // element, in either order. <key/><key/> passes the count but fails the value lookup.
            if ( pairNodes == null || pairNodes.getLength() != 2 ) {
              throw new SAXException( "main tag has a child element inside '"+tagPairs+
                "' that doesn't have exactly 2 children" );
            }

            Node keyNode   = getChildNodeByName( currPair, tagKey );
            Node valueNode = getChildNodeByName( currPair, tagValue );

            if ( keyNode == null ) {
              throw new SAXException( "main tag has a child element inside '"+tagPairs+
                "' without '"+tagKey+"' element" );
            }

            if ( valueNode == null ) {
              throw new SAXException( "main tag has a child element inside '"+tagPairs+
                "' without '"+tagValue+"' element" );
            }

            String sKey = null;
            String sValue = null;

            try {
              sKey = getTextValueFromNode( keyNode );
            }
            catch ( SAXException saxe ) {
              throw new SAXException( "main tag has a child element inside '"+tagPairs+
                "' and "+saxe.getMessage() );
            }

            try {
              sValue = getTextValueFromNode( valueNode );
            }
            catch ( SAXException saxe ) {
              throw new SAXException( "main tag has a child element inside '"+tagPairs+
                "' and "+saxe.getMessage() );
            }

            // Pair text is decoded with HexRoutines.decodeStringFull, matching the
            // encodeStringFull calls in toString. A later pair with the same decoded key
            // overwrites the earlier one.
            filterPairs.put( HexRoutines.decodeStringFull( sKey ),HexRoutines.decodeStringFull( sValue ) );
          }

        } else if ( nodeName.compareTo( tagCount ) == 0 ) {

          try {
            // An empty <lastCount></lastCount> gives "", which parseInt rejects, so it is reported
            // as not a number. A repeated element keeps the last value, and skipLast and orderBy
            // below follow the same rules.
            lastCount = Integer.parseInt( getTextValueFromNode( currChild ) );
            isLastCountSet = true;
          }
          catch ( SAXException saxe ) {
            throw new SAXException( "main tag has a child element '"+tagCount+"' and "+saxe.getMessage() );
          }
          catch ( NumberFormatException nfe ) {
            throw new SAXException( "main tag has a child element '"+tagCount+"' that isn't a number" );
          }

        } else if ( nodeName.compareTo( tagSkip ) == 0 ) {

          try {
            skipLast = Integer.parseInt( getTextValueFromNode( currChild ) );
            isSkipLastSet = true;
          }
          catch ( SAXException saxe ) {
            throw new SAXException( "main tag has a child element '"+tagSkip+"' and "+saxe.getMessage() );
          }
          catch ( NumberFormatException nfe ) {
            throw new SAXException( "main tag has a child element '"+tagSkip+"' that isn't a number" );
          }

        } else if ( nodeName.compareTo( tagOrderBy ) == 0 ) {

          try {
            orderBy = Integer.parseInt( getTextValueFromNode( currChild ) );
            isOrderBySet = true;
          }
          catch ( SAXException saxe ) {
            throw new SAXException( "main tag has a child element '"+tagOrderBy+"' and "+saxe.getMessage() );
          }
          catch ( NumberFormatException nfe ) {
            throw new SAXException( "main tag has a child element '"+tagOrderBy+"' that isn't a number" );
          }

        } else throw new SAXException( "has unknown child element '"+nodeName+"'" );
      }
    }
    catch ( SAXException saxe ) {
      // Any validation error, even after some fields were read, resets all three flags and empties
      // the pairs, so the filter acts as empty. The number fields keep whatever was parsed but are
      // hidden by their flags.
      System.out.println( "Unexpected error during unmarshalling '"+sFromXmlString+
        "': "+saxe.getMessage() );
      //
      isLastCountSet = false;
      isSkipLastSet = false;
      isOrderBySet = false;
      //
      filterPairs.clear();
    }
  }
  //
  // Helpers to build XML string for transfer.
  //
  private void appendOpeningXMLTag( StringBuffer buf, String tag ) { buf.append( "<"+tag+">" ); }
  private void appendClosingXMLTag( StringBuffer buf, String tag ) { buf.append( "</"+tag+">" ); }
  //
  // Serializes the filter to its XML form.
  //
  public String toString() {
    // Elements come out in the order skipLast, lastCount, orderBy, pairs, and pairs is always
    // present. For example, lastCount 50 with no pairs gives
    // <filter><lastCount>50</lastCount><pairs></pairs></filter>.
    StringBuffer result = new StringBuffer();

    appendOpeningXMLTag( result, tagMain );
    //
    if ( isSkipLastSet ) {
      appendOpeningXMLTag( result, tagSkip );
      result.append( skipLast );
      appendClosingXMLTag( result, tagSkip );
    }
    //
    if ( isLastCountSet ) {
      appendOpeningXMLTag( result, tagCount );
      result.append( lastCount );
      appendClosingXMLTag( result, tagCount );
    }
    //
    if ( isOrderBySet ) {
      appendOpeningXMLTag( result, tagOrderBy );
      result.append( orderBy );
      appendClosingXMLTag( result, tagOrderBy );
    }
    //
    appendOpeningXMLTag( result, tagPairs );

      // HashMap iteration order is unspecified, so the pairs may come out in a different order
      // from the order they were set. The parser does not depend on that order.
      Set keys = filterPairs.keySet();
      for ( Iterator it = keys.iterator(); it.hasNext(); ) {

        appendOpeningXMLTag( result, tagPair );

        String currKey = (String) it.next();
        String currValue = (String) filterPairs.get(currKey);

        // These elements contain potentially invalid character for XML,
        // so it's necessary to encode them.

        appendOpeningXMLTag( result, tagKey );
        result.append( HexRoutines.encodeStringFull( currKey ) );
        appendClosingXMLTag( result, tagKey );

        appendOpeningXMLTag( result, tagValue );
        result.append( HexRoutines.encodeStringFull( currValue ) );
        appendClosingXMLTag( result, tagValue );

        appendClosingXMLTag( result, tagPair );
      }

    appendClosingXMLTag( result, tagPairs );

    appendClosingXMLTag( result, tagMain );
    return result.toString();
  }
  //
  // Some generic routines for manipulating the object internals.
  //
  public void setValue( String sKey, String sValue ) {
    // Leaves exactly one entry for sKey, holding sValue as given. Encoding happens only in
    // toString.
    if ( filterPairs.containsKey( sKey ) ) filterPairs.remove( sKey );
    filterPairs.put( sKey,sValue );
  }
  //
  public String getValue( String sKey ) {
    // An absent key and a key stored with an empty value both give "", so callers use existsKey to
    // tell them apart.
    if ( filterPairs.containsKey( sKey ) ) return (String) filterPairs.get( sKey );
    // Otherwise it will cause "null pointer exception" on caller's side.
    return new String();
  }
  //
  public void removeKey( String sKey ) {
    filterPairs.remove( sKey );
  }
  //
  public boolean existsKey( String sKey ) {
    return filterPairs.containsKey( sKey );
  }
  //
  public boolean  hasSkipLast()        { return isSkipLastSet; }
  public int      getSkipLast()        { return skipLast; }
  /**
   * Setting a value also marks it present. clearSkipLast only drops the flag, so getSkipLast still
   * returns the old number.
   */
  public void     setSkipLast(int val) { isSkipLastSet = true; skipLast = val; }
  public void     clearSkipLast()      { isSkipLastSet = false; }
  //
  public boolean  hasItemLimit()        { return isLastCountSet; }
  public int      getItemLimit()        { return lastCount; }
  /**
   * ItemLimit is the lastCount element in XML: setItemLimit(100) makes toString emit
   * <lastCount>100</lastCount>.
   */
  public void     setItemLimit(int val) { isLastCountSet = true; lastCount = val; }
  public void     clearItemLimit()      { isLastCountSet = false; }
  //
  public boolean  hasOrderBy()        { return isOrderBySet; }
  public int      getOrderBy()        { return orderBy; }
  /**
   * Any int is accepted here. The ORDER_BY constants name the values 1 to 5.
   */
  public void     setOrderBy(int val) { isOrderBySet = true; orderBy = val; }
  public void     clearOrderBy()      { isOrderBySet = false; }
}
