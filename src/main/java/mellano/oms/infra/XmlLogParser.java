package mellano.oms.infra;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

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
 * A utility class to parse required log entries from the log files, according to given filters
 * @see XmlLogEntry
 * @see XmlLogFilter
 */
public class XmlLogParser extends DefaultHandler
{
  /**
   * Save a reference to the only instance of the class
   */
  private static XmlLogParser instance = null;

  /**
   * current chain of dom nodes in xml log file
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
   * marks if the previous parsed XML tag was an XML text element
   */
  private boolean isPreviousChars;
  
  /**
   * Current filter for getting log entries
   */
  private XmlLogFilter currFilter;
  
  /**
   * Current log entry filtering class that checks if current log entry should be passed on (according to filter)
   */
  private XmlLogFilterEntryIfc currFilterChecker;
  
  /**
   * A list of entries parsed from current log file 
   */
  private LinkedList currLocalList;
  
  /**
   * indicates whether there is no limit on the number of last entries to return.
   * assumes that the entry filter is set
   */
  private boolean toGetAllCurrFileEntries;
  
  /**
     * number of last entries of the current log file to keep: the entries to get plus the entries
     * still to be skipped, so that no entry that belongs to the result is missed.
     * assumes that the entry filter is set, and that the filter has an item limit.
     */
  private int getLastCurrFileEntriesCount;
  
  /**
   * Private constructor - singleton
   */
  private XmlLogParser()
  {
  }
  
  /**
   * Get method - for accessing the only instance
   * @return the only instance of the class
   */
  public static synchronized XmlLogParser get()
  {
	if(instance == null)
	  instance = new XmlLogParser();
	    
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
	  // Text is written as stored; endElement has already converted the element's first text node
	  // with XmlLogFormatter.toValidXML.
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
		 
	buf.append("</");
	buf.append(nodeName);
	buf.append(">");
  }
  
