package mellano.oms.infra;

import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * sort key object for sorting entries of a given log bulk
 */
public abstract class XmlLogSortKey implements XmlLogSortKeyIfc, BusinessObject, NonTransactional
{  
  public static final String atch$XmlLogSortKey$NoTransaction = "yes";
  public static final String atch$XmlLogSortKey$PrimaryKey = "ObjName";

  /**
   * unique entry ID within the bulk (since - timestamp is an un-unique key)
   */
  private long keyID;
  
  /**
   * Unique log entry ID.
   */
  public abstract String getObjName();

  /**
   * Set the unique log entry ID.
   * @param objName The new name.
   */
  public abstract void setObjName(String objName)
                               throws ReadOnlyAttributeException;
  
  /**
   * The log level of the entry
   */
  private String logLevel;
  
  /**
   * timestamp of log entry
   */
  private Date timestamp;
  
  /**
   * nodeName of log entry
   */
  private String nodeName;
  
  /**
   * session ID of log entry
   */
  private int sessionId;
  
  /**
   * principal name of log entry
   */
  private String principalName;
  
  /**
   * next available key ID, to be assigned to a new key. should be incremented.
   */
  private static long uniqueID = 0;
  
  /**
   * hash-map for fast translation of log level string to its comparable value
   */
  protected static HashMap levelHash = new HashMap();
  
  /**
   * Default constructor
   */
  public XmlLogSortKey()
  {
	//  getLevelHash
	levelHash.put(new String("Debug"), new Integer(10));
	// Severity order is Debug 10 < Info 20 < Warning 30 < Error 40 < Fatal 50. Compare uses these
	// codes, not the insertion order. The same values are put on every construction, so the shared
	// map does not change after the first.
	levelHash.put(new String("Info"), new Integer(20));
	levelHash.put(new String("Error"), new Integer(40));
	levelHash.put(new String("Warning"), new Integer(30));
	levelHash.put(new String("Fatal"), new Integer(50));
	
	// Defaults keep the string comparisons in compare free of nulls. A sessionId of -1 sorts
	// before any non-negative parsed ID.
	logLevel = new String();
    timestamp = null;
    nodeName = new String();
    sessionId = -1;
    principalName = new String();
    // A strictly increasing ID, so keys built in document order break timestamp ties in that
    // order.
    keyID = getUniqueID();
  }
  
  /**
   * get next available ID, that may be assigned to a new key
   * @return next available ID
   */
  private static synchronized long getUniqueID()
  {
    // Synchronized so concurrent constructors never receive the same ID.
    return uniqueID++;
  }

  /**
   * Set all relevant attributes of a current entry, according to the DOM tree
   * @param logEntryTree DOMResult having a root node of type 'logentry'
   * assumes that the atomic values in the child nodes are of type text
   */
  public void setDOMEntry(DOMResult logEntryTree)
  {
    Node rootNode = logEntryTree.getNode();
    if(rootNode == null)
      return;
    // Anything but a logentry element leaves the defaults in place.
    if((rootNode.getNodeType() != Node.ELEMENT_NODE) || (rootNode.getNodeName().compareTo("logentry") != 0)) 
      return;
    else
    {
      // create a temp hash-map for the text elements of the entry
      Map entryFields = new HashMap();
      NodeList entryNodes = rootNode.getChildNodes();
      for(int i=0; i<entryNodes.getLength(); i++)
      {
    	// deal with child node of entry root
    	Node currChild = entryNodes.item(i);
        String nodeName = currChild.getNodeName();
        // register a new mapping in the hash
        NodeList childNodes = currChild.getChildNodes();
        // Only children holding exactly one text node are recorded. Nested elements are ignored,
        // and a repeated child name keeps its last value.
        if(childNodes != null)
        {
          // atomic child node
          if(childNodes.getLength() == 1)
          {
            Node textValueNode = childNodes.item(0);
            if(textValueNode.getNodeType() == Node.TEXT_NODE)
            {
              String nodeValue = textValueNode.getNodeValue();
              entryFields.put(nodeName, nodeValue);
              currChild = currChild.getNextSibling();          
            }
          }
        } 
      }
      // assign values to key according to returned map
      if(entryFields.containsKey("loglevel"))
        logLevel = (String) entryFields.get("loglevel");
      // The servername field is stored as nodeName and drives order 2.
      if(entryFields.containsKey("servername"))
        nodeName = (String) entryFields.get("servername");
      if(entryFields.containsKey("datetime"))
      {
        String timeStr = (String) entryFields.get("datetime");
        timestamp = (new XmlLogFormatter()).parseTimeStamp(timeStr);
      }
      if(entryFields.containsKey("sessionid"))
      {
        String sessionStr = (String) entryFields.get("sessionid");
        // A non-numeric sessionid throws NumberFormatException out of this method.
        sessionId = Integer.parseInt(sessionStr);
      }
      if(entryFields.containsKey("principalname"))
        principalName = (String) entryFields.get("principalname");
      
      // end assign values
    }
  }
  
