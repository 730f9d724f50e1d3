package mellano.ofc.process;

import mellano.oms.infra.ErrorCode;

/**
 * Role, team and performer of the party assigned to the work. initAssignment reports its result as
 * an ErrorCode.
 */
public interface Assignable
{
	/* Constant that pre-initializes the performer string in order to indicate
	  that the work is done automatically.
	  */
	String serverCN = "server";

	String getRole();

	void setRole(String p_role);

	String getTeam();

	void setTeam(String p_team);

	String getPerformer();

	void setPerformer(String p_performer);

	boolean isValidForReassign();

	ErrorCode initAssignment();
}
