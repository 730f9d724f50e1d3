package mellano.oms.infra;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.datamanager.query.QueryExpressionException;
import mellano.epi.domains.EncodedStringType;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SimpleQuery extends IlQuery
{

	/**
	* a Class object of the persistent class that the query applies on
	*/
	private Class cls;


	/**
	* SimpleQuery constructor
	*/
	public SimpleQuery()
	{
	}

	/**
	* SimpleQuery copy constructor
	*/
	SimpleQuery( SimpleQuery orig )
	{
		super( orig );
		this.cls = orig.cls;
	}


	/**
	* returns the class that is queried.
	*/
	public Class getqueryClass()
	{
		return this.cls;
	}


	/**
	* sets the persistent class we are going to query on
	*/
	public void setqueryClass( Class cls )
	{
		this.cls = cls;
	}



	/**
	* executes the query that was built by the developer, the function 
	* executes only the query, without paging etc.
	* @return success or error
	* @param stmt - the "where clause"
	* @param o_objects - we get the result here
	*/

	protected ErrorCode execute( String stmt , Collection o_objects )
	{
		if ( cls == null )
		{
			// query class should be initiated
			IlMessage msg = new IlMessage(384, "query class");
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
		try
		{
			o_objects.clear();
			QueryExpression expr = new QueryExpression( cls , stmt );
			DataManager dm = DataManagerFactory.get();
			dm.query( expr , o_objects );
		}
		catch ( DataManagerException dme )
		{
			IlMessage msg = new IlMessage(391, dme );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
		catch ( QueryExpressionException qee )
		{
			IlMessage msg = new IlMessage(393, stmt );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
	}


	/**
	* executes the query and keeps only the first nObject results.
	* @param sqlStatement - the "where clause"
	* @param nObject - the number of objects.
	* @param o_objs - we get the result here
	* @return success or error. (return error only if execute raised one)
	*/
	protected ErrorCode execute( String sqlStatement, int nObject, Collection o_objs )
	{
		ErrorCode ret = this.execute( sqlStatement , o_objs );
		if ( o_objs.size() > nObject )
		{
			int i = 0;
			for ( Iterator it = o_objs.iterator(); it.hasNext(); )
			{
				it.next();
				if ( i >= nObject )
				{
					it.remove();
				}
				i++;
			}
		}
		return ret;
	}

	
	/**
	* builds the statement from the where clause. if parameters exist they
	* replace the %s markers of the where clause one by one.
	* @return the statement, or null if it could not be built.
	*/
	protected String getSqlStatement()
	{

		String sqlStatement = whereClause;

		if ( params.size() > 0 && whereClause != null )
		{
			sqlStatement = buildSqlStatement( whereClause , params );
			if ( sqlStatement == null )
			{
				//Error creating query statement
				IlMessage msg = new IlMessage(384, whereClause, params );
				IlSession.getSession().getMessageStack().push( msg );
				return null;
			}
		}

		return sqlStatement;
	}


	private static final String dateFmtCN = "yyyy-MM-dd";

	/**
	* override. we add support to lists of objects in the sql expression
	* Converts the Java object into a sql string representation
	* @param param The object to convert
	* @return The sql string representation of the object.
	*/
	public String doSqlFormat( Object param )
	{
		if ( param == null )
		{
			return null;
		}
		if ( param instanceof EncodedStringType.EncodedString )
		{
			return "\"" + ( ( EncodedStringType.EncodedString ) param ).getCode() + "\"";
		}
		if ( param instanceof Date )
		{
			// format so that it is easy to compare with date-time values
			return "\"" + IlSession.getSession().getSimpleDateFormat( dateFmtCN ).format( ( Date ) param ) + "\"";
		}
		if ( param instanceof Number )
		{
			return param.toString();
		}
		if ( param instanceof List )
		{
			StringBuffer inSqlStr = new StringBuffer();
			int i, n;
			List paramList = ( List ) param;
			for ( i = 0, n = paramList.size(); i < n; i++ )
			{
				Object item = paramList.get( i );
				String conToStr = this.doSqlFormat( item );
				if ( i > 0 )
				{
					inSqlStr.append( ", " );
				}
				inSqlStr.append( conToStr );
			}
			if ( paramList.size() == 0 )
			{
				return "'" + inSqlStr.toString() + "'";
			}
			else
			{
				return inSqlStr.toString();    			
			}
		}
		return "\"" + param.toString() + "\"";
	}

	private static String buildSqlStatement( String whereClause , List params )
	{
		if ( whereClause == null || params.isEmpty() )
		{
			return null;
		}

		// we are here only if we have parameters.
		// we have here the assumption that for each parameter we will 
		// have one %s filed.
		StringBuffer stmt = new StringBuffer();
		int paramIndex;

		for ( int i = 0 , n2 = params.size(); i < n2; i++ )
		{
			String param = ( String ) params.get( i );
			paramIndex = whereClause.indexOf( "%s" );
			if ( paramIndex < 0 )
			{
				return null;
			}

			stmt.append( whereClause.substring( 0 , paramIndex ) ).append( param );
			whereClause = whereClause.substring( paramIndex + 2 );
		}

		stmt.append( whereClause );
		return stmt.toString();
	}



}
