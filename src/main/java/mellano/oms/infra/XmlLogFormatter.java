/*
 * Writes log records as XML <logentry> elements appended to a caller's StringBuffer. Each format
 * overload calls appendOpeningTags for the server fields, then formatRegular for level, time,
 * session and message, and optionally formatThrowable. The overload then closes the entry itself,
 * since appendOpeningTags leaves <logentry> open. Timestamps use the same MM/dd/yyyy HH:mm:ss.SSS
 * pattern that parseTimeStamp reads, which is how XmlLogFilterEntry gets entry times back. The
 * date formatters, calendar, host name and cluster node name are per-instance state shared by all
 * calls on one formatter.
 */
package mellano.oms.infra;

import mellano.epi.log.FormatterThrowable;
import mellano.epi.log.LogLevel;
import mellano.epi.session.EpiSessionContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class XmlLogFormatter implements FormatterThrowable {

  protected DateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
  /**
   * formatRegular writes with this pattern and parseTimeStamp parses with it, so changing it
   * changes both sides at once.
   */
  protected DateFormat longDateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
  protected Calendar calendar = Calendar.getInstance();
  protected String computerName;
  protected String clusterNodeName;
  //
  // XML tags 
  //
  public static final String tagMain = "logentry";
  //
  public static final String tagServerKind = "serverkind";    // "APP"
  public static final String tagServerName = "servername";
  public static final String tagNodeName = "nodename";
  public static final String tagLogLevel = "loglevel";
  public static final String tagDatetime = "datetime";
  public static final String tagSessionID = "sessionid";
  public static final String tagPrincipalName = "principalname";
  public static final String tagMessage = "message";
  public static final String tagThrowable = "throwable";
  public static final String tagThrowableClassname = "classname";
  public static final String tagThrowableCause = "cause";
  public static final String tagThrowableStack = "stack";
  public static final String tagThrowableStackEntry = "entry";
  //
  // Default constructor
  //
  public XmlLogFormatter() {
    try {
      InetAddress localAddr = InetAddress.getLocalHost();
      if ( localAddr == null ) {
        localAddr = InetAddress.getByName("localhost");
      }
      // InetAddress.toString gives the host name and address joined by a slash. That whole string
      // becomes the servername text and is written without escaping.
      if ( localAddr != null ) computerName = localAddr.toString();
      else computerName = "";
    }
    catch (UnknownHostException uhe) {
      System.out.println( "Exception while retrieving local host name in XmlLogFormatter:" );
      uhe.printStackTrace();
      computerName = "";
    }
  }
  //
  // Initializes with properties passed from outside.
  //
  public void init(HashMap initialConfigData) {
    // Nothing to configure here.
  }

  //
  // Parses a timestamp written by this formatter; returns null if it can't be parsed.
  //
  public Date parseTimeStamp( String timeString )
  {
    try {
      // DateFormat.parse reads from the start of the string and may ignore trailing text after a
      // full match.
      return longDateFormatter.parse( timeString );
    }
    catch ( ParseException pe ) {
      pe.printStackTrace();
      return null;
    }
  }

  /**
   * A null value, which is the initial one, makes appendOpeningTags omit the nodename element.
   */
  public void setClusterNodeName( String name ) { clusterNodeName = name; }
  //
  // XML tag generation helpers.
  //
  protected void appendOpeningXMLTag ( StringBuffer buf, String tag ) { buf.append( "<"+tag+">"); }
  protected void appendClosingXMLTag ( StringBuffer buf, String tag ) { buf.append( "</"+tag+">"); }
  //
  protected void appendOpeningTags( StringBuffer buf ) {

    // Opens <logentry> without closing it; each format overload appends the closing tag after the
    // body.
    appendOpeningXMLTag( buf, tagMain );

    appendOpeningXMLTag( buf, tagServerKind );
      buf.append( "APP" );
    appendClosingXMLTag( buf, tagServerKind );

    appendOpeningXMLTag( buf,tagServerName );
    buf.append( computerName );
    appendClosingXMLTag( buf, tagServerName );

    if ( clusterNodeName != null ) {
      appendOpeningXMLTag( buf, tagNodeName );
      buf.append( toValidXML(clusterNodeName) );
      appendClosingXMLTag( buf, tagNodeName );
    }
  }
  //
  // Escape special XML symbols recommended for embedded text usage.
  //
  public static String toValidXML( String text ) {

    // text must not be null. Five characters are escaped; for example "a<b" becomes "a&lt;b".
    final int length = text.length();
    StringBuffer res = new StringBuffer(length);
    char currChar;

    for( int i = 0; i < length; i++ ) {

      currChar = text.charAt(i);

      switch( currChar ) {
        case '&'  : res.append( "&amp;" ); break;
        case '\'' : res.append( "&apos;" ); break;
        case '"'  : res.append( "&quot;" ); break;
        case '<'  : res.append( "&lt;" ); break;
        case '>'  : res.append( "&gt;" ); break;
        // Characters other than the five listed are copied unchanged, control characters included.
        default: res.append( currChar ); break;
      }
    }

    return res.toString();
  }
  //
  //
  protected void formatRegular( StringBuffer buf, LogLevel level,String msg )
  {
    String levelStr = null;
    // Only the values 10 to 50 in steps of ten have names. Any other value leaves levelStr null,
    // and StringBuffer writes it as <loglevel>null</loglevel>.
    switch (level.value) {
      case 10: levelStr = "Debug"; break;
      case 20: levelStr = "Info"; break;
      case 30: levelStr = "Warning"; break;
      case 40: levelStr = "Error"; break;
      case 50: levelStr = "Fatal" ; break;
      default: break;
    }
    //
    // Log level
    //
    appendOpeningXMLTag( buf, tagLogLevel );
      buf.append( levelStr );
    appendClosingXMLTag( buf, tagLogLevel );
    //
    // Date/time and user info
    //
    Date now = DateTime.getDate();
    calendar.setTime(now);
    //
    DateFormat df = longDateFormatter;
    appendOpeningXMLTag( buf, tagDatetime );
      buf.append( df.format( now ) );
    appendClosingXMLTag( buf, tagDatetime );
    //
    // Optional fields, which are obtained from session (or not).
    //
    if ( EpiSessionContext.isSessionSet() ) {
      EpiSessionContext session = EpiSessionContext.getCurrentSession();
      //
      appendOpeningXMLTag( buf, tagSessionID );
        buf.append( session.getSessionId().getId() );
      appendClosingXMLTag( buf, tagSessionID );
      //
      appendOpeningXMLTag( buf, tagPrincipalName );
        buf.append( toValidXML( String.valueOf( session.getPrincipalName() ) ) );
      appendClosingXMLTag( buf, tagPrincipalName );
    }
    //
    // And the log itself.
    if ( msg != null ) {
      appendOpeningXMLTag( buf, tagMessage );
        buf.append( toValidXML(msg) );
      appendClosingXMLTag( buf, tagMessage );
    }
  }
  //
  // Unpacks the stack trace from throwable object.
  //
  protected void formatThrowable( StringBuffer buf, Throwable t ) {

    if ( t == null ) return;

    appendOpeningXMLTag( buf, tagThrowable );
    //
    appendOpeningXMLTag( buf, tagThrowableClassname );
    buf.append( t.getClass().getName() );
    appendClosingXMLTag( buf, tagThrowableClassname );
    //
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    // printStackTrace writes the class, message, frames and cause chain as one text block. That
    // block is escaped and stored in a single stack element.
    t.printStackTrace(pw);
    //
    appendOpeningXMLTag( buf, tagThrowableStack );
    buf.append( toValidXML( sw.toString() ) );
    appendClosingXMLTag( buf, tagThrowableStack );
    //
    try {
      sw.close();
    } catch (IOException ioe) {
      // nop
    }
    pw.close();
    //
    appendClosingXMLTag( buf, tagThrowable );
  }
  //
  // Formats a message as an XML log entry.
  //
  public void format(StringBuffer buf, LogLevel level, String msg)
  {
    // A null message produces nothing at all, not even an empty entry.
    if (msg == null) return;
    //
    appendOpeningTags( buf );
    formatRegular( buf,level,msg );
    appendClosingXMLTag( buf, tagMain );
  }
  //
  // Format a (message and throwable) the same way;
  // do nothing if both parameters are empty.
  //
  public void format(StringBuffer buf, LogLevel level, String msg, Throwable t)
  {
    // With msg null and t set, the entry has no message element but still carries level, time and
    // the throwable.
    if (msg == null && t == null) return;
    //
    appendOpeningTags( buf );
    formatRegular( buf,level,msg );
    formatThrowable( buf,t );
    appendClosingXMLTag( buf, tagMain );
  }
  //
  // Format a throwable error report as an XML log entry.
  //
  public void format(StringBuffer buf,Throwable t)
  {
    if (t == null) return;
    //
    appendOpeningTags( buf );
    // Throwable-only reports are always logged at LogLevel.errorCN and carry no message element.
    formatRegular( buf,LogLevel.errorCN,null );
    formatThrowable( buf,t );
    appendClosingXMLTag( buf, tagMain );
  }
}
