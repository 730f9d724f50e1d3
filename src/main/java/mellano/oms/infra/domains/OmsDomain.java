/*
 * Base for the coded-value domains in this package: each subclass names its value class and
 * declares constants looked up by code. init loads a domain's codes, visibility flags, default
 * value, metadata and per-language captions from TBDOMAIN, TBVALID_VALUE and TBDECODE, using the
 * transaction's connection when the session flags one and the static dataSource otherwise. Once
 * loaded, visibleValues narrows what iterator, isVisible and getValidValues expose. findByCode
 * creates a value for an unknown code, whereas findByCodeNoAutoCreate and findByExistingCode
 * return null in that case. Language codes map to Locales through a static cache shared by all
 * domains.
 */
package mellano.oms.infra.domains;

import mellano.bpm.DbUtil;
import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.Transaction;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class OmsDomain extends EncodedStringType {
  
  protected OmsDomain(String name) {
    super(name);
  }
  
  protected OmsDomain() {
    super();
  }
  
  /**
   * DataStore holder, specifies the data store that we will use
   * when loading valid values.
   *
   */
  public static DbConnection dataSource = null;
  
  /**
   * SQL statement that gets all possible values of this domain.
   */
  public static String possibleValuesStmt =
      "select v.DISCRETE_CODE, v.VISIBLE, l.LANGUAGE_ID, l.CAPTION, " +
      "d.DEFAULT_VALUE, " +
      "d.data_length, d.DOMAIN_TYPE, d.DATA_TYPE " +
      "from TBDOMAIN d, TBDECODE l, TBVALID_VALUE v " +
      "where d.DOMAIN_NAME = v.DOMAIN_NAME and " +
      "l.DECODE_ID = v.DECODE_ID and v.DOMAIN_NAME = ? " +
      "order by v.DISCRETE_CODE";
  
  /**
   * Null until init obtains a connection; once set, iterator, isVisible and getValidValues work
   * from it instead of possibleValues, so a domain loaded with no visible rows exposes nothing
   * through them.
   */
  protected List visibleValues;
  
  private static final Log log =
      LogManagerFactory.get().find(OmsDomain.class);
  
  private int length;
  private String domainType;
  private String dataType;
  /**
   * Set true only when the domain exists in TBDOMAIN but has no TBVALID_VALUE rows; together with
   * domain type GE it stops findByCode from logging an error for unknown codes.
   */
  private boolean genDomNoValue;
  
  /**
   * Lower-cases the code, then returns the cached Locale or, on a miss, the first JRE locale with
   * that language, else a new language-only Locale, caching the result either way. For example
   * "FR" becomes "fr" and hits Locale.FRENCH seeded in the static block. A null code throws
   * NullPointerException.
   */
  public static  Locale getLocaleByLanguageCode(String code) {
    code = code.toLowerCase();
    Locale l = (Locale)languageToLocale.get(code);
    if (l == null) {
      // The miss path holds the map's lock while it scans and stores, so concurrent misses for one
      // code each store an equal Locale.
      synchronized (languageToLocale) {
        Locale locales[] = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
          // If found a Locale matching this language code, set it and break
          if (locales[i].getLanguage().equals(code)) {
            l = locales[i];
            break;
          }
        }
        // no JRE Locale matches: create one from the language code
        if (l == null) {
          l = new Locale(code,"","");
        }
        languageToLocale.put(code,l);
        return l;
      }
    }
    return l;
  }
  
  /**
   * Every Locale that received a caption in any domain's init; shared across domains and returned
   * by getLocales.
   */
  private static Set usedLocales =  Collections.synchronizedSet(new HashSet());
  /**
   * Cache from lower-case language code to Locale, shared by all domains; declared before the
   * static block that seeds it, since static initializers run in textual order.
   */
  private static Map languageToLocale = Collections.synchronizedMap(new HashMap());
  
  static {
    languageToLocale.put(Locale.CHINESE.getLanguage(), Locale.CHINESE);
    languageToLocale.put(Locale.ENGLISH.getLanguage(), Locale.ENGLISH);
    languageToLocale.put(Locale.FRENCH.getLanguage(), Locale.FRENCH);
    languageToLocale.put(Locale.GERMAN.getLanguage(), Locale.GERMAN);
    languageToLocale.put(Locale.ITALIAN.getLanguage(), Locale.ITALIAN);
    languageToLocale.put(Locale.JAPANESE.getLanguage(), Locale.JAPANESE);
    languageToLocale.put(Locale.KOREAN.getLanguage(), Locale.KOREAN);
  }
  
  /**
   * Loads the possible values and their decodes of the domain from the
   * database. Does nothing if no connection is available.
   */
  protected void init() {
    Class valueClass = (Class) getValueClass();
    String domainName = getTypeName();
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs      = null;
    try {
      // The session-local flag under the Transaction class key picks the source: an active
      // transaction uses the DbUtil connection, otherwise the static dataSource, and with neither
      // init returns before visibleValues is created.
      Boolean isTransStarted = null ;
      if( EpiSessionContext.isSessionSet() )
        isTransStarted = (Boolean)
            EpiSessionContext.getCurrentSession().getSessionLocalStorage().get(
                Transaction.class );
      
      if( isTransStarted != null && isTransStarted.booleanValue() )
        con = DbUtil.getConnection();
      else if ( dataSource != null )
        con = dataSource.getConnection();
      else {
        return;
      }
      // Defaults set before querying: domain type GE and genDomNoValue false hold unless the
      // TBDOMAIN-only fallback below overwrites them.
      visibleValues = new ArrayList();
      setDomainTypeVal("GE");
      
      setGenDomNoValueVal(false);
      
      stmt = con.prepareStatement(possibleValuesStmt);
      stmt.setString(1, domainName);
      
      rs = stmt.executeQuery();
      // No valid-value rows: fall back to TBDOMAIN alone so the default value and metadata still
      // load; visibleValues stays an empty list in this case.
      if (!rs.next()) {
        // instance not found.  Check if there is a domain in TBDOMAIN.
        String domainValues =
            "select d.DEFAULT_VALUE, d.data_length, d.DOMAIN_TYPE, " +
            "d.DATA_TYPE " +
            "from TBDOMAIN d where d.DOMAIN_NAME = ? ";
        // The first statement and result set are closed before being replaced, because finally
        // only closes the ones held last.
        rs.close();
        stmt.close();
        stmt = con.prepareStatement(domainValues);
        stmt.setString(1, domainName);
        rs = stmt.executeQuery();
        if (rs.next()) {
          setGenDomNoValueVal(true);
          String defaultValue = rs.getString(1);
          if (defaultValue != null) {
            // The default value is registered as a code so it can be handed out as a value.
            EncodedString pv = (EncodedString) addCode(defaultValue);
            setDefaultValue(pv);
          }
          setLengthVal(rs.getInt(2));
          setDomainTypeVal(rs.getString(3));
          setDataTypeVal(rs.getString(4));
        }
        else {
          // A domain found by neither query is only logged; init returns normally with an empty
          // visibleValues.
          log.error("Could not find domain: " + domainName + "  in TBDOMAIN.  " +
              "Domain class name = " + getClass().getName());
        }
        return;
      }
      // Rows are ordered by DISCRETE_CODE, so all language rows of one code are adjacent; the
      // outer loop handles one code and the inner loop one caption row. For rows
      // (A,en),(A,fr),(B,en): A gets en and fr, next lands on B and ends the inner loop without
      // consuming it, B gets en, then next fails and isAfterLast ends the outer loop.
      do {
        String code = rs.getString(1);
        String defaultValue = rs.getString(5);
        EncodedString pv = (EncodedString) addCode(code);
        // A value becomes the default only when its code equals the DEFAULT_VALUE column.
        if (defaultValue != null && code.equals(defaultValue)) {
          setDefaultValue(pv);
        }
        // Length and types come from the TBDOMAIN join and are rewritten for each code, so the
        // last row's values remain.
        setLengthVal(rs.getInt(6));
        setDomainTypeVal(rs.getString(7));
        setDataTypeVal(rs.getString(8));
        String visible = rs.getString(2);
        // Only codes with VISIBLE "1" reach visibleValues; others are still added through addCode
        // but stay hidden from iterator and isVisible.
        if (visible.equals("1")) {
          visibleValues.add(pv);
        }
        // one row per language of the same code
        do {
          String lang = rs.getString(3);
          // The language code is trimmed before the cache lookup, and the locale is recorded in
          // usedLocales so getLocales reports it.
          Locale locale = getLocaleByLanguageCode(lang.trim());
          String decode = rs.getString(4);
          addDecode(pv, locale, decode);
          usedLocales.add(locale);
        }
        while (rs.next() && code.equals(rs.getString(1)));
      }
      while (!rs.isAfterLast());
      // Sorted only when the value class is Comparable; otherwise visibleValues keeps
      // DISCRETE_CODE order.
      if (Comparable.class.isAssignableFrom(valueClass)) {
        Collections.sort(visibleValues);
      }
      
    }
    catch (Exception e) {
      // Any failure in the load, SQL or otherwise, is logged and rethrown as AssertionException
      // naming the value class.
      String msg = "Failed load the valid values for domain " + valueClass;
      log.error(msg, e);
      throw new AssertionException(msg);
    }
    finally {
      // Each resource is closed in its own try so one failed close does not skip the rest;
      // failures are pushed as message 1000507 onto the current IlSession's message stack instead
      // of being thrown.
      try { if (null != rs) rs.close(); } catch (Exception ig) {
        IlMessage msg = new
            IlMessage(1000507, "ResultSet",ig,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      
      try { if (null != stmt) stmt.close(); } catch (Exception ig) {
        IlMessage msg = new
            IlMessage(1000507, "Statement",ig,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
      if ( con != null )
        try {
        // cleanupConnection runs first and close runs in its finally, so the connection is closed
        // even when cleanup throws; that exception then reaches the outer catch and is pushed as
        // message 3009.
        try {
          AppServerInfoFactory.get()
              .cleanupConnection( con );
        }
        finally {
          try {con.close();}
          catch (SQLException sqle) {
            IlMessage msg = new
                IlMessage(1000507, "Connection",sqle,true);
            IlSession.getSession().getMessageStack().push(msg);
          }
        }
      }
      catch( Exception sqlexcp ) {
        IlMessage msg = new
            IlMessage(3009, sqlexcp,true);
        IlSession.getSession().getMessageStack().push(msg);
      }
    }
  }
  
  public int getLengthVal() {
    return length;
  }
  
  public void setLengthVal(int newval) {
    length = newval;
  }
  
  public String getDomainTypeVal() {
    return domainType;
  }
  
  public void setDomainTypeVal(String newval) {
    domainType = newval;
  }
  
  public String getDataTypeVal() {
    return dataType;
  }
  
  public void setDataTypeVal(String newval) {
    dataType = newval;
  }
  
  public boolean getGenDomNoValueVal() {
    return genDomNoValue;
  }
  
  public void setGenDomNoValueVal(boolean newval) {
    genDomNoValue = newval;
  }
  
  /**
   * @return the domain name
   */
  public String getName() {
    return getTypeName();
  }
  /**
   * @return the valid values set
   */
  public Set getValidValues() {
    // Sized from visibleValues when loaded, else possibleValues, then filled from iterator(), so
    // it holds only visible values once init has run.
    int size = visibleValues != null ? visibleValues.size() : possibleValues.size();
    
    UniqueList list = new UniqueList(size);
    
    for ( Iterator i = iterator(); i.hasNext(); ) {
      ((Set) list).add( i.next()  );
    }
    return (Set) list;
  }
  
  /**
   * Get domain by name. Not implemented.
   * @param  domainName the domain name
   * @param  domainHolder return param
   * @return never returns
   * @throws AssertionException always
   */
  public static boolean getDomainByName(String domainName,
      OmsDomainHolder domainHolder) {
    throw new AssertionException( "Not implemented."  );
  }
  
  /**
   * @param  code the code
   * @return the domain instance corresponding to the code
   */
  @Override
  public EncodedStringType.EncodedString findByCode(String code)  {
    EncodedString retval;
    
    // A NoSuchElementException from the base lookup is treated like a null result.
    try{
      retval = super.findByCode( code );
      if( retval != null )  return retval;
    }
    catch( NoSuchElementException nsee ) {}
    
    // && binds tighter than ||: the error is logged when the domain type is unset or not GE, or
    // when genDomNoValue is false and there is no default or the default equals the code; a GE
    // domain loaded through the TBDOMAIN-only path therefore creates unknown codes silently.
    if( getDomainTypeVal() == null ||
        getDomainTypeVal().equals("GE") == false  ||
        getGenDomNoValueVal() == false &&
          (getDefaultValue() == null || getDefaultValue().equals(code))
        ){
      log.error("Could not find instance in " + getClass().getName() +
                " with code value = " + String.valueOf( code ) );
    }
    if (code == null)
      return null;
    // Unknown codes go to addCode instead of returning null, which is how subclass constants
    // resolve even when the tables lack their codes; a failure here becomes AssertionException.
    try {
      retval = (EncodedString)addCode( code );
      return retval;
    }
    catch (Exception e) {
      String msg = "Could not instantiate instance of " + getValueClass();
      log.error(msg, e);
      throw new AssertionException(msg);
    }
  }
  
  /**
   * Linear scan of possibleValues by exact code match; returns null when absent and never calls
   * addCode, unlike findByCode.
   */
  public EncodedString findByCodeNoAutoCreate( String code ) {
    for( int i=0; i< possibleValues.size(); i++ ) {
      EncodedString es = (EncodedString) possibleValues.get( i );
      if ( es.getCode().equals( code ) )
        return es;
    }

    return null;
  }
  
  /**
   * True whenever getDecodes returns a list for the locale, even an empty one.
   */
  public boolean hasDecodes(Locale locale) {
    List lpvs = getDecodes(locale);
    return lpvs != null;
  }
  
  /**
   * Builds captions for newLocale from the decodes of locale or, when locale is null, from the
   * codes that iterator() yields (the visible values once loaded). Each string passes through
   * Ilstring.removeDTDEnumIllegalChars before setDecodes stores the list; a source locale without
   * decodes leaves newLocale untouched.
   */
  public void copyDecodes(Locale locale, Locale newLocale) {
    boolean useDecodes = locale != null;
    Iterator it = null;
    if( useDecodes ) {
      List lpvs = getDecodes(locale);
      if ( lpvs==null )
        return;
      it = lpvs.iterator();
    }
    else {
      it = iterator();
      if( it == null ) return;
    }
    List newLpvs = new ArrayList();
    while ( it.hasNext() ) {
      String decode;
      if ( useDecodes ) {
        decode = (String) it.next();
      }
      else {
        decode = ((EncodedString)it.next()).getCode();
      }
      decode = Ilstring.removeDTDEnumIllegalChars(decode, true);
      newLpvs.add(decode);
    }

    setDecodes(newLocale,newLpvs);
  }
  
  /**
   * activeLocals is ignored; the lookup goes through the same shared cache as
   * getLocaleByLanguageCode.
   */
  protected static Locale findLocale(List activeLocals, String lang) {
    return getLocaleByLanguageCode(lang);
  }
  
  /**
   * Same base lookup as findByCode but without logging or addCode: a missing code or a
   * NoSuchElementException yields null.
   */
  public EncodedStringType.EncodedString findByExistingCode(String code) {
    EncodedString retval;
    
    try{
      retval = super.findByCode( code );
      if ( retval == null ) {
        return null;
      }else
        return retval;
    }
    catch (NoSuchElementException e) {
    }
    return null;
  }
  
  /**
   * Maps a value class to its domain through the enclosing class, e.g.
   * MilestoneTypeTP.MilestoneType to MilestoneTypeTP; a top-level class has no declaring class and
   * passes null on.
   */
  public static EncodedStringType getInstance( Class domainClass ) {
    Class typeClass = domainClass.getDeclaringClass();
    return getInstanceByType( typeClass );
  }
  
  /**
   * When the type is not yet registered, reading one static field runs the class's static
   * initializers, such as the def fields of the domains here; the registry is then queried again
   * and may still return null.
   */
  public static EncodedStringType getInstanceByType( Class typeClass ){
    EncodedStringType typedef =
               EncodedStringType.getInstanceByType( typeClass );
    if( typedef == null ) {
    // reading a static field forces the domain class to initialize
    try
    {
      Field[] fields = typeClass.getDeclaredFields();
      for( int i=0; i<fields.length; i++ ) {
        if(Modifier.isStatic(fields[i].getModifiers()))
          try {
          fields[i].get( (Object) null );
          // One successful read is enough to initialize the class; fields whose read fails are
          // skipped.
          break;
        }
        catch( Exception fex ) { }

      }
    }
    catch( Exception sex ) { }

    typedef = EncodedStringType.getInstanceByType( typeClass );
    }

    return typedef;
  }
  
  @Override
  public Iterator iterator() {
    // Visible values once init has loaded them, and the base iteration before that.
    if ( visibleValues != null )
      return visibleValues.iterator();
    else
      return super.iterator();
  }
  
  /**
   *
   * @param iObj domain instance2check
   * @return <CODE>true</CODE> if instance is valid else <CODE>false</CODE>
   */
  public boolean isVisible(Object iObj) {
    // Membership test against visibleValues when loaded, else possibleValues; any exception from
    // the test reads as not visible.
    try {
      if ( visibleValues != null )
        return visibleValues.contains( iObj );
      else
        return possibleValues.contains( iObj );
    }
    catch (Exception e) {
      return false;
    }
  }
  /**
   * Provides JDBC connections from a DataStore.
   */
  public static class DbConnection {
    DataStore dataStore;
    
    /**
     *
     * @param ds DataStore
     */
    public DbConnection(DataStore ds)
    {
      dataStore = ds;
    }
    /**
     * Gets the connection
     * @return Connection
     * @throws SQLException thrown when error
     */
    public Connection getConnection() throws SQLException
    {
      // The store's connector must be a JdbcConnector; any other type fails with
      // ClassCastException.
      return ((JdbcConnector)dataStore.getConnector()).getConnection();
    }
  }
  
  /**
   * Returns the shared set itself rather than a copy, so it grows as later domains load.
   */
  public static Set getLocales() {
    return usedLocales;
  }
  
  /**
   * Get copy of all possible values list.
   *
   * @return the list with all possible values for this domain
   */
  public List<EncodedString> getAllPossibleValues() {
    // A new ArrayList on each call, so callers can change it without touching the domain's own
    // list; the values themselves are shared.
    return new ArrayList<EncodedString>(possibleValues);
  }
  
  static private final String wildCharacters = " \t\r\n<>&\"'";
  
}
