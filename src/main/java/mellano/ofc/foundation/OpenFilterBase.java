/*
 * Stores a saved search filter as a persistent entity, and turns its conditions and sort entries
 * into SQL text on a NativeQuery. Callers build conditions with the addCondition* helpers, which
 * only create an OpenFilterAttributeValue with the next condition index. The caller then stores it
 * through addAttributesValuesList. doFilter reads that list, keeps the database-field conditions,
 * orders them by condition index and appends them either to the query's WHERE clause or inside the
 * WHERE parts of its WITH clause. doOrderBy does the same for sort values and replaces the query's
 * ORDER BY.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class OpenFilterBase extends IlEntity implements Persistent, OpenFilter, NonTransactional
{
  public static final String atch$OpenFilterBase$PrimaryKey = "ObjName";

  /**
   * Set once per instance from the application's search limit when the object is constructed;
   * doFilter copies it onto the query only when limitRowNums is true.
   */
  private int maxrows = AppInitializer.getSearchUtilityMaxRecordsLimit();

  public abstract String getDescription();
  public abstract void setDescription(String pName);
  public abstract String getOwnerID();
  public abstract void setOwnerID(String pName);
  public abstract String getId();
  public abstract void setId(String pID);
  public abstract boolean getIsDefault();
  public abstract void setIsDefault(boolean pIsDefault);
  public abstract String getName();
  public abstract void setName(String pName);
  public abstract String getEntityName();
  public abstract void setEntityName(String pEntityName);
  public abstract String getType();
  public abstract void setType(String pType);

  public abstract void setAttributesValuesList(ListSet pAttributeValueList);

  public static final String atch$AttributesValuesList$ElementType = "mellano.ofc.foundation.OpenFilterAttributeValue";
  public abstract ListSet getAttributesValuesList();
  public abstract boolean addAttributesValuesList(OpenFilterAttributeValue attributeValue);
  
  public abstract void setSortValuesList(ListSet pAttributeValueList);

  public static final String atch$SortValuesList$ElementType = "mellano.ofc.foundation.OpenFilterSortValue";
  public abstract ListSet getSortValuesList();
  public abstract boolean addSortValuesList(OpenFilterSortValue sortValue);
  
  public abstract String getOrderBy();
  public abstract void setOrderBy(String sortValue);
  
  public abstract String getOrderByOrig();
  public abstract void setOrderByOrig(String sortValue);
  
  public static final String OP_GREATER_THAN = "GREATER_THAN";
  public static final String OP_GREATER_THAN_OR_EQUAL_TO = "GREATER_THAN_OR_EQUAL_TO";
  public static final String OP_LESS_THAN = "LESS_THAN";
  public static final String OP_LESS_THAN_OR_EQUAL_TO = "LESS_THAN_OR_EQUAL_TO";
  public static final String OP_IS_EQUAL_TO = "IS_EQUAL_TO";
  public static final String OP_IS_NOT_EQUAL_TO = "IS_NOT_EQUAL_TO";
  public static final String OP_STARTS_WITH = "STARTS_WITH";
  public static final String OP_ENDS_WITH = "ENDS_WITH";
  public static final String OP_CONTAINS = "CONTAINS";
  public static final String OP_DOES_NOT_START_WITH = "DOES_NOT_START_WITH";
  public static final String OP_DOES_NOT_END_WITH = "DOES_NOT_END_WITH";
  public static final String OP_DOES_NOT_CONTAIN = "DOES_NOT_CONTAIN";
  public static final String OP_IS_IN = "IS_IN";
  public static final String OP_IS_NOT_IN = "IS_NOT_IN";
  public static final String OP_BETWEEN = "BETWEEN";
  public static final String OP_NOT_BETWEEN = "NOT_BETWEEN";
  public static final String OP_TODAY = "TODAY";
  public static final String OP_YESTERDAY = "YESTERDAY";
  public static final String OP_LAST_HOURS = "LAST_HOURS";
  public static final String OP_LAST_DAYS = "LAST_DAYS";
  public static final String OP_EXISTS = "EXISTS";
  public static final String OP_DOES_NOT_EXIST = "DOES_NOT_EXIST";

  public static IlEntity create(String pPrimKey)
  throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(OpenFilterBase.class, pPrimKey);
  }
  public static IlEntity find(String pPrimKey)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OpenFilterBase.class, pPrimKey);
  }

  public int getMaxRows()
  {
    return maxrows;
  }

  public void setMaxRows(int newVal)
  {
    maxrows = newVal;
  }

  
  /**
   * Sorting is applied only when filtering reports success, and filtering here always applies the
   * row limit.
   */
  public ErrorCode doFilterAndSort(NativeQuery query)
  {
    ErrorCode code=doFilter(query,true);
    if (code==ErrorCode.successCN)
      code=doOrderBy(query);
    return code;
  }
  
  public ErrorCode doFilter(NativeQuery query)
  {
    return doFilter(query, true);
  }
  
  public ErrorCode doFilterNoLimit(NativeQuery query)
  {
   return doFilter(query, false);
  }
  
  /**
   * Always returns successCN; the row limit is set before the empty check, so a filter with no
   * database conditions still caps the result size.
   */
  public ErrorCode doFilter(NativeQuery query, boolean limitRowNums)
  {
    ArrayList<OpenFilterAttributeValue> attrs = new ArrayList<OpenFilterAttributeValue>();
    List<OpenFilterAttributeValue> attrsList = getAttributesValuesList();
    for (OpenFilterAttributeValue attrVal : attrsList)
    {
      OpenFilterAttribute filterAttr = attrVal.getFilterAttribute();
      // Conditions whose attribute is not a database field are left for other code and never reach
      // the SQL.
      if (filterAttr.getIsDbField())
        attrs.add(attrVal);
    }
    
    if (limitRowNums)
    	query.setMaximumRowNum(getMaxRows());
    if (attrs.size()==0)
      return ErrorCode.successCN;

    // Condition index decides where each condition lands and which connector joins it, so this
    // order matters for the generated SQL text.
    Collections.sort(attrs, new Comparator<OpenFilterAttributeValue>()
    {
      public int compare(OpenFilterAttributeValue o1, OpenFilterAttributeValue o2)
      {
        int val1 = o1.getConditionIndex();
        int val2 = o2.getConditionIndex();
        return val1-val2;
      }
    });

    final List<OpenFilterAttributeValue> whereStatementParams = new ArrayList<OpenFilterAttributeValue>();

	final List<OpenFilterAttributeValue> withStatementParams = new ArrayList<OpenFilterAttributeValue>();

	// Each condition goes to exactly one place: the WITH clause when it is marked as a WITH
	// parameter, otherwise the main WHERE clause.
	for (OpenFilterAttributeValue filterAttributeValue : attrs) {
		if (filterAttributeValue.isParamOfWithStatement()) {
			withStatementParams.add(filterAttributeValue);

		} else {
			whereStatementParams.add(filterAttributeValue);

		}
	}

	if (whereStatementParams.size() > 0) {
		Iterator it = whereStatementParams.iterator();
		OpenFilterAttributeValue val = (OpenFilterAttributeValue) it.next();
		String whereClause = query.getwhereClause();
		// An existing WHERE is kept intact in parentheses and joined by the first condition's own
		// connector. For example, "a=1" plus conditions c1 and c2 gives "(a=1) " + c1's connector
		// + " (" + c1 + c2's connector + c2 + ") ".
		if (whereClause != null && whereClause.length() > 0) {
			whereClause = "(" + whereClause + ") " + val.getLogicalConnector() + " (";
		} else {
			// With no prior WHERE, the first condition's connector is not used at all.
			whereClause = "(";
		}
		StringBuffer whereClauseBuilder = new StringBuffer(whereClause);

		whereClauseBuilder.append(val.getFilteringString(query));

		// After the first condition, each condition is prefixed by its own connector, which joins
		// it to the condition before it.
		while (it.hasNext()) {
			val = (OpenFilterAttributeValue) it.next();
			whereClauseBuilder.append(val.getLogicalConnector());
			whereClauseBuilder.append(val.getFilteringString(query));
		}

		whereClauseBuilder.append(") ");
		whereClause = whereClauseBuilder.toString();
		query.setwhereClause(whereClause);
	}

	if (withStatementParams.size() > 0) {
		String[] additional_conditions;
		Iterator it = withStatementParams.iterator();

		String withClause = query.getWith();
		// When the query has no WITH text, the WITH conditions are not applied anywhere.
		if (Utils.isNotEmpty(withClause)) {
			// each WHERE of the WITH clause gets the conditions that refer to its number
			String[] statment = withClause.split(" WHERE ");
			// Splitting on " WHERE " gives one more piece than there are WHERE keywords; slot i
			// collects the conditions to insert after the (i+1)-th WHERE.
			additional_conditions = new String[statment.length];

			for (int i = 0; i < additional_conditions.length; i++) {

				additional_conditions[i] = "";

			}
			while (it.hasNext()) {
				OpenFilterAttributeValue val = (OpenFilterAttributeValue) it.next();

				// getWhereNumberOfWithStatement is 1-based and must lie between 1 and the number
				// of " WHERE " occurrences, or the array access throws.
				additional_conditions[val.getWhereNumberOfWithStatement() - 1] += val.getFilteringString(query);
				// The connector follows the condition so it joins to the text already after that
				// WHERE. With "SELECT .. WHERE x=1" and number 1, the result reads "SELECT ..
				// WHERE " + cond + connector + " x=1".
				if (Utils.isNotEmpty(statment[val.getWhereNumberOfWithStatement()])) {

					additional_conditions[val.getWhereNumberOfWithStatement() - 1] += val.getLogicalConnector();

				}

			}

			StringBuffer withClauseBuilder = new StringBuffer();
			// Rebuilds the WITH text, putting each WHERE back in place followed by its collected
			// conditions; the last piece has no WHERE after it, so it is appended alone.
			for (int i = 0; i < statment.length - 1; i++) {

				withClauseBuilder.append(statment[i]);
				withClauseBuilder.append(" WHERE ");
				withClauseBuilder.append(additional_conditions[i]);
				withClauseBuilder.append(" ");
			}
			withClauseBuilder.append(statment[statment.length - 1]);
			withClause = withClauseBuilder.toString();
			query.setWith(withClause);

		}

	}
    
    return ErrorCode.successCN;
  }
  
  /**
   * Returns successCN in every case; the query's ORDER BY is left unchanged when no sort entry is
   * a database field.
   */
  public ErrorCode doOrderBy(NativeQuery query)
  {
    ArrayList<OpenFilterSortValue> sorts = new ArrayList<OpenFilterSortValue>();
    List<OpenFilterSortValue> attrsList = getSortValuesList();
    for (OpenFilterSortValue attrVal : attrsList)
    {
      if (attrVal.getIsDbField())
        sorts.add(attrVal);
    }
    
    if (sorts.size()==0)
      return ErrorCode.successCN;
    
    // Lower sort index sorts first, so index decides which column is the primary sort key.
    Collections.sort(sorts, new Comparator<OpenFilterSortValue>()
    {
      public int compare(OpenFilterSortValue o1, OpenFilterSortValue o2)
      {
        int val1 = o1.getSortIndex();
        int val2 = o2.getSortIndex();
        return val1-val2;
      }

    });
    Iterator it = sorts.iterator();
    StringBuffer orderClauseBuilder = new StringBuffer();
    while (it.hasNext())
    {
      OpenFilterSortValue val = (OpenFilterSortValue) it.next();
      if(val.getIsDbField())
      {
        orderClauseBuilder.append(val.getSortingString());
        orderClauseBuilder.append(",");
      }
    }
    
    String fullClause = orderClauseBuilder.toString();
    // Each entry was followed by a comma, so cutting at the last comma removes only the trailing
    // one, e.g. " a ASC, b DESC," becomes " a ASC, b DESC". The result replaces any ORDER BY
    // already on the query.
    if (fullClause.length() > 0 )
      query.setorderBy(fullClause.substring(0, fullClause.lastIndexOf(",")));
    return ErrorCode.successCN;
  }
  

  /**
   * The comma-separated text is stored unchanged as both value and original value, with the quoted
   * flag off.
   */
  public OpenFilterAttributeValue addConditionIn(OpenFilterAttribute filterAttribute,
      String commaSeparatedValues, String logicalConnector)
  {
    return addCondition(filterAttribute, commaSeparatedValues, commaSeparatedValues, null, null, "IN",
        OP_IS_IN, logicalConnector, false);
  }
  
  public OpenFilterAttributeValue addConditionNotIn(OpenFilterAttribute filterAttribute,
      String commaSeparatedValues, String logicalConnector)
  {
    return addCondition(filterAttribute, commaSeparatedValues, commaSeparatedValues, null, null, "NOT IN",
        OP_IS_NOT_IN, logicalConnector, false);
  }

  public OpenFilterAttributeValue addConditionEquals(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, value, value, null, null, "=",
        OP_IS_EQUAL_TO, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionEquals(OpenFilterAttribute filterAttribute,
      String value, String origValue, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, null, null, "=",
        OP_IS_EQUAL_TO, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionIsNotEqual(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, value, value, null, null, "<>",
        OP_IS_NOT_EQUAL_TO, logicalConnector, true);
  }

  /**
   * The stored value carries the SQL LIKE wildcard while the original value keeps the user's text:
   * "abc" is stored as "abc%" with original "abc". The ends-with and contains helpers below use
   * "%abc" and "%abc%".
   */
  public OpenFilterAttributeValue addConditionStartsWith(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, value +"%", value, null, null, "LIKE",
        OP_STARTS_WITH, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionDoesNotStartWith(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, value +"%", value, null, null, "NOT LIKE",
        OP_DOES_NOT_START_WITH, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionEndsWith(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, "%" +value, value, null, null, "LIKE",
        OP_ENDS_WITH, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionDoesNotEndWith(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, "%" +value, value, null, null, "NOT LIKE",
        OP_DOES_NOT_END_WITH, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionIncludes(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, "%" +value+"%", value, null, null, "LIKE",
        OP_CONTAINS, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionDoesNotInclude(OpenFilterAttribute filterAttribute,
      String value, String logicalConnector)
  {
    return addCondition(filterAttribute, "%" +value+"%", value, null, null, "NOT LIKE",
        OP_DOES_NOT_CONTAIN, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionLessThan(OpenFilterAttribute filterAttribute,
      String value, String origValue, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, null, null, "<",
        OP_LESS_THAN, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionLessThanOrEqual(OpenFilterAttribute filterAttribute,
      String value, String origValue, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, null, null, "<=",
        OP_LESS_THAN_OR_EQUAL_TO, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionGreaterThan(OpenFilterAttribute filterAttribute,
      String value, String origValue, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, null, null, ">",
        OP_GREATER_THAN, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionGreaterThanOrEqual(OpenFilterAttribute filterAttribute,
      String value, String origValue, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, null, null, ">=",
        OP_GREATER_THAN_OR_EQUAL_TO, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionBetween(OpenFilterAttribute filterAttribute,
      String value, String origValue, String value2, String origValue2, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, value2, origValue2, "BETWEEN",
        OP_BETWEEN, logicalConnector, true);

  }

  public OpenFilterAttributeValue addConditionNotBetween(OpenFilterAttribute filterAttribute,
      String value, String origValue, String value2, String origValue2, String logicalConnector)
  {
    return addCondition(filterAttribute, value, origValue, value2, origValue2, "NOT BETWEEN", OP_NOT_BETWEEN,
        logicalConnector, true);

  }

  /**
   * Both bounds are SQL date expressions rather than user values, covering midnight today up to
   * midnight tomorrow; the first original value is null and the second is empty.
   */
  public OpenFilterAttributeValue addConditionToday(OpenFilterAttribute filterAttribute,
      String logicalConnector)
  {
    return addCondition(filterAttribute, "(trunc(sysdate))", null, "(trunc(sysdate) + 1)", "", "BETWEEN",
        OP_TODAY, logicalConnector, true);
  }

  public OpenFilterAttributeValue addConditionYesterday(OpenFilterAttribute filterAttribute,
      String logicalConnector)
  {
    return addCondition(filterAttribute, "(trunc(sysdate-1))", null, "trunc(sysdate)", "", "BETWEEN",
        OP_YESTERDAY, logicalConnector, true);
  }
  public OpenFilterAttributeValue addConditionLastHours(OpenFilterAttribute filterAttribute,
      String logicalConnector, String numOfHours)
  {
    // The count is concatenated straight into SQL text, so a value that is not a number yields
    // null and no condition. For example, "6" gives "(sysdate - 6/24)".
    if (!isNumericLiteral(numOfHours))
    {
      return null;
    }
    return addCondition(filterAttribute, "(sysdate - "+numOfHours+"/24)", numOfHours, "sysdate", "", "BETWEEN",
        OP_LAST_HOURS, logicalConnector, true);
  }

  
  public OpenFilterAttributeValue addConditionLastDays(OpenFilterAttribute filterAttribute,
      String logicalConnector, String numOfDays)
  {
    if (!isNumericLiteral(numOfDays))
    {
      return null;
    }
    // "3" gives "(sysdate -3)" up to "sysdate"; the untrimmed text is what gets inserted.
    return addCondition(filterAttribute, "(sysdate -"+numOfDays+")", numOfDays, "sysdate", "", "BETWEEN",
        OP_LAST_DAYS, logicalConnector, true);
  }

  /**
   * Treats null as numeric; otherwise accepts whatever BigDecimal parses after trimming, such as
   * "2.5", "-1" or "1E2".
   */
  private static boolean isNumericLiteral(String value)
  {
    if (value == null)
    {
      return true;
    }
    try
    {
      new java.math.BigDecimal(value.trim());
      return true;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }
  
  /**
   * Compares the column with the literal null via "IS NOT", unquoted; addConditionNotExists uses
   * "IS".
   */
  public OpenFilterAttributeValue addConditionExists(OpenFilterAttribute filterAttribute, String logicalConnector)
  {
    return addCondition(filterAttribute, "null", "", null, null, "IS NOT",
        OP_EXISTS, logicalConnector, false);
  }

  public OpenFilterAttributeValue addConditionNotExists(OpenFilterAttribute filterAttribute, String logicalConnector)
  {
    return addCondition(filterAttribute, "null", "", null, null, "IS",
        OP_DOES_NOT_EXIST, logicalConnector, false);
  }
  
  /**
   * Builds the condition object without adding it to this filter's list. Two calls made before
   * either result is added therefore get the same condition index. Returns null if the object
   * cannot be created or the maximum index is -1.
   */
  private OpenFilterAttributeValue addCondition(OpenFilterAttribute filterAttribute,
        String value1, String value1orig, String value2, String value2orig, String operation,
        String operationSymbolicName, String logicalConnector, boolean isQuotedUsed)
  {
    OpenFilterAttributeValue newAttributeValue =
      (OpenFilterAttributeValue) Factory.CreateAnon(OpenFilterAttributeValue.class);
    if(newAttributeValue == null)
    {
      return null;
    }
    int maxConditionIndex = getMaxConditionIndex();
    if(maxConditionIndex == -1)
    {
      return null;
    }

    newAttributeValue.setFilterId(getId());
    // Indexes follow the largest existing one: with stored indexes 1, 4 and 2 the new value gets
    // 5; with none it gets 1.
    newAttributeValue.setConditionIndex(maxConditionIndex + 1);
    newAttributeValue.setFilterAttribute(filterAttribute);
    newAttributeValue.setValueOne(value1);
    newAttributeValue.setValueOneOrig(value1orig);
    newAttributeValue.setQuotedUsed(isQuotedUsed);
    // The second value is used only when given; BETWEEN-style helpers pass it, and all others pass
    // null.
    if(value2 != null)
    {
      newAttributeValue.setValueTwo(value2);
      newAttributeValue.setValueTwoOrig(value2orig);
      newAttributeValue.setIsValueTwoUsed(true);
    }
    else
    {
      newAttributeValue.setIsValueTwoUsed(false);
    }
    newAttributeValue.setOperation(operation);
    newAttributeValue.setOperationSymbolicName(operationSymbolicName);
    newAttributeValue.setLogicalConnector(logicalConnector);

    return newAttributeValue;
  }

  /**
   * Returns 0 for an empty list and otherwise the largest condition index among the stored values,
   * not their count.
   */
  public int getMaxConditionIndex()
  {
    ArrayList<OpenFilterAttributeValue> attributeValues = new ArrayList<OpenFilterAttributeValue>();
    attributeValues.addAll( getAttributesValuesList());
    if(attributeValues.size() == 0)
    {
      return 0;
    }
    OpenFilterAttributeValue attrValueWithMaxConditionIndex = Collections.max(attributeValues,
        new Comparator<OpenFilterAttributeValue>()
    {
      public int compare(OpenFilterAttributeValue o1, OpenFilterAttributeValue o2)
      {
        int val1 = o1.getConditionIndex();
        int val2 = o2.getConditionIndex();
        return val1-val2;
      }
    });
    return attrValueWithMaxConditionIndex.getConditionIndex();
  }
  
  /**
   * True only when the filter holds exactly one condition and its attribute name equals the given
   * name; a null list or several conditions give false.
   */
  public boolean isRequestedParameterOnly(String parameterName)
  {
    List<OpenFilterAttributeValue> attrsList = getAttributesValuesList();
    return attrsList != null && attrsList.size() == 1 && attrsList.get(0).getFilterAttribute().getName().equals(parameterName);
  }
  
  /**
   * True for a null or empty condition list; otherwise every condition's attribute name must be in
   * the given set.
   */
  public boolean isNoOtherRequestedParameter(Set<String> paramNames)
  {
    List<OpenFilterAttributeValue> attrsList = getAttributesValuesList();
    if (attrsList == null || attrsList.isEmpty())
      return true;
    
    for (OpenFilterAttributeValue attr : attrsList)
    {
      if (!paramNames.contains(attr.getFilterAttribute().getName()))
        return false;
    }
    
    return true;
  }
}