  /**
   * Compare method of log entry map sort keys.
   * @param anotherKey The other key to compare to.
   * @return an int < 0 if this entry is less than the specified key,
   *         0 if equal and > 0 if the key is greater.
   */
  public int compare(XmlLogSortKeyIfc anotherKey, XmlLogFilter filter)
  {
    // check class
	if(!(anotherKey instanceof XmlLogSortKey))
	  return 0;
    XmlLogSortKey key2 = (XmlLogSortKey)anotherKey;
    int timestampCompare = 0;
    
    // compare time-stamps
    {
      // An entry without a timestamp sorts before one with a timestamp; the ID tie-break applies
      // whenever the timestamps do not decide.
      if(timestamp == null || key2.timestamp == null)
        timestampCompare = (timestamp == null ? 0 : 1) - (key2.timestamp == null ? 0 : 1);
      else
        timestampCompare = timestamp.compareTo(key2.timestamp);
      // if time equal, compare only by ID to ensure uniqueness of order
      if(timestampCompare == 0)
      {
    	if(keyID < key2.keyID)
  		  timestampCompare = -1;
  		else if(keyID > key2.keyID)
  		  timestampCompare = +1;
      }
    }
    // compare according to sort order
    boolean hasOrder = filter.hasOrderBy();
    if(!hasOrder)
      return timestampCompare; // we fall back to timestamp.
    // The chosen field decides first. Equal fields, and any other order code, fall back to
    // timestamp and then ID.
    int orderBy = filter.getOrderBy();
    String nodeName1, nodeName2;
    int compNames;
    String level1, level2;
    int code1, code2;
    int sessionID1, sessionID2;
    String principalName1, principalName2;
    int compPrincipals;
    switch(orderBy)
    {
      case 2: // node name
        nodeName1 = nodeName;
        nodeName2 = key2.nodeName;
        compNames = nodeName1.compareTo(nodeName2);
        if(compNames != 0)
          return compNames;
        break;
      case 3: // log level
        level1 = logLevel;
        level2 = key2.logLevel;
    	// A level not among the five names in levelHash sorts below Debug.
    	code1 = levelHash.containsKey(level1) ? ((Integer)levelHash.get(level1)).intValue() : 0;
    	code2 = levelHash.containsKey(level2) ? ((Integer)levelHash.get(level2)).intValue() : 0;
    	if(code1 == code2)
    	  break;
    	if(code1 < code2)
    	  return -1;
    	return +1;
      case 4: // session ID
        sessionID1 = sessionId;
        sessionID2 = key2.sessionId;
        if(sessionID1 == sessionID2)
          break;
        else if(sessionID1 < sessionID2)
          return -1;
        return +1;
      case 5: // principal name
        principalName1 = principalName;
        principalName2 = key2.principalName;
        compPrincipals = principalName1.compareTo(principalName2);
        if(compPrincipals != 0)
          return compPrincipals;
        break;
      default:
      	break;
    }
    
    return timestampCompare;
  }

}
