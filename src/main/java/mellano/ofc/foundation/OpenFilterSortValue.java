/*
 * Describes one persistent sort entry of a saved filter, with its position, direction and mapped
 * column, and renders it as an ORDER BY fragment.
 */
package mellano.ofc.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;

public abstract class OpenFilterSortValue implements Persistent, NonTransactional
{
  public static final String atch$OpenFilterSortValue$PrimaryKey = "Id";

  public abstract String getFilterId();
  public abstract void setFilterId(String pID);
  public abstract String getId();
  public abstract void setId(String pID) throws ReadOnlyAttributeException;
  public abstract int getSortIndex();
  public abstract void setSortIndex(int pIndex);
  public abstract boolean getIsAscending();
  public abstract void setIsAscending(boolean pIsAscending);
  public abstract String getMappedEntity();
  public abstract void setMappedEntity(String pType);
  public abstract String getName();
  public abstract void setName(String pType);
  
  public static OpenFilterSortValue create(String pPrimKey)
  throws DataManagerException
  {
    return (OpenFilterSortValue) DataManagerFactory.get().create(OpenFilterSortValue.class, pPrimKey);
  }
  public static OpenFilterSortValue find(String pPrimKey)
  {
    return (OpenFilterSortValue) DataManagerFactory.get().findByPrimaryKey(OpenFilterSortValue.class, pPrimKey);
  }
  
  public abstract OpenFilterAttributeType getType();
  public abstract void setType(OpenFilterAttributeType pType);
  public abstract boolean getIsDbField();
  public abstract void setIsDbField(boolean pIsDbField);

  
  /**
   * Produces " column ASC" or " column DESC" with a leading space, as doOrderBy joins these with
   * commas.
   */
  public String getSortingString()
  {
    StringBuffer sortBuilder = new StringBuffer();
    sortBuilder.append(" ");
    
    // Only the text before the first space after trimming is kept, so any direction or alias in
    // the mapped entity is dropped: " t.created desc " becomes "t.created", then gets ASC or DESC
    // from getIsAscending.
    String sortingStr=getMappedEntity().trim();
    int firstSpace=sortingStr.indexOf(' ');
    if (firstSpace>0)
      sortingStr=sortingStr.substring(0, firstSpace);
    
    sortBuilder.append(sortingStr).append(" ");
    if (getIsAscending())
    {
      sortBuilder.append("ASC");
    }
    else
    {
      sortBuilder.append("DESC");
    }
    return sortBuilder.toString();
  }

}
