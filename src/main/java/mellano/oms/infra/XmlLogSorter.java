package mellano.oms.infra;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A utility class to parse required log entries from an XML string of log entries, according to given filter
 * @see XmlLogEntry
 * @see XmlLogFilter
 */
public class XmlLogSorter extends DefaultHandler
{
  /**
   * Save a reference to the only instance of the class
   */
  private static XmlLogSorter instance = null;

  /**
   * current chain of dom nodes in xml log entries string
   */
  private LinkedList nodeChain;
  
  /**
   * current xml node
   */
  private Node currNode;
  
  /**
   * current xml document
   */
  private Document doc;
  
  /**
   * The map which will sort the entries, according to the given sort key and order, 
   * with map values being appropriate strings.
   */
  private Map sortedEntries;
  
  /**
   * Current filter to be used for sorting
   */
  private static XmlLogFilter currFilter;
  
  /**
   * Private constructor - singleton
   */
  private XmlLogSorter()
  {
  }
  
  /**
   * Get method - for accessing the only instance
   * @return the only instance of the class
   */
  public static synchronized XmlLogSorter get()
  {
	if(instance == null)
	  instance = new XmlLogSorter();
	    
	return instance;
  }
  
  /**
   * Put a DOM tree into a string buffer.
   * @param node The root Node of the tree.
   * @param buf The buffer to be filled with the string.
   */
  private void putToBuffer(Node node, StringBuffer buf)
  {
	// switch according to node type	
	short nodeType = node.getNodeType();
	  
	// deal with node representing text
	if(nodeType == Node.TEXT_NODE)
	{
	  // Text chunks were already converted in characters, and split chunks are joined again here.
	  buf.append(node.getNodeValue());
	  return;
	}
	
	// just fill tag and attributes
	String nodeName = node.getNodeName();
	buf.append("<");
	buf.append(nodeName);
	  
	// deal with attributes of node
	NamedNodeMap attrs = node.getAttributes();
	if(attrs != null)
	{
	  for(int i=0; i<attrs.getLength(); i++)
	  {
	    Node currAttr = attrs.item(i);
	    buf.append(" ");
	    buf.append(currAttr.getNodeName());
	    buf.append("=\"");
	    buf.append(currAttr.getNodeValue());
	    buf.append("\"");
	  }
	}
	buf.append(">");
	  
	// deal with children of current node
	NodeList childNodes = node.getChildNodes(); 
	if(childNodes != null)
	{
	  for(int i=0; i<childNodes.getLength(); i++)
      {
        Node currChild = childNodes.item(i);
        putToBuffer(currChild, buf);
      }
	}
		 
	// Empty elements are written as <name></name>.
	buf.append("</");
	buf.append(nodeName);
	buf.append(">");
  }
  
  /**
   * Parse an XML string of log entries, and put the entries into the current sorted map.
   * assumes that the filter is set
   * @param xml The current xml string of log entries to sort.
   */
  public void callSAXParser(String xml)
  {
	// initialize SAX parser
	SAXParser saxParser = null;
    try
    {
      // setFeature throws for an unrecognised feature, which ends in the catch blocks below.
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxParser = factory.newSAXParser();
    }
    catch(javax.xml.parsers.ParserConfigurationException pce)
    {
      System.out.println("Failed creating SAX parser in callSAXParser: ");
      pce.printStackTrace();
    }
    catch(org.xml.sax.SAXException saxe)
    {
      System.out.println("Failed creating SAX parser in callSAXParser: ");
      saxe.printStackTrace();
    }
    catch(javax.xml.parsers.FactoryConfigurationError fce)
    {
      System.out.println("Failed creating SAX parser in callSAXParser: ");
      fce.printStackTrace();
    }
	  
    // initialize document parsing
    nodeChain = new LinkedList();
    try
    {
      doc = DocumentBuilderFactory.newInstance().
                      newDocumentBuilder().newDocument();
    }
    catch(javax.xml.parsers.ParserConfigurationException pce)
    {
      System.out.println("Failed creating document in callSAXParser: ");
      pce.printStackTrace();
    }
    catch(javax.xml.parsers.FactoryConfigurationError fce)
    {
      System.out.println("Failed creating document in callSAXParser: ");
      fce.printStackTrace();
    }
    // The document at the bottom gives the outermost element a parent in endElement.
    nodeChain.addLast(doc);
	  
    // call parser
    try
    {
      // The string must hold one root element, such as a <logentries> wrapper. A second top-level
      // entry ends parsing with an error, which is thrown to the caller.
      saxParser.parse(new org.xml.sax.InputSource(new StringReader(xml)), this);
    }
    catch(org.xml.sax.SAXException saxe)
    {
      System.out.println("Failed parsing document in callSAXParser: ");
      saxe.printStackTrace();
      throw new mellano.epi.error.EpiIllegalArgumentException("Failed parsing document in callSAXParser: " + saxe.getMessage());
    }
    catch(java.io.IOException ioe)
    {
      System.out.println("Failed parsing document in callSAXParser: ");
      ioe.printStackTrace();
    }
  }

