/*
 * Holds one TABLE_BPM_PROC_INST row as 36 nullable fields and moves their values to and from JDBC.
 * A caller passes an Attribute, and checkRank turns its rank into a column index through the
 * _ranks table. The static block builds that table once, when the class loads, by matching each
 * Attribute's name against the column list. The same index then selects the field in setAttribute,
 * which reads from a ResultSet, in setParameter, which binds to a PreparedStatement, in isNull,
 * and in getColumnName. Numeric columns are read with a wasNull check so that SQL NULL stays null,
 * null fields are bound with setNull and the column's SQL type, and _loadTime only ever moves
 * upward.
 */
package mellano.bpm.intermed;

import mellano.epi.datamanager.jdbc.JdbcIntermediate;
import mellano.epi.datamanager.jdbc.Msg;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.JdkCompatibilityHelperFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * This class holds the intermediate JDBC data of a TABLE_BPM_PROC_INST row.
 */
public class BPM_PROC_INST implements JdbcIntermediate
{
  /**
   * Maps an Attribute rank (the array position) to the position of that attribute's column in the
   * column lists (the stored value). Its length is the number of attributes that
   * Attribute.getAttributes reports for this class, so checkRank rejects any rank that is not
   * below that count.
   */
  private static final int _ranks[];
  /**
   * Runs once, when the class is initialized. It keeps its own copy of the column names because
   * _cols is declared further down, and static initializers run in textual order, so _cols is
   * still null while this block runs. The two lists must stay in the same order, because the
   * indexes stored in _ranks are used both to read _cols and to choose the switch cases below.
   */
  static
  {
    // A name's position in this array is the column index that the switches in setAttribute,
    // setParameter and isNull use. For example, index 24 is OBJID and index 34 is STATUS.
    String cols[] =
    { "ACTIVATION_TIME",     /* 0*/
      "APM_MODIFIER_ID",     /* 1*/
      "ARCH_IND",            /* 2*/
      "ASSIGNEE",            /* 3*/
      "BEGIN2STEP_INST",     /* 4*/
      "CALENDAR",            /* 5*/
      "CALLBACK_IND",        /* 6*/
      "COMMITTER",           /* 7*/
      "COMMITTER_THREAD",    /* 8*/
      "COMPLETION_TIME",     /* 9*/
      "CONTEXT_INST2CONTEXT_INST",/*10*/
      "CONTROL_COUNT",       /*11*/
      "CREATED_BY_PACKAGE",  /*12*/
      "CREATION_TIME",       /*13*/
      "CUSTOM_STATUS",       /*14*/
      "DESCRIPTION",         /*15*/
      "END2STEP_INST",       /*16*/
      "EXEC_DOMAIN",         /*17*/
      "FOCUS_PATH_ID",       /*18*/
      "IS_IGNORE_SUSP",      /*19*/
      "ITER_CTL2STEP_INST",  /*20*/
      "ITER_SEQNUM",         /*21*/
      "JMS_PRIORITY",        /*22*/
      "JMS_QUEUE_NAME",      /*23*/
      "OBJID",               /*24*/
      "PARENT2PROC_INST",    /*25*/
      "PRIORITY_INFO",       /*26*/
      "PROCESS2PROCESS",     /*27*/
      "REFERENCE_TEXT",      /*28*/
      "REM_EXEC_DOMAIN",     /*29*/
      "REM_STEP_INST_ID",    /*30*/
      "ROOT2PROC_INST",      /*31*/
      "ROOT_STATUS",         /*32*/
      "ROOT_TEST_TAG",       /*33*/
      "STATUS",              /*34*/
      "SUBPROCESS2STEP",     /*35*/
    };

    // Every attribute returned here needs a name that appears in cols, or class initialization
    // fails in the loop below.
    Attribute atrs[] = Attribute.getAttributes(BPM_PROC_INST.class);
    // The table is sized by attribute count, not column count, so each attribute's rank must be
    // less than atrs.length. A larger rank raises ArrayIndexOutOfBoundsException during class
    // initialization, and when two attributes share a rank, only the later one's mapping survives.
    _ranks = new int[atrs.length];
    List list = Arrays.asList(cols);
    for (int i=0; i<atrs.length; ++i)
    {
      // Example: an attribute of rank 3 named STATUS gets _ranks[3] = 34. checkRank later turns
      // rank 3 into index 34, and every switch then picks the STATUS field.
      int rank = atrs[i].getRank();
      _ranks[rank] = list.indexOf(atrs[i].getName());
      // indexOf compares names with equals, so a match must be exact, including case, and any
      // other name gives -1. An unchecked exception thrown from a static initializer reaches the
      // first code that touches the class as ExceptionInInitializerError, and later uses of the
      // class fail with NoClassDefFoundError.
      if (_ranks[rank] == -1)
      {
        // Message 54 of Msg.def is filled with the declaring class name and the attribute name, so
        // the failure names the attribute that has no column.
        String msg = Msg.def.get(54,
                                 atrs[i].getDeclaringClass().getName(),
                                 atrs[i].getName());
        throw new EpiIllegalStateException(msg);
      }
    }
  }

