/*
 * Persistent filter condition that pairs a filter attribute with an operation and one or two
 * values, and renders itself as a fragment of an SQL where clause. getFilteringString() writes the
 * values inline as literals. getFilteringString(NativeQuery) writes %s placeholders instead and
 * pushes the matching values onto the query in the same order, either as plain parameters or as
 * parameters of a numbered WITH statement. A condition that has related filters is rendered as a
 * multi-column tuple IN. updateAttributeAlias rewrites the mapped column names of conditions and
 * their related filters to use a table alias, so only strings built after it see the alias.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class OpenFilterAttributeValue implements Persistent, NonTransactional
{
	

	/**
	 * Literal written in place of any value for the EXISTS and DOES_NOT_EXIST operations.
	 */
	public static final String NULL       = "NULL";
	public static final String DOES_NOT_EXIST = "DOES_NOT_EXIST";
	public static final String EXISTS = "EXISTS";
	public static final String atch$OpenFilterAttributeValue$PrimaryKey = "Id";
	/**
	 * SQL function wrapped around the column and the values when the attribute is not case
	 * sensitive.
	 */
	public static final String LOWER = "LOWER";
	/**
	 * Placeholder written into the SQL for each value that is pushed to the query.
	 */
	public static final String formatString = "%s";


	/** Returns filter Id	 */
	abstract public String getFilterId();

	/** Sets filter Id	 */
	abstract public void setFilterId( String filterId );

	/** Returns Id */
	abstract public String getId();

	/** Sets Id */
	abstract public void setId( String id ) throws ReadOnlyAttributeException;

	/** Returns Is value two used	 */
	abstract public boolean isIsValueTwoUsed();

	/** Sets Is value two used */
	abstract public void setIsValueTwoUsed( boolean isValueTwoUsed );
	/** Returns operation code */
	abstract public String getOperation();

	/** Sets OFC_FILTER   operation code */
	abstract public void setOperation( String operation );
	/** Returns operation symbolic name  */
	abstract public String getOperationSymbolicName();

	/** Sets operation symbolic name */
	abstract public void setOperationSymbolicName( String operationSymbolicName );

	/** Returns value one	 */
	abstract public String getValueOne();

	/** Sets value one */
	abstract public void setValueOne( String valueOne ); 

	/** Returns value two	 */
	abstract public String getValueTwo();

	/** Sets value two */
	abstract public void setValueTwo( String valueTwo ); 

	/** Returns original Value One	 */
	abstract public String getValueOneOrig();

	/** Sets original Value One	 */
	abstract public void setValueOneOrig( String valueOneOrig );

	/** Returns original Value Two	 */
	abstract public String getValueTwoOrig();

	/** Sets original Value Two	 */
	abstract public void setValueTwoOrig( String valueTwoOrig );

	/** Returns Logical Connector	 */
	abstract public String getLogicalConnector();

	/** Sets  Logical Connector */
	abstract public void setLogicalConnector( String logicalConnector );

	/** Returns condition index	 */
	abstract public int getConditionIndex();

	/** Sets number of opening parentheses */
	abstract public void setOpenParenNum( int openParen );

	abstract public int getOpenParenNum();

	/** Sets number of closing parentheses */
	abstract public void setCloseParenNum( int closeParen );

	abstract public int getCloseParenNum();

	/** Sets condition index */
	abstract public void setConditionIndex( int conditionIndex );

	/** Returns is quoted used	 */
	abstract public boolean isQuotedUsed();

	/** Sets is quoted used */
	abstract public void setQuotedUsed( boolean isQuotedUsed );

	/** Returns is part of filter	 */
	abstract public boolean isPartOfFilter();

	/** Sets is part of filter  */
	abstract public void setPartOfFilter( boolean isPartOfFilter );

	/** Sets cih operator code  */
	abstract public void setCihOperatorCode( int cihOperatorCode  );

	/** Returns cih operator code  */
	abstract public int getCihOperatorCode();

	/** Returns the Filter Attribute related to the Filter Attribute Value */
	abstract public OpenFilterAttribute getFilterAttribute();
	    
	/** Sets the Filter Attribute related to the Filter Attribute Value */
	abstract public void  setFilterAttribute( OpenFilterAttribute filterAttribute );
	
	/**
	 * WITH statement number passed along with each parameter when isParamOfWithStatement is set;
	 * defaults to 1.
	 */
	private int whereNumberOfWithStatement = 1;
	
	public int getWhereNumberOfWithStatement() 
	{
		return whereNumberOfWithStatement;
	}

	public void setWhereNumberOfWithStatement(int number) 
	{
		this.whereNumberOfWithStatement = number;
	}
	
	/**
	 * When true, values go to the query through addWithParameter with whereNumberOfWithStatement
	 * instead of addParameter; defaults to false.
	 */
	private boolean isParamOfWithStatement = false; 
	
	public boolean isParamOfWithStatement() 
	{
		return isParamOfWithStatement;
	}

	public void setParamOfWithStatement( boolean isParamOfWithStatement ) 
	{
		this.isParamOfWithStatement = isParamOfWithStatement;
	}
	
	public static OpenFilterAttributeValue create( String pk ) throws DataManagerException
	{
		return (OpenFilterAttributeValue)
		DataManagerFactory.get().create( OpenFilterAttributeValue.class, pk );
	}

	public static OpenFilterAttributeValue find( String pk )
	{
		return (OpenFilterAttributeValue)
		DataManagerFactory.get().findByPrimaryKey( OpenFilterAttributeValue.class, pk );
	}
	/**
	 * Update all attributes Alias
	 * @param openFilterBase
	 */
	
	public static void updateAttributeAlias(String aliasTableName, String paramNamePrefix, OpenFilterBase openFilterBase)
	{
		// Applies the alias to every condition returned by getAttributesValuesList.
		updateAttributeAlias( aliasTableName, paramNamePrefix, openFilterBase.getAttributesValuesList() );
	}
	
	/**
	 * Prefixes the mapped entity of each attribute with the table alias.
	 * 
	 * @param aliasTableName
	 *            - the table alias put before each mapped entity
	 * @param paramNamePrefix
	 *            - a prefix for each attribute
	 * @param filterAttrs
	 *            - the filter attribute values to update
	 */
	public static void updateAttributeAlias(String aliasTableName,
			String paramNamePrefix,
			List<OpenFilterAttributeValue> filterAttrs)
	{
		// A null prefix becomes empty, so it adds nothing to the column name.
		if (paramNamePrefix == null) {
			paramNamePrefix = "";
		}

		if (filterAttrs != null) {
			for (Iterator iterator = filterAttrs.iterator(); iterator.hasNext();) {
				OpenFilterAttributeValue attrVal = (OpenFilterAttributeValue) iterator.next();

				List<String> mappedEntities = new ArrayList<String>();

				// Conditions without an attribute or a mapped entity are left unchanged, and their
				// related filters are not visited.
				if (attrVal.getFilterAttribute() != null && attrVal.getFilterAttribute().getMappedEntity() != null) {
					StringBuffer mappedEntity = new StringBuffer();
					mappedEntities = Arrays.asList(attrVal.getFilterAttribute().getMappedEntity().split("\\."));

					// Only the part after the first dot is kept. With alias "X" and prefix "P_",
					// "ORD.STATUS" and a bare "STATUS" both become "X.P_STATUS", and "A.B.C" keeps
					// only "B".
					if(mappedEntities.size() > 1){
						mappedEntity.append(aliasTableName).append(".").append(paramNamePrefix).append(mappedEntities.get(1));
					}else {
						mappedEntity.append(aliasTableName).append(".").append(paramNamePrefix).append(mappedEntities.get(0));
					}

					// The attribute object is changed in place, so any other condition holding the
					// same attribute sees the new name as well.
					attrVal.getFilterAttribute().setMappedEntity(mappedEntity.toString());
				
					if(attrVal.relatedFilters!=null 
							&& !attrVal.relatedFilters.isEmpty()) {

						// Related filters receive the same alias and prefix through recursion.
						updateAttributeAlias(aliasTableName, paramNamePrefix, attrVal.relatedFilters);
					}

				}
			}

		}
	}

	
	/**
	 * Builds the clause with values written directly as SQL literals and surrounded by single
	 * spaces; an attribute that is not a database field produces an empty string.
	 */
	public String getFilteringString()
	{
		if (!getFilterAttribute().getIsDbField())
			return "";
			
		StringBuffer filteringBuilder = new StringBuffer();
		
		OpenFilterAttribute attr = this.getFilterAttribute(); 
		boolean isQuoted = false;
		boolean isCaseSensitive = attr.getIsCaseSensitive();
		// Anything after the first space in the mapped entity is dropped, so "T.COL alias" becomes
		// "T.COL".
		String mappedEntity = attr.getMappedEntity().trim();
		int firstSpace = mappedEntity.indexOf(' ');
		if (firstSpace > 0)
			mappedEntity = mappedEntity.substring(0, firstSpace);
			
		// Values are quoted only when both this condition and the attribute type ask for it.
		if(this.isQuotedUsed())
		{
			isQuoted = attr.getType().isQuoted();
		}
		
		filteringBuilder.append( " ");
		
		if( isCaseSensitive )
		{
			filteringBuilder.append(mappedEntity);
			filteringBuilder.append( " ");
			filteringBuilder.append( getOperation());
			filteringBuilder.append( " ");
			
			// For IN, the value list is wrapped in parentheses; the closing one is added after
			// value one and before any second value.
			if (getOperation().equals("IN")){
				filteringBuilder.append( "(" );
			}
			
			if (isQuoted)
			{
				filteringBuilder.append( "'" );
				// Single quotes inside the value are doubled. A quoted value O'Brien with entity
				// T.NAME and operation = gives " T.NAME = 'O''Brien' ".
				filteringBuilder.append( getValueOne().replace("'", "''"));
				filteringBuilder.append( "'" );
				if (getOperation().equals("IN")){
					filteringBuilder.append( ")" );
				}
					
				if (isIsValueTwoUsed())
				{
					filteringBuilder.append( " AND " );
					filteringBuilder.append( "'" );
					filteringBuilder.append( getValueTwo().replace("'", "''"));
					filteringBuilder.append( "'" );
				}
			}
			else{
				// Example: "a,,b'c" with IN gives "('a','bc')". Empty pieces are skipped and
				// single quotes are removed, and if every piece is empty a bare 0 is written
				// instead.
				String[] temp = getValueOne().split(",");
				
				//The String.split does not ignore the exmpty strings that 
				//may occure in the passed String
				//If all the section so as in our case
				//the boolean field will become false when at 
				//least One meaningfull filed will be found
				boolean isFirst = true; 
				for ( int i = 0; i < temp.length; i++ )
				{
					if( Utils.isNotEmpty( temp[i] ) )
					{
						temp[i] = temp[i].replaceAll( "'", "" );
						if (isFirst){
							filteringBuilder.append("'" + temp[i] + "'");
							isFirst = false;
						}else{
							filteringBuilder.append(",'" + temp[i] + "'");
						}
					}
				}
				if (isFirst){
					filteringBuilder.append("0");
				}
				if (getOperation().equals("IN")){
					filteringBuilder.append( ")" );	
				}
				
				if (isIsValueTwoUsed())
				{
					filteringBuilder.append( " AND " );
//			When Quoted type is FALSE just add Value Two
					filteringBuilder.append( getValueTwo());
				}
			}
		}
		else
		{
			// Case-insensitive mode compares LOWER of the column against lowered values.
			filteringBuilder.append( LOWER );
			filteringBuilder.append( "(" );
			filteringBuilder.append(mappedEntity);
			filteringBuilder.append( ")" );
			filteringBuilder.append( " ");
			filteringBuilder.append( getOperation());
			filteringBuilder.append( " ");
			
			if (getOperation().equals("IN")){
				filteringBuilder.append( "(" );
			}
			
			if (isQuoted)
			{
				// With IN this yields "IN (LOWER('v'))"; without IN it yields "= LOWER('v')" for
				// operation =.
				filteringBuilder.append( LOWER );
				filteringBuilder.append( "(" );
				filteringBuilder.append( "'" );
				filteringBuilder.append( getValueOne().replace("'", "''"));
				filteringBuilder.append( "'" );
				if (getOperation().equals("IN")){
					filteringBuilder.append( ")" );
				}
				filteringBuilder.append( ")" );
					
				if (isIsValueTwoUsed())
				{
					filteringBuilder.append( " AND " );
					filteringBuilder.append( "'" );
					filteringBuilder.append( getValueTwo().replace("'", "''"));
					filteringBuilder.append( "'" );
				}
			}
			else{
				filteringBuilder.append( LOWER + "(" );
				// Each "','" boundary in value one is split into separate LOWER calls, so
				// "'a','b'" becomes "LOWER('a'),LOWER('b')".
				filteringBuilder.append( getValueOne().replaceAll("','", "'),"+LOWER+"('"));
				filteringBuilder.append( ")");
				if (getOperation().equals("IN")){
					filteringBuilder.append( ")" );
				}
				if (isIsValueTwoUsed())
				{
					filteringBuilder.append( " AND " );
//			When Quoted type is FALSE just add Value Two
					filteringBuilder.append( getValueTwo());
				}
			}
		}
		filteringBuilder.append( " ");
		
	
		return filteringBuilder.toString();
	}
	/**
	 * Builds the same kind of clause with %s placeholders and adds the values to the query as
	 * parameters. A non-database attribute yields an empty string, and a condition with related
	 * filters is handed to the tuple form.
	 */
	public String getFilteringString( NativeQuery query )
	{
		if (!getFilterAttribute().getIsDbField())
			return "";

		if(!relatedFilters.isEmpty())
			return getFilteringStringForMultipleEntities(query);

		String inputstring  = getValueOne();
		StringBuffer filteringBuilder = new StringBuffer();
		String finalstring = null ;

		OpenFilterAttribute attr = this.getFilterAttribute(); 
		boolean isQuoted = false;
		boolean isCaseSensitive = attr.getIsCaseSensitive();


		List<String> InputValues = new ArrayList<String>();
		// Trimmed and cut at the first space by getMappedEntity.
		String mappedEntity = this.getMappedEntity();

		if(this.isQuotedUsed()) {			
			isQuoted = attr.getType().isQuoted();
		}

		filteringBuilder.append( " ");

		if( isCaseSensitive )
		{
			filteringBuilder.append(mappedEntity);
			filteringBuilder.append( " ");
			filteringBuilder.append( getOperation());
			filteringBuilder.append( " ");

			if (isQuoted) {
				filteringBuilder.append(formatString);
				InputValues.add(this.getValueOne());

				if (isIsValueTwoUsed()) {
					filteringBuilder.append(" AND ");
					filteringBuilder.append(formatString);
					InputValues.add(this.getValueTwo());
				}
			} else {
				// Exclude Date Type
				boolean isDate = inputstring.contains("to_date");
				if (isDate) {
					filteringBuilder.append(getValueOne());
					if (isIsValueTwoUsed()) {
						filteringBuilder.append(" AND ");
						filteringBuilder.append(getValueTwo());
					}
				} else if(!isOperationWithNull()) {
					// Example: " ,a,,b" splits into " ", "a", "", "b". Blank pieces are dropped,
					// so sb becomes "a,b". The regex then turns each run of non-commas into %s,
					// giving "(%s,%s)", and "a" and "b" are added as parameters exactly as split,
					// without trimming.
					filteringBuilder.append("(");
                    String[] splitted = inputstring.split(",");
                    StringBuilder sb = new StringBuilder();
                    String retrieveData = "";
                    for(int i=0;i<splitted.length;i++) {
                        retrieveData = splitted[i];
                        if (retrieveData.trim().length()>0) {
                            if(i!=0 && sb.length()!=0) {
                                sb.append(",");
                            }
                            sb.append(retrieveData);
                            InputValues.add(retrieveData);
                        }
                    }
                    inputstring = sb.toString();
                    String value_to_add = inputstring.replaceAll("[^,]+", formatString);
					filteringBuilder.append(value_to_add);
					filteringBuilder.append(")");
					if (isIsValueTwoUsed()) {
						filteringBuilder.append(" AND ");
						filteringBuilder.append(formatString);
						InputValues.add(this.getValueTwo());
					}
				} else{
					// For EXISTS and DOES_NOT_EXIST the literal NULL is written and no parameter
					// is added.
					filteringBuilder.append(NULL);
				}
			}
		}
		else
		{
			filteringBuilder.append( LOWER );
			filteringBuilder.append( "(" );
			filteringBuilder.append(mappedEntity);
			filteringBuilder.append( ")" );
			filteringBuilder.append( " ");
			filteringBuilder.append( getOperation());
			filteringBuilder.append( " ");

			if (isQuoted) {
				// Only value one is wrapped in LOWER; value two gets a plain placeholder.
				filteringBuilder.append(LOWER + "(");
				filteringBuilder.append(formatString);
				filteringBuilder.append(")");
				InputValues.add(getValueOne());

				if (isIsValueTwoUsed()) {
					filteringBuilder.append(" AND ");
					filteringBuilder.append(formatString);
					InputValues.add(getValueTwo());
				}
			} else {
				// Writes one LOWER(%s) per comma piece, so "a,b" gives "(LOWER(%s),LOWER(%s))".
				// Empty pieces, as in "a,,b", are kept and bound as empty strings. When split
				// returns no pieces, as for ",", a single "0" is used.
				String[] searchFilterValue = getValueOne().split(",");
				String[] modified = new String[1];

				if (searchFilterValue.length == 0) {
					modified[0] = "0";
					searchFilterValue = modified;
				}
				StringBuilder toAdd = new StringBuilder();
				for (int i = 0; i < searchFilterValue.length; i++) {
					toAdd.append("LOWER(" + formatString + ")");

					if (i != (searchFilterValue.length - 1)) {
						toAdd.append(",");
					}

				}
				filteringBuilder.append("(");
				filteringBuilder.append(toAdd);
				filteringBuilder.append(")");

				// Replaces the list so that it holds exactly the pieces matching the placeholders
				// just written.
				InputValues = new ArrayList<String>(Arrays.asList(searchFilterValue));

				if (isIsValueTwoUsed()) {
					filteringBuilder.append(" AND ");
					filteringBuilder.append(formatString);
					InputValues.add(this.getValueTwo());
				}

			}
		}
		filteringBuilder.append( " ");
		finalstring = filteringBuilder.toString();
		
		// Values are pushed in the order their placeholders appear in the returned string.
		for(String input : InputValues){
			if(this.isParamOfWithStatement) {
				query.addWithParameter(input,this.whereNumberOfWithStatement);
			}
			else {
				query.addParameter(input);
			}
		}
			

		return finalstring;
	}

	
	/**
	 * True only for the EXISTS and DOES_NOT_EXIST symbolic names; a null name gives false.
	 */
	protected boolean isOperationWithNull() {
		boolean res = false;
		String operName = getOperationSymbolicName();
		if (operName != null ) {
			res = operName.equals(DOES_NOT_EXIST) || operName.equals(EXISTS);
		}
		return res;
	}


	/**
	 * Uses the same trimming rule as getFilteringString(): "T.COL alias" gives "T.COL".
	 */
	private String getMappedEntity() {
		OpenFilterAttribute attr = this.getFilterAttribute();
		String mappedEntity = attr.getMappedEntity().trim();
		int firstSpace = mappedEntity.indexOf(' ');

		if (firstSpace > 0)
			mappedEntity = mappedEntity.substring(0, firstSpace);
		return mappedEntity;
	}
	
    /**
     * Extra conditions combined with this one into a single multi-column IN; filled by
     * addRelatedFilters and also visited by updateAttributeAlias.
     */
    private List<OpenFilterAttributeValue> relatedFilters = new ArrayList<OpenFilterAttributeValue>(); 
    public void addRelatedFilters(OpenFilterAttributeValue val){
	  relatedFilters.add(val);
    }

	/**
	 * Builds a tuple IN in which each row pairs the n-th value of this condition with the n-th
	 * value of each related filter.
	 */
	private String getFilteringStringForMultipleEntities( NativeQuery query ) 
	{
		String[] firstValue = this.getValueOne().split(",");
		String[] modified = new String[1];

		// When splitting leaves no pieces, as for ",", one "0" row is used.
		if (firstValue.length == 0) {
			modified[0] = "0";
			firstValue = modified;
		}

		// The number of rows comes from this condition's values alone; related values beyond that
		// count are never read.
		String[][] values = new String[relatedFilters.size() + 1][firstValue.length];
		
		values[0] = firstValue;
		StringBuilder buf = new StringBuilder();
		buf.append(" (");
		String mappedEntity = this.getMappedEntity();
		
		buf.append(mappedEntity);
		int ind = 1;
		for (OpenFilterAttributeValue related : relatedFilters) {
			values[ind] = related.getValueOne().split(",");
			ind++;
			buf.append(", ");
			mappedEntity = related.getMappedEntity();
			buf.append(mappedEntity);
		}
		// Example: this condition with "1,2" on T.A and one related filter with "x,y" on T.B give
		// " (T.A, T.B) IN ((%s, %s), (%s, %s)) ".
		buf.append(") IN (");
		
		StringBuilder buf2 = new StringBuilder();
		buf2.append("(");
		boolean isFirst = true;

		for (int i = 0; i < values.length; i++) {

			if (!isFirst) {
				buf2.append(", ");
			}
			buf2.append(formatString);
			isFirst = false;

		}
		buf2.append(")");

		isFirst = true;
		for (int i = 0; i < firstValue.length; i++) {
			if (!isFirst) {
				buf.append(", ");
			}
			buf.append(buf2);
			isFirst = false;
		}
		buf.append(") ");
		
		for (int i = 0; i < firstValue.length; i++) {
			for (int j = 0; j < values.length; j++) {
				
				// Parameters go row by row, giving 1, x, 2, y in the example. Every value is
				// trimmed, and a related filter with fewer values contributes empty strings.
				String value = i < values[j].length ? values[j][i].trim() : "";
				if (this.isParamOfWithStatement) {
					query.addWithParameter(value, this.whereNumberOfWithStatement);
				} else {
					query.addParameter(value);
				}
			}
		}

		return buf.toString();
	}
	
	
}
