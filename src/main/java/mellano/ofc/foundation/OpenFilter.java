package mellano.ofc.foundation;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.NativeQuery;

/**
 * <p><b>Title:</b> <code>OpenFilter</code></p>
 * <p><b>Description: </b>
 * This is an interface that abstracts filtering functionality. 
 * Filtering is a runtime definition of criteria objects to get a subset of Orders 
 * or Appointments, for example: "Get All orders of customer 'IM2244'."
 * </p>
 */

public interface OpenFilter
{
	/**
	 * Builds a string representing the 'where clause' of an SQL statement based on the filter values.
	 * @param nQuery the NativeQuery to add the where clause to.
	 * @return the ErrorCode of the operation.
	 */
	public ErrorCode doFilter(NativeQuery nQuery);
	/**
	 * Builds a string representing the 'where clause' of an SQL statement based on the filter values.
	 * @param nQuery the NativeQuery to add the where clause to.
	 * @return the ErrorCode of the operation.
	 */
	public ErrorCode doFilterNoLimit(NativeQuery nQuery);
	/**
	 * Builds a string representing the 'where clause' of an SQL statement based on the filter values.
	 * @param nQuery the NativeQuery to add the where clause to.
	 * @param exactOrder is the filters are applied in the current
	 * order (by ID)
	 * @return the ErrorCode of the operation.
	 */
	public ErrorCode doFilter(NativeQuery nQuery, boolean exactOrder);

	/**
	 * Builds a string representing the 'order by clause' of an SQL statement based on the filter values.
	 * @param nQuery the NativeQuery to add the order by clause to.
	 * @return the ErrorCode of the operation.
	 */
	public ErrorCode doOrderBy(NativeQuery nQuery);

    /**
     * Gets Maximum number of rows that will be possibly returned as result of the query											
     * @return int 
     */
    public int getMaxRows();

    /**
     * Sets Maximum number of rows that will be possibly returned as result of the query									
     * @param maxRows - int 
     */
    public void setMaxRows(int maxRows);

}