  /**
   * Constant 0 for this table; nothing in the class changes it, and getDependencyOrder returns it
   * for every instance.
   */
  private static final int _dependencyOrder = 0;
  /**
   * Zero means that no load time has been recorded. getLoadTime refuses to return that value, and
   * setLoadTime only ever raises the field, so once set it stays positive.
   */
  private long _loadTime = 0;

  /**
   * Each column is held in a wrapper or reference type so that SQL NULL can be stored as Java
   * null. The field's type decides which ResultSet getter and PreparedStatement setter the
   * switches use: for example, the Short ARCH_IND goes through getShort, and through setShort with
   * Types.SMALLINT.
   */
  private java.sql.Timestamp ACTIVATION_TIME;
  private java.lang.String APM_MODIFIER_ID;
  private java.lang.Short ARCH_IND;
  private java.lang.String ASSIGNEE;
  private java.lang.String BEGIN2STEP_INST;
  private java.lang.String CALENDAR;
  private java.lang.Byte CALLBACK_IND;
  private java.lang.String COMMITTER;
  private java.lang.String COMMITTER_THREAD;
  private java.sql.Timestamp COMPLETION_TIME;
  private java.lang.String CONTEXT_INST2CONTEXT_INST;
  private java.lang.Integer CONTROL_COUNT;
  private java.lang.String CREATED_BY_PACKAGE;
  private java.sql.Timestamp CREATION_TIME;
  private java.lang.String CUSTOM_STATUS;
  private java.lang.String DESCRIPTION;
  private java.lang.String END2STEP_INST;
  private java.lang.String EXEC_DOMAIN;
  private java.lang.String FOCUS_PATH_ID;
  private java.lang.Byte IS_IGNORE_SUSP;
  private java.lang.String ITER_CTL2STEP_INST;
  private java.lang.String ITER_SEQNUM;
  private java.lang.Integer JMS_PRIORITY;
  private java.lang.String JMS_QUEUE_NAME;
  private java.lang.String OBJID;
  private java.lang.String PARENT2PROC_INST;
  private java.lang.Integer PRIORITY_INFO;
  private java.lang.String PROCESS2PROCESS;
  private java.lang.String REFERENCE_TEXT;
  private java.lang.String REM_EXEC_DOMAIN;
  private java.lang.String REM_STEP_INST_ID;
  private java.lang.String ROOT2PROC_INST;
  private java.lang.Byte ROOT_STATUS;
  private java.lang.String ROOT_TEST_TAG;
  private java.lang.Byte STATUS;
  private java.lang.String SUBPROCESS2STEP;

  /**
   * Returns the value of ACTIVATION_TIME.
   */
  public java.sql.Timestamp getACTIVATION_TIME()
  {
    // Returns the stored Timestamp object itself, not a copy, so a caller that mutates it also
    // changes the value that setParameter will later bind.
    return ACTIVATION_TIME;
  }

  /**
   * Returns the value of APM_MODIFIER_ID.
   */
  public java.lang.String getAPM_MODIFIER_ID()
  {
    return APM_MODIFIER_ID;
  }

  /**
   * Returns the value of ARCH_IND.
   */
  public java.lang.Short getARCH_IND()
  {
    // Null when the column was SQL NULL or the setter was given null, so unboxing the result
    // without a check throws NullPointerException.
    return ARCH_IND;
  }

  /**
   * Returns the value of ASSIGNEE.
   */
  public java.lang.String getASSIGNEE()
  {
    return ASSIGNEE;
  }

  /**
   * Returns the value of BEGIN2STEP_INST.
   */
  public java.lang.String getBEGIN2STEP_INST()
  {
    return BEGIN2STEP_INST;
  }

  /**
   * Returns the value of CALENDAR.
   */
  public java.lang.String getCALENDAR()
  {
    return CALENDAR;
  }

  /**
   * Returns the value of CALLBACK_IND.
   */
  public java.lang.Byte getCALLBACK_IND()
  {
    // Null means SQL NULL; a stored 0 is returned as a Byte of 0, because setAttribute separates
    // the two cases with wasNull.
    return CALLBACK_IND;
  }

  /**
   * Returns the value of COMMITTER.
   */
  public java.lang.String getCOMMITTER()
  {
    return COMMITTER;
  }

  /**
   * Returns the value of COMMITTER_THREAD.
   */
  public java.lang.String getCOMMITTER_THREAD()
  {
    return COMMITTER_THREAD;
  }

  /**
   * Returns the value of COMPLETION_TIME.
   */
  public java.sql.Timestamp getCOMPLETION_TIME()
  {
    return COMPLETION_TIME;
  }

  /**
   * Returns the value of CONTEXT_INST2CONTEXT_INST.
   */
  public java.lang.String getCONTEXT_INST2CONTEXT_INST()
  {
    return CONTEXT_INST2CONTEXT_INST;
  }

