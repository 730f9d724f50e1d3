/*
 * Contract for objects that expose an id and own a list of notes.
 */
package mellano.ofc.foundation;

import java.util.List;

public interface NotesContainer
{
  public String getId();

  public List getNotes();

  public void setNotes( List notes );

  public void addNote( Note note );

  public void removeNote( Note note );
}
