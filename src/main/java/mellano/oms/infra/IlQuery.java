package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.ObjectCache;
import mellano.epi.reflect.PermanentObjectCache;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ParamHolder;
import mellano.epi.xml.XmlWrapup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base class of the named queries, kept in a cache under their names.
 */

public abstract class IlQuery
        implements XmlWrapup {

    private static final Log log = 
                         LogManagerFactory.get().find(IlQuery.class);
    // ------------------------------------------------------------
    // The three following method were brought in order to support
    // IlUtils
    // ------------------------------------------------------------
    /**
     * Returns the current DataManager.
     */
    public static DataManager getDm() {
        return DataManagerFactory.get();
    }

    /**
     * The function have been reused from previous framework. For the moment we
     * still use the interface of the framework.
     * 
     * @param typeName
     * @param objName
     * @return
     */
    public static BusinessObject IsMem(Class typeName, String objName) {
        // objName is used as the primary key of typeName.
        return DataManagerFactory.get().findByPrimaryKey(typeName, objName);
    }

    /**
     * Type is checked before key, and each null pushes message 387. o_object is written only on
     * success.
     */
    static public ErrorCode getEntityByKey(Class type,
                                           Serializable key,
                                           AnyObjectHolder o_object) {
        try {
            Object obj = null;
            IlMessage msg = null;
            if (type == null) {
                if (key != null) {
                    msg = new IlMessage(387, 
                                        "entity type for name " + Utils.strCast(key));
                } else {
                    msg = new IlMessage(387, "entity type");
                }

                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            if (key == null) {
                msg = new IlMessage(387, "entity name for type " + Utils.strCast(type));
                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            // Priority is to isMem
            obj = Uti.isMem(type, key);
            if (obj == null) {
                DataManager dm = DataManagerFactory.get();
                // Persistent types are queried and other types are found, both by primary key.
                if (Persistent.class.isAssignableFrom(type)) {
                    o_object.value = dm.queryByPrimaryKey(type, key);
                } else {
                    o_object.value = dm.findByPrimaryKey(type, key);
                }
                
            } else {
                o_object.value = obj;
            }
            return ErrorCode.successCN;
        } catch (Exception e) {
            // Any exception, including one from the data manager, becomes message 3009 and
            // errorCN.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This function get query name and returns new copy of IlQuery object. This
     * is built for the purpose of getting easy and unique copy of IlQuery
     * context.
     * 
     * @param queryName
     *            IlQuery name.
     * @return errorCN if the query does not exist.
     */
    static public ErrorCode getTheQuery(String queryName, IlQueryHolder o_query) {
        // Returns a copy, so parameter changes on the result never alter the cached query.
        if (queryName == null) {
            IlMessage msg = new IlMessage(387, "query name");
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        IlQuery tempQuery = IlQuery.find(queryName);
        if (tempQuery == null) {
            IlMessage msg = new IlMessage(388, IlQuery.class, queryName);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        if (tempQuery instanceof SimpleQuery) {
            o_query.value = new SimpleQuery((SimpleQuery) tempQuery);
        } else if (tempQuery instanceof NativeQueryByKeysList) {
            o_query.value =
                    new NativeQueryByKeysList((NativeQueryByKeysList) tempQuery);
        } else if (tempQuery instanceof NativeQueryByKeyPairsList) {
            o_query.value =
                    new NativeQueryByKeyPairsList(
                                                  (NativeQueryByKeyPairsList) tempQuery);
        } else if (tempQuery instanceof NativeQuery) {
            o_query.value = new NativeQuery((NativeQuery) tempQuery);
        } else {
            // A cached query of any other class fails without pushing a message.
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * QueryByExample; one attribute specified
     */
    static public ErrorCode getEntityBySingleAttr(Class itemtype,
                                                  Attribute attr,
                                                  Object value,
                                                  Collection o_objs) {
        DataManager dm = DataManagerFactory.get();

        // Check Item type
        Persistent example = null;
        try {
            // The temporary object serves only as the example for the query. A type that cannot be
            // created fails with message 391, and o_objs is left untouched.
            example = (Persistent) dm.createTemporary(itemtype);
        } catch (DataManagerException dme) {
            IlMessage msg = new IlMessage(391, dme);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        // Build a base attribute
        try {
            AttributeAccessor accessor = attr.getAccessor();
            accessor.set(example, value);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(391, e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        // Consult DM
        Attribute[] likeAtrs = new Attribute[] {attr};
        // Cleared only after the example is built, so a caller's collection keeps its contents on
        // the earlier failures.
        o_objs.clear();
        try {
            dm.queryByExample(example, likeAtrs, o_objs);
        } catch (DataManagerException dme) {
            IlMessage msg = new IlMessage(391, dme);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * QueryByExample; multiple attr specified
     */
    static public ErrorCode getEntityByMultipleAttr(Class itemtype,
                                                    Attribute[] attr,
                                                    Object[] value,
                                                    Collection o_objs) {
        DataManager dm = DataManagerFactory.get();

        // Check Item type
        Persistent example = null;
        try {
            example = (Persistent) dm.createTemporary(itemtype);
        } catch (DataManagerException dme) {
            IlMessage msg = new IlMessage(391, dme);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        // Build a base attribute
        try {
            // attr and value are paired by index, so value needs at least attr.length entries. A
            // shorter array throws inside this try and yields message 391.
            for (int i = 0; i < attr.length; i++) {
                AttributeAccessor accessor = attr[i].getAccessor();
                accessor.set(example, value[i]);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(391, e);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

        // Consult DM
        o_objs.clear();
        try {
            dm.queryByExample(example, attr, o_objs);
        } catch (DataManagerException dme) {
            IlMessage msg = new IlMessage(391, dme);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    // ------------------------------------------------------------

    /**
     * IlQuery match Holder
     */
    private static final ObjectCache _cache = new PermanentObjectCache();


    /**
     * This function get object instance key and returns the relevant IlQuery
     * object. In fact, it is only a wrapper to _Cache.Find
     * 
     * @param name
     *            The object instance key.
     * @return The pointer to the object.
     */
    public static IlQuery find(String name) {
        // Returns null for a name never registered through endData. getTheQuery relies on this.
        return (IlQuery) _cache.find(name);
    }


    /**
     * The members to keep the name of the object.
     */
    protected String objName;

    // The members keeps all the parameters which will be set
    // via addParameter method before executing the query
    protected List params = new ArrayList();
    
    protected String whereClause;

    public IlQuery() {
    }

    /**
     * Copies only the name and the where clause. params stays a new empty list, so a copy never
     * shares parameters with the original.
     */
    IlQuery(IlQuery orig) {
        this.objName = orig.objName;
        this.whereClause = orig.whereClause;
    }

    /**
     * This function is called explicitely at the end of the definition of the
     * query. its main function ti to insert the query into the cache under it's
     * name.
     */
    public void endData() {
        // objName must be set before this call. Until then the query cannot be found by name.
        _cache.add(objName);
        _cache.set(objName, this);
    }

    /**
     * This function formats conVal into DBMS specific string representing a SQL
     * constant value.
     * 
     * @param conVal
     *            The constant value to be formatted.
     * @return the string representation of the constant value.
     */
    public abstract String doSqlFormat(Object conVal);


    /**
     * This function executes the query returning a list of business objects.
     * 
     * @param sqlstatement
     *            the SQL statement to be executed.
     * @param o_objectList
     *            a holder of a list of the result
     * @return ErrorCode indication whether the execution has ended-up
     *         successfully or not.
     */
    protected abstract ErrorCode execute(String sqlstatement, 
                                         Collection o_objectList);

    /**
     * This function executes the query returning result set expected to contain
     * up to provided number of objects.
     * 
     * @param sqlstatement
     *            the SQL statement to be executed.
     * @param numberOfRecordsToReturn
     *            the number of records to be selected (first N records will be
     *            chosen)
     * @param o_objectList
     *            a holder of a list of the result
     * @return ErrorCode indication whether the execution has ended-up
     *         successfully or not.
     */

    protected abstract ErrorCode execute(String sqlstatement, 
                                      int numberOfRecordsToReturn, 
                                      Collection o_objectList);
    
    
    /**
     * This function can be overridden in the inner class in order to tune
     * implementaion. It returns SQL statement based on query name and
     * parameters list. When parameters are used within the query they will be
     * placed according to the following pattern in order to be later replaced
     * with real values: "IlLit[%number%]" when <b>number</b> is the index of
     * the correspondent parameter. The index starts from 1. <br>
     * Example: <code>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/**<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;* Method returns sql
     * statement for query 'GetMySuccessors'<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;public String
     * getSqlStatement()  <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;{ <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;String
     * a_query= "m_mdn = <b>IlLit[1]</b> AND <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;'a' = <b>IlLit[2]</b> AND<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>IlLit[3]</b>
     * = <b>IlLit[4]</b>"<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;return
     * a_query;<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </code>
     * 
     * @return String(sql statement)
     */
    protected abstract String getSqlStatement();

    /**
     * This function return's query's unique name.
     * 
     * @return the query's name.
     */
    public String getObjName() {
        return this.objName;
    }

    /**
     * This function sets query's name
     */
    public void setObjName(String newval) {
        this.objName = newval;
    }

    public String getwhereClause() {
        return this.whereClause;
    }

    public void setwhereClause(String newval) {
        this.whereClause = newval;
    }

    
    /**
     * clear the parameter list
     */
    public void clearParameters() {
        params.clear();
    }

    /**
     * This function executes the query returning a list of business objects.
     * 
     * @param o_objectList
     *            a holder of a list of the result
     * @return ErrorCode indication whether the execution has ended-up
     *         successfully or not.
     */
    public ErrorCode executeQuery(Collection o_objectList) {
        // The output is cleared first, so it is empty after any failure.
        o_objectList.clear();
        String sqlStatement = null;
        
        // With bind variables, getSqlStatement is skipped and execute receives a null statement.
        if (!isUseBindVariable())
        {
        	sqlStatement = getSqlStatement();
        }
        
        // A null statement without bind variables returns errorCN and pushes no message.
        if ((sqlStatement != null) || isUseBindVariable())
        {
            if (execute(sqlStatement, o_objectList) == ErrorCode.successCN) 
            {
                return ErrorCode.successCN;
            }
            log.debug("The execution of the SQL statement " + sqlStatement
                                                            + " failed");
            IlMessage msg = new IlMessage(447, sqlStatement);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }
    
    /**
     * This function executes the query returning result set expected to contain
     * up to provided number of objects.
     * 
     * @param numberOfRecordsToReturn
     *            the number of records to be selected (first N records will be
     *            chosen)
     * @param o_objectList
     *            a holder of a list of the result
     * @return ErrorCode indication whether the execution has ended-up
     *         successfully or not.
     */

    public ErrorCode executeQuery(int numberOfRecordsToReturn,Collection o_objectList) {
        // Same flow as the unlimited executeQuery. The record count is passed through unchecked.
        o_objectList.clear();
        String sqlStatement = null;
        if (!isUseBindVariable())
        {
        	sqlStatement = getSqlStatement();
        }	
        if ((sqlStatement != null) || isUseBindVariable())
        {
            if (execute(sqlStatement, numberOfRecordsToReturn, o_objectList) == ErrorCode.successCN) 
            {
                return ErrorCode.successCN;
            }
            log.debug("The execution of the SQL statement " +
                                                sqlStatement + " failed");
            IlMessage msg = new IlMessage(447,sqlStatement);
            IlSession.getSession().getMessageStack().push(msg);
        }
      
        return ErrorCode.errorCN;
        
    }

    
    /**
     * This function inserts a new parameter to the list of parameters defined
     * for the query. The order of parameters insertion is significant form for
     * setting values for parameters.
     * 
     * <br>
     * Example: <code>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/**<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;* Method sets values for
     * query 'GetMySuccessors' parameters.<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;public void setParams(
     * Integer Mdn, String a, Integer b, String c);  <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;{ <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;GetMySuccessors.addParameter(
     * &quot;Mdn&quot; ) <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;GetMySuccessors.addParameter(
     * &quot;a&quot; ) <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;GetMySuccessors.addParameter(
     * &quot;b&quot; ) <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;GetMySuccessors.addParameter(
     * &quot;c&quot; ) <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </code>
     * 
     * @param param
     *            The parameter value to be inserted.
     */
    public ErrorCode addParameter(Object param) {

        // For out/out parameters we use holder
        // So, in case of holder extract the value
        Object value = param;
        // A holder is unwrapped, so its current value is formatted rather than the holder itself.
        if ((param != null)
                && (ParamHolder.class.isAssignableFrom(param.getClass()))) {
            value = ((ParamHolder) param).getValue();
        }

        // Entry i of params fills IlLit[i+1]. A value that formats to null is not added, so every
        // later parameter moves up one slot.
        String conToStr = doSqlFormat(value);
        if (conToStr != null) {
            params.add(conToStr);
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }

    /**
     * Adds the parameter (a comma separated SQL statement) which is based on the
     * list. Each item in the comma separated statement is formatted with
     * doSqlFormat. <br>
     * 
     * Example: <code>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;/**<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;* Method sets values for
     * query 'GetMySuccessors' parameters.<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;*<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;public void setParams(List
     * List) <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;{ <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;GetMySuccessors.addParamsList(
     * &quot;List&quot; ) <br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </code>
     * 
     * @param listParam
     * @return
     */
    public ErrorCode addParamsList(List listParam) {
        StringBuffer inSqlStr = new StringBuffer("");
        String conToStr;
        Object item;
        // All items form a single parameter entry. Items that format to null are left out. An
        // empty list adds an empty string and still succeeds.
        int n = listParam.size();
        for (int i = 0; i < n; i++) {
            item = listParam.get(i);

            conToStr = doSqlFormat(item);
            if (conToStr != null) {
                if (inSqlStr.length() > 0) {
                    inSqlStr.append(", ");
                }
                inSqlStr.append(conToStr);
            }
        }
        params.add(inSqlStr.toString());

        return ErrorCode.successCN;

    }
    
    /**
     * This function inserts the list of new parameters at the beginning of 
     * the list of parameters defined for the query.
     * 
     * @param listParam
     * @return
     */
    public ErrorCode addParamsListAtBeginning(List listParam) {                    
        // Existing parameters are saved and appended back after the new ones, which puts the new
        // ones first. Items that addParameter rejects are dropped, and the result is still
        // successCN.
        List tempParams = new ArrayList();
        tempParams.addAll(params);
        params.clear();
        
        for (Object param : listParam){
        	this.addParameter(param);
        }

        params.addAll(tempParams);
       
        return ErrorCode.successCN;     
    }
    

    public List getQueryParams() {
        // Returns the live list, so changes made by the caller affect the next execution.
        return params;
    }

    /**
     * This function returns a copy of the internal list of parameters.
     */
    public List getQueryAllParams(){
        List allParams = new ArrayList();
        allParams.addAll(params);        
        return allParams;
    }
    
    /**
     * Updates only the first occurrence in the Query Params list.
     *
     * @param oldParamValue
     * @param newParamValue
     */
    public void updateParam(Object oldParamValue, Object newParamValue) {
        String currentItemValue = null;
        String oldItemValue = null;
        boolean found = false;
        int index = 0;
        int length = this.params.size();

        // Compares the formatted old value case-insensitively with each entry, and stops at the
        // first match.
        for (index = 0; index < length; index++) {
            currentItemValue = this.params.get(index).toString();
            oldItemValue = this.doSqlFormat(oldParamValue);

            if (currentItemValue.equalsIgnoreCase(oldItemValue)) {
                found = true;

                break;
            }
        }

        if (found) {
            // Adding at index and removing index+1 replaces the entry in place. For params ["5",
            // "'A'"] and old value "a" formatted to "'a'", entry 1 becomes newParamValue.
            // newParamValue is stored as passed, without doSqlFormat. With no match, the list is
            // unchanged.
            this.params.add(index, newParamValue);
            this.params.remove(index + 1);
        }
    }
    
 
    /**
     * By default no bind variables are used and the SQL statement is
     * generated by getSqlStatement.
     */
    protected boolean isUseBindVariable() {
        // Subclasses return true to have executeQuery skip getSqlStatement and pass a null
        // statement to execute.
        return false;
    }    
    
    public String  toString() {
      // A SimpleQuery named GetMySuccessors prints as
      // "mellano.oms.infra.SimpleQuery[GetMySuccessors]".
      return this.getClass().getName() + "[" +  objName + "]";
    }
}