  /**
   * Returns the value of CONTROL_COUNT.
   */
  public java.lang.Integer getCONTROL_COUNT()
  {
    return CONTROL_COUNT;
  }

  /**
   * Returns the value of CREATED_BY_PACKAGE.
   */
  public java.lang.String getCREATED_BY_PACKAGE()
  {
    return CREATED_BY_PACKAGE;
  }

  /**
   * Returns the value of CREATION_TIME.
   */
  public java.sql.Timestamp getCREATION_TIME()
  {
    return CREATION_TIME;
  }

  /**
   * Returns the value of CUSTOM_STATUS.
   */
  public java.lang.String getCUSTOM_STATUS()
  {
    return CUSTOM_STATUS;
  }

  /**
   * Returns the value of DESCRIPTION.
   */
  public java.lang.String getDESCRIPTION()
  {
    return DESCRIPTION;
  }

  /**
   * Returns the value of END2STEP_INST.
   */
  public java.lang.String getEND2STEP_INST()
  {
    return END2STEP_INST;
  }

  /**
   * Returns the value of EXEC_DOMAIN.
   */
  public java.lang.String getEXEC_DOMAIN()
  {
    return EXEC_DOMAIN;
  }

  /**
   * Returns the value of FOCUS_PATH_ID.
   */
  public java.lang.String getFOCUS_PATH_ID()
  {
    return FOCUS_PATH_ID;
  }

  /**
   * Returns the value of IS_IGNORE_SUSP.
   */
  public java.lang.Byte getIS_IGNORE_SUSP()
  {
    return IS_IGNORE_SUSP;
  }

  /**
   * Returns the value of ITER_CTL2STEP_INST.
   */
  public java.lang.String getITER_CTL2STEP_INST()
  {
    return ITER_CTL2STEP_INST;
  }

  /**
   * Returns the value of ITER_SEQNUM.
   */
  public java.lang.String getITER_SEQNUM()
  {
    return ITER_SEQNUM;
  }

  /**
   * Returns the value of JMS_PRIORITY.
   */
  public java.lang.Integer getJMS_PRIORITY()
  {
    return JMS_PRIORITY;
  }

  /**
   * Returns the value of JMS_QUEUE_NAME.
   */
  public java.lang.String getJMS_QUEUE_NAME()
  {
    return JMS_QUEUE_NAME;
  }

  /**
   * Returns the value of OBJID.
   */
  public java.lang.String getOBJID()
  {
    // Returned exactly as read by getString or given to setOBJID; the class applies no trimming or
    // validation.
    return OBJID;
  }

  /**
   * Returns the value of PARENT2PROC_INST.
   */
  public java.lang.String getPARENT2PROC_INST()
  {
    return PARENT2PROC_INST;
  }

  /**
   * Returns the value of PRIORITY_INFO.
   */
  public java.lang.Integer getPRIORITY_INFO()
  {
    return PRIORITY_INFO;
  }

  /**
   * Returns the value of PROCESS2PROCESS.
   */
  public java.lang.String getPROCESS2PROCESS()
  {
    return PROCESS2PROCESS;
  }

  /**
   * Returns the value of REFERENCE_TEXT.
   */
  public java.lang.String getREFERENCE_TEXT()
  {
    return REFERENCE_TEXT;
  }

  /**
   * Returns the value of REM_EXEC_DOMAIN.
   */
  public java.lang.String getREM_EXEC_DOMAIN()
  {
    return REM_EXEC_DOMAIN;
  }

  /**
   * Returns the value of REM_STEP_INST_ID.
   */
  public java.lang.String getREM_STEP_INST_ID()
  {
    return REM_STEP_INST_ID;
  }

  /**
   * Returns the value of ROOT2PROC_INST.
   */
  public java.lang.String getROOT2PROC_INST()
  {
    return ROOT2PROC_INST;
  }

  /**
   * Returns the value of ROOT_STATUS.
   */
  public java.lang.Byte getROOT_STATUS()
  {
    return ROOT_STATUS;
  }

  /**
   * Returns the value of ROOT_TEST_TAG.
   */
  public java.lang.String getROOT_TEST_TAG()
  {
    return ROOT_TEST_TAG;
  }

  /**
   * Returns the value of STATUS.
   */
  public java.lang.Byte getSTATUS()
  {
    return STATUS;
  }

  /**
   * Returns the value of SUBPROCESS2STEP.
   */
  public java.lang.String getSUBPROCESS2STEP()
  {
    return SUBPROCESS2STEP;
  }

  /**
   * Sets the value of ACTIVATION_TIME.
   */
  public void setACTIVATION_TIME(java.sql.Timestamp val)
  {
    // Stores the caller's Timestamp reference, so later changes to that object change this field
    // too. Passing null makes setParameter bind NULL with Types.TIMESTAMP.
    this.ACTIVATION_TIME = val;
  }

