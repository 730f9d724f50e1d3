/*
 * Maps one row of the step-instance redo table onto a bean with two string columns, for a JDBC
 * data layer. A static block runs once at class load and maps each reflected attribute's rank to
 * its column index. Every per-attribute call (column name, reading a result set, binding a
 * statement parameter, the null test) goes through checkRank to turn the attribute into that
 * index. Each instance also keeps a load timestamp that can only move forward.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class BPM_STEP_INST_REDO implements JdbcIntermediate
{
  
  /**
   * Indexed by attribute rank, each entry holds the column's index in _cols; the static block uses
   * each rank directly as an index, so ranks must lie between zero and the attribute count minus
   * one.
   */
  private static final int[] _ranks;
  private static final String[] _cols = new String[] {"OBJID","REDO2STEP_INST",};
  private static final int _dependencyOrder = 0;
  private long _loadTime = 0;
  
  static 
  {
    Attribute[] atrs = Attribute.getAttributes(BPM_STEP_INST_REDO.class);
    _ranks = new int[atrs.length];
    for(int i=0; i<atrs.length; i++) 
    {
      int origRank = atrs[i].getRank();
      _ranks[origRank]=(-1);
      String atrName = atrs[i].getName();
      for(int j=0; j<_cols.length; j++) 
      {
        if(atrName.equals(_cols[j])) 
        {
          _ranks[origRank]=j;
          break;
        }
      }
      // An attribute whose name matches no column stops class loading, so after initialization no
      // entry stays -1.
      if(_ranks[origRank]==-1) 
      {
        String msg = Msg.def.get(54,atrs[i].getDeclaringClass().getName(),atrName);
        throw new EpiIllegalStateException(msg);
      }
    }
  }
  
  private String OBJID;
  private String REDO2STEP_INST;
  
  public BPM_STEP_INST_REDO() {}
  
  public  String getOBJID() { return OBJID; }
  public  String getREDO2STEP_INST() { return REDO2STEP_INST; }
  
  public  void setOBJID(String val) { OBJID = val; }
  public  void setREDO2STEP_INST(String val) { REDO2STEP_INST = val; }
  
  public long getLoadTime() 
  { 
    // Zero means no load time has ever been accepted, so reading it before a successful
    // setLoadTime throws.
    if(_loadTime>0)
    {
      return _loadTime;  
    }
    else
    {
      String msg=Msg.def.get(42,"getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
    }
  }
  
  /**
   * Accepts only a strictly later time: with 100 stored, passing 100 or 90 returns false and keeps
   * 100, while passing 150 stores it and returns true.
   */
  public boolean setLoadTime(long loadTime) 
  { if(_loadTime<loadTime)
    {
      _loadTime=loadTime;
      return true;
    }
    else
    {
      return false;
    }
  }  
    
  public String getTableName()
  {    
    return "TABLE_BPM_STEP_INST_REDO";
  }
  
  public String getColumnName(Attribute atr)
  {
    int rank = checkRank(atr);
    return _cols[rank];
  }
  
  public int getDependencyOrder()
  {
    return _dependencyOrder;
  }
  
  public void setAttribute(ResultSet rs, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch(rank) 
    {
      // getString already returns null for SQL NULL; the wasNull check keeps the field null in
      // that case.
      case 0 : OBJID = rs.getString(index); if(rs.wasNull()) { OBJID = null; } break;
      case 1 : REDO2STEP_INST = rs.getString(index); if(rs.wasNull()) { REDO2STEP_INST = null; } break;
    }
  }
  
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr)
    throws SQLException
  {
    int rank = checkRank(atr);
    switch(rank)
    {
      case 0 : if(OBJID==null) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, OBJID); } break;
      case 1 : if(REDO2STEP_INST==null) { pstmt.setNull(index, Types.VARCHAR); } else { pstmt.setString(index, REDO2STEP_INST); } break;
    }
  }
  
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch(rank) 
    {
      case 0 : return OBJID == null;
      case 1 : return REDO2STEP_INST == null;
    }
    return false;
  }
  
  private int checkRank(Attribute atr)  
  {
    int rank = atr.getRank();
    if(rank>=0 && rank<_ranks.length)
    {
      return _ranks[rank];
    }
    String msg = Msg.def.get(42,atr.getName());
    throw new EpiIllegalArgumentException(msg);
  }
}
