package mellano.oms.ahi;

import mellano.epi.reflect.NonTransactional;

import java.util.HashMap;

/***** CLASS: DisplayInfoTable                                   *****/
/*****                                                           *****/
/*****          Table holding static display information.        *****/
/*****          Each static display info object is attached       *****/
/*****          under the object name.                           *****/
/*****                                                           *****/
/***** END CLASS: DisplayInfoTable                               *****/
public class DisplayInfoTable extends HashMap implements NonTransactional {
	/**
	 * Name-based markers in the same form as the other classes here: no transaction, and keyed by
	 * ObjName.
	 */
	public static final String atch$DisplayInfoTable$NoTransaction = "yes";
	public static final String atch$DisplayInfoTable$PrimaryKey = "ObjName";

	/***** CTOR                                                      *****/
	/*****                                                           *****/
	/*****          Create the display info table.                   *****/
	/*****                                                           *****/
	/***** END CTOR                                                  *****/
	public static DisplayInfoTable New(int initialSize) {
		// Every call returns a new, empty table; static display info objects are then put under
		// their object names.
		return new DisplayInfoTable();
	}
}
