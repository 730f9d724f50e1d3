package mellano.ofc.foundation;

import mellano.epi.util.params.ListHolder;
import mellano.oms.infra.ErrorCode;

import java.util.List;

/**
* The interface defines the implementation methods for DynamicSearchBase rule object.
*
*	Dynamic filter is a GUI that dynamically presents to the user structural columns (attributes)
* 	of queries or database tables, and lets the user filter their criteria by entering values for
*	attribute ranges. The user's search criteria is added to the original query, such that only
*	the matching results are presented to the user.
*/
public  interface DynamicSearch extends DynamicFilterAndSearch { 

  //*************************************************************************************************
  // getGuiAtrsListPublic
  //**************************************************************************************************
  /**
  * This methid return the GUI Attrs list
  * @return The method returns the name of the GUI Attrs list
  */
  public List getGuiAtrsListPublic();

  
  //*************************************************************************************************
  // executeSearch
  //**************************************************************************************************
  /**
  * executeSearch
  * Performs search by dynamic search criteria values and return the related Entityes above the hierarchy
  * Customize your search result as you want and search and apply the filter query on the original query.
  * @param ioSearchResults Entities list excluding duplications, that got as a result of the search
  * @param iQueryName Query name to filter
  * @return returns error code
  */
  public ErrorCode executeSearch(ListHolder ioSearchResults, String iQueryName);
}