  /**
   * Sets the value of APM_MODIFIER_ID.
   */
  public void setAPM_MODIFIER_ID(java.lang.String val)
  {
    this.APM_MODIFIER_ID = val;
  }

  /**
   * Sets the value of ARCH_IND.
   */
  public void setARCH_IND(java.lang.Short val)
  {
    // Passing null makes setParameter bind NULL with Types.SMALLINT and makes isNull report true
    // for this column.
    this.ARCH_IND = val;
  }

  /**
   * Sets the value of ASSIGNEE.
   */
  public void setASSIGNEE(java.lang.String val)
  {
    this.ASSIGNEE = val;
  }

  /**
   * Sets the value of BEGIN2STEP_INST.
   */
  public void setBEGIN2STEP_INST(java.lang.String val)
  {
    this.BEGIN2STEP_INST = val;
  }

  /**
   * Sets the value of CALENDAR.
   */
  public void setCALENDAR(java.lang.String val)
  {
    this.CALENDAR = val;
  }

  /**
   * Sets the value of CALLBACK_IND.
   */
  public void setCALLBACK_IND(java.lang.Byte val)
  {
    this.CALLBACK_IND = val;
  }

  /**
   * Sets the value of COMMITTER.
   */
  public void setCOMMITTER(java.lang.String val)
  {
    this.COMMITTER = val;
  }

  /**
   * Sets the value of COMMITTER_THREAD.
   */
  public void setCOMMITTER_THREAD(java.lang.String val)
  {
    this.COMMITTER_THREAD = val;
  }

  /**
   * Sets the value of COMPLETION_TIME.
   */
  public void setCOMPLETION_TIME(java.sql.Timestamp val)
  {
    this.COMPLETION_TIME = val;
  }

  /**
   * Sets the value of CONTEXT_INST2CONTEXT_INST.
   */
  public void setCONTEXT_INST2CONTEXT_INST(java.lang.String val)
  {
    this.CONTEXT_INST2CONTEXT_INST = val;
  }

  /**
   * Sets the value of CONTROL_COUNT.
   */
  public void setCONTROL_COUNT(java.lang.Integer val)
  {
    this.CONTROL_COUNT = val;
  }

  /**
   * Sets the value of CREATED_BY_PACKAGE.
   */
  public void setCREATED_BY_PACKAGE(java.lang.String val)
  {
    this.CREATED_BY_PACKAGE = val;
  }

  /**
   * Sets the value of CREATION_TIME.
   */
  public void setCREATION_TIME(java.sql.Timestamp val)
  {
    this.CREATION_TIME = val;
  }

  /**
   * Sets the value of CUSTOM_STATUS.
   */
  public void setCUSTOM_STATUS(java.lang.String val)
  {
    this.CUSTOM_STATUS = val;
  }

  /**
   * Sets the value of DESCRIPTION.
   */
  public void setDESCRIPTION(java.lang.String val)
  {
    this.DESCRIPTION = val;
  }

  /**
   * Sets the value of END2STEP_INST.
   */
  public void setEND2STEP_INST(java.lang.String val)
  {
    this.END2STEP_INST = val;
  }

  /**
   * Sets the value of EXEC_DOMAIN.
   */
  public void setEXEC_DOMAIN(java.lang.String val)
  {
    this.EXEC_DOMAIN = val;
  }

  /**
   * Sets the value of FOCUS_PATH_ID.
   */
  public void setFOCUS_PATH_ID(java.lang.String val)
  {
    this.FOCUS_PATH_ID = val;
  }

  /**
   * Sets the value of IS_IGNORE_SUSP.
   */
  public void setIS_IGNORE_SUSP(java.lang.Byte val)
  {
    this.IS_IGNORE_SUSP = val;
  }

  /**
   * Sets the value of ITER_CTL2STEP_INST.
   */
  public void setITER_CTL2STEP_INST(java.lang.String val)
  {
    this.ITER_CTL2STEP_INST = val;
  }

  /**
   * Sets the value of ITER_SEQNUM.
   */
  public void setITER_SEQNUM(java.lang.String val)
  {
    this.ITER_SEQNUM = val;
  }

  /**
   * Sets the value of JMS_PRIORITY.
   */
  public void setJMS_PRIORITY(java.lang.Integer val)
  {
    this.JMS_PRIORITY = val;
  }

  /**
   * Sets the value of JMS_QUEUE_NAME.
   */
  public void setJMS_QUEUE_NAME(java.lang.String val)
  {
    this.JMS_QUEUE_NAME = val;
  }

  /**
   * Sets the value of OBJID.
   */
  public void setOBJID(java.lang.String val)
  {
    // Any string is stored as given, including null or an empty string. An empty string is bound
    // as VARCHAR, not as NULL.
    this.OBJID = val;
  }

  /**
   * Sets the value of PARENT2PROC_INST.
   */
  public void setPARENT2PROC_INST(java.lang.String val)
  {
    this.PARENT2PROC_INST = val;
  }

