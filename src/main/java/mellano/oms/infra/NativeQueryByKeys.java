/*
 * Base for native queries that fetch records for many keys through QueryByKeys. init validates the
 * definition, registers this object and stores the returned index. execute builds a QueryInfo from
 * the data map, data store, attributes, where clause and bound statement, and a subclass's
 * runQuery passes it to QueryByKeys. The query callback merges each per-key where clause and its
 * bind values with the bound statement and its global bind parameters, then calls the data store's
 * nativeQuery. Only bind-variable queries without ORDER BY, a row limit or a record limit are
 * accepted.
 */
package mellano.oms.infra;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.QueryByKeys;
import mellano.epi.datamanager.jdbc.SqlDialect;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;

import java.util.Collection;

/**
 * NativeQueryByKeys automatically assumes 'this' statement implements QueryByKeys.Info.
 */
public abstract class NativeQueryByKeys extends NativeQuery implements QueryByKeys.Info
{
    /**
     * Set by registerQuery in init and passed by subclasses to QueryByKeys, so init must run
     * before execute.
     */
    protected int queryIndex;
    
    public NativeQueryByKeys() {
        super();
    }
    
    /**
     * The copy keeps the registration index of the original.
     */
    NativeQueryByKeys (NativeQueryByKeys orig) {
        super (orig);
        queryIndex = orig.queryIndex;
    }
    
    /**
     * Adds no prefix to generated queries.
     */
    public void appendQueryPrefix(StringBuffer buf)
    {
    }
    
    /**
     * Takes the SQL dialect from the shared JDBC connector.
     */
    public SqlDialect getDialect() {
        return DbUtil.getJdbcConnector().getSqlDialect();
    }

    /**
     * statement and globalBindVars are set only for a non-empty bound statement; otherwise
     * statement stays null and query uses the per-key clause alone.
     */
    private QueryInfo craeteQueryInfo() {
        QueryInfo queryInfo = new QueryInfo();
        queryInfo.dataMap = getdataMap();
        queryInfo.dataStore = getDataStore();
        queryInfo.atrs = getAttributes();
        queryInfo.whereClause = getBindWhereClause();
        String bindStatement = getBindSqlStatement();
        if (bindStatement!= null && bindStatement.length() > 0)
        {
            queryInfo.statement = bindStatement;
            queryInfo.globalBindVars = getBindParams();
        }
        return queryInfo;
    }

    @Override
    protected ErrorCode execute(String sqlStatement, Collection o_objs) {

       // A query without bind variables is refused: message 384 with the where clause is pushed
       // and errorCN is returned without running anything.
       if (!isUseBindVariable())
       {
            IlMessage msg = new IlMessage(384,getwhereClause());
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
       }

       try {
           QueryInfo queryInfo = craeteQueryInfo();
           runQuery(queryInfo, o_objs);
       } catch (DataManagerException e) {
           // A data manager failure is reported as message 391, and any other failure as message
           // 447 with the statement; both return errorCN.
           IlMessage msg = new IlMessage(391,DataManagerFactory.get());
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       } catch (Exception e) {
           IlMessage msg = new IlMessage(447,sqlStatement);
           IlSession.getSession().getMessageStack().push(msg);
           return ErrorCode.errorCN;
       }

       return ErrorCode.successCN;
    }

    protected abstract void runQuery(QueryInfo queryInfo, Collection o_objs) throws Exception;

    /**
     * Carries the query parts to the callback as its context object; the outer class can read the
     * private fields because this class is nested in it.
     */
    protected class QueryInfo {
        private DataMap dataMap;
        private DataStore dataStore;
        private Attribute[] atrs;
        private String whereClause;
        private String statement;
        private Object[] globalBindVars;
    }

    /**
     * The callback for a query. It calls dataStore.nativeQuery() to get the underlying
     * TO objects. The context object is the QueryInfo passed to the QueryByKeys call.
     * Exceptions thrown here will propagate to the original query caller.
     * @param query  the where-clause for the current keys
     * @param bindAtrs the bind parameters of the current keys.
     * @param context the QueryInfo object of this query.
     * @param result A Collection object which accumulates the results of the query.
     */ 
    public void query(String query, Object[] bindAtrs, Object context, Collection result) throws Exception
    {
        QueryInfo queryInfo = (QueryInfo) context;
        String queryStr = null;
        Object[] bindParams = bindAtrs;
        // With a bound statement, the key clause is appended after it; "select * from t where a =
        // ?" plus "where id in (?,?)" becomes "select * from t where a = ? and id in (?,?)".
        if (queryInfo.statement != null)
        {
            StringBuilder sb = new StringBuilder(queryInfo.statement);
            sb.append(" ");
            // When the bound statement has its own where clause, the first "where" of the key
            // clause becomes "and" so both conditions join.
            if (queryInfo.whereClause != null)
                query = query.replaceFirst("where", "and");
            sb.append(query);
            queryStr = sb.toString();
            // Global values go first and key values after, matching the placeholder order; one
            // global and two key values give an array of three.
            if (queryInfo.globalBindVars != null && queryInfo.globalBindVars.length > 0) {
                bindParams = new Object[queryInfo.globalBindVars.length + bindAtrs.length];
                System.arraycopy(queryInfo.globalBindVars, 0, bindParams, 0, queryInfo.globalBindVars.length);
                System.arraycopy(bindAtrs, 0, bindParams, queryInfo.globalBindVars.length, bindAtrs.length);
            }
        } else {
            // Without a bound statement, the per-key query and its bind values are used unchanged.
            queryStr = query;
        }

        queryInfo.dataStore.nativeQuery(queryInfo.dataMap, queryInfo.atrs, queryStr, bindParams, result);
    }

    @Override
    protected ErrorCode execute (String sqlStatement, int nObjects, Collection o_objs)
    {
        // Fetching a limited number of records is unsupported, so this overload always throws.
        String msg = this.getClass().getSimpleName() + " '" + getObjName() + "' is not designed to fetch a limited number of records";
        throw new AssertionException(msg);
    }

    /**
     * Validates the query definition and registers it with QueryByKeys.
     */
    @Override
    protected void init() {
        super.init();
        // ORDER BY and a row limit are rejected before registration, so a rejected query is never
        // registered.
        if(getorderBy() != null)
        {
            String msg = this.getClass().getSimpleName() + " '" + getObjName() + "' cannot use ORDER BY statement.";
            throw new AssertionException(msg);
        }
        if(hasMaximumRowNum())
        {
            String msg = this.getClass().getSimpleName() + " '" + getObjName() + "' cannot use ROWNUM statement.";
            throw new AssertionException(msg);
        }
        queryIndex = QueryByKeys.registerQuery(this);
    }

 }