  /**
   *
   * Receive notification of the beginning of an element.
   */
  public void startElement(String uri, String localName,
                                String qName, Attributes attributes)
                                                     throws SAXException
  {
	// create node
	currNode = doc.createElement(qName);
	for(int i=0; i<attributes.getLength(); i++)
	  ((org.w3c.dom.Element)currNode).setAttribute(attributes.getQName(i),
	                   XmlLogFormatter.toValidXML(attributes.getValue(i)));
	nodeChain.addLast(currNode);
  }
  
  /**
   *
   * Receive notification of character data inside an element.
   * According to the specifications, might be called as split strings.
   */
  public void characters(char[] ch, int start, int length) 
                                              throws SAXException
  {
	// create text node
	char[] sub = new char[length];
	for(int i=0; i<length; i++)
	  sub[i] = ch[start + i];
	// Each chunk becomes its own text node and is converted separately; chunks are not merged as
	// in XmlLogParser.
	Node txtNode = doc.createTextNode(XmlLogFormatter.
	  		   toValidXML(new String(sub)));
	currNode.appendChild(txtNode);
  }  
  
  /**
   * Receive notification of the end of an element
   */
  public void endElement(String uri, String localName,
                                   String qName)  throws SAXException
  {
    // connect current node to parent node
    nodeChain.removeLast();
    Node prevNode = (Node)nodeChain.getLast();
    // Entries go into the map, not the tree, so the document never holds them.
    if(currNode.getNodeName().compareTo("logentry") == 0)
    {
      DOMResult currNodeDR = new DOMResult(currNode);
      // A fresh key per entry. Its increasing ID keeps entries with equal timestamps apart in the
      // map.
      XmlLogSortKeyIfc key = (XmlLogSortKeyIfc)Factory.CreateAnon(XmlLogSortKey.class);
      key.setDOMEntry(currNodeDR);
      StringBuffer buf = new StringBuffer();
    	putToBuffer(currNode, buf);
    	// TreeMap treats a compare result of 0 as the same key and replaces the value, so entries
    	// that compare equal keep only the last one.
    	sortedEntries.put(key, buf.toString());
    }
    else
    {
      // continue building tree
      prevNode.appendChild(currNode);
    }

    // update current node
    currNode = prevNode;
  }
  
  /**
   * Sort log entries of an XML string according to the sort order of a given filter.
   * @param allEntries The XML string of all entries we want to sort - according to given filter.
   * @param filter The filter to sort by. If it is null or has no sort order,
   * the entries are returned unchanged.
   * @param toAddMainTag indicates whether we should add a 'logentries' parent XML tag to the XML result
   * @return An xml string which is a concatenation of all sorted log entries
   *         as XML texts.
   */
  public synchronized String sortLogEntries(String allEntries, XmlLogFilter filter, boolean toAddMainTag)
  {
    // nothing to sort without a sort order
    if((filter == null) || !filter.hasOrderBy())
      return allEntries;
    // Without a sort order the input comes back as given, and toAddMainTag is not applied. The
    // comparator reads this static field on every comparison, so it must stay set until the map
    // has been read.
    currFilter = filter;
    
    // create the sorted map. use a comparator for its sort order
    sortedEntries = new TreeMap(new Comparator()
    	{
           public int compare(Object o1, Object o2)
           {
      	     try
      	     {
      	       XmlLogSortKeyIfc key1 = (XmlLogSortKeyIfc)o1;
      	       XmlLogSortKeyIfc key2 = (XmlLogSortKeyIfc)o2;
      	       // Order comes from the filter's orderBy, with timestamp and key ID as tie-breaks.
      	       return key1.compare(key2, currFilter);
      	     }
      	     catch(ClassCastException cce)
      	     {
      	       // Non-key objects compare equal.
      	       return 0;
      	     }
           }
        
           public boolean equals(Object o)
           {
	         return super.equals(o);
           }
    	});
    
    // parse and sort entries
    callSAXParser(allEntries);
    
    // create final sorted xml result from all map values
    // compute buffer size (for better performance of appendance)
    int size = 0;
    // Values iterate in ascending key order, which is the sorted result.
    Collection allStrings = sortedEntries.values();
    Iterator itTemp = allStrings.iterator();
	while(itTemp.hasNext())
	{
	  size += ((String)itTemp.next()).length();	
	}
	// add places for <logentries> tags
	if(toAddMainTag)
	  size += 2*("logentries".length()) + 5;
	// Exact capacity. The wrapper adds 2 * 10 + 5 = 25 characters: <logentries> (12) plus
	// </logentries> (13).
	StringBuffer sortedString = new StringBuffer(size);
	// The input's root element is dropped; only a wrapper added here surrounds the result.
	if(toAddMainTag)
	  sortedString.append("<logentries>");
    Iterator itReal = allStrings.iterator();
	while(itReal.hasNext())
	{
	  sortedString.append((String)itReal.next());
	}
    
    if(toAddMainTag)
      sortedString.append("</logentries>");
    
    // return the result string
    return sortedString.toString();
  }
}
