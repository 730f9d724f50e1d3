package mellano.oms.infra;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.QueryCursor;
import mellano.epi.datamanager.Side;
import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ParamHolder;
import mellano.epi.util.params.StringHolder;
import mellano.epi.xml.XmlWrapup;
import mellano.ofc.foundation.AppInitializer;
import mellano.oms.infra.domains.DataBaseLanguageTP;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeQuery extends IlQuery implements XmlWrapup {

    // Constants
    //
    protected static final Attribute[] emptyAtrs = new Attribute[0];
    private static final String dateFmtCN = "yyyyMMddHHmmss";
    private static final String sqlDateFmtCN = "YYYYMMDDHH24MISS";

    private static final Log _log = LogManagerFactory.get().find( NativeQuery.class );
    private static String[] ROWNUM_CHECKLIST_INNERQUERY = {"order by", " distinct", "having ", "group by"} ;

    // Fields
    //
    private List<Object> _bindingParams = new ArrayList<>();
    private String _bindWhereClause;
    private boolean _useBindVariable = true;

    private String hint;
    private DataMap dataMap;
    private String[] columnNames;

    private String[] stringAttributes;
    private String with;
    private Attribute[] atrs;
    private String[] tableNames;
    private String orderBy;
    private Integer maximumRowNum;

    private boolean NLSOrderBy = false;
    private boolean Language = false;
    private static String NlsSortLanguage;


    // Nested queries names in the query.
    // Every query that has nested queries generates them after its table names.
    // Each nested query is inserted like this:
    //  "select <columns> from <tables>, (subQuery1), (subQuery2), (subQuery3) where <cond>"
    // Each of the subQueries is generated from the full query - with the columns, tables, and conditions
    // that are configured in the query mapping itself.
    private String[] nestedQueryNames;
    private Map<String, NativeQuery> nestedQueries;
    // map to collect native query with-parameters
    protected List[] withParamsMap = new ArrayList[10];
    protected List withParams = new ArrayList<String>();
    protected boolean isTableNamesCloned = false;
    protected boolean isColumnNamesCloned = false;

    // Construction
    //
    public NativeQuery() {
        super();
    }

    /**
     * Copy constructor
     */
    NativeQuery(NativeQuery orig) {
        super(orig);
        this._bindWhereClause = orig._bindWhereClause;
        this._useBindVariable = orig._useBindVariable;

        this.hint = orig.hint;
        this.dataMap = orig.dataMap;
        this.columnNames = orig.columnNames;
        this.stringAttributes = orig.stringAttributes;
        this.with = orig.with;
        this.atrs = orig.atrs;
        this.tableNames = orig.tableNames;
        this.orderBy = orig.orderBy;
        this.maximumRowNum =orig.maximumRowNum;
        this.NLSOrderBy = orig.NLSOrderBy;
        this.Language = orig.Language;
        setnestedQueryNames(orig.nestedQueryNames);
    }

    public String [] getnestedQueryNames() {
        return this.nestedQueryNames ;
    }
    public void setnestedQueryNames(String [] newval) {
        if (newval == null) return;
        this.nestedQueryNames = newval;
    }

    private void loadNestedQueries() throws IlQueryNotFoundException {

        if ((nestedQueryNames == null) || (nestedQueries != null))
            return ;
        nestedQueries = new LinkedHashMap<String, NativeQuery>();

        for (String nestedQueryName : nestedQueryNames)
        {
            NativeQuery query = null ;
            IlQueryHolder queryH = new IlQueryHolder(query);
            IlQuery.getTheQuery(nestedQueryName, queryH);
            if (queryH.value == null) {
                throw new IlQueryNotFoundException("Query " + nestedQueryName + " was not found in cache!");
            }
            query = (NativeQuery)(queryH.value) ;

            nestedQueries.put(nestedQueryName, query);
        }
    }

    // Property accessors
    //
    /**
     * The where clause of the query.
     * May be null for "where clause is null" or a non-null String
     * representing the record to select.
     */
    public void setwhereClause(String newval) {
        super.setwhereClause(newval);

        StringHolder formattedParam = new StringHolder(newval);
        if (newval == null)
            _bindWhereClause = null;
        else {
            Utils.replaceAll(formattedParam, "%s", "?");
            _bindWhereClause = formattedParam.value;
        }
    }

    /**
     * Provides the where clause used by bind versions of this class.
     *
     * @return  the value supplied as <code>newval</code> to the
     *          {@link #setwhereClause(String)} method with any
     *          parameter place holders "%s" replaced with a constant "?"
     */
    protected String getBindWhereClause() {
        return _bindWhereClause;
    }


    public void setUseBindVariables(boolean val) {
        _useBindVariable = val;
    }


    public void clearParameters(){
        super.clearParameters();
        this._bindingParams.clear();
        clearWithParameters();
    }




    /**
     * this value is the hint of the sql query
     */
    public String gethint() {
        return this.hint;
    }
    public void sethint(String hint) {
        this.hint = hint;
    }

    /** the datamap instance associated with this query */
    public DataMap getdataMap() {
        return this.dataMap;
    }
    public void setdataMap(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public String getWith() {
        return this.with;
    }
    public void setWith(String val) {
        this.with = val;
    }

    public String[] gettableNames() {
        return this.tableNames;
    }
    public void settableNames(String[]  newval) {
        this.tableNames = newval;
    }

    public void addTableName(String tableName)
    {
        String[] newNames = new String[this.tableNames.length + 1];
        System.arraycopy(this.tableNames, 0, newNames, 0, this.tableNames.length);

        newNames[this.tableNames.length] = tableName;
        this.tableNames = newNames;
    }

    /**
     * Add attribute name to the selected attributes in the query
     *
     * @param atrName
     * @throws EpiIllegalArgumentException
     *             In case the attribute was not found in the dataMap
     */
    public void addAttribute(String atrName) {

        Class domainCls = this.getdataMap().getClass(Side.bizCN);

        // Get the attribute in the domain class
        Attribute atr = Utils.requireAttribute(domainCls,atrName);

        if (atr == null) {
            String msg = "NativeQuery '" + this.getObjName() + "' can't find attribute '"
                                         + atrName + "' in class '" + domainCls.getName() + "'";
            throw new EpiIllegalArgumentException(msg);
        }

        this.addAttributeToArray(atr);
    }

    /**
     * Add attribute to the selected attributes in the query.
     *
     * @param atr
     *            the attribite reflector of the attribute
     * @throws EpiIllegalArgumentException
     *             In case the attribute was not found in the dataMap
     */
    public void addAttribute(Attribute atr) {

        if (atr == null)
            throw new EpiIllegalArgumentException("atr parameter cannot be null");

        Class domainCls = this.getdataMap().getClass(Side.bizCN);
        if (!atr.getDeclaringClass().isAssignableFrom(domainCls)) {
            String msg = "Attribute '" + atr.getName() + "' is not an attribute in class '"
                                       + domainCls.getName() + "'";
            throw new EpiIllegalArgumentException(msg);
        }

        this.addAttributeToArray(atr);
    }

    private void addAttributeToArray(Attribute atr)
    {

        Attribute[] newAtrs = new Attribute[this.atrs.length + 1];
        System.arraycopy(this.atrs, 0, newAtrs, 0, this.atrs.length);

        newAtrs[this.atrs.length] = atr;
        this.atrs = newAtrs;
    }

    public void addColumn(String columnName)
    {
        String[] newNames = new String[this.columnNames.length + 1];
        System.arraycopy(this.columnNames, 0, newNames, 0, this.columnNames.length);

        newNames[this.columnNames.length] = columnName;
        this.columnNames = newNames;
    }

    /**
     * List of attributes that correspond to columns in the tables
     */
    public Attribute[] getAttributes() {
        return this.atrs;
    }
    public void setAttributes(Attribute[] newval) {
        this.atrs = newval;
    }

    public String []  getstringAttributes() {
        return this.stringAttributes;
    }
    public void setstringAttributes(String []  newval) {
        this.stringAttributes = newval;
    }


    /**
     * XML file loading.
     * This intermediate stage loads "String" version of the Attribute property
     * to the corresponding "Attribute" property.
     * The String  Attributes are saved for the persistence later on.
     */
    public void endData() {

        // Perform normal operations for the end of the query data.
        super.endData();

        // Load the attributes array based on the "string" version
        try {
            this.init();
        } catch (Exception e) {
            String msg = this.getClass().getSimpleName() + " '" + this.getObjName() +
                                             "' failed to load due to a lower-level exception.";
            throw new AssertionException(msg,e);
        }
    }


    protected void init () {

        Attribute atrObj ;

        // Load the attributes array based on the "string" version
        if (this.stringAttributes == null || this.stringAttributes.length == 0){
            // The user didn't want to return any attributes - The default is that all of them will be returned.
            this.setAttributes(emptyAtrs);
        } else {
            Attribute[] atrs = new Attribute[this.stringAttributes.length];
            if (this.getdataMap() == null) {
                String msg = this.getClass().getSimpleName() + " '" + this.getObjName() +
                                                 "' has a null DataMap setting.";
                throw new AssertionException(msg);
            }

            // TODO: report/fix this abnormal condition
            if (this.getdataMap().getName() == null) {
                _log.fatal(this.getClass().getSimpleName() + " '" + this.getObjName() +
                                 "' refers to an incomplete data map.  This problem " +
                                 "should be a fatal error but is tolerated for now."); // TODO: make real AssertionException
                return;
            }

            // Get the domain class
            Class domainCls = this.getdataMap().getClass(Side.bizCN);

            for (int i=0, n=this.stringAttributes.length; i<n; i++) {

                String atrName = this.stringAttributes[i];
                if (atrName == null) {
                    String msg = this.getClass().getSimpleName() + " '" + this.getObjName() +
                     "' has a null StringAttribute[" + i + "] setting.";
                    throw new AssertionException(msg);
                }

                // Get the attribute in the domain class
                atrObj = Utils.requireAttribute(domainCls,atrName);
                if (atrObj == null) {
                    String msg = this.getClass().getSimpleName() + " '" + this.getObjName() +
                      "' can't find attribute '" + atrName + "' in class '" +
                      domainCls.getName() + "'";

                    throw new AssertionException(msg);
                }
                atrs[i] = atrObj;
            }
            this.setAttributes(atrs);
        }

        // The stringAttributes no longer needed
        this.stringAttributes = null ;
    }

    public String getorderBy() {
        return this.orderBy;
    }
    public void setorderBy(String newval) {
        this.orderBy = newval;
    }
    public Integer getMaximumRowNum() {
        return this.maximumRowNum;
    }
    public void setMaximumRowNum(Integer newval) {
        this.maximumRowNum = newval;
    }

    public boolean hasOrderBy() {
        return this.orderBy != null;
    }
    public boolean hasMaximumRowNum() {
        return this.maximumRowNum != null;
    }

    public boolean getNLSOrderBy() {
        return this.NLSOrderBy;
    }
    public void setNLSOrderBy(boolean newval) {
        this.NLSOrderBy = newval;
    }

    public boolean getLanguage() {
        return this.Language;
    }
    public void setLanguage(boolean newval) {
       this.Language = newval;
    }

    public String []  getcolumnNames() {
        return this.columnNames;
    }
    public void setcolumnNames(String []  newval) {
        this.columnNames = newval;
    }


    // Business Methods
    //

    /**
     * Return the standard date format pattern, i.e. in Java SimpleDateFormat
     * pattern syntax:  {@value}
     *
     * @return  the string {@value} in SimpleDateFormat syntax
     */
    public static String getDateFormat()    { return dateFmtCN; }


    /**
     * Return the standard date format pattern, i.e. in Oracle SQL
     * TO_DATE pattern syntax:  {@value}
     *
     * @return  the string {@value} in SQL TO_DATE syntax
     */
    public static String getSqlDateFormat() { return sqlDateFmtCN; }


    // getDataStore
    //
    protected DataStore getDataStore() {
        if (this.dataMap == null) {
            IlMessage msg = new IlMessage(384, "dataMap");
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        DataStore dataStore = this.dataMap.getDataStore();

        // TODO: why would dataStore be null if dataMap is not null?
        if (dataStore == null) {
            IlMessage msg = new IlMessage(384, "dataStore");
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
        return dataStore;
    }


    /**
     * Runs the query and collects all the results into the given collection.
     */
    protected ErrorCode execute ( String sqlStatement, Collection objects ) {

        DataStore dataStore = this.getDataStore();
        if ( dataStore == null ) {
            return ErrorCode.errorCN;
        }

        try {
            if ( this._useBindVariable ) {
                sqlStatement = this.getBindSqlStatement();
                Object[] binObjects = this.getBindParams();

                dataStore.nativeQuery( this.dataMap, this.atrs, sqlStatement, binObjects, objects );
            }
            else {
                dataStore.nativeQuery( this.dataMap, this.atrs, sqlStatement, objects );
            }
            
        } catch ( DataStoreException dse )
        {
            IlMessage msg = new IlMessage( 1000664,
                                           dataStore,
                                           dse );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }


    /**
     * Runs the query and collects up to nObject results into the given collection.
     */
    protected ErrorCode execute ( String sqlStatement, int nObject, Collection objects ) {

        DataStore dataStore = this.getDataStore();
        if ( dataStore == null ) {
            return ErrorCode.errorCN;
        }

        QueryCursor cursor = null;
        try {
            if ( this._useBindVariable ) {
                sqlStatement = this.getBindSqlStatement();
                Object[] binObjects = this.getBindParams();

                cursor = dataStore.nativeQuery( this.dataMap, this.atrs, sqlStatement, binObjects );
            }
            else {
                cursor = dataStore.nativeQuery( this.dataMap, this.atrs, sqlStatement );
            }

            cursor.next(nObject, objects);
            
        } catch ( DataStoreException dse )
        {
            IlMessage msg = new IlMessage( 1000664,
                                           dataStore,
                                           dse );
            IlSession.getSession().getMessageStack().push( msg );
            return ErrorCode.errorCN;
        }
        finally
        {
            // close the cursor
            if (cursor != null)
            {
                try {
                    cursor.close();
                }
                catch (Exception ex)
                {
                    IlMessage msg = new IlMessage(1000507,"QueryCursor",ex, true);
                    IlSession.getSession().getMessageStack().push(msg);
                }
            }
        }
        return ErrorCode.successCN;
    }



    private String createSqlStatement( String whereExpr, boolean doSqlWithFormat )
    {
        StringBuilder stmt = new StringBuilder();
        this.getAttributesAndColumnsNamesForWithClause();
        if ( this.atrs != null && this.atrs.length > 0 ) {
            stmt.append( "SELECT " );
            if ( hint != null ) {
                stmt.append( "/*+" ).append( hint ).append( "*/ " );
            }
            if ( columnNames != null && columnNames.length > 0 ) {
                stmt.append( columnNames[0] );
                for ( int i = 1; i < columnNames.length; i++ ) {
                    if ( columnNames[i] != null ) {
                        stmt.append( ", " ).append( columnNames[i] );
                    }
                }
            } else {
                stmt.append( " *" );
            }

            boolean hasTableNames = false;
            stmt.append( " FROM " );
            if ( tableNames != null ) {
                hasTableNames = true;
                stmt.append( tableNames[0] );
                for ( int i = 1; i < tableNames.length; i++ ) {
                    if ( tableNames[i] != null ) {
                        stmt.append( ", " ).append( tableNames[i] );
                    }
                }
            }

            if (this._useBindVariable) {
                StringHolder formattedParam = new StringHolder(stmt.toString());
                Utils.replaceAll(formattedParam, "%s", "?");
                stmt = new StringBuilder(formattedParam.value);
            }
            try {
                stmt.append( getNestedQueriesSqlStatement(hasTableNames) );
            } catch (Exception e) {
                _log.error(e.getLocalizedMessage(), e);
                return null;
            }
            if ( whereExpr != null ) {
                stmt.append( " WHERE " ).append( whereExpr );
            }
        } else if ( whereExpr != null ) {
            stmt.append( "WHERE " ).append( whereExpr );
        }


        // add "ORDER BY" clause to the sql string
        // orderBy may be "column_name ASC, column_name DESC..."
        if ( orderBy != null ) {
            stmt.append( " ORDER BY " );
            if ( this.NLSOrderBy ) {

                String strSep = "";
                String strDel = ",";
                List objList = new TypedList(String.class);
                ListHolder orderByColumns = new ListHolder(objList);
                Utils.splitStr(this.orderBy,strDel,orderByColumns);
                String dataBaseLang = NativeQuery.getNlsLanguage(Boolean.FALSE);

                for (Iterator orderByItr = orderByColumns.value.iterator(); orderByItr.hasNext();)
                {
                    String column = (String)orderByItr.next();
                    String leftColumn = null;
                    String rightColumn = null;
                    String tempColumn = column;
                    column = tempColumn.trim();

                    int index = column.indexOf(" ");
                    if (index != -1) {
                        int len =  column.length();
                        leftColumn = Ilstring.left( column, index );

                        len = len - index - 1 ;
                        rightColumn = Ilstring.right( column, len );
                    }
                    else {
                        leftColumn = column;
                    }

                    stmt.append(strSep).append(" NLSSORT").append(" ( ").append(leftColumn)
                        .append(" , 'NLS_SORT = ").append(dataBaseLang).append(" ') ");

                    if (index != -1) {
                        stmt.append(rightColumn);
                    }
                    // next time we will not append the column title.
                    strSep = ", ";
                }
            }
            else if ( this.Language ) {
                String dataBaseLang = NativeQuery.getNlsLanguage(Boolean.FALSE);
                String tempOrderBy = replaceNlsLanguage(this.orderBy,dataBaseLang);
                stmt.append( tempOrderBy );
            }
            else {
                stmt.append( this.orderBy );
            }
        }

        // Assuming we don't have a where clause yet...
        String connector = (whereExpr == null) ?  " WHERE " : " AND " ;

        if( hasMaximumRowNum() ) {
            String selectExpr = stmt.toString().toLowerCase() ;

            for ( int i = 0; i < ROWNUM_CHECKLIST_INNERQUERY.length; i++ ) {
                if ( selectExpr.indexOf( ROWNUM_CHECKLIST_INNERQUERY[i] ) > 0 ) {
                    stmt.insert( 0, "SELECT * FROM (" ) ;
                    stmt.append(")");
                    connector = " WHERE " ;
             	    break;
                }
            }
        }

        if ( ( this.getWith() != null) && ( !this.getWith().isEmpty() ) )
        {
            if ( doSqlWithFormat )
            {
                String withStmt = updateSqlWithParams( this.getWith(), this.getQueryWithParams() );
                stmt.insert( 0, withStmt );
            } else if ( _useBindVariable ) {
                StringHolder formattedParam = new StringHolder( this.getWith() );
                Utils.replaceAll( formattedParam, "%s", "?" );
                this.setWith( formattedParam.value );
                stmt.insert( 0, this.getWith() );
            }
        }

        if( hasMaximumRowNum() ) {
            stmt.append( connector ).append( " ROWNUM<= " ).append( maximumRowNum );
        }

        return stmt.toString();
    }

    protected void getAttributesAndColumnsNamesForWithClause() {
        if ( ( this.getWith() == null ) || ( this.getWith().isEmpty() ) )
            return;

        if ( ( this.atrs != null ) && ( this.atrs.length > 0 ) )
            return;

        this.atrs = Attribute.getAttributes( this.dataMap.getBizClass() );
        this.atrs = this.dataMap.mapsAttributes(this.atrs, Side.bizCN, Direction.intermediateToBizCN );
        Attribute[] intAtrs = this.dataMap.getMappedAttributes(this.atrs, Side.bizCN, Direction.intermediateToBizCN);

        try {
            JdbcIntermediate jdbc = ( JdbcIntermediate ) ( this.dataMap.getIntermediateClass().newInstance() );
            String className = this.dataMap.getIntermediateClass().getSimpleName();
            List<String> attrList = new ArrayList<String>();
            for ( Attribute atr: intAtrs ) {
                attrList.add( className + "." + jdbc.getColumnName( atr ) );
            }

            this.setcolumnNames( attrList.toArray( new String[ attrList.size() ] ) );
        }
        catch ( Exception e )
        {
            // Trap exceptions from creating the intermediate and reading its columns
            IlMessage msg = new IlMessage( 3009, e );
            IlSession.getSession().getMessageStack().push( msg );
        }
    }

    protected String getBindSqlStatement()
    {
        if ( !( ( this.tableNames != null && this.tableNames.length > 0 )
             || ( this.nestedQueryNames != null && this.nestedQueryNames.length > 0 )
             || ( this.atrs == null || this.atrs.length <= 0 ) ) )
            return null;

        String whereExpr = this._bindWhereClause;
        if ( whereExpr != null )
        {
            whereExpr = replaceDoubleEqual( whereExpr );
            if ( whereExpr == null )
            {
                IlMessage msg = new IlMessage( 384, this.getwhereClause() );
                IlSession.getSession().getMessageStack().push( msg );
                return null;
            }
        }

        return createSqlStatement( whereExpr, false );
    }

    /**
     * Constructs the Sql string for the sql query.
     */
    protected String getSqlStatement()
    {
        // If there are no tables define we return without any value
        if ( this.atrs != null && this.atrs.length > 0 &&
             ( ( this.tableNames == null || this.tableNames.length < 1 )
                && ( this.nestedQueryNames == null ||  this.nestedQueryNames.length <= 0 ) ) )
        {
            return null ;
        }

        String whereExpr = this.getwhereClause();
        String[] origTableNames = this.tableNames;
        boolean origTableNamesCloned = this.isTableNamesCloned;
        this.isTableNamesCloned = false;

        if ( whereExpr != null )
        {
            whereExpr  = replaceDoubleEqual( whereExpr );
            whereExpr = createWhereClause( whereExpr, this.params, true, this );

            if ( whereExpr == null ) {
                this.tableNames = origTableNames;
                this.isTableNamesCloned = origTableNamesCloned;
                IlMessage msg = new IlMessage( 384, this.getwhereClause() );
                IlSession.getSession().getMessageStack().push( msg );
                return null;
            }
        }
        String sqlStmt = createSqlStatement( whereExpr, true );
        this.tableNames = origTableNames;
        this.isTableNamesCloned = origTableNamesCloned;
        return sqlStmt;
    }

    private String getFormatedDate( Date d )
    {
        IlSession session = IlSession.getSession();
        DateFormat sdf = session.getSimpleDateFormat( "yyyyMMddHHmmss" );

        return sdf.format( d );
    }

    public String doSqlFormat(Object param){

        if (param == null)
            return "NULL";

        if (param instanceof EncodedStringType.EncodedString){
            String strParam = ((EncodedStringType.EncodedString)param).getCode();
            strParam = this.replaceQuates(strParam);
            return "'" + strParam + "'";
        }

        if (param instanceof Date){
            return "'" + this.getFormatedDate((Date)param) + "'" ;
        }

        if (param instanceof Number)
            return param.toString();

        if (param instanceof List){
            StringBuffer inSqlStr = new StringBuffer();
            List paramList = (List)param;
            int n = paramList.size();
            String conToStr ;
            Object item;
            for (int i=0; i < n; i++){
                item = paramList.get(i);
                conToStr = this.doSqlFormat(item);
                if(i>0)
                    inSqlStr.append(", ");
                inSqlStr.append(conToStr);
            }
            if (paramList.size() == 0)
            //in query need to handle empty list parem otherwise sql will get error
                return "'"+inSqlStr.toString()+"'";
            else
                return inSqlStr.toString();
        }

        String strParam = param.toString();
        //%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
        //% This replace the sql strings like "'" with "''"
        strParam = this.replaceQuates(strParam);
        //%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
        return "'" + strParam + "'";
    }


    public Object doBindFormat(Object param)
    {
        if ( param == null ) {
            return "NULL";
        }

        if ( param instanceof EncodedStringType.EncodedString ) {
            String strParam = ((EncodedStringType.EncodedString) param).getCode();
            return strParam;
        }

        if ( param instanceof Date ) {
            return getFormatedDate( ( Date ) param );
        }

        if ( param instanceof Number ) {
            return param;
        }

        if ( param instanceof List ) {
            StringBuffer inSqlStr = new StringBuffer();
            List paramList = (List) param;
            int paramSize = paramList.size();
            Object item;

            for (int i=0; i < paramSize; i++) {
                item = paramList.get(i);
                if (i>0)
                    inSqlStr.append(", ");
                String toAdd = String.valueOf( this.doBindFormat(item) );
                inSqlStr.append( toAdd );
            }
            return inSqlStr;
        }

        return String.valueOf(param);
    }
    //%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%
    //% This replace the sql strings like "'" with "''"
    private String replaceQuates(String str){

        StringHolder strH = new StringHolder(str);
        Utils.replaceAll(strH,"'","''");
        return strH.value ;
    }
    //%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%

    /**
     * Add "and" Condition to the where Clause
     * @param andCondition
     */
    public void addCondition(String andCondition){

        String newClause = "(" + this.getwhereClause() + ") AND (" + andCondition +")";
        this.setwhereClause(newClause);

    }

    /**
     * Add "or" Condition to the where Clause
     * @param orCondition
     */
    public void orCondition(String orCondition){

        String newClause = "(" + this.getwhereClause() + ") OR (" + orCondition +")";
        this.setwhereClause(newClause);

    }

    /**
     * Changes a double equal sign(" == ") to a single
     * equal sign(" = "), in a string representing
     * a SQL query.
     *
     * @param where The SQL query string
     * @return The modified query string
     */
    private static String replaceDoubleEqual( String where ) {
        StringBuffer expr = new StringBuffer( where );
        for ( int index = expr.toString().indexOf( "==" ); index >= 0; index = expr.toString().indexOf( "==" ) ) {
            expr.replace( index, index + 2, "=" );
        }
        return expr.toString();
    }


    /**
     * Replaces every "@nl" marker with the given Oracle language.
     *
     * @param where The SQL query string
     * @return The modified query string
     */
    private static String replaceNlsLanguage(String where, String oracleLanguage){

        if (where == null)
           return null;

        StringBuffer expr = new StringBuffer(where);

        for( int index = expr.toString().indexOf("@nl"); index >= 0;
               index = expr.toString().indexOf("@nl")){
               expr.replace( index, index +  3, oracleLanguage);
        }
        return expr.toString();
    }

    /**
     * Returns the nls language string to be part off SQL query
     *
     * @return The nls language string
     */
    public static String getNlsLanguage( boolean nlsUpperLan ){
    	if( NlsSortLanguage != null )
    		return NlsSortLanguage;

        String dataBaseLang;
    	if( AppInitializer.serverLocaleLang != null ){
    		DataBaseLanguageTP.DataBaseLanguage dbLanguage
    		          = ( DataBaseLanguageTP.DataBaseLanguage )DataBaseLanguageTP.def.findByCode( AppInitializer.serverLocaleLang );
            Locale newLoc = new Locale("en","EN");
            dataBaseLang = dbLanguage.getDecode( newLoc );
    	}
    	else{
    		_log.error( "The language for Oracle function NLSSORT not defined (parameter Ilinitializer.serverLocale ) " );
            return null;
    	}

        NlsSortLanguage = dataBaseLang;
    	return NlsSortLanguage;
    }

    /**
     * Wraps the given expression in an NLSSORT call that uses the
     * database sort language.
     *
     * @return The NLSSORT expression, or null if param is null
     */
    public static String getNlsFunction( String param )
    {
        String nlsFun = null;
        if (param != null)
            nlsFun = "NLSSORT ( " + param + " , 'NLS_SORT = " + getNlsLanguage(false) + "')";
        else{
            IlSession.getSession().getMessageStack().push( new IlMessage( 338 ) );
        }
        return nlsFun;
    }

    private static String createWhereClause(String whereClause, List params, boolean isNative, NativeQuery query)
    {
        if (whereClause == null)
           return null;

        String tableName;
        int howManyParams = 0 ;
        List<String> tableParams;
        String param;
        String stmt = "";
        params = new ArrayList<Object>(params);
        if (query.tableNames != null)
        {
            for (int i = 0; i < query.tableNames.length; i++)
            {
                tableName = query.tableNames[i];
                if (tableName != null)
                {
                    howManyParams = tableName.split("%s").length - 1;

                    if (howManyParams > 0)
                    {
                        query.cloneTableNames();
                        tableParams = new ArrayList<String>(howManyParams);

                        Iterator<Object> iter = params.iterator();
                        while (howManyParams > 0 && iter.hasNext()) {
                            param = (String)iter.next();
                            tableParams.add(param);
                            iter.remove();
                            howManyParams--;
                        }
                        tableName = updateSqlWithParams(tableName, tableParams);
                        query.tableNames[i] = tableName;
                    }
                }
            }
        }

        //Handle where clause
        stmt = updateSqlWithParams(whereClause, params);
        return stmt;
    }

    private static String updateSqlWithParams(String sqlClause, List<String> params)
    {
        if (sqlClause == null)
        {
            return null;
        }
        String stmt = "";
        int equalPosition = -1;
        int paramPosition = -1;
        int paramSize = params.size();

        for (int i=0; i<paramSize; i++)
        {
            //Get a parameter
            String param = params.get(i);
            //Look for the first parameter place holder
            paramPosition = sqlClause.indexOf("%s");
            //If we reached the last place holder,
            //then there is an error and we cannot
            //continue.
            if (paramPosition < 0)
            {
                return null;
            }
            //There is still another place holder
            if (param == null || param.equalsIgnoreCase("null"))
            {
                //If we have a null attribute then we should search backward for an "="
                //and change the condition to "is null"
                equalPosition = paramPosition - 1;

                //Skip the whitespace before the place holder
                while (sqlClause.charAt(equalPosition) == ' ' || sqlClause.charAt(equalPosition)== '\t')
                    equalPosition--;

                if (sqlClause.charAt(equalPosition) == '=')
                {
                    //Save the part preceding the attribute
                    String whereClauseStart = sqlClause.substring(0, equalPosition);
                    stmt = stmt + whereClauseStart;
                    stmt = stmt + " is NULL";
                    //Skip the "=" sign and the parameter and move forward
                    sqlClause = sqlClause.substring(paramPosition+2);
                    continue;
                }
            }
            stmt = stmt + sqlClause.substring(0, paramPosition);
            stmt = stmt + param;
            sqlClause = sqlClause.substring(paramPosition+2);
        }

        //Copy the end of the query
        stmt = stmt + sqlClause;
        //Finished running over all the attributes
        //Return the correct SQL String
        return stmt;
    }

    public ErrorCode replaceSysdateInSelectedColumns(){
        cloneColumnNames();
        if(null != columnNames){
            for (int i=0; i < columnNames.length; i++){
                columnNames[i]=replaceSysdate(columnNames[i]);
                if(null == columnNames[i])
                    return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
    }



    private String replaceSysdate(String columnName) {

        if(null == columnName)
            return null;

        String sysdate = DateTime.getRequestedDateToOracle(null);
        StringBuffer expr = new StringBuffer();
        int startAlias = columnName.indexOf("\"");
        //if no alias - we don't care
        boolean noAlias = false;
        if(startAlias<0)
            noAlias = true;

        try {
                   Pattern pattern = Pattern.compile("(\\A|\\W)(SYSDATE)(\\z|\\W)", java.util.regex.Pattern.CASE_INSENSITIVE);
                   Matcher matcher = pattern.matcher(columnName);

                   while (matcher.find()){
                    //don't replace parts in Alias Name
                    if((noAlias == false)&&(matcher.start() >= startAlias)){
                            break;
                    }

                    if(matcher.group().equalsIgnoreCase("(SYSDATE)"))
                                continue;
                    else
                                matcher.appendReplacement(expr, (matcher.group(1) + sysdate + matcher.group(3)));
                   }
                   matcher.appendTail(expr);
        }
        catch (Exception e) {
                        return null;
        }

        return expr.toString();
    }

    private String getBindStatement()
    {
        List originalParams = this.params;

        this.params = new ArrayList<>( originalParams.size() );

        int sz = originalParams.size();
        for (int i=0; i < sz; i++)
            this.params.add("?");

        String bindStatement = this.getSqlStatement();

        // restore query state
        this.params = originalParams;

        return bindStatement;
    }

    protected Object[] getBindParams()
    {
        int paramCount = _bindingParams.size();
        List<Object> allBindingParams = new ArrayList<Object>();
        for ( int i = 1; i < withParamsMap.length; i++ )
        {
            if ( Utils.isNotEmpty( withParamsMap[i] ) )
            {
                allBindingParams.addAll( withParamsMap[i] );
                paramCount += withParamsMap[i].size();
            }
        }

        allBindingParams.addAll( _bindingParams );
        Object[] bindObjects = new Object[paramCount];
        // Put the objects of the bind-ed parameters into an array
        // that will correspond to the bind slots in the pre-processed statement
        for (int i=0; i < paramCount; i++)
        {
            Object p = allBindingParams.get( i );
            bindObjects[i] = p;
        }

        return bindObjects;
    }

    public ErrorCode addParameter(Object param)
    {
        ErrorCode err = super.addParameter(param);
        if (err == ErrorCode.successCN)
        {
            Object value = param;
            if (value != null && ParamHolder.class.isAssignableFrom(param.getClass())) {
                value = ((ParamHolder)param).getValue();
            }
            this._bindingParams.add(this.doBindFormat(value));
        }
        return err;
    }

    public ErrorCode addWithParameter ( Object param )
    {
        return this.addWithParameter ( param, 1 );
    }

    // Add condition to with parameters
    public ErrorCode addWithParameter ( Object param, int whereNumberInWith )
    {
        Object value = param ;
        if ( value != null && ParamHolder.class.isAssignableFrom( param.getClass() ) )
        {
            value = ( ( ParamHolder ) param ).getValue();
        }

        /* Pay attention: Use only one where parameters, otherwise used all together*/
        int whereNum = whereNumberInWith ;

        List[] withList = this.getWithParamsMap();
        List whereParams = withList[whereNum];
        if ( whereParams == null )
        {
            whereParams = new ArrayList();
            withList[whereNum] = whereParams;
        }
        whereParams.add( this.doBindFormat( value ) );

        return ErrorCode.successCN;
    }

    public ErrorCode addWithParameterAtTheBegining( Object param )
    {
        return this.addWithParameterAtTheBegining( param, 1 );
    }

    // This function is similar to addWithParameter
    // Only it does not add parameters at the end of the parameters list, 
    // but rather at the beginning
    public ErrorCode addWithParameterAtTheBegining( Object param, int whereNumberinWith )
    {
        Object value = param ;
        if ( value != null && ParamHolder.class.isAssignableFrom( param.getClass() ) )
        {
            value = ( ( ParamHolder ) param ).getValue();
        }

        /* Pay attention: Use only one where parameters, otherwise used all together */
        int whereNum = whereNumberinWith ;

        List[] withList = this.getWithParamsMap();
        List whereParams = withList[whereNum];
        if ( whereParams == null ) {
            whereParams = new ArrayList();
            withList[whereNum] = whereParams;
        }

        whereParams.add( 0, this.doBindFormat( value ) );

        return ErrorCode.successCN;
    }

    public ErrorCode addParamsList(List listParam)
    {
        ErrorCode err = super.addParamsList(listParam);
        if (err == ErrorCode.successCN)
        {
            this._bindingParams.add(this.doBindFormat(listParam));
        }
        return err;
    }

    public ErrorCode addParamsListAtBeginning(List listParam)
    {
        // Store current bind list
        List tempBindParams = new ArrayList();
        tempBindParams.addAll( this._bindingParams );

        // Add listParam to the beginning of IlQuery.params
        // Once the params are updated (successfully)
        // add listParam to the begining of _bindingParams
        ErrorCode err = super.addParamsListAtBeginning( listParam );
        if ( err == ErrorCode.successCN )
        {
            // Remove the previous bind list; the entries addParameter made for listParam stay first
            this._bindingParams.subList( 0, tempBindParams.size() ).clear();

            // Add the previous bind list back
            this._bindingParams.addAll( tempBindParams );
        }

        // Remove the temporary place holder
        tempBindParams.clear();

        return err;
    }

    public void updateParam(Object oldParamValue, Object newParamValue){

        // Find the first parameter matching the old value and replace it with the new one.
        String currentItemValue = null;
        String oldItemValue = null;
        boolean found = false;
        int index = 0;
        int length = this.params.size();
        oldItemValue = this.doSqlFormat(oldParamValue);

        for (index=0; index < length; index++) {
            currentItemValue = this.params.get(index).toString();
            if (currentItemValue.equalsIgnoreCase(oldItemValue)) {
                found = true;
                break; // to preserve index on found.
            }
        }

        if (found){

            this._bindingParams.add(index, doBindFormat(newParamValue));
            this._bindingParams.remove(index +1);

            super.updateParam(oldParamValue, newParamValue);
        }
    }


    public void addParameter(String nestedQueryName, Object param)
                          throws IlQueryNotFoundException {

        if (nestedQueries == null) {
            this.loadNestedQueries();
        }

        if (nestedQueries == null)
            throw new IlQueryNotFoundException("There is no query defined as nested in query " + objName + "!");

        NativeQuery nestedQuery = nestedQueries.get(nestedQueryName);

        if (nestedQuery == null)
            throw new IlQueryNotFoundException("The query " + nestedQueryName + "is not defined as nested in query " + objName + "!");

        nestedQuery.addParameter(param);
    }


    private String getNestedQueriesSqlStatement(boolean hasTableNames) throws IlQueryNotFoundException
    {
      if ( (nestedQueries == null) && (nestedQueryNames == null) )
          return "" ;

      if (nestedQueries == null) {
          this.loadNestedQueries();
      }
      StringBuffer stmt = new StringBuffer("");
      if (!nestedQueries.isEmpty()) {
        if(hasTableNames)
          stmt.append(",");
        boolean isFirstTime = true;
        Collection queries = nestedQueries.values();
        for (Iterator it = queries.iterator(); it.hasNext(); ) {
          NativeQuery query = (NativeQuery)it.next();
          if (isFirstTime){
            stmt.append(" (");
            isFirstTime = false;
          } else {
            stmt.append(", (");
          }
          stmt.append(query.getSqlStatement());
          stmt.append(")");
        }
      }
      return stmt.toString();
    }

    protected boolean isUseBindVariable(){
        return _useBindVariable;
    }

    public void addWithCondition(String withCondition) {
        this.addWithCondition(withCondition,1);
    }

    // Add condition to with query
    public void addWithCondition(String withCondition,int whereNumber) {
        String withStatement = this.getWith();
        if (Utils.isNotEmpty(withStatement))
        {
            String[] statment = withStatement.split(" WHERE ", whereNumber+1);
            StringBuffer withClauseBuilder = new StringBuffer();
            for (int i=0; i< whereNumber;i++){
                withClauseBuilder.append(statment[i]);
                withClauseBuilder.append(" WHERE ");
            }
            withClauseBuilder.append(withCondition);
            if (statment.length > whereNumber && Utils.isNotEmpty(statment[whereNumber]))
                withClauseBuilder.append(" and ").append(statment[whereNumber]);
            else
                withClauseBuilder.append(" ) ");
            // TODO i asume if the with statement is empty there are no forther WHERES
            withStatement = withClauseBuilder.toString();
            this.setWith(withStatement);
        }
    }

    public List[] getWithParamsMap() {
        return withParamsMap ;
    }
    public void clearWithParameters(){
        withParams.clear();
        java.util.Arrays.fill(withParamsMap, null);
    }
    /**
     * @return the with parameters of the query
     */
    public List getQueryWithParams() {
        List sqlWithParams = new ArrayList();
        List bindingWithParams =new ArrayList();
        for ( int i= 1; i<withParamsMap.length; i++){
            if (Utils.isNotEmpty(withParamsMap[i])){
                bindingWithParams.addAll(withParamsMap[i]);
            }
        }

        for (Iterator it = bindingWithParams.iterator(); it.hasNext();){
           sqlWithParams.add(this.doSqlFormat(it.next()));
        }
        return sqlWithParams;
    }

    /*
     * Used to perform deep copy for array values.
     * For simple values java shallow copy is done.
     */
    public void cloneColumnNames() {
        if (!isColumnNamesCloned)
        {
            if ((columnNames != null) && (columnNames.length > 0))
            {
                String[] clonedColumns = new String[columnNames.length];
                System.arraycopy(columnNames, 0, clonedColumns, 0, columnNames.length);
                setcolumnNames(clonedColumns);

                isColumnNamesCloned = true;
            }
        }
    }

    /*
     * Used to perform deep copy for array values.
     * For simple values java shallow copy is done.
     */
    public void cloneTableNames() {
        if (!isTableNamesCloned)
        {
            if ((tableNames != null) && (tableNames.length > 0))
            {
                String[] clonedTableNames = new String[tableNames.length];
                System.arraycopy(tableNames, 0, clonedTableNames, 0, tableNames.length);
                settableNames(clonedTableNames);

                isTableNamesCloned = true;
            }
        }
    }

}
