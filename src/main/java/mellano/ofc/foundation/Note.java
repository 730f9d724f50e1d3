/*
 * Defines a persistent note entity whose subclasses supply the user, modification date, text and
 * owning container, plus static helpers used with it. Notes are ordered by modification date. A
 * container link is stored on an OFC_NOTE row as an id and class-name pair:
 * noteContainerToIdAndClassName writes that pair, and idAndClassNameToNoteContainer turns it back
 * into a loaded container.
 */
package mellano.ofc.foundation;

import mellano.core.mapping.ValueMapFilter;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.reflect.Persistent;
import mellano.ofc.foundation.db.OFC_NOTE;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.Uti;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class Note extends IlEntity implements Persistent, ValueMapFilter
{

  // Constructors

  /** default constructor */
  public Note()
  {
  }

  /** Returns User ID. */
  abstract public String getUserId();

  /** Sets User ID. */
  abstract public void setUserId( String userId );

  /** Returns Modification Date. */
  abstract public Date getModificationDate();

  /** Sets Modification Date. */
  abstract public void setModificationDate( Date modificationDate );

  /** Returns Note Text. */
  abstract public String getText();

  /** Sets Note Text. */
  abstract public void setText( String text );

  /** Returns containing Notes container. */
  abstract public NotesContainer getNoteContainer();

  /** Sets containing Notes container. */
  abstract public void setNoteContainer( NotesContainer container );

  /**
   * The note's id is the object name returned by the inherited getObjName, not a separate stored
   * field.
   */
  public String getId()
  {
    return getObjName();
  }

  /**
   * Sorts the given list in place, oldest modification date first; every element must be a Note
   * with a non-null modification date, or the cast or compareTo throws.
   */
  public static void sort( List notes )
  {
    Collections.sort( notes, new Comparator()
    {
      public int compare( Object o1, Object o2 )
      {
        Note n1 = (Note)o1;
        Note n2 = (Note)o2;
        return n1.getModificationDate().compareTo( n2.getModificationDate() );
      }
    });
  }

  /**
   * A null id yields null without looking at the class name. Otherwise className must load through
   * Class.forName, and the object found or loaded for that id must implement NotesContainer, or
   * the cast fails.
   */
  public static NotesContainer idAndClassNameToNoteContainer( 
                              String id, String className ) throws ClassNotFoundException, DataMapException
  {
    if( id != null )
    {
      Class cls = Class.forName( className );
      return (NotesContainer)DataMap.findOrLoad( cls, id );
    }
    return null;
  }

  /**
   * A null container clears both columns, so a detached note keeps no stale id or class name.
   */
  public static void noteContainerToIdAndClassName( NotesContainer container, OFC_NOTE note )
  {
    if( container != null )
    {
      note.setCONTAINING_OBJECT_ID( container.getId() );
      note.setCONTAINING_OBJECT_CLASS( Uti.getClassNameFromMem(container) );
    }
    else
    {
      note.setCONTAINING_OBJECT_ID( null );
      note.setCONTAINING_OBJECT_CLASS( null );
    }
  }

}