  /**
   * Sets the value of PRIORITY_INFO.
   */
  public void setPRIORITY_INFO(java.lang.Integer val)
  {
    this.PRIORITY_INFO = val;
  }

  /**
   * Sets the value of PROCESS2PROCESS.
   */
  public void setPROCESS2PROCESS(java.lang.String val)
  {
    this.PROCESS2PROCESS = val;
  }

  /**
   * Sets the value of REFERENCE_TEXT.
   */
  public void setREFERENCE_TEXT(java.lang.String val)
  {
    this.REFERENCE_TEXT = val;
  }

  /**
   * Sets the value of REM_EXEC_DOMAIN.
   */
  public void setREM_EXEC_DOMAIN(java.lang.String val)
  {
    this.REM_EXEC_DOMAIN = val;
  }

  /**
   * Sets the value of REM_STEP_INST_ID.
   */
  public void setREM_STEP_INST_ID(java.lang.String val)
  {
    this.REM_STEP_INST_ID = val;
  }

  /**
   * Sets the value of ROOT2PROC_INST.
   */
  public void setROOT2PROC_INST(java.lang.String val)
  {
    this.ROOT2PROC_INST = val;
  }

  /**
   * Sets the value of ROOT_STATUS.
   */
  public void setROOT_STATUS(java.lang.Byte val)
  {
    this.ROOT_STATUS = val;
  }

  /**
   * Sets the value of ROOT_TEST_TAG.
   */
  public void setROOT_TEST_TAG(java.lang.String val)
  {
    this.ROOT_TEST_TAG = val;
  }

  /**
   * Sets the value of STATUS.
   */
  public void setSTATUS(java.lang.Byte val)
  {
    // Null here is what makes setParameter bind NULL with Types.TINYINT instead of calling
    // setByte.
    this.STATUS = val;
  }

  /**
   * Sets the value of SUBPROCESS2STEP.
   */
  public void setSUBPROCESS2STEP(java.lang.String val)
  {
    this.SUBPROCESS2STEP = val;
  }

  /**
   * Returns the load time of this object.
   * <br>Throws an EpiIllegalArgumentException if the load time has not been set.
   */
  public long getLoadTime()
  {
    // Only strictly positive values count as set. Because setLoadTime starts from 0 and accepts
    // only larger values, any stored value passes this test.
    if (_loadTime > 0)
      return _loadTime;
    else
    {
      // Uses the same message number as checkRank, filled here with the method name instead of an
      // attribute name.
      String msg = Msg.def.get(42, "getLoadTime()");
      throw new EpiIllegalArgumentException(msg);
    }
  }

  /**
   * Keeps the larger of the current and the given time and reports whether it changed anything.
   * Example: with 100 stored, setLoadTime(90) and setLoadTime(100) both return false and leave
   * 100, while setLoadTime(150) stores 150 and returns true. Zero and negative values are never
   * stored.
   */
  public boolean setLoadTime(long loadTime)
  {
    if (_loadTime < loadTime)
    {
      _loadTime = loadTime;
      return true;
    }
    return false;
  }

  /**
   * @return The table name in which the object is stored in the database
   */
  public String getTableName()
  {
    // A fixed name that is the same for every instance. It pairs with getColumnName, which
    // supplies the column names within this table.
    return "TABLE_BPM_PROC_INST";
  }

  /**
   * @return The name of the column mapped by the attribute.
   */
  @Override
  public String getColumnName(Attribute atr)
  {
    // checkRank has already turned the attribute's rank into a column index, so _cols is indexed
    // by column position, not by rank. An attribute of rank 3 named STATUS yields _cols[34].
    int rank = checkRank(atr);
    return _cols[rank];
  }

  /**
   * Returns the dependency order of the intermediate object. This order
   * indicates the order in which an object should be created or, the opposite
   * way, the order in which the object should be deleted.
   */
  public int getDependencyOrder()
  {
    // Always 0 for every instance of this class.
    return _dependencyOrder;
  }