  /**
   * Parse a log file according to current filter, and append the appropriate entries to 
   * current entry list.
   * assumes that the filter is set
   * @param file The current log file to parse.
   */
  public void callSAXParser(File file)
  {
	// initialize SAX parser
	SAXParser saxParser = null;
    try
    {
      // setFeature throws if the implementation does not recognise a feature, which ends in the
      // catch blocks below.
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
    // The document at the bottom of the chain gives the outermost element a parent in endElement.
    nodeChain.addLast(doc);
	  
    // call parser
    isPreviousChars = false;
    // FileReader decodes the bytes, so the encoding named in the XML declaration is not used. The
    // reader is closed even when parsing fails.
    try(FileReader reader = new FileReader(file))
    {
      saxParser.parse(new org.xml.sax.InputSource(reader), this);
    }
    catch(org.xml.sax.SAXException saxe)
    {
      // Errors are only printed. Entries accepted before the failure stay in currLocalList and are
      // still returned.
      System.out.println("Failed parsing document in callSAXParser: ");
      saxe.printStackTrace();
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
	nodeChain.addLast(currNode);
	// Text after this start tag opens a new text node. Attributes are not copied into the tree.
	isPreviousChars = false;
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
	// Only ch[start, start+length) belongs to this call, so that slice is copied.
	for(int i=0; i<length; i++)
	  sub[i] = ch[start + i];
	// One text run may arrive in several calls. They are merged into the first child so endElement
	// sees the whole text, which holds for elements whose only content is text.
	if(!isPreviousChars)
	{
	  Node txtNode = doc.createTextNode(
	  		                new String(sub));
	  currNode.appendChild(txtNode);
	}
	else
	{
	  Node firstChild = currNode.getChildNodes().item(0);
	  String prevText = firstChild.getNodeValue();
	  firstChild.setNodeValue(prevText + new String(sub));
	}
	isPreviousChars = true;
  }  
  
  /**
   * Receive notification of the end of an element
   */
  public void endElement(String uri, String localName,
                                   String qName)  throws SAXException
  {
    // Reset first, so text after this end tag, now in the parent, opens a new text node.
    isPreviousChars = false;
    
    // treat text nodes
    if(currNode.getChildNodes().getLength() > 0)
    {
    	// Converted once on the complete merged text, and only when that text is the first child.
    	Node firstChild = currNode.getChildNodes().item(0); 
    	if(firstChild.getNodeType() == Node.TEXT_NODE)
    	{
    		String prevText = firstChild.getNodeValue();
    		firstChild.setNodeValue(XmlLogFormatter.toValidXML(prevText));
    	}
    }

    // connect current node to parent node
    nodeChain.removeLast();
    Node prevNode = (Node)nodeChain.getLast();
    
    // A logentry is never attached to its parent, so the document never accumulates finished
    // entries.
    if(currNode.getNodeName().compareTo("logentry") == 0)
    {
      if(currFilterChecker.accept(new DOMResult(currNode), currFilter))
      {
    	// if we shall not keep all entries - and the list is too big (due to the addition of the last entry) 
    	if(!toGetAllCurrFileEntries && (currLocalList.size() >= getLastCurrFileEntriesCount))
    	{
    	  // Entries arrive oldest first and are added at the front, so dropping the last drops the
    	  // oldest. Checking before adding caps the size at getLastCurrFileEntriesCount. With 3
    	  // and accepted e1..e5 the list ends [e5, e4, e3].
    	  currLocalList.removeLast(); 	  
    	}
        StringBuffer buf = new StringBuffer();
      	putToBuffer(currNode, buf);
      	currLocalList.addFirst(buf.toString());
      }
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
   * Get all log entries from log files, according to a given filter.
   * Note that the method utilizes many special characteristics of the filter.
   * For example, passing on the entries in a reverse order (more recent ones first).
   * Use this method instead of implementing similar algorithm.
   * @param filter The filter for choosing the entries to return.
   * assumes that the sort order is by timestamp
   * @param logFiles The log files from which the entries are to be extracted.
   * @param toAddMainTag indicates whether we should add a 'logentries' parent XML tag to the XML result
   * @return An xml string which is a concatenation of all log entries
   *         as XML texts, according to the given filter.
   */
  public synchronized String getLogEntries(XmlLogFilter filter, Map logFiles, boolean toAddMainTag)
  {
	// get current filter, and create a checker for it
	currFilter = filter;
	// parse limits of filter	
	int itemsToGet = 0;
	// All parse state lives in fields of the single instance, hence the synchronized method. A
	// limit of zero or less returns an empty result before any file is read.
	if(currFilter.hasItemLimit())
	{
      itemsToGet = currFilter.getItemLimit();
      if(itemsToGet <= 0)
      {
    	if(toAddMainTag) 	
    	  return new String("<logentries></logentries>");
    	else
    	  return new String(); 
      }
	}
	// items to skip (of the end of the list)
	int itemsToSkip = 0;
    if(currFilter.hasSkipLast())
    {
      itemsToSkip = currFilter.getSkipLast();
    }
    currFilterChecker = (XmlLogFilterEntryIfc)Factory.CreateAnon(XmlLogFilterEntry.class);
    
    // get files in inverse order, to get ones with entries of later time first
    Collection files = logFiles.values();
    // Assumes logFiles iterates oldest file first; reversing puts the newest first.
    LinkedList revFiles = new LinkedList();
    Iterator it = files.iterator();
    while(it.hasNext())
    	revFiles.addFirst(it.next());
    
    // iterate over files (in the new order), and get relevant entries
    LinkedList globalList = new LinkedList();
    // remember whether all entries are to be kept, or only up to the entry limit
    toGetAllCurrFileEntries = !(currFilter.hasItemLimit());
    int alreadySkipped = 0;
    Iterator itRev = revFiles.iterator();
    while(itRev.hasNext())
    {
      // parse a single file
      String allEntries = null;
      File currFile = null;
      currFile = (File)itRev.next();
      currLocalList = new LinkedList();
      // Skips not used up by newer files carry over. Example: 10 to get, 3 to skip, and the newest
      // file has 2 entries. Both are skipped, and the next file keeps 10 + 1 = 11.
      int toSkipInThisFile = itemsToSkip - alreadySkipped;
      // we should get 'toSkipInThisFile' entries - for this file, 'itemsToGet' entries - none of
      // them to be skipped from now on. in order not to miss any of the 'itemsToGet'
      // needed entries.
      getLastCurrFileEntriesCount = itemsToGet + toSkipInThisFile;
      callSAXParser(currFile);
      // remove the next 'toSkipInThisFile' entries from this file
      if(!toGetAllCurrFileEntries)
      {
        // Without an item limit nothing is skipped, even if the filter has a skip count.
        while((toSkipInThisFile > 0) && (currLocalList.size() != 0))
        {
          currLocalList.removeFirst();
          toSkipInThisFile--;
          alreadySkipped++;
        }
      }
      // Taking newest first from currLocalList and prepending yields oldest-first order. With 4 to
      // get, [e5, e4, e3] gives [e3, e4, e5], and the older file's [d9, d8] then adds only d9.
      if(toGetAllCurrFileEntries)
      {
        while(currLocalList.size() > 0)
          globalList.addFirst(currLocalList.removeFirst());	  
      }
      else
      {
        // fill up global list until we reach the max size of entries limit
        while((currLocalList.size() > 0) && (globalList.size() < itemsToGet))
          globalList.addFirst(currLocalList.removeFirst());
      }
      // Once full, older files are not parsed.
      if(!toGetAllCurrFileEntries && (globalList.size() >= itemsToGet))
        break;
    }
	
    // compute buffer size (for better performance of appendance)
    int size = 0;
    // Exact capacity. The wrapper adds 2 * 10 + 5 = 25 characters: <logentries> (12) plus
    // </logentries> (13).
    Iterator itTemp = globalList.iterator();
	while(itTemp.hasNext())
	{
	  size += ((String)itTemp.next()).length();	
	}
    // add places for <logentries> tags
	if(toAddMainTag)
	  size += 2*("logentries".length()) + 5;
	
    // create final xml result from node tree
	StringBuffer allEntries = new StringBuffer(size);
	if(toAddMainTag)
	  allEntries.append("<logentries>");
	
	Iterator itReal = globalList.iterator();
	while(itReal.hasNext())
	{
	  allEntries.append((String)itReal.next());
	}
	
	if(toAddMainTag)
	  allEntries.append("</logentries>");

    return allEntries.toString(); 
  }


}
