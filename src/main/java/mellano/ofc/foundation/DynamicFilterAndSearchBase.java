/*
 * Builds the WHERE clause, bound parameters and table list of a NativeQuery from the non-null
 * attributes of a DynamicFilterAndSearch object. updateQuery reads each attribute's
 * "PersistentAtrName" attachment as its column expression. It then hands the value to a
 * "<attribute>Condition" method on the object if one exists, or else appends a date bound or an
 * equality/LIKE test. Strings, lists and the query travel through holder objects so helpers can
 * replace them, and the caller copies each holder back after every call. Failures are pushed onto
 * the session message stack as message 3009 rather than thrown, and the method returns an error
 * code or a fallback value.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.RE;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class DynamicFilterAndSearchBase extends IlEntity implements BusinessObject {
    /**
     * Attribute name used as the primary key of this entity.
     */
    public static final String atch$DynamicFilterAndSearchBase$PrimaryKey = "ObjName";
    /**
     * Captures the text before and after "TP$"; for "OrderTP$Status" the groups are "Order" and
     * "Status".
     */
    private static final String domainTPName = "^(.+)TP\\$(.+)$";
    public static RE domainTPNamePT = null;
    /**
     * Shared instance, created on the first call to getInstance.
     */
    private static DynamicFilterAndSearchBase baseFandS = null;
    /**
     * Matches text ending in "AND "; being greedy, group 1 takes everything up to the last such
     * occurrence.
     */
    private static final String whereClsWithAnd = "(.+)AND ";
    private static RE whereClsWithAndPT = null;

    static {
        try {
            domainTPNamePT = new RE(domainTPName);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        try {
            whereClsWithAndPT = new RE("(.+)AND ");
        } catch (Exception x2) {
            IlMessage msg2 = new IlMessage(3009, x2, true);
            IlSession.getSession().getMessageStack().push(msg2);
        }
    }

    public static IlEntity find(String str) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DynamicFilterAndSearchBase.class, str);
    }

    public static IlEntity create(String str) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DynamicFilterAndSearchBase.class, str);
    }

    /**
     * Creates the shared anonymous instance on the first call and returns that same object on
     * later calls.
     */
    public static DynamicFilterAndSearchBase getInstance() {
        if (baseFandS == null) {
            baseFandS = (DynamicFilterAndSearchBase) Factory.CreateAnon(DynamicFilterAndSearchBase.class);
        }
        return baseFandS;
    }

    /**
     * Matches on the name alone, over public methods including inherited ones; the exact parameter
     * types are only checked later, by getMethod in callFuncCondition.
     */
    private static boolean hasNamedMethod(Class classObj, String methodName) {
        Method[] methods = classObj.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns successCN either after writing the new clause and tables into iQuery, or after
     * removing the filter from the session with the query left as it was; on any failure it
     * returns errorCN.
     */
    public ErrorCode updateQuery(NativeQuery iQuery, DynamicFilterAndSearch obj) {
        try {
            // A missing query is reported as message 398 naming "i_query".
            if (iQuery == null) {
                IlMessage msg2 = new IlMessage(398, "i_query");
                IlSession.getSession().getMessageStack().push(msg2);
                return ErrorCode.errorCN;
            }
            String whereClause = iQuery.getwhereClause();
            String methodCondition = "";
            String strLikeEqual = "";
            String attch = "";
            // A null clause becomes empty so the concatenation and equals checks below work.
            if (whereClause == null) {
                whereClause = "";
            }
            // The query's table names are copied into a list that conditions can extend before it
            // is written back.
            List fromTables = new TypedList(String.class);
            fromTables.addAll(Arrays.asList(iQuery.gettableNames()));
            ErrorCode emptyStatus = ErrorCode.successCN;
            ErrorCodeHolder emptyStatusH = new ErrorCodeHolder(emptyStatus);
            // An empty filter object adds no conditions; it only removes the filter from the
            // session and leaves the query untouched.
            if (obj.checkObjIfEmpty(false, emptyStatusH)) {
                if (obj.removeFilterFromSession() != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                return ErrorCode.successCN;
            } else if (!obj.isCombinationAllowed()) {
                return ErrorCode.errorCN;
            }
            Class classObj = obj.getClass();
            // The joining " AND " is added here so new conditions continue the existing clause; a
            // trailing one is trimmed after all conditions are added.
            if (!whereClause.equals("")) {
                whereClause = whereClause + " AND ";
            }
            List attrList = getClassAttr(classObj);
            // getClassAttr also returns an empty list when reflection fails, so that failure ends
            // here as errorCN.
            if (attrList.isEmpty()) {
                return ErrorCode.errorCN;
            }
            Iterator attrIterator = attrList.iterator();
            while (attrIterator.hasNext()) {
                String currAttr = (String) attrIterator.next();
                Attribute attr = Attribute.getAttribute(classObj, currAttr);
                if (attr == null) {
                    return ErrorCode.errorCN;
                }
                // The attachment is the column expression, such as "ORDERS.ORDER_DATE"; attributes
                // without one add no condition.
                attch = IlEntity.ENT_GetAttributeAttachmentText(classObj, currAttr, "PersistentAtrName");
                if (attch != null && !attch.equals("")) {
                    Object atrVal = attr.getAccessor().get(obj);
                    // A null attribute value means the field was not set and adds no condition.
                    if (atrVal != null) {
                        String currAttrVal = Utils.strCast(atrVal);
                        // For attribute "status" this builds "statusCondition".
                        methodCondition = new StringBuffer().append(currAttr).append("Condition").toString();
                        // An attribute with its own "<attribute>Condition" method builds its condition itself
                        if (hasNamedMethod(classObj, methodCondition)) {
                            StringHolder whereClauseH = new StringHolder(whereClause);
                            ListHolder fromTablesH = new ListHolder(fromTables);
                            StringHolder strLikeEqualH = new StringHolder(strLikeEqual);
                            NativeQueryHolder iQueryH = new NativeQueryHolder(iQuery);
                            // getStringForLIKE sets the operator for this value, so strLikeEqual
                            // must be read back before it is passed on.
                            String str = getStringForLIKE(currAttrVal, strLikeEqualH);
                            strLikeEqual = strLikeEqualH.value;
                            callFuncCondition(methodCondition, whereClauseH, fromTablesH, str, attch, strLikeEqual, iQueryH, obj);
                            whereClause = whereClauseH.value;
                            fromTables = new ProtectableList(fromTablesH.value);
                            iQuery = iQueryH.value;
                        } else if (isTableIncluded(attch, fromTables)) {
                            // Any column expression containing uppercase "DATE" is treated as a
                            // date bound, and the case of the match matters.
                            if (attch.indexOf("DATE") != -1) {
                                StringHolder whereClauseH2 = new StringHolder(whereClause);
                                ListHolder fromTablesH2 = new ListHolder(fromTables);
                                StringHolder strLikeEqualH2 = new StringHolder(strLikeEqual);
                                NativeQueryHolder iQueryH2 = new NativeQueryHolder(iQuery);
                                // The operator chosen by getStringForLIKE is stored, but
                                // addDateCondition writes its own >= or <= comparison.
                                addDateCondition(whereClauseH2, fromTablesH2, attch, currAttr, getStringForLIKE(currAttrVal, strLikeEqualH2), iQueryH2);
                                whereClause = whereClauseH2.value;
                                fromTables = new ProtectableList(fromTablesH2.value);
                                strLikeEqual = strLikeEqualH2.value;
                                iQuery = iQueryH2.value;
                            } else {
                                StringHolder whereClauseH3 = new StringHolder(whereClause);
                                ListHolder fromTablesH3 = new ListHolder(fromTables);
                                StringHolder strLikeEqualH3 = new StringHolder(strLikeEqual);
                                NativeQueryHolder iQueryH3 = new NativeQueryHolder(iQuery);
                                String str2 = getStringForLIKE(currAttrVal, strLikeEqualH3);
                                strLikeEqual = strLikeEqualH3.value;
                                addSimpleCondition(whereClauseH3, fromTablesH3, attch, str2, strLikeEqual, iQueryH3);
                                whereClause = whereClauseH3.value;
                                fromTables = new ProtectableList(fromTablesH3.value);
                                iQuery = iQueryH3.value;
                            }
                        }
                    }
                }
            }
            // Extra conditions and tables supplied by the object are appended after all attribute
            // conditions.
            StringHolder whereClauseH4 = new StringHolder(whereClause);
            addStringWhere(whereClauseH4, obj.getImplWhere());
            whereClause = whereClauseH4.value;
            ListHolder fromTablesH4 = new ListHolder(fromTables);
            addStringFrom(fromTablesH4, obj.getImplFrom());
            fromTables = new ProtectableList(fromTablesH4.value);
            // Removes the dangling joiner, so "A= %s  AND " becomes "A= %s".
            if (whereClause.endsWith("AND ")) {
                whereClause = whereClause.substring(0, whereClause.lastIndexOf("AND "));
                whereClause = whereClause.trim();
            }
            String clsName = Uti.getClassNameFromMem(obj);
            // Classes whose name lacks "Filter" always update the query; filter classes do so only
            // when some condition was built, and otherwise drop their filter from the session.
            if (clsName.indexOf("Filter") == -1 || !whereClause.equals("")) {
                fromTablesH4 = new ListHolder(fromTables);
                checkUniqueTables(fromTablesH4);
                fromTables = new ProtectableList(fromTablesH4.value);
                if (whereClause.equals("")) {
                    // An empty clause is stored as null.
                    iQuery.setwhereClause((String) null);
                } else {
                    iQuery.setwhereClause(whereClause);
                }
                iQuery.settableNames((String[]) fromTables.toArray(new String[0]));
                return ErrorCode.successCN;
            } else if (obj.removeFilterFromSession() != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            } else {
                return ErrorCode.successCN;
            }
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Appends "<column><operator> AND " and adds the value as the next query parameter, so the
     * order of these calls sets the order of parameters; with "T.NAME" and "= %s " the clause
     * gains "T.NAME= %s  AND ".
     */
    public void addSimpleCondition(StringHolder io_oWhereClause, ListHolder io_iFromTables, String iAttch, String iValue, String iStrLikeEqual, NativeQueryHolder io_iQuery) {
        try {
            io_oWhereClause.value = new StringBuffer().append(io_oWhereClause.value).append(iAttch).append(iStrLikeEqual).append(" AND ").toString();
            io_iQuery.value.addParameter(iValue);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Attribute names containing "DateFrom" give a lower bound and all others an upper bound; for
     * "ORD.CREATED_DATE" with "orderDateFrom" the clause gains "ORD.CREATED_DATE >=
     * TO_DATE(%s,'DD/MM/YYYY HH24:MI:SS') AND ".
     */
    public void addDateCondition(StringHolder io_oWhereClause, ListHolder io_iFromTables, String iAttch, String iAttrName, String iValue, NativeQueryHolder io_iQuery) {
        try {
            String dateFormat = "DD/MM/YYYY HH24:MI:SS";
            if (iAttrName.indexOf("DateFrom") >= 0) {
                io_oWhereClause.value = new StringBuffer().append(io_oWhereClause.value).append(iAttch).append(" >= TO_DATE(%s,'").append(dateFormat).append("') AND ").toString();
            } else {
                io_oWhereClause.value = new StringBuffer().append(io_oWhereClause.value).append(iAttch).append(" <= TO_DATE(%s,'").append(dateFormat).append("') AND ").toString();
            }
            io_iQuery.value.addParameter(iValue);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Turns '*' wildcards into '%', doubles single quotes, and picks the operator from the result:
     * "AB*" returns "AB%" with " LIKE %s ", and "O'Brien" returns "O''Brien" with "= %s ". On an
     * exception it returns null and leaves the holder unchanged.
     */
    public String getStringForLIKE(String iCurrAttrVal, StringHolder io_oStrLikeEqual) {
        try {
            String temp = Utils.strCast(iCurrAttrVal);
            String temp2 = temp.replace('*', '%');
            StringHolder strH = new StringHolder(temp2);
            Utils.replaceAll(strH, "'", "''");
            String temp3 = strH.value;
            // 37 is the character code of '%'.
            if (temp3.indexOf(37) != -1) {
                io_oStrLikeEqual.value = " LIKE %s ";
            } else {
                io_oStrLikeEqual.value = "= %s ";
            }
            return Utils.strCast(temp3);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Moves a date one day forward and one second back, so midnight on a day becomes 23:59:59 of
     * that same day. A null date is left as it is and counts as success. A failing step returns
     * its own code, and the second step runs only if the first succeeds.
     */
    public ErrorCode changeDateToValue(DateHolder io_newval) {
        try {
            ErrorCode stat = ErrorCode.successCN;
            if (io_newval.value == null) {
                return stat;
            }
            ErrorCode stat2 = DateTime.addDays(io_newval, 1);
            if (stat2 != ErrorCode.successCN) {
                return stat2;
            }
            ErrorCode stat3 = DateTime.addSeconds(io_newval, -1.0d);
            if (stat3 == ErrorCode.successCN) {
                return stat3;
            }
            return stat3;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * A null value or the marker "unknown" adds nothing; otherwise the list is copied into a new
     * ProtectableList before the table is appended.
     */
    public void addStringFrom(ListHolder ioCurrFrom, String iImplFrom) {
        try {
            if (!(iImplFrom == null || iImplFrom.equals("unknown"))) {
                ioCurrFrom.value = new ProtectableList(ioCurrFrom.value);
                ioCurrFrom.value.add(iImplFrom);
            }
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Skips null and "unknown" in the same way as addStringFrom, and ends the added text with "
     * AND " like every other condition.
     */
    public void addStringWhere(StringHolder ioCurrWhere, String iImplWhere) {
        try {
            if (!(iImplWhere == null || iImplWhere.equals("unknown"))) {
                ioCurrWhere.value = new StringBuffer().append(ioCurrWhere.value).append(iImplWhere).append(" AND ").toString();
            }
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Returns the attribute names in the order Attribute.getAttributes gives them; on failure it
     * returns an immutable empty list.
     */
    public static List getClassAttr(Class classObj) {
        try {
            Attribute[] atrs = Attribute.getAttributes(classObj);
            List resultList = new TypedList(String.class);
            for (int i = 0; i < atrs.length; i++) {
                String atrName = atrs[i].getName();
                resultList.add(atrName);
            }
            return resultList;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Removes duplicates by exact string match and keeps the order of first appearance; the inner
     * loop runs at most once per table because contains is true right after the add.
     */
    public static void checkUniqueTables(ListHolder io_listOfTables) {
        try {
            List tempTables = new TypedList(String.class);
            Iterator it = io_listOfTables.value.iterator();
            while (it.hasNext()) {
                String currTable = (String) it.next();
                while (!tempTables.contains(currTable)) {
                    tempTables.add(currTable);
                }
            }
            io_listOfTables.value = tempTables;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Looks up a public method with exactly these six parameter types and calls it on obj, which
     * may update the clause, the tables and the query through the holders. If lookup or the call
     * throws, the error is pushed and updateQuery goes on with whatever the holders then contain.
     */
    protected void callFuncCondition(String iMethodCondition, StringHolder io_oWhereClause, ListHolder io_oTableFrom, String iValue, String iAttch, String iStrLikeEqual, NativeQueryHolder io_iQuery, DynamicFilterAndSearch obj) {
        try {
            Class thisClass = obj.getClass();
            Method func = null;
            Class[] paramTypes = {StringHolder.class, ListHolder.class, String.class, String.class, String.class, NativeQueryHolder.class};
            Object[] params = {io_oWhereClause, io_oTableFrom, iValue, iAttch, iStrLikeEqual, io_iQuery};
            func = thisClass.getMethod(iMethodCondition, paramTypes);
            func.invoke(obj, params);
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Takes the table as the text before the first '.', character code 46, or else the whole
     * attachment. It counts as included if any FROM entry contains it, so "ORD" matches "ORDERS
     * O".
     */
    protected boolean isTableIncluded(String iAttach, List iTables) {
        try {
            int i = iAttach.indexOf(46);
            String tableName = iAttach;
            if (i >= 0) {
                tableName = iAttach.substring(0, i);
            }
            Iterator tableIterator = iTables.iterator();
            while (tableIterator.hasNext()) {
                String t = (String) tableIterator.next();
                if (t.indexOf(tableName) >= 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception x) {
            IlMessage msg = new IlMessage(3009, x, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
}
