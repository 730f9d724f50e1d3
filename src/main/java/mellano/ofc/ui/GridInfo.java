/*
 * Abstract persistent entity for a grid's display settings, looked up or created by primary key
 * through the data manager. It declares abstract accessor pairs for each setting and the column
 * list. Its public wrappers catch any exception, push message 3009 with the exception onto the
 * session message stack, and return an empty list, null or errorCN instead of throwing.
 * getAllGridsInfo runs the named query "GUIGetAllInfoGrids" with the session language as its one
 * parameter.
 */
package mellano.ofc.ui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.util.Iterator;

abstract public class GridInfo extends IlEntity implements Persistent,
				NonTransactional {
  /**
   * Metadata constants in the atch$<member>$<attribute> form: the primary key attribute, the
   * element type of the oColumnsInfo list, and the array signatures of the two list getters.
   */
  public static final String atch$GridInfo$PrimaryKey= "ObjName";
  public static final String atch$oColumnsInfo$ElementType= "mellano.ofc.ui.ColumnInfo";
  public static final String atch$getColumnsInfo$Signature= "mellano.ofc.ui.ColumnInfo[] getColumnsInfo( )";
  public static final String atch$getAllGridsInfo$Signature= "mellano.ofc.ui.GridInfo[] getAllGridsInfo( )";


  // Javadoc required when Epi Server migration :
  // See the EntityFW documentation.
  static public IlEntity find(String pk) {
    // Looks up an existing grid by primary key through the factory's current data manager and
    // casts the result to IlEntity.
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(GridInfo.class,
                pk);
  }
  // Javadoc required when Epi Server migration :
  // See the EntityFW documentation.
  static public IlEntity create(String pk)
                  throws DataManagerException {
    // Unlike the wrappers below, this passes DataManagerException on to the caller.
    return (IlEntity) DataManagerFactory.get().create(GridInfo.class, pk);
  }

  /**
   * Abstract accessors with lower-case property names; the protected ones are reached by callers
   * only through the public wrappers below or from subclasses.
   */
  abstract public String getgridId();
  abstract public void setgridId(String gridId);
  abstract protected ListSet getoColumnsInfo();
  abstract protected void setoColumnsInfo(ListSet columnsInfo);
  abstract protected boolean addoColumnsInfo(ColumnInfo columnInfo);
  abstract protected String getclassName();
  abstract protected void setclassName(String className);
  abstract protected int gettitleID();
  abstract protected void settitleID(int titleID);
  abstract public String gettitle();
  abstract public void settitle(String title);
  abstract public String getallowAddNew();
  abstract public void setallowAddNew(String allowAddNew);
  abstract protected String getallowDelete();
  abstract protected void setallowDelete(String allowDelete);
  abstract protected String getallowEdit();
  abstract protected void setallowEdit(String allowEdit);
  abstract public String getallowChunkSupport();
  abstract public void setallowChunkSupport(String allowChunkSupport);
  abstract protected String getallowColumnDrag();
  abstract protected void setallowColumnDrag(String allowColumnDrag);
  abstract protected String getmultiSelect();
  abstract protected void setmultiSelect(String multiSelect);
  abstract protected String getgroupByBoxVisible();
  abstract protected void setgroupByBoxVisible(String groupByBoxVisible);
  abstract protected String getselectionStyle();
  abstract protected void setselectionStyle(String selectionStyle);
  abstract public String getscriptPath();
  abstract public void setscriptPath(String scriptPath);
  abstract public String getgridHeight();
  abstract public void setgridHeight(String gridHeight);
  abstract public String getgridWidth();
  abstract public void setgridWidth(String gridWidth);
  abstract public String getaddNewCaptionID();
  abstract public void setaddNewCaptionID(String addNewCaptionID);
  abstract public String getaddNewCriterium();
  abstract public void setaddNewCriterium(String addNewCriterium);
  abstract public String getaddNewCaption();
  abstract public void setaddNewCaption(String addNewCaption);


  /*
  * Retrieve the Columns Info attribute value of the object.
  */
  public ListSet getColumnsInfo() {
    try {
      // Builds a new list limited to ColumnInfo, so adding to or removing from the result leaves
      // the stored list unchanged; an element that is not a ColumnInfo fails the cast and ends in
      // the catch below.
      ListSet retVal = new TypedListSet(ColumnInfo.class);
      Iterator iter = getoColumnsInfo().iterator();
      while (iter.hasNext()) {
        ColumnInfo colInfo = (ColumnInfo) iter.next();
        retVal.add(colInfo);
      }
      return retVal;
    }
    catch (Exception e) {
      // Any failure, including a null stored list, is reported on the message stack, and the
      // caller gets the empty list.
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }
  /*
  * Sets new Columns Info list (only for reset). use setColumnsInfo to set a new object
  */
  public void setoColumnsInfoVal(ListSet val) {
    try {
      // Replaces the whole stored list; a failure is only pushed onto the message stack, and the
      // caller gets no return value to check.
      setoColumnsInfo(val);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  /*
  * Adds a column info object to the Columns Info list.
  */
  public void setColumnsInfo(ColumnInfo newval) {
    try {
      // Despite the name, this appends one element through addoColumnsInfo rather than replacing
      // the list.
      addoColumnsInfo(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public String getGridIdVal() {
    try {
      String ret = getgridId();
      return ret;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      // On failure the caller sees null and must check the message stack for message 3009.
      return null;
    }
  }

  public ErrorCode setGridIdVal(StringHolder io_iValue) {
    try {
      // Reads the new id from the holder; a null holder throws here and the method returns
      // errorCN.
      setgridId(io_iValue.value);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  static public ErrorCode addNewGrid(String iGridId, GridInfo iGridInfo) {
    try {
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  static public ListSet getAllGridsInfo() {
    try {
      //will return all defined grids
      IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
      // The session language code, converted to a String, is the query's only parameter.
      String languageId = Utils.strCast(IlSession.
                                        getSession().getLanguageCodeVal());
      //Prepare query
      IlQuery ilQuery = null;
      // The holder is an out parameter: getTheQuery places the prepared query in ilQueryH.value,
      // read back below.
      IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
      if (IlQuery.getTheQuery("GUIGetAllInfoGrids", ilQueryH) !=
          ErrorCode.successCN) {
        // Message 388 marks a query that could not be obtained; the later steps use 387.
        IlMessage msg = new IlMessage(388);
        msgStack.push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
      ilQuery = ilQueryH.value;
      //Set query Parameters
      if (ilQuery.addParameter(languageId) != ErrorCode.successCN) {
        IlMessage msg = new IlMessage(387);
        msgStack.push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
      // executeQuery fills this list with the result rows; the element type is Object, so rows are
      // not checked on add.
      ListSet resultList = new TypedListSet(Object.class);
      if (ilQuery.executeQuery(resultList) == ErrorCode.successCN)
        return resultList;
      else {
        IlMessage msg = new IlMessage(387);
        msgStack.push(msg);
        return EpiCollections.EMPTY_LISTSET;
      }
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

}