  /**
   * Reads one column of the ResultSet's current row into the field chosen by the attribute. index
   * is the JDBC column position in the result (1-based), which is unrelated both to the
   * attribute's rank and to its position in _cols; the caller takes it from its own query. Only
   * the selected field changes, and the others keep their values.
   */
  public void setAttribute(ResultSet rs, int index, Attribute atr) throws SQLException
  {
    int rank = checkRank(atr);
    // The mapped index always lies in 0–35, because it comes from indexOf over the 36 column names
    // and -1 is rejected when the class loads. Every value that reaches this switch therefore has
    // a case.
    switch (rank)
    {
      // getTimestamp and getString already return null for SQL NULL, so the Timestamp and String
      // cases need no wasNull check.
      case 0: ACTIVATION_TIME = rs.getTimestamp(index);
              break;
      case 1: APM_MODIFIER_ID = rs.getString(index);
              break;
      case 2: {
              // getShort returns 0 for SQL NULL, so wasNull must be called right after it, before
              // any other read on rs, to tell a stored 0 from NULL.
              short value = rs.getShort(index);
              if (rs.wasNull())
                ARCH_IND = null;
              else
                ARCH_IND = JdkCompatibilityHelperFactory.get().makeShort(value);
              }
              break;
      case 3: ASSIGNEE = rs.getString(index);
              break;
      case 4: BEGIN2STEP_INST = rs.getString(index);
              break;
      case 5: CALENDAR = rs.getString(index);
              break;
      case 6: {
              // Uses the same null handling as case 2, reading with getByte and wrapping the value
              // with makeByte.
              byte value = rs.getByte(index);
              if (rs.wasNull())
                CALLBACK_IND = null;
              else
                CALLBACK_IND = JdkCompatibilityHelperFactory.get().makeByte(value);
              }
              break;
      case 7: COMMITTER = rs.getString(index);
              break;
      case 8: COMMITTER_THREAD = rs.getString(index);
              break;
      case 9: COMPLETION_TIME = rs.getTimestamp(index);
              break;
      case 10: CONTEXT_INST2CONTEXT_INST = rs.getString(index);
              break;
      case 11: {
              // getInt likewise yields 0 for NULL, and the check keeps CONTROL_COUNT null instead
              // of storing 0.
              int value = rs.getInt(index);
              if (rs.wasNull())
                CONTROL_COUNT = null;
              else
                CONTROL_COUNT = JdkCompatibilityHelperFactory.get().makeInteger(value);
              }
              break;
      case 12: CREATED_BY_PACKAGE = rs.getString(index);
              break;
      case 13: CREATION_TIME = rs.getTimestamp(index);
              break;
      case 14: CUSTOM_STATUS = rs.getString(index);
              break;
      case 15: DESCRIPTION = rs.getString(index);
              break;
      case 16: END2STEP_INST = rs.getString(index);
              break;
      case 17: EXEC_DOMAIN = rs.getString(index);
              break;
      case 18: FOCUS_PATH_ID = rs.getString(index);
              break;
      case 19: {
              byte value = rs.getByte(index);
              if (rs.wasNull())
                IS_IGNORE_SUSP = null;
              else
                IS_IGNORE_SUSP = JdkCompatibilityHelperFactory.get().makeByte(value);
              }
              break;
      case 20: ITER_CTL2STEP_INST = rs.getString(index);
              break;
      // ITER_SEQNUM is held as text, so it is read with getString even though its name suggests a
      // number.
      case 21: ITER_SEQNUM = rs.getString(index);
              break;
      case 22: {
              int value = rs.getInt(index);
              if (rs.wasNull())
                JMS_PRIORITY = null;
              else
                JMS_PRIORITY = JdkCompatibilityHelperFactory.get().makeInteger(value);
              }
              break;
      case 23: JMS_QUEUE_NAME = rs.getString(index);
              break;
      case 24: OBJID = rs.getString(index);
              break;
      case 25: PARENT2PROC_INST = rs.getString(index);
              break;
      case 26: {
              int value = rs.getInt(index);
              if (rs.wasNull())
                PRIORITY_INFO = null;
              else
                PRIORITY_INFO = JdkCompatibilityHelperFactory.get().makeInteger(value);
              }
              break;
      case 27: PROCESS2PROCESS = rs.getString(index);
              break;
      case 28: REFERENCE_TEXT = rs.getString(index);
              break;
      case 29: REM_EXEC_DOMAIN = rs.getString(index);
              break;
      case 30: REM_STEP_INST_ID = rs.getString(index);
              break;
      case 31: ROOT2PROC_INST = rs.getString(index);
              break;
      case 32: {
              byte value = rs.getByte(index);
              if (rs.wasNull())
                ROOT_STATUS = null;
              else
                ROOT_STATUS = JdkCompatibilityHelperFactory.get().makeByte(value);
              }
              break;
      case 33: ROOT_TEST_TAG = rs.getString(index);
              break;
      // STATUS uses the same byte pattern as ROOT_STATUS and CALLBACK_IND.
      case 34: {
              byte value = rs.getByte(index);
              if (rs.wasNull())
                STATUS = null;
              else
                STATUS = JdkCompatibilityHelperFactory.get().makeByte(value);
              }
              break;
      case 35: SUBPROCESS2STEP = rs.getString(index);
              break;
    }
  }

