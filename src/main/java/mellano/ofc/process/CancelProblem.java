package mellano.ofc.process;

/**
 * A type-safe enumeration for the possible problem statuses.
 * .
@enum
 */
public class CancelProblem
{
	/**
	 * Protected, so instances come only from the constants below, from subclasses or from this
	 * package. No equals is defined here, so each constant equals only itself and is compared by
	 * identity. A new problem needs its own constant, because a second new CancelProblem() never
	 * matches an existing one. Code that tests a reported problem should compare it with these
	 * constants, for example holder.value == CancelProblem.PointOfNoReturn.
	 */
	protected CancelProblem()
	{
	}

	/**The order action is not active*/
	public static final CancelProblem OrderActionNotActive = new CancelProblem();

	/**Status of object to be cancelled does not allow cancel.*/
	public static final CancelProblem NotAllowedForStatus = new CancelProblem();

	/**Cannot cancel BEFORE the Point Of No Return or current date*/
	public static final CancelProblem PointOfNoReturn = new CancelProblem();

	/**Order is not active*/
	public static final CancelProblem OrderNotActive = new CancelProblem();

	/**Offer Was Already Assigned*/
	public static final CancelProblem OfferAssigned = new CancelProblem();

	/**Invalid Items For Cancel Assigned Offer*/
	public static final CancelProblem ItemInvalidForCancelAssigned = new CancelProblem();

	/**Can't Cancel Migrate Offer Action since it has Child OA in PPC*/
	public static final CancelProblem CantCancelMigrateOA = new CancelProblem();

	/**Cannot cancel replace offer since child OAs are in PPC*/
	public static final CancelProblem ReplaceOfferCantCancelChildOA = new CancelProblem();

	/**Must Cancel Dependent OAs of the Offers due to OAs dependency*/
	public static final CancelProblem MustCancelDependentOAs = new CancelProblem();

	/**Failed to retreive cancel mode*/
	public static final CancelProblem FailedRetrieveCancelMode = new CancelProblem();

	/**Failed to retreive OA*/
	public static final CancelProblem FailedRetrieveOA = new CancelProblem();

	/**Failed to retreive Order*/
	public static final CancelProblem FailedRetrieveOrder = new CancelProblem();

	/**Cancel reason is mandatory*/
	public static final CancelProblem CancelReasonRequired = new CancelProblem();

	/**Selected quantity is invalid for cancellation*/
	public static final CancelProblem MinMaxRestriction = new CancelProblem();

	/**Mandatory products cannot be cancelled without cancel OA*/
	public static final CancelProblem MandatoryProduct = new CancelProblem();

	/**Offer cannot be cancelled because it does not contain all OAs*/
	public static final CancelProblem OfferCanNotBeCancelledNotAllOAs = new CancelProblem();

	/**Order cannot be cancelled because it does not contain all OAs*/
	public static final CancelProblem OrderCanNotBeCancelledNotAllOAs = new CancelProblem();

	/**Order is locked for Service Order*/
	public static final CancelProblem OrderIsLocked = new CancelProblem();

	/**Failed to retrieve products*/
	public static final CancelProblem FailedRetrieveProducts = new CancelProblem();

	/**OA cannot be cancelled because it is dependent on another OA that is not in PPC*/
	public static final CancelProblem CannotBeCancelledDependentOnOA = new CancelProblem();

	/**Must cancel other components of same product belonging to migration group*/
	public static final CancelProblem MustCancelMigrateGroupOA = new CancelProblem();

	/**Cancellation of move OA will not proceed. Can not cancel move OA if unmovable OA is cancelled*/
	public static final CancelProblem CannotCancelCounterPartMoveOA = new CancelProblem();

	/**Offer Becomes Invalid as not all immediate children of the product are cancelled*/
	public static final CancelProblem OfferBecomesInvalid = new CancelProblem();

	/**Not allowed when Status of object to be cancelled is either Closed or Complete or Terminated or Partially Fulfilled*/
	public static final CancelProblem NotAllowedForStage = new CancelProblem();
}