  /**
   * Binds the attribute's field to parameter index of pstmt, the reverse of setAttribute. A null
   * field is bound with setNull and the SQL type that matches the field type (TIMESTAMP, VARCHAR,
   * SMALLINT, TINYINT or INTEGER), because the primitive setters cannot carry null and setNull
   * requires a type.
   */
  public void setParameter(PreparedStatement pstmt, int index, Attribute atr) throws SQLException
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      // The Timestamp is passed to the driver as the same object the field holds.
      case 0: if (ACTIVATION_TIME == null)
                pstmt.setNull(index, Types.TIMESTAMP);
              else
                pstmt.setTimestamp(index, ACTIVATION_TIME);
              break;
      case 1: if (APM_MODIFIER_ID == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, APM_MODIFIER_ID);
              break;
      // Unboxes only after the null check; without that check, shortValue() would throw
      // NullPointerException for a NULL column.
      case 2: if (ARCH_IND == null)
                pstmt.setNull(index, Types.SMALLINT);
              else
                pstmt.setShort(index, ARCH_IND.shortValue());
              break;
      case 3: if (ASSIGNEE == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, ASSIGNEE);
              break;
      case 4: if (BEGIN2STEP_INST == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, BEGIN2STEP_INST);
              break;
      case 5: if (CALENDAR == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, CALENDAR);
              break;
      case 6: if (CALLBACK_IND == null)
                pstmt.setNull(index, Types.TINYINT);
              else
                pstmt.setByte(index, CALLBACK_IND.byteValue());
              break;
      case 7: if (COMMITTER == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, COMMITTER);
              break;
      case 8: if (COMMITTER_THREAD == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, COMMITTER_THREAD);
              break;
      case 9: if (COMPLETION_TIME == null)
                pstmt.setNull(index, Types.TIMESTAMP);
              else
                pstmt.setTimestamp(index, COMPLETION_TIME);
              break;
      case 10: if (CONTEXT_INST2CONTEXT_INST == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, CONTEXT_INST2CONTEXT_INST);
              break;
      // The Integer fields map to Types.INTEGER and setInt; the cases for JMS_PRIORITY and
      // PRIORITY_INFO below follow the same pattern.
      case 11: if (CONTROL_COUNT == null)
                pstmt.setNull(index, Types.INTEGER);
              else
                pstmt.setInt(index, CONTROL_COUNT.intValue());
              break;
      case 12: if (CREATED_BY_PACKAGE == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, CREATED_BY_PACKAGE);
              break;
      case 13: if (CREATION_TIME == null)
                pstmt.setNull(index, Types.TIMESTAMP);
              else
                pstmt.setTimestamp(index, CREATION_TIME);
              break;
      case 14: if (CUSTOM_STATUS == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, CUSTOM_STATUS);
              break;
      case 15: if (DESCRIPTION == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, DESCRIPTION);
              break;
      case 16: if (END2STEP_INST == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, END2STEP_INST);
              break;
      case 17: if (EXEC_DOMAIN == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, EXEC_DOMAIN);
              break;
      case 18: if (FOCUS_PATH_ID == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, FOCUS_PATH_ID);
              break;
      case 19: if (IS_IGNORE_SUSP == null)
                pstmt.setNull(index, Types.TINYINT);
              else
                pstmt.setByte(index, IS_IGNORE_SUSP.byteValue());
              break;
      case 20: if (ITER_CTL2STEP_INST == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, ITER_CTL2STEP_INST);
              break;
      case 21: if (ITER_SEQNUM == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, ITER_SEQNUM);
              break;
      case 22: if (JMS_PRIORITY == null)
                pstmt.setNull(index, Types.INTEGER);
              else
                pstmt.setInt(index, JMS_PRIORITY.intValue());
              break;
      case 23: if (JMS_QUEUE_NAME == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, JMS_QUEUE_NAME);
              break;
      case 24: if (OBJID == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, OBJID);
              break;
      case 25: if (PARENT2PROC_INST == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, PARENT2PROC_INST);
              break;
      case 26: if (PRIORITY_INFO == null)
                pstmt.setNull(index, Types.INTEGER);
              else
                pstmt.setInt(index, PRIORITY_INFO.intValue());
              break;
      case 27: if (PROCESS2PROCESS == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, PROCESS2PROCESS);
              break;
      case 28: if (REFERENCE_TEXT == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, REFERENCE_TEXT);
              break;
      case 29: if (REM_EXEC_DOMAIN == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, REM_EXEC_DOMAIN);
              break;
      case 30: if (REM_STEP_INST_ID == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, REM_STEP_INST_ID);
              break;
      case 31: if (ROOT2PROC_INST == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, ROOT2PROC_INST);
              break;
      case 32: if (ROOT_STATUS == null)
                pstmt.setNull(index, Types.TINYINT);
              else
                pstmt.setByte(index, ROOT_STATUS.byteValue());
              break;
      case 33: if (ROOT_TEST_TAG == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, ROOT_TEST_TAG);
              break;
      // The Byte fields bind through setByte with Types.TINYINT when null, matching the getByte
      // reads in setAttribute.
      case 34: if (STATUS == null)
                pstmt.setNull(index, Types.TINYINT);
              else
                pstmt.setByte(index, STATUS.byteValue());
              break;
      case 35: if (SUBPROCESS2STEP == null)
                pstmt.setNull(index, Types.VARCHAR);
              else
                pstmt.setString(index, SUBPROCESS2STEP);
              break;
    }
  }

  /**
   * Reports whether the attribute's field is null right now, whether that came from SQL NULL in
   * setAttribute or from a setter given null. An empty string counts as not null.
   */
  public boolean isNull(Attribute atr)
  {
    int rank = checkRank(atr);
    switch (rank)
    {
      // The index-to-field mapping here must stay the same as in setAttribute and setParameter.
      case 0: return ACTIVATION_TIME == null;
      case 1: return APM_MODIFIER_ID == null;
      case 2: return ARCH_IND == null;
      case 3: return ASSIGNEE == null;
      case 4: return BEGIN2STEP_INST == null;
      case 5: return CALENDAR == null;
      case 6: return CALLBACK_IND == null;
      case 7: return COMMITTER == null;
      case 8: return COMMITTER_THREAD == null;
      case 9: return COMPLETION_TIME == null;
      case 10: return CONTEXT_INST2CONTEXT_INST == null;
      case 11: return CONTROL_COUNT == null;
      case 12: return CREATED_BY_PACKAGE == null;
      case 13: return CREATION_TIME == null;
      case 14: return CUSTOM_STATUS == null;
      case 15: return DESCRIPTION == null;
      case 16: return END2STEP_INST == null;
      case 17: return EXEC_DOMAIN == null;
      case 18: return FOCUS_PATH_ID == null;
      case 19: return IS_IGNORE_SUSP == null;
      case 20: return ITER_CTL2STEP_INST == null;
      case 21: return ITER_SEQNUM == null;
      case 22: return JMS_PRIORITY == null;
      case 23: return JMS_QUEUE_NAME == null;
      case 24: return OBJID == null;
      case 25: return PARENT2PROC_INST == null;
      case 26: return PRIORITY_INFO == null;
      case 27: return PROCESS2PROCESS == null;
      case 28: return REFERENCE_TEXT == null;
      case 29: return REM_EXEC_DOMAIN == null;
      case 30: return REM_STEP_INST_ID == null;
      case 31: return ROOT2PROC_INST == null;
      case 32: return ROOT_STATUS == null;
      case 33: return ROOT_TEST_TAG == null;
      case 34: return STATUS == null;
      case 35: return SUBPROCESS2STEP == null;
    }
    // Reached only if the mapped index were outside 0–35, which the static table never produces.
    return false;
  }

  /**
   * Validates the attribute's rank against _ranks and returns the column index stored for it. Only
   * the rank is consulted, so any Attribute whose rank is in range is mapped to this class's
   * column for that rank, whichever class the attribute came from.
   */
  private int checkRank(Attribute atr)
  {
    int rank = atr.getRank();
    // Checked here because _ranks is indexed by rank; without this test, a negative or too-large
    // rank would fail with ArrayIndexOutOfBoundsException instead of EpiIllegalArgumentException
    // naming the attribute.
    if ((rank < 0) || (rank >= _ranks.length))
    {
      String msg = Msg.def.get(42, atr.getName());
      throw new EpiIllegalArgumentException(msg);
    }
    return _ranks[rank];
  }

  /**
   * Column names listed by column index, read by getColumnName. The order must match the local
   * cols list in the static block, because the indexes computed there are used to read this array.
   * Since it is declared after that block, it has not yet been assigned while that block runs.
   */
  private static final String _cols[] =
  { "ACTIVATION_TIME",    /*0*/
    "APM_MODIFIER_ID",    /*1*/
    "ARCH_IND",    /*2*/
    "ASSIGNEE",    /*3*/
    "BEGIN2STEP_INST",    /*4*/
    "CALENDAR",    /*5*/
    "CALLBACK_IND",    /*6*/
    "COMMITTER",    /*7*/
    "COMMITTER_THREAD",    /*8*/
    "COMPLETION_TIME",    /*9*/
    "CONTEXT_INST2CONTEXT_INST",    /*10*/
    "CONTROL_COUNT",    /*11*/
    "CREATED_BY_PACKAGE",    /*12*/
    "CREATION_TIME",    /*13*/
    "CUSTOM_STATUS",    /*14*/
    "DESCRIPTION",    /*15*/
    "END2STEP_INST",    /*16*/
    "EXEC_DOMAIN",    /*17*/
    "FOCUS_PATH_ID",    /*18*/
    "IS_IGNORE_SUSP",    /*19*/
    "ITER_CTL2STEP_INST",    /*20*/
    "ITER_SEQNUM",    /*21*/
    "JMS_PRIORITY",    /*22*/
    "JMS_QUEUE_NAME",    /*23*/
    "OBJID",    /*24*/
    "PARENT2PROC_INST",    /*25*/
    "PRIORITY_INFO",    /*26*/
    "PROCESS2PROCESS",    /*27*/
    "REFERENCE_TEXT",    /*28*/
    "REM_EXEC_DOMAIN",    /*29*/
    "REM_STEP_INST_ID",    /*30*/
    "ROOT2PROC_INST",    /*31*/
    "ROOT_STATUS",    /*32*/
    "ROOT_TEST_TAG",    /*33*/
    "STATUS",    /*34*/
    "SUBPROCESS2STEP",    /*35*/
  };

}
