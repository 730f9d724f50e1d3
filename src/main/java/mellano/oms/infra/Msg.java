/*
 * Holds named integer codes for messages. The class is abstract, has no methods, and declares only
 * public static final int fields, so code elsewhere uses these names to stand for the numbers.
 * Values are grouped in loose ranges: 1 to 19, a long run from 20 to about 1192, the 3000s, a few
 * six-digit 100000s and a large seven-digit 1000000s series. Declaration order often differs from
 * value order, and several fields sit outside the range of the block around them. Each field is a
 * compile-time constant, so Java copies its value into every class that names it at compile time;
 * a changed number reaches those classes only when they are recompiled.
 */
package mellano.oms.infra;

/**
 * Message code constants.
 */
public abstract class Msg
{
	/**
	 * Opens a run of ten consecutive codes, 3000 through 3009. The 3000s range picks up again much
	 * further down at MaximumQuantityExceededCN (3014). No field in this class uses 3010 to 3013.
	 * The compiler does not check that two fields hold different numbers, so any new value must be
	 * checked by hand against the whole class.
	 */
	public static final int missingEventDefCN = 3000;
	/**
	 * Session creation failure is 3001 here. CREATE_SESSION_FAILURECN (348) and
	 * IL_failed_to_create_sessionCN (434) are separate ints, so a branch that tests one of the
	 * three values never matches the other two.
	 */
	public static final int errSessionCreateFailedCN = 3001;
	/**
	 * errTransactionErrorCN (3002) differs from IL_Transaction_errorCN (410),
	 * AL_Error_during_TransactionCN (48) and IL_Error_during_TransactionCN (1105). A handler meant
	 * to catch every transaction failure has to list each value it cares about.
	 */
	public static final int errTransactionErrorCN = 3002;
	/**
	 * 3003 is distinct from IL_corrupted_sessionCN (436), although the two names describe the same
	 * condition. If both codes reach one caller, it needs two case labels.
	 */
	public static final int errCorruptedSessionCN = 3003;
	/**
	 * errDataManagerCN (3004) is separate from IL_data_manager_errorCN (391) and
	 * IL_unknown_DATA_MANAGERCN (386). The three are not aliases.
	 */
	public static final int errDataManagerCN = 3004;
	/**
	 * 3005 stands alone. HRMLanguageNotSupported, declared much later, is 3019, not a neighbour of
	 * this value.
	 */
	public static final int errNoDefaultLanguageCN = 3005;
	/**
	 * 3006 is one of several domain-related codes. The others are PCUnknownDomainCN (1073),
	 * DomainNotFoundByName (1000098) and InvalidDomainNameCN (1000663), and each is a different
	 * int.
	 */
	public static final int errNoSuchDomainCN = 3006;
	/**
	 * This is the only field in the opening run whose name starts with wrn instead of err. Its
	 * value is simply the next number, 3007, so nothing in the number itself marks it as a warning
	 * rather than an error.
	 */
	public static final int wrnSleepInterruptedCN = 3007;
	/**
	 * 3008 is separate from IL_FILE_exceptionCN (412). A file failure can therefore reach callers
	 * under either number, depending on which field the raising code names.
	 */
	public static final int errFileExceptionCN = 3008;

	/**
	 * 3009 closes the consecutive 3000 to 3009 run. The blank line above does not begin a new
	 * numbering sequence.
	 */
	public static final int exceptionCaughtCN = 3009;

	
	
	///Negotiate Automatic Synchro Messages
		//**status 1*//
	public static final int AHSYNC_StepInstanceNotFoundCN = 1;

	//**status 2-4*//
	public static final  int AHSYNC_SyncGroupNotFoundCN = 2;
	/**
	 * Middle member of the 2 to 4 group under the status 2-4 heading. The AHSYNC codes start at 1,
	 * the lowest value in the class. No other prefix uses a number below 20, so these codes cannot
	 * collide with the blocks that follow.
	 */
	public static final  int AHSYNC_OAGroupNotFoundCN = 3;
	/**
	 * Closes the 2 to 4 group. Counting 17, which is declared out of place further down, the
	 * AHSYNC names cover every integer from 1 to 19. The first free number after them, 20, goes to
	 * Amend_Due_Date_Not_AllowedCN.
	 */
	public static final  int AHSYNC_CriteriaCalculationFailedCN = 4;
	
	//**status 5*//
	public static final int AHSYNC_SubscribeToSynchronizationFailedCN = 5;
	
	//**status 6*//
	public static final int AHSYNC_RemoveFromSynchronizationFailedCN = 6;
	
	//**status 7*//	
	public static final int AHSYNC_SyncGroupInProcessCN  = 7;
	
	//**status 8*//	
	public static final int  AHSYNC_SyncStepIsNotRunningCN   = 8;
	
	//**status 9*//	
	public static final int AHSYNC_SyncStepIsAlreadyRunningCN 	= 9;
	
	//**status 10*//
	public static final int AHSYNC_SyncGroupIsNotReachedCN	= 10;
	
	//**status 11,17*//	
	public static final int AHSYNC_ActivityIsNotSynchronizedCN = 11;
	/**
	 * Value 17 is declared here, beside 11, instead of between 16 and 18. Reading top to bottom
	 * gives 11, 17, 12, ..., 16, 18, 19. Before adding an AHSYNC code, look here for 17 rather
	 * than assuming the last listed number is the highest.
	 */
	public static final int AHSYNC_ActivityIsWaitingCN = 17 ;
	
	//**status 12*//	
	public static final int AHSYNC_AssignmentNotFoundCN = 12;
	
	//**status 13*//
	public static final int AHSYNC_SplitSynchronizationFailedCN = 13;
	
	//**status 14*//
	public static final int AHSYNC_UnknownParameterCN = 14;

	//**status 15*//
	public static final int AHSYNC_UnknownActivityProcessingModeCN = 15;

	//**status 16*//
	public static final int AHSYNC_SyncStepIsAlreadyInGroupCN = 16;

	//**status 18*//
	public static final int AHSYNC_CanNotAddToOAGroupCN = 18;

	//**status 19*//
	public static final int AHSYNC_CanNotRemoveFromOAGroupCN = 19;

/**
	// Amend Due Date processing status
*/
	public static final int Amend_Due_Date_Not_AllowedCN = 20;

/**
	// Journal Manager statuses
	//status- 21..49//
*/
	public static final int AL_Cannot_do_redoCN = 21;

	/**
	 * Numbers in this block rise by one per field, from 21 at AL_Cannot_do_redoCN to 49 at
	 * AL_Cannot_set_Display_Information_attributesCN. Every value from 21 to 49 is used, so a new
	 * entry here has to take a number outside that range. The three seven-digit fields declared
	 * partway down do not fill any of these slots.
	 */
	public static final int AL_Lack_of_essential_input_parametersCN = 22;

	/**
	 * 23 pairs with AL_Failed_to_get_entity_attributeCN, which is 63 in the next block. Set and
	 * get failures therefore have unrelated numbers, and one cannot be derived from the other.
	 */
	public static final int AL_Failed_to_set_entity_attributeCN = 23;

	/**
	 * 24 is separate from AL_Failed_to_run_complete_methodCN (25),
	 * AL_Failed_to_run_internal_methodCN (54) and AL_Failed_to_run_notify_methodCN (157). Each
	 * names a different method failure.
	 */
	public static final int AL_Failed_to_run_methodCN = 24;

	/**
	 * 25 directly follows the general run-method code 24. The two stay distinct so that a caller
	 * can tell a complete step apart from other method calls.
	 */
	public static final int AL_Failed_to_run_complete_methodCN = 25;

	/**
	 * 26 is not the same code as NotMatchPatternCN (296). Both names refer to a pattern mismatch,
	 * but a check for one does not match the other.
	 */
	public static final int AL_Pattern_match_failedCN = 26;

	/**
	 * 27 and AL_Cannot_access_Case_RootSetCN (142) both concern a RootSet, yet their numbers are
	 * 115 apart. Neither can be derived from the other.
	 */
	public static final int AL_Cannot_access_the_RootSetCN = 27;

	/**
	 * 28 sits beside 27 here. The similar AL_Cannot_get_assignments_by_the_RootSetCN is 143, in
	 * the next block.
	 */
	public static final int AL_Cannot_access_assignments_in_the_RootSetCN = 28;

	/**
	 * The name is spelled recieve here and in the field below. References must use exactly that
	 * spelling, because Java matches identifiers character for character.
	 */
	public static final int AL_Cannot_recieve_an_OrderCN = 29;

	/**
	 * 30 follows 29 and keeps the same recieve spelling as the field above it.
	 */
	public static final int AL_Cannot_recieve_an_Order_ModeCN = 30;

	/**
	 * The name is spelled Insatance. A differently spelled AL_Cannot_access_the_Step_InstanceCN
	 * further down holds 144. Despite the near-identical text, the two names give different
	 * numbers: 31 versus 144.
	 */
	public static final int AL_Cannot_access_the_Step_InsatanceCN = 31;

	/**
	 * 32 is distinct from AL_Faild_to_instantiate_activityCN (146) and
	 * AL_Failed_to_instantiate_activityCN (1165), which differ from this name and from each other.
	 */
	public static final int AL_Cannot_create_activity_instanceCN = 32;

	/**
	 * This field has no AL_ prefix, yet its 33 falls inside this block's 21 to 49 run, so
	 * searching by prefix alone misses it. The matching end-of-transaction code is
	 * AL_Error_during_end_TransactionCN (44). ErrorDuringStartTransactionEngCN is a separate 454.
	 */
	public static final int Error_during_start_TransactionCN = 33;

	/**
	 * 34 opens a run of automatic and negotiable activity codes, 34 to 37. Each failing step has
	 * its own number.
	 */
	public static final int AL_Failed_to_perform_init_automatic_activity_handlerCN = 34;

	/**
	 * 35 is the run failure. Completing the same automatic activity fails under 36, declared next,
	 * so the two steps can be told apart.
	 */
	public static final int AL_Cannot_run_automatic_activityCN = 35;

	/**
	 * 36 sits between the automatic run code (35) and the negotiable run code (37). Neither
	 * neighbour can be reached by adding an offset to a step name.
	 */
	public static final int AL_Cannot_complete_automatic_activityCN = 36;

	/**
	 * 37 is separate from AL_Failed_to_initialize_negotiable_activityCN (77), which is declared in
	 * the next block.
	 */
	public static final int AL_Cannot_run_negotiable_activityCN = 37;

	/**
	 * 38 differs from NS_Error_in_mark_as_doneCN (106). Marking a step done therefore has two
	 * possible codes, depending on which field the raising code uses.
	 */
	public static final int AL_Cannot_mark_step_as_doneCN = 38;

	/**
	 * 39 concerns setFieldInfo. AL_error_during_setField_methodCN (87) and ALFailedToSetFieldCN
	 * (843) are further, distinct set-field codes.
	 */
	public static final int AL_Error_during_setFieldInfo_methodCN = 39;

	/**
	 * 40 is one of several commit-related values. COMMIT_FUNC_FAILEDCN is 371 and
	 * AHCommitNotAllowedCN is 715.
	 */
	public static final int AL_Cannot_perform_commitCN = 40;

	/**
	 * 41 differs from the order-action cancel codes OAFailedToCancelOrderActionCN (204) and
	 * OM_CancelOrderUnitFailedCN (505).
	 */
	public static final int AL_Cannot_cancel_an_activityCN = 41;

	/**
	 * 42 is the rollback code. No other field here names a rollback, so rollback failures map only
	 * to this number.
	 */
	public static final int AL_Cannot_rollback_the_transactionCN = 42;

	/**
	 * 43 is the last value before three seven-digit fields interrupt the block. The small run
	 * resumes at 44 after them.
	 */
	public static final int AL_Errors_during_validationCN = 43;

	/**
	 * Holds 1000480, far outside this block's 21 to 49 range, and has no CN suffix. By value it
	 * belongs with the seven-digit series near the end of the class, where
	 * AtLeastThreeCharactersForTheNameField takes 1000479. Search the whole class, not just the
	 * neighbouring lines, when checking whether a seven-digit number is free.
	 */
	public static final int AL_Input_invalid = 1000480;

	/**
	 * 1000481 directly follows AL_Input_invalid. These two and the field below are the only
	 * seven-digit values declared this far up.
	 */
	public static final int AL_No_Offer_Found = 1000481;
	
	/**
	 * 1000482 ends the seven-digit trio. Above 1000482, the next value declared anywhere in the
	 * class is 1000500, SourceProductNotInTargetOfferCN.
	 */
	public static final int ActivityRefreshed = 1000482;

	/**
	 * Back in the small range at 44, right after the seven-digit codes. The two series are
	 * interleaved only by position in the source, not by value.
	 */
	public static final int AL_Error_during_end_TransactionCN = 44;

	/**
	 * 45 covers reading a Step Instance from memory. The AL_Cannot_access_the_Step_... codes 31
	 * and 144 are separate numbers.
	 */
	public static final int AL_Failed_to_retrieve_a_Step_Instance_from_the_memoryCN = 45;

	/**
	 * 46 is distinct from AL_Cannot_Reassign_Step_InstanceCN (53). Assigning and reassigning a
	 * step fail under different numbers.
	 */
	public static final int AL_Cannot_assigned_step_to_current_userCN = 46;

	/**
	 * 47 is the init-activity error. AL_Failed_to_initialize_negotiable_activityCN (77) is a
	 * separate, narrower code.
	 */
	public static final int AL_Error_during_init_activityCN = 47;

	/**
	 * 48 differs from IL_Error_during_TransactionCN (1105) and errTransactionErrorCN (3002), even
	 * though all three names share the same words.
	 */
	public static final int AL_Error_during_TransactionCN = 48;

	/**
	 * 49 is the top of the 21 to 49 run stated in the block heading. The next block begins at 50.
	 */
	public static final int AL_Cannot_set_Display_Information_attributesCN = 49;


/**
	// Log Manager statuses
*/
	public static final int AL_Failed_during_Jeopardy_registeration_methodCN = 50;

	/**
	 * Continues from 50 and rises by one per field. By position, this heading covers every field
	 * down to the HRM heading, through 343, although the name prefixes change several times along
	 * the way (NS_, AP, OA, CO, MI and others).
	 */
	public static final int AL_Notify_Step_was_not_foundCN = 51;

	/**
	 * 52 is separate from IL_failed_to_create_sessionCN (434) and errSessionCreateFailedCN (3001).
	 * Activating a session and creating one fail under unrelated numbers.
	 */
	public static final int AL_Cannot_activate_client_sessionCN = 52;

	/**
	 * 53 is one of three reassign codes. The others are ReassignPerformerFailCN (529) and
	 * ReassignRoleFailCN (530), declared much later.
	 */
	public static final int AL_Cannot_Reassign_Step_InstanceCN = 53;

	/**
	 * 54 pairs with the run-method codes 24 and 25 above. Which of them a failure reports depends
	 * on the field the raising code chooses.
	 */
	public static final int AL_Failed_to_run_internal_methodCN = 54;

	/**
	 * 55 and 56 form a pair for the two kinds of unknown source of a Jeopardy event. A step
	 * instance gives 55, and a case gives 56.
	 */
	public static final int AL_Unknown_Step_Instance_that_fired_Jeopardy_EventCN = 55;

	/**
	 * 56 differs from AL_Unknown_CaseCN (94) further down, which carries no Jeopardy wording.
	 */
	public static final int AL_Unknown_Case_that_fired_Jeopardy_EventCN = 56;

	/**
	 * The name is spelled creat. AHFailedToCreateNewEntityCN (602) and DISP_FailedToCreateEntityCN
	 * (691) are other entity-creation codes with different numbers.
	 */
	public static final int AL_Failed_to_creat_new_entityCN = 57;

	/**
	 * 58 is the creation failure. The handling failure that follows (59) has no AL_ prefix, and
	 * plain Negotiable_ExceptionCN is 70.
	 */
	public static final int AL_Failed_to_create_a_Negotiable_ExceptionCN = 58;

	/**
	 * Holds 59 without an AL_ prefix, though it sits in the middle of AL_ fields. Code that
	 * filters by prefix would skip it.
	 */
	public static final int Failed_to_handle_Negotiable_ExceptionCN = 59;

	/**
	 * 60 is one of several product-retrieval codes. Others include PRODAHFailedToGetProductCN
	 * (826) and AHDontFindProduct (3036).
	 */
	public static final int AL_Cannot_received_ProductCN = 60;

	/**
	 * 61 concerns the activity mode. AL_Cannot_recieve_an_Order_ModeCN (30) is a separate
	 * mode-related number.
	 */
	public static final int AL_Cannot_get_Activity_modeCN = 61;

	/**
	 * 62 is a general type-mismatch code. IL_entity_is_not_derived_from_ILENTITYCN (385) is a more
	 * specific one.
	 */
	public static final int AL_Not_instance_ofCN = 62;

	/**
	 * 63 is the get counterpart of AL_Failed_to_set_entity_attributeCN (23). Their numbers are 40
	 * apart, so one cannot be computed from the other.
	 */
	public static final int AL_Failed_to_get_entity_attributeCN = 63;

	/**
	 * 64 covers check in or out. The next field, 65, covers check-in alone, and 66 covers an
	 * assignment that is already checked out.
	 */
	public static final int AL_cannot_Check_in_outCN = 64;

	public static final int AL_cannot_Check_inCN = 65;

	/**
	 * 66 is the assignment form. AL_task_is_already_checked_outCN (3225) is the task form, in the
	 * 3000s range.
	 */
	public static final int AL_assignment_is_already_checked_outCN = 66;

	/**
	 * 67 has no prefix and sits between AL_ codes. The CN suffix is its only link to the naming
	 * pattern around it.
	 */
	public static final int UnselectedCompleteStatusCN = 67;

	/**
	 * The description code (68) comes before its display-name partner (69). That is the reverse of
	 * the name-then-description order used by most ACTIVITY_ pairs later on, so never assume a
	 * pair's name is n and its description n + 1.
	 */
	public static final int ACTIVITY_DESCRIPTION_acActCommitCancelOACN = 68;

	/**
	 * 69 completes the CommitCancelOA pair. It is higher than its description partner, unlike most
	 * later pairs.
	 */
	public static final int ACTIVITY_DISP_NAME_acActCommitCancelOACN = 69;

	/**
	 * 70 is the plain Negotiable Exception code. Creation failure (58) and handling failure (59)
	 * are separate values.
	 */
	public static final int Negotiable_ExceptionCN = 70;

	/**
	 * 71 and 72 are failure notifications for two kinds of object. Each has its own number, and
	 * neither can be derived from the other.
	 */
	public static final int Milestone_Failure_NotificationCN = 71;

	public static final int Order_Action_Failure_NotificationCN = 72;

	/**
	 * 73 stands alone. There is no other constraint code in this block.
	 */
	public static final int ParameterConstraintCN = 73;

	/**
	 * 74 differs from the ICS cancellation and unload codes later on. It is the only code whose
	 * name refers to unloading a case.
	 */
	public static final int Cannot_unload_the_caseCN = 74;

	/**
	 * 75 and 76 cover reactivating an assignment too early and too late. Each direction has its
	 * own number.
	 */
	public static final int Assignment_is_not_active_yetCN = 75;

	/**
	 * The name is spelled allready. References must copy that spelling exactly to resolve to 76.
	 */
	public static final int Assignment_is_allready_Active_or_Completed_during_Reactivate_itCN = 76;

	/**
	 * 77 covers initialising negotiable activities only. The general
	 * AL_Error_during_init_activityCN is 47.
	 */
	public static final int AL_Failed_to_initialize_negotiable_activityCN = 77;

	/**
	 * 78 is resend. AL_Cannot_do_redoCN (21) and AL_unable_redo_activityCN (79) are separate redo
	 * codes.
	 */
	public static final int AL_Cannot_do_resendCN = 78;

	/**
	 * 79 is a second redo code, 58 above AL_Cannot_do_redoCN (21). The two are not
	 * interchangeable.
	 */
	public static final int AL_unable_redo_activityCN = 79;

	/**
	 * 80 differs from AL_AssignmentOverdue (1000027), which concerns overdue assignments in the
	 * seven-digit range.
	 */
	public static final int AL_Failed_To_Notify_OverdueCN = 80;

	/**
	 * 81 is one of three nearly synonymous order-action retrieval codes. The others are
	 * AL_failed_to_retrieve_the_Order_ActionCN (86) and AHFailedToGetTheOrderActionCN (842).
	 */
	public static final int AL_Failed_To_Get_the_Order_ActionCN = 81;

	/**
	 * 82 to 85 are quantity-related assignment codes, consecutive. This one covers a missing
	 * assignment of any kind.
	 */
	public static final int AL_No_assignmentCN = 82;

	/**
	 * 83 is the quantity-assignment case. 84, declared next, is the in-quantity case.
	 */
	public static final int AL_No_quantity_assignmentCN = 83;

	public static final int AL_No_in_quantity_assignmentsCN = 84;

	/**
	 * 85 closes the quantity run. AL_quantity_misused__used_where_Not_allowed_CN is 91, a later,
	 * separate code.
	 */
	public static final int AL_failed_to_calculate_quantity_valuesCN = 85;

	/**
	 * 86 duplicates the meaning of 81 in its wording but has a different number. Callers must pick
	 * the one the raising code uses.
	 */
	public static final int AL_failed_to_retrieve_the_Order_ActionCN = 86;

	/**
	 * 87 and 88 are the setField and getField pair. AL_Error_during_setFieldInfo_methodCN (39) is
	 * unrelated.
	 */
	public static final int AL_error_during_setField_methodCN = 87;

	public static final int AL_error_during_getField_methodCN = 88;

	/**
	 * 89 is the assignment form. AL_failed_to_get_the_taskCN (3226) is the task form.
	 */
	public static final int AL_failed_to_get_the_assignmentCN = 89;

	/**
	 * 90 is the only field in this stretch with NOT in capitals. The capitalisation is part of the
	 * identifier and must be kept.
	 */
	public static final int Out_of_map_service_NOT_allowedCN = 90;

	/**
	 * The name contains double underscores and a trailing underscore before CN. All of them must
	 * appear in references, for 91 to resolve.
	 */
	public static final int AL_quantity_misused__used_where_Not_allowed_CN = 91;

	/**
	 * The ALQT abbreviation in the name is left as written. The value 92 has no link to
	 * AL_failed_to_remove_ALQTsCN (128).
	 */
	public static final int AL_failed_to_get_the_quantity_available_steps__ALQTCN = 92;

	/**
	 * The name is spelled recomended. 93 is the only split recommendation code here;
	 * AHSplitAllOAinGroupCN (890) is a different one.
	 */
	public static final int SPLIT_recomendedCN = 93;


	/**
	 * 94 follows after two blank lines, but the numbering continues from 93 without a gap. The
	 * spacing does not start a new range.
	 */
	public static final int AL_Unknown_CaseCN = 94;


	/**
	 * The name is spelled Inital. 95 is separate from OCSCantFindBusinessProcessCN (524).
	 */
	public static final int AL_Unknown_Inital_StepCN = 95;


	/**
	 * Starts the NS_ run, 96 to 121, broken only by numbering order and not by any other prefix.
	 * Related assignment codes appear in this run for user, role and in-quantity targets.
	 */
	public static final int NS_Available_ass_for_userCN = 96;

	/**
	 * 97 is the in-quantity form of 96. The role forms are 103 and 104, declared a few lines
	 * below.
	 */
	public static final int NS_Available_iq_ass_for_userCN = 97;

	/**
	 * 98 is the general technical error. 99 is the technical error for an assignment.
	 */
	public static final int NS_Technical_errorCN = 98;

	public static final int NS_Assignment_Technical_errorCN = 99;

	/**
	 * 100 only matches the number, not the wording, of any other code. It is unique within this
	 * class.
	 */
	public static final int NS_quantity_wait_for_all_eventsCN = 100;

	/**
	 * 101 and 102 are the negative forms, not for user and not for role. AvailableStepNotForRoleCN
	 * (1000403) is a separate seven-digit code.
	 */
	public static final int NS_Available_ass_not_for_userCN = 101;

	public static final int NS_Available_ass_not_for_roleCN = 102;


	/**
	 * 103 follows after two blank lines. The numbering still continues directly from 102.
	 */
	public static final int NS_Available_ass_for_roleCN = 103;

	public static final int NS_Available_iq_ass_for_roleCN = 104;

	/**
	 * 105 differs from OCSCantCreateCaseCN (525). Two blocks report case-creation failure with
	 * different numbers.
	 */
	public static final int NS_Error_in_create_caseCN = 105;

	/**
	 * 106 is separate from AL_Cannot_mark_step_as_doneCN (38).
	 */
	public static final int NS_Error_in_mark_as_doneCN = 106;

	/**
	 * 107 and 108 distinguish a plain assignment from an automatic one.
	 * NS_SF_hold_date_assignmentCN (3220) is a third variant, in the 3000s.
	 */
	public static final int NS_SF_assignmentCN = 107;

	public static final int NS_SF_auto_assignmentCN = 108;

	/**
	 * 109 is a step execution error. AL_Failed_to_run_methodCN (24) is a separate method-level
	 * code.
	 */
	public static final int NS_Error_in_step_executionCN = 109;

	/**
	 * 110 has no counterpart in other blocks. It is the only code whose name mentions running out
	 * of steps.
	 */
	public static final int NS_No_more_stepsCN = 110;

	/**
	 * 111 and 112 cover flow and pre-condition problems. Each has its own number.
	 */
	public static final int NS_Problem_with_flow_conditionCN = 111;

	public static final int NS_Problem_with_step_pre_conditionCN = 112;

	/**
	 * 113 precedes 114 and 115, which cover other assignment states.
	 */
	public static final int NS_Step_is_assignedCN = 113;

	public static final int NS_Assignment_no_set_to_readyCN = 114;

	public static final int NS_Assignment_is_suspendedCN = 115;

	public static final int NS_problem_completing_milestoneCN = 116;

	/**
	 * 117 is singular and 118 plural for rendezvous. Dependency repeats the pattern at 119 and
	 * 120, so singular and plural are separate codes throughout.
	 */
	public static final int NS_rendezvous_constraintCN = 117;

	public static final int NS_rendezvous_constraintsCN = 118;

	/**
	 * 119 is the singular dependency code. The plural form is the next value, 120.
	 */
	public static final int NS_dependency_constraintCN = 119;

	public static final int NS_dependency_constraintsCN = 120;

	/**
	 * 121 is the last NS_ value in this run. NS_early_date_constraint_passedCN (1167) and
	 * NS_assProcessedByServerCN (3026) come much later.
	 */
	public static final int NS_early_date_constraintCN = 121;

	/**
	 * 122 ends the NS_ run and starts a short stretch of unprefixed codes that runs to 127.
	 */
	public static final int No_active_order_actionsCN = 122;

	/**
	 * 123 uses lower case for severe_error. The identifier must be typed exactly this way.
	 */
	public static final int severe_errorCN = 123;

	public static final int No_more_infoCN = 124;

	/**
	 * 125 to 127 are three title codes, quantity, order action and child, numbered consecutively.
	 */
	public static final int quantity_title_messageCN = 125;

	public static final int order_action_title_messageCN = 126;

	public static final int child_oa_titleCN = 127;

	/**
	 * 128 refers to the ALQT items named in 92. The two numbers are unrelated.
	 */
	public static final int AL_failed_to_remove_ALQTsCN = 128;

	public static final int AL_failed_to_get_the_split_steps_displayCN = 129;

	/**
	 * 130 refers to a fictitious product. NoFictitiousOfferForSaleableItemID (1000369) is a
	 * separate seven-digit code.
	 */
	public static final int AL_failed_to_cancel_fictitious_productCN = 130;

	public static final int AL_failed_to_reactivate_the_order_actionCN = 131;

	/**
	 * The name is spelled privelges. Other privilege codes are OMNoPrivilegesForRemarkEditCN (491)
	 * and MissingPrivileges (1000475).
	 */
	public static final int User_has_insufficient_privelegesCN = 132;

	public static final int AL_failed_to_go_back_assignmentCN = 133;

	public static final int AL_failed_to_set_the_assignmentCN = 134;

	/**
	 * 135 is loading. Failed_to_lock_BPT_objectCN (438) is locking, a separate code.
	 */
	public static final int Failed_to_load_BPT_objectsCN = 135;

	/**
	 * 136 differs from IL_failed_to_create_coord_clientCN (433). Both names mention coord.
	 */
	public static final int AL_failed_to_get_the_coord_serverCN = 136;

	public static final int AL_failed_in_remote_methodCN = 137;

	/**
	 * 138 to 140 cover database write, read and query. Each has its own number.
	 */
	public static final int AL_failed_to_write_to_Data_BaseCN = 138;

	public static final int AL_failed_to_read_from_Data_BaseCN = 139;

	/**
	 * 140 is one of many query-failure codes. Others include APQueryFailedCN (180),
	 * OMQueryFailedEngCN (451), Oqs_query_failedCN (586), AL_The_Query_FailedCN (725),
	 * ACTQueryFailedCN (1042), query_failed_CN (1112) and QueryFailed (3185), and none of them is
	 * an alias of another.
	 */
	public static final int AL_query_to_data_base_failureCN = 140;

	public static final int AL_failed_to_get_the_object_informationCN = 141;

	/**
	 * 142 is distinct from AL_Cannot_access_the_RootSetCN (27).
	 */
	public static final int AL_Cannot_access_Case_RootSetCN = 142;

	/**
	 * 143 is a second RootSet assignments code, 115 above
	 * AL_Cannot_access_assignments_in_the_RootSetCN (28).
	 */
	public static final int AL_Cannot_get_assignments_by_the_RootSetCN = 143;

	/**
	 * Spelled Instance here and holds 144. The Insatance spelling earlier in the class holds 31,
	 * so a one-letter difference in the name selects a different number.
	 */
	public static final int AL_Cannot_access_the_Step_InstanceCN = 144;

	/**
	 * 145 differs from AL_Unknown_Step_Instance_that_fired_Jeopardy_EventCN (55).
	 */
	public static final int AL_Unknown_Step_Instance_IdCN = 145;

	/**
	 * The name is spelled Faild and holds 146. AL_Failed_to_instantiate_activityCN, spelled
	 * Failed, is 1165. The two names give different values.
	 */
	public static final int AL_Faild_to_instantiate_activityCN = 146;

	/**
	 * 147 is the only field that names BPA.
	 */
	public static final int AL_BPA_messageCN = 147;

	public static final int AL_Cannot_get_the_objectCN = 148;

	/**
	 * 149 differs from NoConsolidatedActivitiesCN (3152) and FailedToLoadConsolidatedActivityCN
	 * (3153).
	 */
	public static final int ErrorInConsolidatedOrderingActivityCN = 149;

	/**
	 * 150 and 151 are lock failures for an activity and an order action. The later
	 * AL_Failed_to_lock_order_action_caseCN (1170) and AL_Failed_to_lock_with_retryCN (1171) are
	 * further variants.
	 */
	public static final int AL_Failed_to_lock_activityCN = 150;

	public static final int AL_Failed_to_lock_order_actionCN = 151;

	/**
	 * 152 is a plural-attribute empty code. EmptyValueCN (490) and EmptyValueOnTabCN (294) are
	 * separate.
	 */
	public static final int AttributesCannotRemainEmptyCN = 152;

	/**
	 * UnknownObjectErrorCN is 153, while Unknown_Object_ErrorCN with underscores is 316.
	 * DISP_UnknownObjectCN is 759. Underscores alone separate the first two names.
	 */
	public static final int UnknownObjectErrorCN = 153;

	public static final int Fail_to_route_responseCN = 154;

	/**
	 * 155 and 156 have no underscore after AL, unlike most AL_ fields. References must omit it.
	 */
	public static final int ALNoTeamsFoundCN = 155;

	public static final int ALNoUsersFoundCN = 156;

	/**
	 * 157 follows the run-method series 24, 25 and 54 but is numbered apart from them.
	 */
	public static final int AL_Failed_to_run_notify_methodCN = 157;

	/**
	 * 158 and 159 are the set and get pair for notification info, consecutive.
	 */
	public static final int Set_Notification_Info_has_FailedCN = 158;

	public static final int Get_Notification_Info_has_FailedCN = 159;

	/**
	 * 160 is the only recipient-related code here.
	 */
	public static final int MustEnterRecipientCN = 160;

	/**
	 * Starts a long run of names mostly beginning with AP, from 161 upward. By value the run is
	 * interleaved with OA (203 to 207), CO (217 to 221), MI (224 to 227) and other prefixes, so
	 * prefix and value range do not line up one to one.
	 */
	public static final int APVersionForOrderActionCN = 161;

	public static final int APNoVersionFoundCN = 162;

	public static final int APInvalidOrderActionCN = 163;

	public static final int APInvalidOperationCN = 164;

	public static final int APInvalidAssignmentCN = 165;

	/**
	 * 166 is the read-only version code. Versions are also the subject of 162, 168, 169 and 189 to
	 * 191 in this block.
	 */
	public static final int APReadOnlyVersionCN = 166;

	public static final int APInvalidSchedulingRequestCN = 167;

	/**
	 * 168 and 169 cover two different illegal moves relative to the first version. 191, further
	 * down, forbids cancelling it.
	 */
	public static final int APInvalidToMoveFirstVersionCN = 168;

	public static final int APInvalidToMoveVersionBeforeFirstVersionCN = 169;

	/**
	 * 170 differs from ILFailedToGetNewExpIdCN (419) and OMFailedToGetNewIdCN (472). New-id
	 * failures have three numbers.
	 */
	public static final int APFailedToGetNewAPIdCN = 170;

	/**
	 * 171 uses Get. APFailedToObtainNamedAttributeCN (239) uses Obtain. The two are distinct
	 * codes.
	 */
	public static final int APFailedToGetNamedAttributeCN = 171;

	/**
	 * The name is spelled Propogation and must be referenced that way.
	 */
	public static final int APErrorInPropogationCN = 172;

	public static final int APErrorInErasingAttributeCN = 173;

	/**
	 * 174 to 179 are consecutive retrieval failures for item, main item, offer, association,
	 * subordinate and dominant item.
	 */
	public static final int APFailedToRetrieveItemCN = 174;

	public static final int APFailedToRetrieveMainItemCN = 175;

	public static final int APFailedToRetrieveOfferCN = 176;

	public static final int APFailedToRetrieveAssociationCN = 177;

	public static final int APFailedToRetrieveSubordinateCN = 178;

	public static final int APFailedToRetrieveDominantItemCN = 179;

	/**
	 * 180 is the AP query-failure code. The other query codes are numbered elsewhere.
	 */
	public static final int APQueryFailedCN = 180;

	/**
	 * 181 and 182 split offer and product provisioning into two numbers.
	 */
	public static final int APFailedToProvideOfferCN = 181;

	public static final int APFailedToProvideProductCN = 182;

	public static final int APFailedToCreateMainItemCN = 183;

	public static final int APFailedToSortVersionsCN = 184;

	/**
	 * 185 concerns customer references. APCanNotRetrieveCustomerProxyCN (222) is another customer
	 * code in this block.
	 */
	public static final int APCanNotChangeCustomerRefCN = 185;

	public static final int APInvalidTypeForDynamicDomainCN = 186;

	public static final int APInvalidDataForAssociationCN = 187;

	public static final int APCanNotAddAssociationCN = 188;

	/**
	 * 189 to 191 are remove, cancel and cancel-first for versions, consecutive.
	 */
	public static final int APCannotRemoveVersionCN = 189;

	public static final int APCannotCancelVersionCN = 190;

	public static final int APCannotCancelFirstVersionCN = 191;

	/**
	 * 192 is the not-found form. APFailedToGetPCRelationCN (255) is the retrieval failure.
	 */
	public static final int APPCRelationNotFoundCN = 192;

	public static final int APCanNotCreateNewSubordinateCN = 193;

	/**
	 * 194 stands alone as the pricing-info code in this block.
	 */
	public static final int APPricingInfoMissingCN = 194;

	public static final int APProvideSameAsFailedCN = 195;

	public static final int APInvalidOAForQuantityCN = 196;

	/**
	 * 197 to 202 form a run of invalid-action codes tied to versions, final status and the process
	 * definition.
	 */
	public static final int APAnInvalidActionDueToExistingVersionsCN = 197;

	public static final int APAnInvalidActionDueToCurrentFinalStatusCN = 198;

	public static final int APAnInvalidActionBeforeProvideOrderActionCN = 199;

	public static final int APAnInvalidActionDueToCancelledProvideOrderActionCN = 200;

	/**
	 * 201 covers an unknown final status. COInvalidFinalStatusCN (217) is the CO form.
	 */
	public static final int APFinalStatusIsUnknownCN = 201;

	public static final int APProcessDefinitionWasNotDefinedForRequestedActionCN = 202;

	/**
	 * 203 to 207 carry an OA prefix inside the AP run. AP resumes at 208.
	 */
	public static final int OAOrderActionAlreadyCanceledCN = 203;

	/**
	 * 204 is the cancel form. OAFailedToDiscontinueOrderActionCN (1000191) is the discontinue form
	 * in the seven-digit range.
	 */
	public static final int OAFailedToCancelOrderActionCN = 204;

	public static final int OAFailedToCancelEmptyOrderCN = 205;

	public static final int OAFailedToCancelAmendOrderActionCN = 206;

	public static final int OAFailedToReviveItemsOfOrderActionCN = 207;

	/**
	 * 208 resumes the AP prefix after the OA group.
	 */
	public static final int APInvalidOrderActionTypeCN = 208;

	public static final int APChangeServiceFailedCN = 209;

	public static final int APChangeOfProposalFailedCN = 210;

	/**
	 * 211 differs from AHCannotReestablishLimitReached (3157) and ReestablishNotAllowedForProduct
	 * (1000411).
	 */
	public static final int AHCannotReestablishCN = 211;

	public static final int APInvalidMainItemMethodCN = 212;

	public static final int APUnableToCreateOAConstraintCN = 213;

	/**
	 * 214 and 215 describe two milestone-reach mismatches. The second name is spelled Reaced.
	 */
	public static final int APDependingOAMilestoneReachedButEnablingOAMilestoneIsNotReachedCN = 214;

	public static final int APOneOfTheMilestonesIsNotReachedButTheOtherIsReacedCN = 215;

	public static final int APConstraintsAreMissingCN = 216;

	/**
	 * 217 to 221 use a CO prefix. COSameCustomerCN (220) is not the same as CO_SameCustomer
	 * (1000330), which has an underscore.
	 */
	public static final int COInvalidFinalStatusCN = 217;

	public static final int COFutureOAExistCN = 218;

	public static final int COInvalidOfferCN = 219;

	/**
	 * 220 is COSameCustomerCN without an underscore. CO_SameCustomer, with one, is 1000330, so the
	 * underscore selects between two distinct codes.
	 */
	public static final int COSameCustomerCN = 220;

	public static final int COInvalidScheduleCN = 221;

	/**
	 * 222 returns to the AP prefix. 223 follows with a quantity-order code.
	 */
	public static final int APCanNotRetrieveCustomerProxyCN = 222;

	public static final int APWrongSequenceOfQuantityOAsCN = 223;

	/**
	 * 224 to 227 use an MI prefix. MI codes resume much later at 729.
	 */
	public static final int MINotProvideOACN = 224;

	public static final int MINoProductDefinitionCN = 225;

	public static final int MINoProcessDefinedCN = 226;

	/**
	 * 227 differs from MustCancelMigrateGroupOA (1000430).
	 */
	public static final int MICantCancelMigrateOACN = 227;

	/**
	 * 228 to 234 are AP codes covering cancellation and scheduling constraints.
	 */
	public static final int APCanNotCancelItemsOfQuantityOrderActionCN = 228;

	public static final int APCanNotPerformRequestedActionBecausePreviousVersionIsGoingToBeCancelledCN = 229;

	public static final int APProductInUseCN = 230;

	public static final int APNotMainComponentCN = 231;

	public static final int APCanNotPerformRetroActiveOABeforeLastAssignedOACN = 232;

	public static final int APCanNotScheduleOABeforeCompletedOACN = 233;

	public static final int APCanNotAssignOAAfterExistingOACN = 234;

	/**
	 * 235 and 236 cover offers. OfferIsNotSalable (1000420) and OfferNotSalableDescription
	 * (1000616) are separate seven-digit codes.
	 */
	public static final int APCantAddProductsToOfferCN = 235;

	public static final int APOfferNotSaleableCN = 236;

	public static final int APIllegalAssociationMethodCN = 237;

	public static final int APFailedToRetrieveOBJCN = 238;

	/**
	 * 239 uses Obtain and is distinct from 171.
	 */
	public static final int APFailedToObtainNamedAttributeCN = 239;

	/**
	 * 240 stands alone. InvalidSRD (100007) and AHInvalidSRDCN (612) are unrelated numbers.
	 */
	public static final int APInvalidServiceRequiredDateCN = 240;

	public static final int APCantAddSecondsToDateCN = 241;

	/**
	 * 242 and 243 are failed and succeeded. The warning form, APRuleEvaluationWarningCN, is
	 * 1000421, so the three rule-evaluation outcomes span two ranges.
	 */
	public static final int APRuleEvaluationFailedCN = 242;

	public static final int APRuleEvaluationSucceededCN = 243;

	/**
	 * 244 is the AP parse code. PCCouldnotParseExpressionCN (1081) is the PC one.
	 */
	public static final int APCouldnotParseExpressionCN = 244;

	public static final int APItemRuleFailedCN = 245;

	public static final int APRelationRuleFailedCN = 246;

	public static final int APPushRuleMessageCN = 247;

	public static final int APRuleMessageWithoutSeverityCN = 248;

	/**
	 * 249 to 251 are error, confirmation and information variants of the same condition. The names
	 * are spelled Incompatibale.
	 */
	public static final int APIncompatibaleRulesErrorCN = 249;

	public static final int APIncompatibaleRulesConfirmationCN = 250;

	public static final int APIncompatibaleRulesInformationCN = 251;

	public static final int APRuleWithoutRuleNameCN = 252;

	/**
	 * 253 carries an SB prefix. SBSameOrderAction (3049), SBSameAssignedProduct (3050) and
	 * SBSameOffer (3051) are the other SB codes.
	 */
	public static final int SBParentAndChildOfQuantityCN = 253;

	/**
	 * 254 is spelled Get. APFailedToRetreiveCatalogItemCN (262) is spelled Retreive, and the two
	 * are different codes.
	 */
	public static final int APFailedToGetCatalogItemCN = 254;

	public static final int APFailedToGetPCRelationCN = 255;

	public static final int APFailedToAssociateObjectCN = 256;

	public static final int APFailedToInitializeObjectCN = 257;

	public static final int APFailedToRunCurrentMethodCN = 258;

	public static final int APInvalidUnassignedRelationCN = 259;

	public static final int APFatalOperationCN = 260;

	public static final int APUnknownMainItemCN = 261;

	/**
	 * The name is spelled Retreive and holds 262. It does not match 254.
	 */
	public static final int APFailedToRetreiveCatalogItemCN = 262;

	public static final int APUnknownConstraintListCN = 263;

	public static final int APFailedToRetreiveProvideVersionCN = 264;

	public static final int APUnknownOrderActionCN = 265;

	/**
	 * 266 and 267 are spelled Faild. They differ from ORDER_ACTION_REF_NUM_UNKNOWNCN (375).
	 */
	public static final int APFaildToRetrieveOARefNumCN = 266;

	public static final int APFaildToRetrieveOACN = 267;

	public static final int APFailedToRetrieveContextOACN = 268;

	public static final int APFailedToRetrieveDueDateOACN = 269;

	/**
	 * 270 is a general confirmation code among failure codes. Its number does not mark it as a
	 * different kind.
	 */
	public static final int APConfirmationMessagesCN = 270;

	public static final int APCanNotAssignOABeforeExistingAssignProductCN = 271;

	public static final int APRemoveProductFromOfferCN = 272;

	public static final int APFailedToCreateAttributeCN = 273;

	/**
	 * 274 to 276 are rule configuration and detailed messages for component and relation,
	 * consecutive.
	 */
	public static final int APRuleConfigurationCN = 274;

	public static final int APRuleComponentDetailedMessageCN = 275;

	public static final int APRuleRelationDetailedMessageCN = 276;

	/**
	 * The name is spelled Fisrt and holds 277.
	 */
	public static final int APCompCanNotBeScheduleBeforeFisrtVersionCN = 277;

	public static final int APCompSchedulingIsNotValidCN = 278;

	public static final int APActionIsNotValidBecauseCompIsRemovedCN = 279;

	/**
	 * 280 concerns future items. APFutureOAsAreNotValidityCN is referenced under that exact
	 * wording.
	 */
	public static final int APFutureOAsAreNotValidityCN = 280;

	public static final int APSolutionExistsCN = 281;

	/**
	 * 282 is the last AP scheduling code before the APQS prefix.
	 */
	public static final int APInvalidSchedulingBecauseOfPCVerCN = 282;

	/**
	 * 283 to 286 use an APQS prefix with underscores and lower-case words.
	 */
	public static final int APQS_failed_to_set_tab_nameCN = 283;

	public static final int APQS_query_failedCN = 284;

	public static final int APQS_invalid_input_dateCN = 285;

	public static final int APQS_Search_invalid_parametersCN = 286;

	/**
	 * 287 uses SR. SRDateBeforeDueDateErrorCN (289) and SRDDateBeforeDueDateCN (1172) are
	 * separate, and the extra D selects a different number.
	 */
	public static final int SRDateBeforeAppDateCN = 287;

	/**
	 * 288 is an AH missing-field code. Missing_FieldCN (314), missingFieldCN (1181) and
	 * MissingField (3047) are others, separated only by case, underscores and suffix.
	 */
	public static final int AHMissingMandatoryFieldCN = 288;

	/**
	 * 289 and 290 compare against the due date and today's date. Each comparison has its own
	 * number.
	 */
	public static final int SRDateBeforeDueDateErrorCN = 289;

	public static final int SRDateBeforeTodayDateErrorCN = 290;

	public static final int GoToDeliveryErrorCN = 291;

	public static final int ImplementationPrimeApproveMissingCN = 292;

	public static final int NotifyCustomerMessageCN = 293;

	/**
	 * 294 is the tab form. EmptyValueCN (490) is the general form.
	 */
	public static final int EmptyValueOnTabCN = 294;

	public static final int FailedToSetEntityAttributeOfTabCN = 295;

	/**
	 * 296 and AL_Pattern_match_failedCN (26) both report a pattern mismatch under different
	 * numbers.
	 */
	public static final int NotMatchPatternCN = 296;

	public static final int MainVPNNeedsToBeProvidedCN = 297;

	/**
	 * 298 and 299 concern service speed. The second name is spelled Temt.
	 */
	public static final int NotValidValuesAccordingToServiceSpeedCN = 298;

	public static final int NotValidValuesAccordingToServiceSpeedForTemtChangeCN = 299;

	/**
	 * 300 to 302 are bandwidth and speed sum codes, consecutive.
	 */
	public static final int SumForTotalBandwidthCN = 300;

	public static final int SumForMaxServiceSpeedCN = 301;

	public static final int ValueOfInternetAccessBandwidthCN = 302;

	public static final int EndDateBeforeStartDateForTempChangeCN = 303;

	/**
	 * The 30 is part of the name only. The class stores no day count, just the code 304.
	 */
	public static final int DiffInDaysGreaterThan30CN = 304;

	/**
	 * 305 is the AH send failure. The order-info wording is not shared by any other field.
	 */
	public static final int AHFailedToSendOrderInfoCN = 305;

	/**
	 * 306 differs from AHPROVIDE_OFFER_ProductNotFoundCN (709) and ProductNotFoundById (1000100).
	 */
	public static final int Product_UnknownCN = 306;

	public static final int Empty_NameCN = 307;

	public static final int Commit_SiteCN = 308;

	public static final int Empty_inputCN = 309;

	/**
	 * 310 is the only code naming delivery for a main item.
	 */
	public static final int Main_not_in_DeliveryCN = 310;

	/**
	 * 311 and GNBanIsMissingCN (329) both concern a missing ban, under different numbers.
	 */
	public static final int Empty_BanCN = 311;

	/**
	 * 312 is the price-plan code. ICS_CannotRemovePricePlanCN (1000174) and
	 * ICS_CannotAddPricePlanCN (1000175) are later ones.
	 */
	public static final int No_Price_Plan_FoundCN = 312;

	/**
	 * 313 differs from CustomerNotFoundCN (1000033) and AHThereIsNoCustomerWithThisIdCN (1065).
	 */
	public static final int No_customer_foundCN = 313;

	/**
	 * Missing_FieldCN is 314. missingFieldCN is 1181 and MissingField is 3047. Java names are
	 * case-sensitive, so these three are separate fields with separate values.
	 */
	public static final int Missing_FieldCN = 314;

	/**
	 * 315 and Object_Creation_FailedCN (336) differ by one word and by 21 in value.
	 */
	public static final int Object_Creation_ErrorCN = 315;

	/**
	 * With underscores, Unknown_Object_ErrorCN is 316. Without them, UnknownObjectErrorCN is 153.
	 */
	public static final int Unknown_Object_ErrorCN = 316;

	/**
	 * 317 is a general check failure. It is not tied to any single check.
	 */
	public static final int Check_failedCN = 317;

	/**
	 * 318 differs from ILXMLProcessingErrorCN (449) and FailedToTranslateXML (3059).
	 */
	public static final int XML_Processing_ErrorCN = 318;

	/**
	 * From 319 to 328 the codes come in display-name and description pairs for five activities.
	 * The first four pairs put the display name on the lower number, for example 319 for the name
	 * and 320 for the description. The NegPricingAndBilling pair at 327 and 328 is reversed.
	 */
	public static final int ACTIVITY_DISP_NAME_acActOrderActionPropertiesCN = 319;

	public static final int ACTIVITY_DESCRIPTION_acActOrderActionPropertiesCN = 320;

	public static final int ACTIVITY_DISP_NAME_acActSetProdConfigCN = 321;

	public static final int ACTIVITY_DESCRIPTION_acActSetProdConfigCN = 322;

	public static final int ACTIVITY_DISP_NAME_acActNegotiatePricingCN = 323;

	public static final int ACTIVITY_DESCRIPTION_acActNegotiatePricingCN = 324;

	public static final int ACTIVITY_DISP_NAME_acActSendRoutingCN = 325;

	public static final int ACTIVITY_DESCRIPTION_acActSendRoutingCN = 326;

	/**
	 * Description is 327 and display name is 328 for this activity. This pair is reversed compared
	 * with the four pairs just above.
	 */
	public static final int ACTIVITY_DESCRIPTION_acActNegPricingAndBillingCN = 327;

	public static final int ACTIVITY_DISP_NAME_acActNegPricingAndBillingCN = 328;

	/**
	 * 329 and 330 carry a GN prefix. They are the only GN codes here.
	 */
	public static final int GNBanIsMissingCN = 329;

	public static final int GNConfirmationMissingCN = 330;

	/**
	 * 331 and 332 split referrals into provide and change.
	 */
	public static final int GenProvideReferralCN = 331;

	public static final int GenChangeReferralCN = 332;

	/**
	 * The Referral pair also puts the description first, 333 before 334.
	 */
	public static final int ACTIVITY_DESCRIPTION_acActReferralCN = 333;

	public static final int ACTIVITY_DISP_NAME_acActReferralCN = 334;

	/**
	 * 335 is the only code naming a java bean. The lower-case java is part of the identifier.
	 */
	public static final int Connect_to_java_bean_was_failedCN = 335;

	public static final int Object_Creation_FailedCN = 336;

	/**
	 * The double underscore before CN is part of the name and must be kept.
	 */
	public static final int Failed_to_retrieve_entity__CN = 337;

	/**
	 * 338 differs from IL_input_parametrer_is_unknownCN (398), which is spelled parametrer.
	 */
	public static final int input_parameter_is_unknown_CN = 338;

	public static final int Method_Failed_CN = 339;

	/**
	 * The name ends with an underscore before CN, like the two fields above it.
	 */
	public static final int Failed_to_set_class_attribute_CN = 340;


	/**
	 * Again the description (341) is declared and numbered before the display name (342).
	 */
	public static final int ACTIVITY_DESCRIPTION_acActNegotiateSTFSCN = 341;

	public static final int ACTIVITY_DISP_NAME_acActNegotiateSTFSCN = 342;


	/**
	 * 343 carries the HRM prefix but is declared above the HRM heading. By value it is the last
	 * field before the heading's 344.
	 */
	public static final int HRM_function_name_was_not_foundCN = 343;

/**
	//
	//HRM
	//
*/
	public static final int HRMInvalidPasswordCN = 344;

	/**
	 * The HRM group runs 344 to 347. HRMInvalidUsernameCN (3193) and HrmUserAlreadyLoggedInCN
	 * (3048) are HRM codes outside this range.
	 */
	public static final int HRMPasswordExpiredCN = 345;

	/**
	 * 346 and 347 are team and user information. ALNoTeamsFoundCN (155) and ALNoUsersFoundCN (156)
	 * are unrelated numbers.
	 */
	public static final int HRMMissingTeamInformationCN = 346;

	public static final int HRMMissingUserInformationCN = 347;

/**
	//
	//ICS
	//
*/
	public static final int CREATE_SESSION_FAILURECN = 348;

	/**
	 * Second field of the ICS block, which runs from 348 to 378 with upper-case names.
	 */
	public static final int GETTING_CANCEL_INFOCN = 349;

	/**
	 * 350 differs from ORDER_ACTION_OR_OFFER_IS_UNKNOWNCN (355) and APUnknownOrderActionCN (265).
	 */
	public static final int ORDER_ACTION_IS_UNKNOWNCN = 350;

	public static final int ERROR_CREATING_CANCEL_ORDER_UNITCN = 351;

	/**
	 * 352 is the ICS batch failure. FAILED_IN_AUTO_BATCHCN (377) is the auto form.
	 */
	public static final int FAILED_IN_ICS_BATCHCN = 352;

	public static final int ERROR_INIT_CANCEL_ORDER_UNITCN = 353;

	public static final int GETTING_PRODUCT_INFOCN = 354;

	public static final int ORDER_ACTION_OR_OFFER_IS_UNKNOWNCN = 355;

	public static final int ACTION_NOT_VALIDCN = 356;

	public static final int CHANGE_PRODUCT_FUNC_FAILEDCN = 357;

	public static final int GETTING_PROVIDE_INFOCN = 358;

	public static final int ERROR_CREATING_NEW_ORDERCN = 359;

	/**
	 * 360 and 361 are not-found and unknown forms for an order. OrdOrderNotFoundCN (1000093),
	 * OrderIDNotFound (1000148) and OrderCannotBeFound (1000626) are further variants.
	 */
	public static final int ORDER_NOT_FOUNDCN = 360;

	public static final int ORDER_IS_UNKNOWNCN = 361;

	public static final int ERROR_CREATING_PROVIDE_OFFERCN = 362;

	public static final int BIND_FUNC_FAILEDCN = 363;

	public static final int SET_USER_SESSION_FAILEDCN = 364;

	public static final int UNKNOWN_SERVICECN = 365;

	/**
	 * 366 differs from UamsLogoutFailedGeneral (3177).
	 */
	public static final int ICS_LOGOUT_FAILEDCN = 366;

	public static final int REQUEST_FUNC_FAILEDCN = 367;

	public static final int REQUEST_TYPE_UNKNOWNCN = 368;

	public static final int GET_AVAIL_FUNC_FAILEDCN = 369;

	public static final int INIT_FUNC_FAILEDCN = 370;

	public static final int COMMIT_FUNC_FAILEDCN = 371;

	/**
	 * 372 is the ICS session code. ICS_RequestRetryCN (3054) and other ICS_ codes follow in the
	 * 3000s.
	 */
	public static final int ICS_UNKNOWN_SESSIONCN = 372;

	public static final int GETTING_AMEND_INFOCN = 373;

	public static final int AMEND_FAILEDCN = 374;

	/**
	 * 375 differs from APFaildToRetrieveOARefNumCN (266).
	 */
	public static final int ORDER_ACTION_REF_NUM_UNKNOWNCN = 375;

	public static final int UNABLE_TO_GET_ASSIGNMENTSCN = 376;

	/**
	 * 377 sits beside the ICS batch code 352 in meaning but is 25 higher.
	 */
	public static final int FAILED_IN_AUTO_BATCHCN = 377;

	/**
	 * 378 is the last ICS value in this block. The next field, 379, has a different naming style.
	 */
	public static final int ERROR_CREATING_MIGRATECN = 378;

	/**
	 * 379 and 380 are constraint-list codes. APUnableToCreateOAConstraintCN (213) and
	 * AHCanNotCreateConstraintCN (767) are other constraint-creation codes.
	 */
	public static final int FailToGetConstraintsListCN = 379;

	public static final int FailToCreateConstraintsCN = 380;

	/**
	 * 381 is the only GEN_ code.
	 */
	public static final int GEN_emptyCN = 381;

	/**
	 * Starts the IL run, 382 to 450, which also includes unprefixed fields such as
	 * A_length_of_string_is_bigger_than_it_is_permittedCN (405) and
	 * Abstract_method_not_redefinedCN (426).
	 */
	public static final int IL_unknown_messageCN = 382;

	public static final int IL_unknown_message_textCN = 383;

	public static final int IL_error_in_query_definitionCN = 384;

	public static final int IL_entity_is_not_derived_from_ILENTITYCN = 385;

	public static final int IL_unknown_DATA_MANAGERCN = 386;

	public static final int IL_unknownCN = 387;

	public static final int IL_entity_not_foundCN = 388;

	public static final int IL_Invalid_functionCN = 389;

	public static final int IL_data_store_errorCN = 390;

	public static final int IL_data_manager_errorCN = 391;

	/**
	 * 392 is the query parameter overflow code. The lower-case words are part of the identifier.
	 */
	public static final int IL_query_overflow_parameterCN = 392;

	public static final int IL_EXPRESSION_errorCN = 393;

	public static final int IL_object_creation_failureCN = 394;

	public static final int IL_missing_attributes_in_classCN = 395;

	/**
	 * The double underscore in invalid__value is part of the name and holds 396.
	 */
	public static final int IL_invalid__valueCN = 396;

	public static final int IL_reference_is_unknownCN = 397;

	/**
	 * The name is spelled parametrer and holds 398, not 338.
	 */
	public static final int IL_input_parametrer_is_unknownCN = 398;

	public static final int IL_valid_values_is_emptyCN = 399;

	public static final int IL_object_is_unknownCN = 400;

	public static final int IL_unknown_attributeCN = 401;

	public static final int IL_function_is_corruptCN = 402;

	public static final int IL_invalid_attribute_typeCN = 403;

	public static final int IL_attribute_has_invalid_valueCN = 404;

	/**
	 * Holds 405 without the IL_ prefix, inside the IL run. Searching by prefix misses it.
	 */
	public static final int A_length_of_string_is_bigger_than_it_is_permittedCN = 405;

	/**
	 * 406 and 407 are the two decode directions. Each has its own number.
	 */
	public static final int IL_unknown_decode_for_external_systemCN = 406;

	public static final int IL_unknown_code_by_decodeCN = 407;

	public static final int IL_invalid_attribute_formatCN = 408;

	public static final int IL_cannot_retrieve_formats_attributeCN = 409;

	/**
	 * 410 is one of four transaction error codes. The others are 48, 1105 and 3002.
	 */
	public static final int IL_Transaction_errorCN = 410;

	/**
	 * 411 differs from AddParameter_failed_CN (1113). The two add-parameter codes have different
	 * numbers.
	 */
	public static final int ILAddParamFailedCN = 411;

	/**
	 * 412 differs from errFileExceptionCN (3008).
	 */
	public static final int IL_FILE_exceptionCN = 412;

	public static final int IL_invalid_external_system_valueCN = 413;

	public static final int IL_failed_to_create_queryCN = 414;

	public static final int IL_failed_to_connect_to_proxyCN = 415;

	/**
	 * 416 has a success-sounding name among failure codes. Its value is just the next number and
	 * does not set it apart.
	 */
	public static final int IL_connected_to_proxyCN = 416;

	/**
	 * 417 and IL_Incorrect__definition_of_SIB_CONNECTIONCN (423) concern the same connection name.
	 * The second one has a double underscore.
	 */
	public static final int IL_SIB_connection_is_not_definedCN = 417;

	/**
	 * 418 is spelled Faild. ILFailedToGetNewExpIdCN (419) follows, spelled Failed.
	 */
	public static final int ILFaildToGetOMSeqCN = 418;

	public static final int ILFailedToGetNewExpIdCN = 419;

	public static final int ILEmptyQueryOutputCN = 420;

	public static final int IL_unable_to_connect_to_serverCN = 421;

	/**
	 * 422 is the connect form, beside IL_unable_to_connect_to_serverCN (421).
	 */
	public static final int IL_Connect_to_serverCN = 422;

	public static final int IL_Incorrect__definition_of_SIB_CONNECTIONCN = 423;

	/**
	 * 424 and 425 are lock codes. OrderLockedByUser (1000666) and ObjectLockedBySession (1000667)
	 * are separate seven-digit lock codes.
	 */
	public static final int IL_Object_is_locked_by_another_userCN = 424;

	public static final int IL_Can_not_lock_objectsCN = 425;

	/**
	 * 426 to 428 have no IL_ prefix but sit inside the IL run by value.
	 */
	public static final int Abstract_method_not_redefinedCN = 426;

	public static final int The_event_wasnot_written_to_logCN = 427;

	public static final int There_is_no_notification_for_the_eventCN = 428;

	public static final int IL_no_default_valid_valueCN = 429;

	public static final int IL_cannot_copy_objects_with_type_mismatchCN = 430;

	public static final int IL_cannot_get_the_attributes_from_sourceCN = 431;

	/**
	 * 432 differs from missingEventDefCN (3000).
	 */
	public static final int IL_missing_event_definitionCN = 432;

	public static final int IL_failed_to_create_coord_clientCN = 433;

	/**
	 * 434 is one of three session-creation codes, with 3001 and 348.
	 */
	public static final int IL_failed_to_create_sessionCN = 434;

	public static final int IL_failed_to_get_sessionCN = 435;

	/**
	 * 436 differs from errCorruptedSessionCN (3003).
	 */
	public static final int IL_corrupted_sessionCN = 436;

	public static final int IL_object_already_existsCN = 437;

	/**
	 * 438 has no IL_ prefix and differs from Failed_to_load_BPT_objectsCN (135).
	 */
	public static final int Failed_to_lock_BPT_objectCN = 438;

	//Purpose: DataStore filter invalid attribute type.
	public static final int ILDATA_STORE_FILTER_INVALID_ATTR_VALUECN = 439;

/**
	//data map implementation:
	//
*/
	public static final int DATA_MAP_UNKNONW_SOURCE_CLASSCN = 440;

	/**
	 * The data map codes run 440 to 443. The names are spelled UNKNONW in the first two, which
	 * must be kept.
	 */
	public static final int DATA_MAP_UNKNONW_DESTINATION_CLASSCN = 441;

	public static final int DATA_MAP_OBTAINING_FAILEDCN = 442;

	public static final int DATA_MAP_ATTRIBUTES_OBTAINING_FAILEDCN = 443;
        
	/**
	 * Holds 444 with a DATA_STORE prefix, inside the data map group.
	 */
	public static final int DATA_STORE_OBTAINING_FAILEDCN = 444;

/**
	//XML data store implementation:
	//
*/
	public static final int XML_DATA_STORE_UNMAPED_ATTRIBUTECN = 445;

	/**
	 * 446 and 447 follow the single XML data store code at 445. They return to the IL_ prefix.
	 */
	public static final int IL_order_by_errorCN = 446;

	public static final int IL_error_in_query_executionCN = 447;

	/**
	 * 448 to 450 use ILX and ILUnknown without underscores, unlike most IL_ names.
	 */
	public static final int ILUnknownMapCN = 448;
	/**
	 * 449 differs from XML_Processing_ErrorCN (318).
	 */
	public static final int ILXMLProcessingErrorCN = 449;
	public static final int ILXMLGenerationErrorCN = 450;

	
	/**
	 * Starts a run of names ending in Eng before CN, 451 to 471. The suffix is part of each
	 * identifier.
	 */
	public static final int OMQueryFailedEngCN = 451;

	/**
	 * The name is spelled Actine and holds 452.
	 */
	public static final int OAIsNotActineOrderActionEngCN = 452;

	/**
	 * 453 and 454 are end and start transaction codes. The AL forms are 44 and 33.
	 */
	public static final int ErrorDuringEndTransactionEngCN = 453;

	public static final int ErrorDuringStartTransactionEngCN = 454;

	/**
	 * 455 is the Eng form of a decode lookup failure. IL_unknown_code_by_decodeCN (407) is
	 * separate.
	 */
	public static final int FailedRetrieveDecodeByCodeEngCN = 455;

	public static final int FailedCreateNewObjectEngCN = 456;

	/**
	 * 457 concerns a null in a not-null parameter. IL_input_parametrer_is_unknownCN (398) is
	 * different.
	 */
	public static final int OANullValueInNotNullParameterEngCN = 457;

	public static final int OAIsNotDepMistnEngCN = 458;

	public static final int OAUnexpectedNullHandleEngCN = 459;

	/**
	 * 460 concerns parent-relation amends. OrderActionParentIsSelfCN (478) is a separate parent
	 * code.
	 */
	public static final int OAParentRelationAmendEngCN = 460;

	/**
	 * 461 differs from BXMissingMandatoryFieldParametersEngCN (481).
	 */
	public static final int MissingMandatoryFieldParametersEngCN = 461;

	/**
	 * 462 is an order-group membership code. OA_is_not_part_of_groupCN (570) is the reverse
	 * situation.
	 */
	public static final int OMOrderExistsInGroupEngCN = 462;

	public static final int OMDependencyMilestoneInRendezvousEngCN = 463;

	public static final int OMDependencyMilestoneReachedOrAchievedEngCN = 464;

	public static final int OMUnexpectedNullListEngCN = 465;

	public static final int OMIdenticalMilestonesIdEngCN = 466;

	/**
	 * 467 and 468 use DNE in their names, as written.
	 */
	public static final int OMDepMilestoneDNEEngCN = 467;

	public static final int OMDominantMilstDNEEngCN = 468;

	public static final int OMNODependCretEngCN = 469;

	public static final int OMMilstPatrpnDNEEngCN = 470;

	/**
	 * 471 is the last Eng code. OMFailedToGetNewIdCN (472) drops the suffix.
	 */
	public static final int OMMoreOneGrEngCN = 471;

	/**
	 * 472 differs from APFailedToGetNewAPIdCN (170) and ILFailedToGetNewExpIdCN (419).
	 */
	public static final int OMFailedToGetNewIdCN = 472;

	/**
	 * 473 to 475 are remark codes. RemarkIsLockedCN (3141) and RemarkWasDeleted (3143) are later
	 * remark codes.
	 */
	public static final int OMFailedToCreateNewRemarkCN = 473;

	public static final int OMFailToUpdateRemarkCN = 474;

	public static final int OMRemarkChecksAndEditsCN = 475;

	/**
	 * 476 to 479 have no prefix.
	 */
	public static final int IncorrectOrderIdCN = 476;

	public static final int CalculateStatusFailureCN = 477;

	public static final int OrderActionParentIsSelfCN = 478;

	/**
	 * 479 differs from AL_The_Order_Groups_Name_Is_Not_UniqueCN (720).
	 */
	public static final int OrderGroupNameNotUniqueCN = 479;

	/**
	 * 480 is BX. AL_Input_invalid (1000480, declared near the top) is a separate seven-digit code,
	 * exactly one million higher.
	 */
	public static final int BXENTITYNOTINDBCN = 480;

	/**
	 * 481 is the BX form of 461.
	 */
	public static final int BXMissingMandatoryFieldParametersEngCN = 481;

	/**
	 * The name is spelled Ilegal. ChangeOrderMode_mustChangeMode (3081) is another mode code.
	 */
	public static final int IlegalChangeModeCN = 482;

	/**
	 * 483 to 486 are NonActive codes for milestone, dependency, rendezvous and order action,
	 * consecutive.
	 */
	public static final int NonActiveMilestoneCN = 483;

	public static final int NonActiveDependencyCN = 484;

	public static final int NonActiveRendezvousCN = 485;

	public static final int NonActiveOrderActionCN = 486;

	/**
	 * The name is spelled Exst. RendAlreadyExistCN (1173) is the rendezvous form.
	 */
	public static final int DepAlreadyExstCN = 487;

	/**
	 * 488 is spelled DueDateN. DueDate and app date ordering codes also appear at 287 and 289.
	 */
	public static final int DueDateNBeforeAppDateCN = 488;

	/**
	 * 489 differs from the SR codes at 287, 289 and 290.
	 */
	public static final int SRDateBeforeStartDeliveryCN = 489;

	/**
	 * 490 is the general empty-value code. The tab form is 294.
	 */
	public static final int EmptyValueCN = 490;

	/**
	 * 491 is one of several privilege codes (132, 1000475).
	 */
	public static final int OMNoPrivilegesForRemarkEditCN = 491;

	public static final int ScheduleMilestoneInRendezvousCN = 492;

	public static final int OMFailedCompareDatesCN = 493;

	public static final int OMFailedGetCurrentDateCN = 494;

	public static final int OMFailedScheduleOAMilestoneCN = 495;

	public static final int OMFailedScheduleOAByOtherOACN = 496;

	/**
	 * 497 to 500 are milestone date codes in full and short forms. The full pair is 497 and 498,
	 * and the short pair is 499 and 500.
	 */
	public static final int MilestoneDateBeforePrevMilestoneCN = 497;

	public static final int MilestoneDateAfterNextMilestoneCN = 498;

	public static final int MilestoneDateBeforePrevMilestoneShortCN = 499;

	public static final int MilestoneDateAfterNextMilestoneShortCN = 500;

	public static final int CommitMilestoneNotBeforeItselfCN = 501;

	public static final int AddAchievedMilestoneToRendezvousCN = 502;

	public static final int ScheduleAchievedMilestoneCN = 503;

	/**
	 * 504 is spelled unmatched in lower case.
	 */
	public static final int Milestone_date_unmatchedCN = 504;

	/**
	 * Starts the OM_CancelOrderUnit run, 505 to 518. FailToReassignOACN (514) sits in the middle
	 * of it.
	 */
	public static final int OM_CancelOrderUnitFailedCN = 505;

	public static final int OM_CancelOrderUnitResetFailedCN = 506;

	public static final int OM_CancelOrderUnitCancelModeCN = 507;

	public static final int OM_CancelOrderUnitValidForCancelCN = 508;

	public static final int OM_InvalidOACancellationCN = 509;

	public static final int OM_InvalidOCancellationCN = 510;

	public static final int OM_CancelOrderUnitOABuilderCN = 511;

	public static final int OM_CancelOrderUnitInvalidStatusCN = 512;

	public static final int OM_CancelOrderUnitCreationCN = 513;

	/**
	 * 514 carries no OM_ prefix but falls inside the cancel-order-unit run.
	 */
	public static final int FailToReassignOACN = 514;

	public static final int OM_CancelOrderUnitOriginalOaCN = 515;

	public static final int OM_CancelOrderUnitCancellingOAsCN = 516;

	public static final int OM_CancelOrderUnitCommitRendezvousCN = 517;

	public static final int OM_CancelOrderUnitImmediateCancelCN = 518;

	/**
	 * Starts the OCS run at 519. Some names use OCS_ with an underscore and some use OCS without
	 * one.
	 */
	public static final int OCS_MilestonesInTheSameOACN = 519;

	public static final int OCSCantResumeDependencyCN = 520;

	public static final int OCSCantResumeRendezvousCN = 521;

	/**
	 * 522 differs from MaximumQuantityExceededCN (3014) and ProductExceedMaxQuantity (1000412).
	 */
	public static final int OCSQuantityBiggerThanMaxCN = 522;

	public static final int OCSCantCreateOACN = 523;

	public static final int OCSCantFindBusinessProcessCN = 524;

	public static final int OCSCantCreateCaseCN = 525;

	public static final int OCSFailCreateAssignmentsCN = 526;

	public static final int OCSAmendingParentShouldBeOACN = 527;

	public static final int OCSNoAssignmentsForUserCN = 528;

	public static final int ReassignPerformerFailCN = 529;

	public static final int ReassignRoleFailCN = 530;

	/**
	 * 531 uses OCS_ with an underscore, unlike the OCS names just above.
	 */
	public static final int OCS_QuantitySplitAmountFailCN = 531;

	public static final int IncorrectDepWithinOneQuantityOACN = 532;

	public static final int unablefindingchildrenCN = 533;

	/**
	 * 534 is the only circular-dependency code.
	 */
	public static final int CircleDepCN = 534;

	public static final int CanNotRetrieveMilestoneCN = 535;

	public static final int MilestonesFromDifRendezvousCN = 536;

	public static final int RendezvousAlreadyAchievedCN = 537;

	public static final int AllMilestonesInRenCN = 538;

	public static final int CanNotRetrieveCancellingOACN = 539;

	public static final int DominantMilestoneInDepAndRenCN = 540;

	/**
	 * 541 and 542 are parse failures for OMS_BPT_STEP attributes and additional text.
	 */
	public static final int OCS_Failed_to_parse_OMS_BPT_STEP_attributesCN = 541;

	public static final int OCS_Failed_to_parse_OMS_BPT_STEP_additionalText_attributesCN = 542;

	public static final int FailedSetIQAttributesInDepCN = 543;

	/**
	 * 544 differs from OMEarlyDateAfterServiceRequiredDateCN (558).
	 */
	public static final int EarlyDateBeforeAppDateCN = 544;

	/**
	 * 545 to 557 form a run of OM milestone retrieval and calculation codes.
	 */
	public static final int OMMilestoneRelatedOANotFoundCN = 545;

	public static final int OMFailedToRetrieveMilestoneBySI_IdCN = 546;

	public static final int OMFailedRetrieveCorrQOrInQOAMilestonesCN = 547;

	public static final int OMFailedRetrieveRelatedQuantityOACN = 548;

	public static final int OMFailedRemoveIQMilestoneCN = 549;

	public static final int OMFailedRemoveMilestoneCN = 550;

	public static final int OMFailedCalculateDateOfQuantityEntityCN = 551;

	public static final int OMFailedRetrieveEnablingOrDependentMilestonesCN = 552;

	public static final int OMFailedCheckIfMilestoneIsPartOfDepCN = 553;

	public static final int OMFailedRetrieveDominantMSCounterCN = 554;

	public static final int OMFailedDetermineEntityTypeCN = 555;

	public static final int OMFailedAccessAttributeCN = 556;

	public static final int OMFailedRefreshQuantityMilestoneCN = 557;

	/**
	 * 558 is the service required date comparison code for early dates.
	 */
	public static final int OMEarlyDateAfterServiceRequiredDateCN = 558;

	public static final int OMFailedToCreateNewRendezvousCN = 559;

	public static final int OMFailedToCreateNewDependencyCN = 560;

	public static final int OMFailedRetrieveAssignmentCN = 561;

	public static final int OMFailedRetrieveOrderActionsAssignmentsCN = 562;

	/**
	 * 563 and 564 are the mandatory forms for rendezvous and dependency.
	 */
	public static final int RendezvousIsMandatoryCN = 563;

	public static final int DependencyIsMandatoryCN = 564;

	public static final int FailToReassignInQuantityOACN = 565;

	/**
	 * 566 is one of several in-quantity codes.
	 */
	public static final int Invalid_Operations_on_In_Quantity_OACN = 566;

	public static final int wrongDateForSchedulingCN = 567;

	/**
	 * 568 differs from OmWithdrawAmendImpossibleCN (1187) and OmWithdrawAmendFailedCN (1188).
	 */
	public static final int OCSWithdrawAmendWarningCN = 568;

	public static final int startDateBeforeCurrDateCN = 569;

	/**
	 * 570 is the last value before the provisioning interface heading.
	 */
	public static final int OA_is_not_part_of_groupCN = 570;

/**
	// OMS Provisioning Interface
*/
	public static final int OPIFailedToConnectCN  = 571;
	/**
	 * The provisioning interface codes run 571 to 585, one per field, without gaps.
	 */
	public static final int OPISessionNotFoundCN  = 572;
	public static final int OPIServiceFailedCN    = 573;
	public static final int OPIServiceUnsupportedCN = 574;
	public static final int OPIInvalidXMLInputCN  = 575;
	public static final int OPIMissingParameterCN = 576;
	public static final int OPIInvalidParametersCombinationCN = 577;
	public static final int OPINoElementsFoundCN = 578;
	public static final int OPIInvalidExpansionCN = 579;
	public static final int OPIWrongParameterTypeCN = 580;
	public static final int OPIInvalidValueCN = 581;
	public static final int OPIInvalidDateTimeFormatCN = 582;
	/**
	 * 583 is the range code. OPIInvalidValueCN (581) covers invalid values.
	 */
	public static final int OPIValueOutOfRangeCN = 583;
	public static final int OPIReportNotFoundCN  = 584;
	/**
	 * 585 closes the OPI run. The OQS codes start at 586.
	 */
	public static final int OPIInternalErrorCN = 585;

/**
	// OQS - Order Query Server messages
	//
*/
	public static final int Oqs_query_failedCN        = 586;
	/**
	 * The OQS codes run 586 to 595. The last three fields are indented with spaces instead of
	 * tabs, which does not change their meaning.
	 */
	public static final int Oqs_filter_failedCN       = 587;
	public static final int Filter_Name_is_not_UniqueCN = 588;
	public static final int Filter_Object_is_EmptyCN    = 589;
	public static final int sql_cursor_has_failedCN	    = 590;
	public static final int filter_combination_not_allowedCN = 591;
	public static final int associatedSN_search_combination_not_allowedCN = 592;
        /**
         * 593 and 594 are the two save-as-filter codes.
         */
        public static final int Save_as_Filter_not_allowedCN = 593;
        public static final int Save_as_Filter_is_problematicCN = 594;
        public static final int OQSAssociatedSNSearchCN = 595;
/**
	// AH
*/
	public static final int AHFatalErrorCN = 596;
	/**
	 * 597 follows AHFatalErrorCN (596). The AH block continues, with interruptions, to 683.
	 */
	public static final int AHProductIsNotAPCPEtypeCN = 597;
	/**
	 * Holds 1181, far above the 596 to 637 run it is declared in. By value it sits between
	 * MIRemoveNotAllowedCN (1180) and APCanNotCreateChangeOwnerShipOACN (1183).
	 */
	public static final int missingFieldCN = 1181;
	/**
	 * 598 continues the AH run after the out-of-place 1181.
	 */
	public static final int AHEmptyMandatoryAttrCN = 598;
	public static final int AHNotValidAttrCN = 599;
	public static final int AHUnableToRemoveMandatoryFeatureCN = 600;
	public static final int APFailedToRetrieveMigratedItemCN = 601;
	public static final int AHFailedToCreateNewEntityCN = 602;
	/**
	 * 603 and 604 are lower-case invalid codes inside the AH block.
	 */
	public static final int invalidContractNumCN	= 603;
	public static final int invalidCustReqNewDetailsCN	= 604;
	/**
	 * 605 to 610 are display-name and description pairs, name first.
	 */
	public static final int ACTIVITY_DISP_NAME_acActNegotiateCircuitAttrAndFtrCN	= 605;
	public static final int ACTIVITY_DESCRIPTION_acActNegotiateCircuitAttrAndFtrCN	= 606;
	public static final int ACTIVITY_DISP_NAME_acActISPParamsCN   = 607;
	public static final int ACTIVITY_DESCRIPTION_acActISPParamsCN  = 608;
	public static final int ACTIVITY_DISP_NAME_acActNotifyISPCN    = 609;
	public static final int ACTIVITY_DESCRIPTION_acActNotifyISPCN  = 610;
	public static final int AHFailedToGetOrderCN			= 611;
	/**
	 * 612 differs from InvalidSRD (100007).
	 */
	public static final int AHInvalidSRDCN					= 612;
	/**
	 * 613 uses NEGOTIATE_AGREEM_PARAM as written.
	 */
	public static final int NEGOTIATE_AGREEM_PARAMUnknownProductCN     = 613;
	public static final int AHUnknownDeliveryMethodCN       = 614;
	public static final int AHNotConfirmDeliveryCN          = 615;
	public static final int AHUnknownSerialNumberCN      	 = 616;
	/**
	 * 617 and 618 use upper-case words with underscores, unlike the AH names around them.
	 */
	public static final int AHCPE_STOCK_NOT_AVAILABLECN		 = 617;
	public static final int AHWORK_DAYS_TO_CHECK_STOCK_NOT_AVAILABLECN = 618;
	public static final int AHunknownBulkQuantityCN           = 619;
	public static final int AHUnknownCpeReturnDateCN          = 620;
	public static final int AHNotLegalPenaltyCN               = 621;
	public static final int AHUnknownDispChargeCN             = 622;
	public static final int AHUnknownCpeBanCN                 = 623;
	/**
	 * The names are spelled Ileggal for 624 and 625.
	 */
	public static final int AHIleggalChargeInCpeReferralCN = 624;
   	public static final int AHIleggalNoChargeInCpeReferralCN = 625;
	/**
	 * 626 to 631 are three activity pairs, name first.
	 */
	public static final int ACTIVITY_DISP_NAME_acActNegCPEAttrCN = 626;
  	public static final int ACTIVITY_DESCRIPTION_acActNegCPEAttrCN = 627;
  	public static final int ACTIVITY_DISP_NAME_acActCheckCPEConditionCN = 628;
  	public static final int ACTIVITY_DESCRIPTION_acActCheckCPEConditionCN = 629;
  	public static final int ACTIVITY_DISP_NAME_acActCPEReferralCN = 630;
  	public static final int ACTIVITY_DESCRIPTION_acActCPEReferralCN = 631;
  	/**
  	 * 632 to 637 are AHAssociated codes, consecutive.
  	 */
  	public static final int AHAssociatedOfferNameNotSetCN = 632;
  	public static final int AHAssociatedServiceIdNotSetCN = 633;
  	public static final int AHAssociatedServiceTypeNotFoundCN = 634;
  	public static final int AHAssociatedCreatedOAConstraintCN = 635;
  	public static final int AHAssociatedMandatoryProductNotSelectedCN = 636;
  	public static final int AHAssociatedNoProductSelectedCN = 637;
  	
  	/**
  	 * Holds 753, far from 637 above and 638 below. By value it belongs after MIAutoMigrateFailedCN
  	 * (752).
  	 */
  	public static final int AH_InvalidProposalExpDateCN = 753;
  	/**
  	 * 754 is declared here beside 753. The next value by number, 755, is AHIncompliantRulesCN much
  	 * further down.
  	 */
  	public static final int AH_InvalidApplicationDateCN = 754;
  	
  	/**
  	 * Resumes the AH run at 638, directly after 637.
  	 */
  	public static final int AHAssociatedOrderActionNeedsReschedulingCN = 638;
  	public static final int AHAssociatedNoItemToAssociateToCN = 639;
  	public static final int AHAssociatedItemHasALayterDateCN = 640;
    /**
     * 641 uses a PAH prefix, as written.
     */
    public static final int PAHDueDateIncorrectCN = 641;
    public static final int AHUpdateOAAttr_FailedToHandleRemarksCN = 642;
    /**
     * 643 to 683 are ACTIVITY_ pairs with the display name first, one pair per activity.
     */
    public static final int ACTIVITY_DISP_NAME_acActAssociatedandUnderCN = 643;
    public static final int ACTIVITY_DESCRIPTION_acActAssociatedandUnderCN = 644;
    public static final int ACTIVITY_DISP_NAME_acActPendingOrdersCN = 645;
    public static final int ACTIVITY_DESCRIPTION_acActPendingOrdersCN = 646;
    public static final int ACTIVITY_DISP_NAME_acActOAAttributesCN  = 647;
    public static final int ACTIVITY_DESCRIPTION_acActOAAttributesCN = 648;
    public static final int ACTIVITY_DISP_NAME_AHCLOSE_ORDER_ACTIONCN = 649;
    public static final int ACTIVITY_DESCRIPTION_AHCLOSE_ORDER_ACTIONCN = 650;
    public static final int ACTIVITY_DISP_NAME_AHTERMINATE_ORDER_ACTIONCN = 651;
    public static final int ACTIVITY_DESCRIPTION_AHTERMINATE_ORDER_ACTIONCN = 652;
    public static final int ACTIVITY_DISP_NAME_acActOrderDependencyCN = 653;
  	public static final int ACTIVITY_DESCRIPTION_acActOrderDependencyCN = 654;
  	public static final int ACTIVITY_DISP_NAME_acActCommitOrderActionCN  = 655;
	public static final int ACTIVITY_DESCRIPTION_acActCommitOrderActionCN = 656;
	public static final int ACTIVITY_DISP_NAME_acActSplitQuantityGroupCN  = 657;
	public static final int ACTIVITY_DESCRIPTION_acActSplitQuantityGroupCN  = 658;
	public static final int ACTIVITY_DISP_NAME_ProvideOfferCN  = 659;
	public static final int ACTIVITY_DESCRIPTION_ProvideOfferCN  = 660;
	public static final int ACTIVITY_DISP_NAME_NegotiateProdGenCN  = 661;
	public static final int ACTIVITY_DESCRIPTION_NegotiateProdGenCN = 662;
	public static final int ACTIVITY_DISP_NAME_AHSET_PRODUCT_STATUSCN = 663;
    public static final int ACTIVITY_DESCRIPTION_AHSET_PRODUCT_STATUSCN = 664;
    public static final int ACTIVITY_DISP_NAME_AddProductToOfferCN  = 665;
    /**
     * 666 sits between 665 and 667, which belong to AddProductToOffer. That pair is therefore not
     * two consecutive numbers.
     */
    public static final int ACTIVITY_DISP_NAME_acActProvideOfferCN  = 666;
    public static final int ACTIVITY_DESCRIPTION_AddProductToOfferCN  = 667;
    public static final int ACTIVITY_DISP_NAME_acActOrderPropCN  = 668;
    public static final int ACTIVITY_DESCRIPTION_acActOrderPropCN = 669;
    public static final int ACTIVITY_DISP_NAME_acActMigrateCN  = 670;
  	public static final int ACTIVITY_DESCRIPTION_acActMigrateCN  = 671;
  	public static final int ACTIVITY_DISP_NAME_acActMigrateAndMoveCN  = 672;
  	public static final int ACTIVITY_DESCRIPTION_acActMigrateAndMoveCN = 673;
  	public static final int ACTIVITY_DISP_NAME_acActCancelOACN = 674;
   	public static final int ACTIVITY_DESCRIPTION_acActCancelOACN  = 675;
   	public static final int ACTIVITY_DISP_NAME_acActCancelOrderCN  = 676;
  	public static final int ACTIVITY_DESCRIPTION_acActCancelOrderCN  = 677;
  	public static final int ACTIVITY_DISP_NAME_acActScheduleCN  = 678;
  	public static final int ACTIVITY_DESCRIPTION_acActScheduleCN = 679;
  	public static final int ACTIVITY_DISP_NAME_acActHoldOACN  = 680;
  	public static final int ACTIVITY_DESCRIPTION_acActHoldOACN = 681;
  	public static final int ACTIVITY_DISP_NAME_acActReviveCN  = 682;
  	/**
  	 * 683 closes the activity pairs before the GUIDE LOCATOR heading.
  	 */
  	public static final int ACTIVITY_DESCRIPTION_acActReviveCN = 683;

/**
	// GUIDE LOCATOR
*/
    public static final int StopGeneralCN = 684;
  	/**
  	 * The guide locator codes continue from 684 through 719 and are then followed by AL group
  	 * codes.
  	 */
  	public static final int StopAndGiveOptionsCN = 685;
  	public static final int StopAndSuggestOnlyDependencyCN = 686;
  	public static final int StopAndSuggestOnlyRendezvousCN = 687;
  	public static final int StopAndSuggestDependencyAndReschedulingCN = 688;
  	public static final int StopResolveDependenciesActivityCN = 689;
	/**
	 * 690 and 691 use a DISP_ prefix. More DISP_ codes appear at 759 to 761.
	 */
	public static final int DISP_FailedToRetrieveOrderActionCN = 690;
  	public static final int DISP_FailedToCreateEntityCN = 691;
   	public static final int AHSelectAndPerformProposedActionsForDependentProductCN = 692;
  	public static final int AHSelectAndPerformProposedActionsForAssociatedProductCN = 693;
  	public static final int AHRemovalOrderActionShouldBeRescheduleCN = 694;
  	public static final int AHRemovalOA_MSShouldBeRescheduleCN = 695;
  	public static final int AHCanNotRescheduleRemovalOACN = 696;
  	public static final int AHCancelConstraintedOrderActionsCN = 697;
  	public static final int AHEnablingOA_MSShouldBeRescheduleCN = 698;
   	/**
   	 * 699 to 705 are proposed-solution codes.
   	 */
   	public static final int AHCanNotInitiateNewOrderActionCN = 699;
   	public static final int AHCanNotPerformProposedSolutionCN = 700;
   	public static final int AHRepeatePerformingAfterRunTimeErrorCN = 701;
   	public static final int AHCreateNewOrderActionCN = 702;
   	public static final int AHCancelProvideOrderActionCN = 703;
   	public static final int AHCancelOrderActionsCN = 704;
   	public static final int AHCancelAnyOrderActionCN = 705;
  	public static final int AHIgnoreOptionalDependencyCN = 706;
  	public static final int AHOwnerIsOtherCustomerCN = 707;
    /**
     * 708 to 710 use AHPROVIDE_OFFER_, as written.
     */
    public static final int AHPROVIDE_OFFER_NoCorrectDifaultQuantityCN = 708;
    public static final int AHPROVIDE_OFFER_ProductNotFoundCN = 709;
    public static final int AHPROVIDE_OFFER_NullQuantityCN = 710;
    /**
     * 711 differs from AHRedoNegotiationInfoCN (1000422).
     */
    public static final int AHRedoNegotiationCN = 711;
    public static final int AHAutoAmendNotPermittedCN = 712;
    /**
     * 713 differs from AHAutoAmendFutureOAsInfoCN (1000423).
     */
    public static final int AHAutoAmendFutureOAsCN = 713;
    public static final int AHFutureCompletedVersionsExistCN = 714;
    /**
     * 715 and 716 are commit codes. AL_Cannot_perform_commitCN (40) is separate.
     */
    public static final int AHCommitNotAllowedCN = 715;
    public static final int AHCommitOAWrongModeCN = 716;
    public static final int AHAmendInfoCN = 717;
    public static final int AHAmendConfirmationCN = 718;
    public static final int AHMilestoneScheduleNotAllowedCN = 719;
    /**
     * 720 to 726 are AL order-group codes inside the guide locator block.
     */
    public static final int AL_The_Order_Groups_Name_Is_Not_UniqueCN = 720;
    public static final int AL_Failed_To_Create_a_new_ORDER_GROUPCN = 721;
    public static final int AL_Cannot_fill_up_a_description_of_ORDER_GROUP_without_filling_up_its_nameCN = 722;
    public static final int AL_Failed_To_Create_By_Sequence_a_Unique_groupId_For_new_ORDER_GROUPCN = 723;
    public static final int AL_Cannot_get_the_orderCN = 724;
    public static final int AL_The_Query_FailedCN = 725;
    public static final int AL_Missing_name_of_a_new_GroupCN = 726;

        /**
         * 727 and 728 are indented with spaces. SetFaildCN is spelled Faild.
         */
        public static final int FullValueCN = 727;
        public static final int SetFaildCN = 728;

/**
	// Migrate Item
	//
*/
	public static final int MIProductExistsCN = 729;
	/**
	 * 730 continues the MI run after MIProductExistsCN (729). It reaches 752.
	 */
	public static final int MIConfigurationFailedCN  = 730;
	public static final int MIFailedRestoreCN = 731;
	public static final int MIDifferentAddressCN = 732;
	/**
	 * 733 and 734 use MI_of and MI_new with underscores.
	 */
	public static final int MI_ofCN = 733;
	public static final int MI_newCN = 734;
	public static final int MIInfoTemplateMismatchCN = 735;
	public static final int MIInfoQuantityMismatchCN = 736;
	public static final int MIInfoMigratedItemCN = 737;
	public static final int MIInfoCeasedItemCN = 738;
	public static final int MIInfoExistingItemCN = 739;
	public static final int MIInfoConstantItemCN = 740;
	public static final int MIInfoActivityFailureCN = 741;
	public static final int MIValidForMigrateCN = 742;
	public static final int MIInfoMigrateEnabledCN = 743;
	public static final int MIInfoMigrateDisabledCN = 744;
    /**
     * 745 to 751 are confirmation window codes, indented with spaces.
     */
    public static final int MIChildOfDummyDispCN = 745;
    public static final int MIconfirmation_WindowTitleCN = 746;
    public static final int MIconfirmation_GridDescriptionCACN = 747;
    public static final int MIconfirmation_ButtonExplanationCACN = 748;
    public static final int MIconfirmation_GridDescriptionAMCN = 749;
    public static final int MIconfirmation_ButtonExplanationAMCN = 750;
    public static final int MIConfirmationCaptionsCN = 751;
    /**
     * 752 ends the MI run. The next values, 753 and 754, are declared earlier in the class.
     */
    public static final int MIAutoMigrateFailedCN = 752;
    
	/**
	 * 755 to 758 follow 754 by value.
	 */
	public static final int AHIncompliantRulesCN = 755;
	public static final int AHRemovedProductExistsCN = 756;
    public static final int AHRemovedItemExistsCN = 757;
	public static final int AHNonExistingComponentCN = 758;
	/**
	 * 759 to 761 are DISP_ codes.
	 */
	public static final int DISP_UnknownObjectCN = 759;

	public static final int DISP_NotProperlyInitializedCN = 760;
	public static final int DISP_FailedToUpdateCN = 761;

    /**
     * 762 to 770 are AH association and constraint codes.
     */
    public static final int AHNoAssociatedProductSelectedCN = 762;
    public static final int AHFailedToMakeSelectionCN = 763;
    public static final int AHNoMoreSelectionsCN = 764;
    public static final int AHAssignmentCaptionsCN = 765;
    public static final int HAInformationCaptionsCN = 766;
    public static final int AHCanNotCreateConstraintCN = 767;
    public static final int AHCanNotRemoveConstraintCN = 768;
    public static final int AHRemovedExistsOnAssociatedCN  = 769;
    public static final int AHScheduleRendezvousAndEnableingCN = 770;

    /**
     * 771 to 773 are HAPselection codes.
     */
    public static final int HAPselection_WindowTitleCN  = 771;
    public static final int HAPselection_GridDescriptionCN = 772;
    public static final int HAPselection_ButtonExplanationCN = 773;
    /**
     * Holds 806, out of place among 771 to 774. The next by value is 807, in the field below.
     */
    public static final int AHAP_AnotherAssociatedExistCN = 806;
    /**
     * 807 pairs with 806. Both are declared above 774.
     */
    public static final int AHAP_AnotherAssociatedExistOACN = 807;

    /**
     * 774 resumes the run after the two out-of-place fields.
     */
    public static final int AHReschedulingOAIsNotValidCN = 774;

    /**
     * 775 and 776 continue by value.
     */
    public static final int MIInfoOrderedProductCN = 775;
	public static final int AHRelationDeletedCN = 776;

	/**
	 * 777 to 804 are mandatory-field and validation codes.
	 */
	public static final int DynEmptyMandatoryAtrCN = 777;
	public static final int DynGeneralEmptyMandatoryCN = 778;
	/**
	 * 779 differs from PortingFieldIsMandatoryCN (1038) and PortingFieldIsMandatoryForExportCN
	 * (799).
	 */
	public static final int fieldIsMandatoryCN = 779;
	public static final int AHMissingFieldsForPortedNumberCN = 780;
    public static final int InvalidFieldCN = 781;
	public static final int FailedToGetNewContactIdCN = 782;
    /**
     * 783 to 786 are date exception codes with closely similar names.
     */
    public static final int dateExceedLimitCN = 783;
    public static final int DateEarlierExceptionCN = 784;
    public static final int DateExceptionCN = 785;
    public static final int EarlierDateExceptionCN = 786;
    public static final int invalidTimeRangeCN = 787;
    public static final int contactNotFoundCN = 788;
    public static final int wrongPhoneNumberCN = 789;
    public static final int emailAddressNotMatchCN = 790;
    public static final int methodNumberMissingCN = 791;
    public static final int invalidTimeFormatCN = 792;
    public static final int ProjectNotFoundCN = 793;
    public static final int Reference_Number_Not_UniqueCN = 794;
    public static final int SRDLaterThanTemporaryEndDateCN = 795;
    public static final int noLinkedPendingOrdersCN = 796;
    public static final int noPendingOrdersCN = 797;
    public static final int WrongExecutionDateCN = 798;
    public static final int PortingFieldIsMandatoryForExportCN = 799;
    public static final int appDateEarlierInNonRetroactiveModeCN = 800;
    public static final int QuantityDisplayCN = 801;
    public static final int QSNotSelectedInAllInquantitiesCN = 802;
    public static final int QSDifferenceInRemainingQuantityCN = 803;
    public static final int QSDifferenceInRemarksCN = 804;
    
    /**
     * 805 is followed by value by 806 and 807, declared earlier.
     */
    public static final int GDN_must_be_selectedCN = 805;

	/**
	 * 808 and 809 resume after 807.
	 */
	public static final int AHOS_MustOneSwitchCN = 808;
	public static final int AHOS_MustOneDDItoMALCN = 809;
  
	/**
	 * 810 and 811 are TSI codes.
	 */
	public static final int AHcheckTSIFailedCN = 810;
	public static final int AHUnableToExecuteTSICN = 811;
	
	/**
	 * 812 to 824 are notification codes, display name first.
	 */
	public static final int NOTIFICATION_DISP_NAME_manualNotificationCN = 812;
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationFullPortingCN = 813;
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationFullPortingCN = 814;
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationFraudRiskCN = 815;
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationFraudRiskCN = 816;
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationReContactCN = 817;
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationReContactCN = 818;
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationWinBackCN = 819;
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationWinBackCN = 820;
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationCreditCheckCN = 821;
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationCreditCheckCN = 822;
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationNotifyCPSCN = 823;
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationNotifyCPSCN = 824;
    
	/**
	 * 825 is separate from ALFailedToSetFieldCN (843).
	 */
	public static final int ALFailedToSetSpecificFieldCN = 825;

    /**
     * 826 to 829 are product and feature codes.
     */
    public static final int PRODAHFailedToGetProductCN = 826;
    
    public static final int NoFeatureSelectedCN = 827;
    public static final int ALSelectedPricePlanFailedRuleEvaluationCN = 828;
    
    public static final int ServiceAlreadyExistsCN = 829;

    // Referral messages
    //-----------------------
    public static final int referralMessageCN = 830;
    public static final int referralErrorMessageCN = 831;
    public static final int ACTIVITY_DISP_NAME_acActDeliveryRequestCancelReferralCN = 832;
    public static final int ACTIVITY_DESCRIPTION_acActDeliveryRequestCancelReferralCN = 833;
    
    // TSI messages
    //-----------------------
    public static final int TSIImpossibleReferralCN = 834;
    public static final int ACTIVITY_DISP_NAME_acActDeliveryTsiImpossibleReferralCN = 835;
    public static final int ACTIVITY_DESCRIPTION_acActDeliveryTsiImpossibleReferralCN = 836;
    
    // Resource reservation
    public static final int ACTIVITY_DISP_NAME_acActResInvInstAddressCN = 837;
    public static final int ACTIVITY_DESCRIPTION_acActResInvInstAddressCN = 838;
    public static final int ACTIVITY_DISP_NAME_acActResInvDocAddressCN = 839;
    public static final int ACTIVITY_DESCRIPTION_acActResInvDocAddressCN = 840;
    
	/**
	 * 841 to 847 are AH and assignment codes.
	 */
	public static final int AHTeamNotFoundForOAAssignmentCN  = 841;
	public static final int AHFailedToGetTheOrderActionCN = 842;
	public static final int ALFailedToSetFieldCN = 843;
    public static final int unknownAttributeCN = 844;
    public static final int FailedToUpdateObjectCN = 845;
    public static final int FailToRetriveAnAssignmentForActivityCN = 846;
 	public static final int FailToHandleDeliveryReponseCN = 847;
 	
 	/**
 	 * 848 to 863 are network and address codes.
 	 */
 	public static final int AHCNW_NoAssociatedAddressCN = 848;
 	public static final int AHCNW_CantSupplyCN = 849;
 	public static final int AHCNW_RedoLaterCN = 850;
	public static final int ACTIVITY_DISP_NAME_acActCheckNWResourcesCN = 851;
	public static final int ACTIVITY_DESCRIPTION_acActCheckNWResourcesCN = 852;
	public static final int AHCNW_NoAssociatedFoundCN = 853;
	public static final int addressIsInvalidCN = 854;
	public static final int emailAddressIsInvalidCN = 855;
	public static final int ValidAddressCN = 856;
	public static final int unknownAddressCN = 857;
	public static final int MustMarkTheSendValidationCheckboxCN = 858;
	public static final int failedInAddressHandlingCN = 859;
	public static final int failureInChangingAddressTypeCN = 860;
	public static final int unknownOfficialAddressCN = 861;
	public static final int failedToUpdateOfficialAddressCN = 862;
	public static final int docTreatMismatchAddressTypeCN = 863;
	
	/**
	 * 864 to 870 are appointment and quantity codes. Some names are spelled smaler.
	 */
	public static final int AHNegAppointment_DueDate_smaler_AppDateCN = 864;
	public static final int AHNegAppointment_AppDate_is_EmptyCN = 865;
	public static final int AHNegAppointment_AppointmentDate_is_EmptyCN = 866;
	public static final int AHNegAppointment_DueDate_is_smaler_OrigDateCN = 867;  
	public static final int InValidQuantityCN = 868;
	public static final int InValidQuantityTypeCN = 869;
	public static final int addressNotValidCN = 870;
	
	
	/**
	 * 871 to 873 are payer and address codes.
	 */
	public static final int AHFailedToRetrievePayerOfProductCN = 871;
	public static final int AHTPLpayerHasNoBanCN = 872;
	public static final int AHNoMLADDRESSObjectsCN = 873;

	
	/**
	 * 874 to 882 are product and customer codes.
	 */
	public static final int AHFailedToRetrieveMainSNCN = 874;
	public static final int AHFailedToFindOutIfProductIsLeadingCN = 875;
	public static final int NonLeadingProductCN = 876;
	public static final int invalidAddressCN = 877;
	public static final int dontHaveInstAddressCN = 878;	
	public static final int AHAcknowledgeCheckBoxMustBeCheckedCN = 879;
	public static final int AHNoMLCUSTOMERObjectsCN = 880;
	public static final int AHLOAisRequiredCN = 881;
	public static final int MustChoseCN = 882;
	
	/**
	 * 883 and 884 are provisioning and blocking codes.
	 */
	public static final int Failed_to_call_Provisioning_SystemCN = 883;
	public static final int Failed_to_retrive_blocking_resourceCN = 884;
	
    /**
     * 885 to 891 are TSI codes.
     */
    public static final int AHTSInoOperationsCN = 885;
    public static final int AHnewTSIinApplyModeCN = 886;
    public static final int AHCancelImpossibleCN = 887;
    public static final int AHApproveTmpImpossibleCN = 888;
    public static final int AHnewTSIinOKmodeCN = 889;
    public static final int AHSplitAllOAinGroupCN = 890;
    public static final int TSIAbortSplitNotSameGroupCN = 891;
    
    /**
     * 892 to 899 are activity pairs.
     */
    public static final int ACTIVITY_DISP_NAME_acActAllocateTSICN = 892;
    public static final int ACTIVITY_DESCRIPTION_acActAllocateTSICN = 893;
    public static final int ACTIVITY_DISP_NAME_acActTimeMaterialCN = 894;
    public static final int ACTIVITY_DESCRIPTION_acActTimeMaterialCN = 895;
    public static final int ACTIVITY_DISP_NAME_acActNegDocumentsCN = 896;
    public static final int ACTIVITY_DESCRIPTION_acActNegDocumentsCN = 897;
    public static final int ACTIVITY_DISP_NAME_acActNegInstAddressCN = 898;
    public static final int ACTIVITY_DESCRIPTION_acActNegInstAddressCN = 899;
    
    /**
     * 900 to 963 are activity pairs, name first.
     */
    public static final int ACTIVITY_DISP_NAME_acActCustRecontactReferralCN = 900;
    public static final int ACTIVITY_DESCRIPTION_acActCustRecontactReferralCN = 901;
    
    public static final int ACTIVITY_DISP_NAME_AHNEGOTIATE_APPOINTMENT_BASECN = 902;
    public static final int ACTIVITY_DESCRIPTION_AHNEGOTIATE_APPOINTMENT_BASECN = 903;
    public static final int ACTIVITY_DISP_NAME_AHNEGOTIATE_APPOINTMENTCN = 904;
    public static final int ACTIVITY_DESCRIPTION_AHNEGOTIATE_APPOINTMENTCN = 905;

    
    
    public static final int ACTIVITY_DISP_NAME_AHCHECK_FRAUD_RISKCN = 906;
    public static final int ACTIVITY_DESCRIPTION_AHCHECK_FRAUD_RISKCN = 907;
    public static final int ACTIVITY_DISP_NAME_AHSEND_DOCUMENTSCN = 908;
    public static final int ACTIVITY_DESCRIPTION_AHSEND_DOCUMENTSCN = 909;
    public static final int ACTIVITY_DISP_NAME_AHINTERNAL_CREDIT_CHECKCN = 910;
    public static final int ACTIVITY_DESCRIPTION_AHINTERNAL_CREDIT_CHECKCN = 911;
    public static final int ACTIVITY_DISP_NAME_AHCUSTOMER_EXTERNAL_CREDIT_CHECKCN = 912;
    public static final int ACTIVITY_DESCRIPTION_AHCUSTOMER_EXTERNAL_CREDIT_CHECKCN = 913;


    public static final int ACTIVITY_DISP_NAME_AHORDER_ACTION_ASSIGNMENTCN = 914;
    public static final int ACTIVITY_DESCRIPTION_AHORDER_ACTION_ASSIGNMENTCN = 915;
    public static final int ACTIVITY_DISP_NAME_AHORDER_SYNCHRONIZERCN = 916;
    public static final int ACTIVITY_DESCRIPTION_AHORDER_SYNCHRONIZERCN = 917;
    
    public static final int ACTIVITY_DISP_NAME_acActAgreementCN = 918;
    public static final int ACTIVITY_DESCRIPTION_acActAgreementCN = 919;
    
    public static final int ACTIVITY_DISP_NAME_AHNOTIFY_TRACKING_APPLICATIONCN = 920;
    public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_TRACKING_APPLICATIONCN = 921;
    
    public static final int ACTIVITY_DISP_NAME_AHREQUEST_DELIVERYCN = 922;
    public static final int ACTIVITY_DESCRIPTION_AHREQUEST_DELIVERYCN = 923;
    public static final int ACTIVITY_DISP_NAME_acActReqDeliveryCN = 924;
    public static final int ACTIVITY_DESCRIPTION_acActReqDeliveryCN = 925;
    public static final int ACTIVITY_DISP_NAME_AHHANDLE_DELIVERY_RESPONSECN = 926;
    public static final int ACTIVITY_DESCRIPTION_AHHANDLE_DELIVERY_RESPONSECN = 927;
    
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_BILLINGCN = 928;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_BILLINGCN = 929;
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_BILLING_CEASECN = 930;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_BILLING_CEASECN = 931;
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_BILLING_CHANGECN = 932;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_BILLING_CHANGECN = 933;
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_BILLING_PROVIDECN = 934;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_BILLING_PROVIDECN = 935;
    
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_DIRECTORYCN = 936;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_DIRECTORYCN = 937;
	
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_TTSCN = 938;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_TTSCN = 939;
	
	public static final int ACTIVITY_DISP_NAME_acActIntCredResolutionCoCN = 940;
	public static final int ACTIVITY_DESCRIPTION_acActIntCredResolutionCoCN = 941;
	public static final int ACTIVITY_DISP_NAME_acActIntCredResolutionHufCN = 942;
	public static final int ACTIVITY_DESCRIPTION_acActIntCredResolutionHufCN = 943;
	
	public static final int ACTIVITY_DISP_NAME_ObtainCustomerAuthorisationReferralCN = 944;
	public static final int ACTIVITY_DESCRIPTION_ObtainCustomerAuthorisationReferralCN = 945;
	
	public static final int ACTIVITY_DISP_NAME_acActCatDefNoEffectiveRefCN = 946;
	public static final int ACTIVITY_DESCRIPTION_acActCatDefNoEffectiveRefCN = 947;
	
	public static final int ACTIVITY_DISP_NAME_acActCheckCommitPeriodCN = 948;
	public static final int ACTIVITY_DESCRIPTION_acActCheckCommitPeriodCN = 949;
	public static final int ACTIVITY_DISP_NAME_AHCANCEL_DELIVERYCN = 950;
	public static final int ACTIVITY_DESCRIPTION_AHCANCEL_DELIVERYCN = 951;
	public static final int ACTIVITY_DISP_NAME_AHCOMPLETE_FICTITIOUS_ADDRESSCN = 952;
	public static final int ACTIVITY_DESCRIPTION_AHCOMPLETE_FICTITIOUS_ADDRESSCN = 953;
	public static final int ACTIVITY_DISP_NAME_AHCHECK_CATALOGUE_DEFINITION_EFFECTIVITYCN = 954;
	public static final int ACTIVITY_DESCRIPTION_AHCHECK_CATALOGUE_DEFINITION_EFFECTIVITYCN = 955;
	public static final int ACTIVITY_DISP_NAME_AHCREATE_MOVE_OACN = 956;
	public static final int ACTIVITY_DESCRIPTION_AHCREATE_MOVE_OACN = 957;
	public static final int ACTIVITY_DISP_NAME_AHNOTIFY_PROVISIONINGCN = 958;
	public static final int ACTIVITY_DESCRIPTION_AHNOTIFY_PROVISIONINGCN = 959;
	public static final int ACTIVITY_DISP_NAME_AHCUSTOMER_AUTHORISATION_IS_REQUIREDCN = 960;
	public static final int ACTIVITY_DESCRIPTION_AHCUSTOMER_AUTHORISATION_IS_REQUIREDCN = 961;
	
	public static final int ACTIVITY_DISP_NAME_acActNegAppointmentCN = 962;
	public static final int ACTIVITY_DESCRIPTION_acActNegAppointmentCN = 963;
	   
	/**
	 * 964 stands alone.
	 */
	public static final int ImportIsNotAllowedCN = 964;
    
	/**
	 * 965 to 977 are hunting group codes. AHOrderReassignedToCUGTeamCN (975) sits between them.
	 */
	public static final int  NEG_HUNTING_GROUPUnableToGetHuGrFeaturesCN  = 965;
	public static final int  NEG_HUNTING_GROUPNoNumberForGDNCN  = 966;
	public static final int  NEG_HUNTING_GROUPUnknownGroupMembersCN = 967;
	public static final int  NEG_HUNTING_GROUPNoSequentialityCN  = 968;
	public static final int  NEG_HUNTING_GROUPFeatureSelectedCN = 969;
	public static final int  NEG_HUNTING_GROUPMandatoriFeatureCN = 970;
	public static final int  NEG_HUNTING_GROUPFeatureNotSelectedCN = 971;
	public static final int  NEG_HUNTING_GROUPUnknownGDNCN               = 972;
	public static final int  NEG_HUNTING_GROUPUnableUpdateGroupMembersCN = 973;
	public static final int  NEG_HUNTING_GROUPUnableUpdateFeaturesCN     = 974;
	/**
	 * 975 has an AH prefix inside the hunting group run.
	 */
	public static final int  AHOrderReassignedToCUGTeamCN                = 975;
	public static final	int  NEG_HUNTING_GROUPUnableGetVersionCN          = 976;
	public static final	int  NEG_HUNTING_GROUP_Contact_IACCN          = 977;
	
	/**
	 * 978 to 988 are range and GDN codes.
	 */
	public static final int  AHMustChooseRangesToBeAllocatedCN = 978;
	public static final int  AHUnableToAllocateRequestedNumberOfBlocksCN = 979;
	public static final int  AHImportedNumberMustBeManuallyRemovedCN = 980;
	public static final int  AHUnableToRemoveRangeCN = 981;
	public static final int  AHGDNOrOperatorNumberMustBeResetCN = 982;
	public static final int  AHAllRangesMustBeAllocatedCN = 983;
	public static final int  AHExportedRangeisGDNCN = 984;
	public static final int  AHMustChooseGDNCN = 985;
	public static final int  AHDefaultGDNForImportedNumbersCN = 986;
	public static final int  InvalidValuesForPortedRangeCN = 987;	
	public static final int  AHConnection_FailedCN = 988;	
	
	/**
	 * 989 and 990 are an activity pair.
	 */
	public static final int ACTIVITY_DISP_NAME_acActNegInDiallingCN = 989;
	public static final int ACTIVITY_DESCRIPTION_acActNegInDiallingCN = 990;

	/**
	 * 991 and 992 are range codes.
	 */
	public static final int  AHUnableToAddRangeCN = 991;	
	public static final int  AHMustChooseRangeCN = 992;
	
	/**
	 * 993 to 996 are activity pairs.
	 */
	public static final int ACTIVITY_DISP_NAME_acActAllocateRangesCN = 993;
	public static final int ACTIVITY_DESCRIPTION_acActAllocateRangesCN = 994;				   
	public static final int ACTIVITY_DISP_NAME_acActHuntingGroupCN = 995;
	public static final int ACTIVITY_DESCRIPTION_acActHuntingGroupCN = 996; 
	
	/**
	 * The description (997) is numbered before the display name (998), while the next pair, 999
	 * and 1000, puts the name first.
	 */
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationAskImportMsgRejRefCN = 997; 
	public static final int ACTIVITY_DISP_NAME_acActGeneralNotificationAskImportMsgRejRefCN = 998; 
	public static final int ACTIVITY_DISP_NAME_acActAskNpImportCN = 999;
	public static final int ACTIVITY_DESCRIPTION_acActAskNpImportCN = 1000;
	public static final int ACTIVITY_DISP_NAME_acActAllocateSNCN = 1001;
	public static final int ACTIVITY_DESCRIPTION_acActAllocateSNCN = 1002;
	/**
	 * 1003 and 1004 are AH negotiation codes.
	 */
	public static final int AHUnableToContinueMALNegCN = 1003;  
	public static final int AHUnableToAllocatePBXBeforeProvidingHGCN = 1004;

	/**
	 * 1005 to 1010 are number-type codes.
	 */
	public static final int AHNumberTypesDoNotMatchCN = 1005;  
	public static final int AHSNMustBeRemovedCN = 1006;  
	public static final int AHUnableToRemoveSNCN = 1007;  
	public static final int AHUnableToRemoveExportedSNOrRangeCN = 1008;  
	public static final int AHRejectedNumberMustBeChangedCN = 1009;
	public static final int AHIncompatibleNumberTypesCN = 1010;
	
	/**
	 * 1011 to 1021 are number and porting codes.
	 */
	public static final int ANS_HandlingCN = 1011;  
	public static final int AHNoNumFromNPSCN = 1012;  
	public static final int AHMissingRoutingInfoForSNCN = 1013;  
	public static final int AHNumberRejectedCN = 1014;  
	public static final int AHNumberMustbeDigitsCN = 1015;  
	public static final int AHPrefixFieldEmptyCN = 1016;  
	public static final int AHSNMustBeNineDigitsCN = 1017;  
	public static final int AHProvisioning_FailedCN = 1018;  
	public static final int AHInvalidPortingInfoCN = 1019;  
	public static final int AHServiceFailedToResNumCN = 1020;
	public static final int AHNoSubsriptionNumbersForCustomerCN = 1021;
	
	/**
	 * 1022 is a description code with no adjacent display-name code.
	 */
	public static final int ACTIVITY_DESCRIPTION_acActGeneralNotificationAskImportMsgRejRefForCancelCN = 1022;
	public static final int AHAskNpImportRejectCanNotProceedCN = 1023;
	
	public static final int AHNumberValidatedButVanityCN = 1024;
	
	public static final int AHUnknownSNCN = 1025;	
	public static final int AHExportedRangeisOperatorNumberCN = 1026;
	public static final int AHMissingRoutingInfoCN = 1027;
	/**
	 * The description (1028) is numbered before the display name (1029). The same order holds for
	 * 1030 and 1031.
	 */
	public static final int ACTIVITY_DESCRIPTION_acActNegSNFeaturesCN = 1028;
	public static final int ACTIVITY_DISP_NAME_acActNegSNFeaturesCN = 1029;
	
	public static final int ACTIVITY_DESCRIPTION_acActDirectoryListingCN = 1030;
	public static final int ACTIVITY_DISP_NAME_acActDirectoryListingCN = 1031;
	/**
	 * 1032 to 1037 are reference and export codes.
	 */
	public static final int FailedToLoadReferenceTableCN = 1032;
	public static final int AHNoSNsExportedCN = 1033;
	public static final int AHUnableToExportSNCN = 1034;
	public static final int AHMissingNumberTypeCN = 1035;
	public static final int AHUndeterminedFeatureFamilyCN = 1036;
	public static final int AHFailedToCreateDispSnDetailsCN = 1037;
		
	/**
	 * 1038 to 1041 are porting and relation codes.
	 */
	public static final int PortingFieldIsMandatoryCN= 1038;
	public static final int CPSValueEmptyCN = 1039;
	public static final int AHDDINotFoundInRelationToMALCN = 1040;
	public static final int AHHuntingGroupNotFoundInRelationToPBXCN = 1041;
		
	/**
	 * 1042 is another query-failure code.
	 */
	public static final int ACTQueryFailedCN  = 1042;
		
	/**
	 * 1043 to 1050 are directory codes.
	 */
	public static final int FailedToCreateListingDispCN  = 1043;
	public static final int FailedToUpdateListingValuesCN  = 1044;
	public static final int AHInvalidDirectoryValuesCN = 1045;
		
	public static final int AHDirectoryWhitePagesRuleCN = 1046;
	public static final int AHDirectorySecretRuleCN = 1047;
	public static final int AHDirectoryInvalidCombinationCN = 1048;
		
	public static final int DirectoryValuesObjNotFoundCN = 1049;
	public static final int AHFailedToInitializeDirectoryCN = 1050;
	
	/**
	 * 1051 and 1052 are amend codes.
	 */
	public static final int AHINVALID_AMENDCN = 1051;
	public static final int AHAmendIsNotAllowedCN = 1052;
	
	/**
	 * 1053 to 1065 are ML and address codes.
	 */
	public static final int  MLFailedToWriteIntefaceCN = 1053;
	public static final int  MLFailedToReadIntefaceCN  = 1054;
    public static final int  MLIntefaceErrorCN  = 1055;
	public static final int  MLFailedToWriteContextCN = 1056;
	public static final int  MLFailedToReadContextCN  = 1057;
	public static final int  MLFailedToDecodeCN  = 1058;
	public static final int  MLInvalidInputCN  = 1059;
	public static final int  MLInvalidContextUseCN  = 1060;
	public static final int  MLUnsupportedProductTypeCN  = 1061;
	public static final int  MLFailedToLoadRequestCN  = 1062;
	public static final int  Address_is_unknownCN = 1063;
	public static final int  Address_is_not_completeCN = 1064;
	public static final int	 AHThereIsNoCustomerWithThisIdCN = 1065; 
		
	/**
	 * 1066 to 1084 are PC codes.
	 */
	public static final int PCInvalidPurposeDefaultValueCN = 1066;
	public static final int PCInvalidInputNameForDomainCN = 1067;
	public static final int PCUnknownVersionIdCN = 1068;
	public static final int PCUnknownPreviousVersionCN = 1069;
	public static final int PCUnknownIlObjCN = 1070;
	public static final int PCNameNotFoundCN = 1071;
	public static final int PCFatalErrorCN = 1072;
	public static final int PCUnknownDomainCN = 1073;
	public static final int PCMissingDomainNameCN = 1074;
	public static final int PCMissingDomainDefaultValueCN  = 1075;
	public static final int PCFailedToSortExpressionCN = 1076;
	public static final int PCInvalidUserIdCN  = 1077;
	public static final int PCInvalidCustomerIdCN = 1078;
	public static final int PCInvalidComponentNameCN = 1079;
	public static final int PCVersionNotDefinedInOmsRepositoryCN = 1080;
	public static final int PCCouldnotParseExpressionCN = 1081;
	public static final int PCInvalidExpressionLogicCN = 1082;
	public static final int PCMandatorySqlFailedCN = 1083;
    public static final int PCmaximumFilteredOffersCN  = 1084;
		
    /**
     * 1085 to 1123 are session, shortcut, menu and layout codes.
     */
    public static final int Can_not_fins_userId_from_sessionCN  = 1085;
    public static final int Can_not_create_userProfileCN  = 1086;
    public static final int error_in_Create_start_Transaction_in_addGroupCN  = 1087;
    public static final int error_in_Create_end_Transaction_in_addGroupCN = 1088;
    public static final int error_in_Create_start_Transaction_in_removeGroupCN  = 1089;
    public static final int error_in_Create_end_Transaction_in_upDateGroupCN  = 1090;
    public static final int error_in_getPanelByPanelIDCN  = 1091;
		
    public static final int error_in_CreateNewShortCutPanelCN  = 1092;
    public static final int error_in_Create_start_Transaction_in_addShortCutCN  = 1093;
    public static final int error_in_Create_end_Transaction_in_addShortCutCN  = 1094;
    public static final int error_in_Create_start_Transaction_in_upDateShortCutCN  = 1095;
    public static final int error_in_Create_end_Transaction_in_upDateShortCutCN  = 1096;
    public static final int error_in_Create_start_Transaction_in_removeShortCutsCN  = 1097;
    public static final int error_in_Create_end_Transaction_in_removeShortCutsCN  = 1098;
    public static final int error_in_Create_start_Transaction_in_removeShortCutCN  = 1099;
    public static final int error_in_Create_end_Transaction_in_removeShortCutCN  = 1100;
		
    public static final int error_in_CreateNewShortCutGroupCN  = 1101;
    public static final int error_in_CreateNewShortCutCN  = 1102;
    public static final int Any_Object_not_FoundCN  = 1103;
    public static final int IL_Error_during_end_TransactionCN  = 1104;
    public static final int IL_Error_during_TransactionCN  = 1105;
		
    public static final int createLayouts_not_successCN  = 1106;
    public static final int error_in_CreateNewGridCN  = 1107;
    public static final int Error_in_getMenu_Static_Menu_not_ExistCN  = 1108;
    public static final int Error_in_getMenu_Dynamic_Menu_not_ExistCN  = 1109;
    public static final int error_in_getMenu_The_Bands_not_ExistCN  = 1110;	
    public static final int query_not_foundCN  = 1111;
    public static final int query_failed_CN  = 1112;
		
    public static final int AddParameter_failed_CN  = 1113;
    public static final int can_not_convert_str_to_date_formatCN  = 1114;
    public static final int error_in_CreateNewMenuToolCN  = 1115;
    public static final int error_in_CreateNewMenuBandCN  = 1116;
       
	
    public static final int error_in_strGetMenuByMenuId_The_Bands_is_EmptyCN  = 1117;
    public static final int error_in_strGetMenuByMenuId_The_Tools_is_EmptyCN  = 1118;
    public static final int error_in_strGetMenuByMenuId_The_Menu_Not_ExistCN  = 1119;
    public static final int IL_entity_not_createdCN  = 1120;
    public static final int Error_in_create_layoutCN  = 1121;
		
    public static final int  Error_in_retvalCN  = 1122;
    public static final int  error_in_getDynamicTabsCN  = 1123;
    
    /**
     * 1124 to 1132 are task codes.
     */
    public static final int TelephoneNumberNotFoundCN = 1124;
    public static final int RejectedTaskRemarkTextCN = 1125;
    public static final int ProblemSavingTaskDataCN = 1126;
    public static final int CannotLoadTaskStringsCN = 1127;
    public static final int CannotLoadRejectCodesCN = 1128;
    public static final int NoTasksFoundCN = 1129;
    public static final int MandatoryTaskNotCompletedCN = 1130;
    public static final int ConfirmRejectOfMandatoryCN = 1131;
    public static final int ConfirmRejectOfOptionalCN = 1132;
    
    /**
     * 1133 to 1162 are activity pairs. No field uses 1157, 1158 or 1163.
     */
    public static final int ACTIVITY_DISP_NAME_acActManageTasksCN  = 1133;
	public static final int ACTIVITY_DESCRIPTION_acActManageTasksCN = 1134;   
	public static final int ACTIVITY_DISP_NAME_acActManagerApprovalCN  = 1135;
	public static final int ACTIVITY_DESCRIPTION_acActManagerApprovalCN = 1136; 
	public static final int ACTIVITY_DISP_NAME_acActManualProvisioningCN  = 1137;
	public static final int ACTIVITY_DESCRIPTION_acActManualProvisioningCN = 1138;        
	public static final int ACTIVITY_DISP_NAME_acActNotifyCustomerCN  = 1139;
	public static final int ACTIVITY_DESCRIPTION_acActNotifyCustomerCN = 1140; 
	public static final int ACTIVITY_DISP_NAME_acActHandleProvisioningCN = 1141;
	public static final int ACTIVITY_DESCRIPTION_acActHandleProvisioningCN = 1142;      

	public static final int ACTIVITY_DISP_NAME_acActActivationQualityCheckCN = 1143;
	public static final int  ACTIVITY_DESCRIPTION_acActActivationQualityCheckCN = 1144;
	public static final int  ACTIVITY_DISP_NAME_acActNetworkDesignAndAssignCN = 1145;
	public static final int ACTIVITY_DESCRIPTION_acActNetworkDesignAndAssignCN = 1146;       
    
	public static final int ACTIVITY_DISP_NAME_acActFOCCoordinationCN = 1147;
	public static final int  ACTIVITY_DESCRIPTION_acActFOCCoordinationCN = 1148;
    public static final int ACTIVITY_DISP_NAME_acActNegotiateFOCCN = 1149;
	public static final int  ACTIVITY_DESCRIPTION_acActNegotiateFOCCN = 1150;
    public static final int ACTIVITY_DISP_NAME_acActStockAvailabilityCN = 1151;
	public static final int  ACTIVITY_DESCRIPTION_acActStockAvailabilityCN = 1152;
	public static final int  ACTIVITY_DISP_NAME_acActAssemblingCN = 1153;
    public static final int ACTIVITY_DESCRIPTION_acActAssemblingCN = 1154;
    public static final int ACTIVITY_DISP_NAME_acActOrderMissingPartsCN = 1155;
    public static final int  ACTIVITY_DESCRIPTION_acActOrderMissingPartsCN = 1156;
    public static final int ACTIVITY_DISP_NAME_acActNegBANCN = 1159;
    public static final int ACTIVITY_DESCRIPTION_acActNegBANCN = 1160;
	public static final int ACTIVITY_DISP_NAME_AHEXTERNAL_NOTIFICATIONCN = 1161;
	public static final int  ACTIVITY_DESCRIPTION_AHEXTERNAL_NOTIFICATIONCN = 1162;  
    
	/**
	 * 1164 and 1165 follow the gap at 1163.
	 */
	public static final int FailedToGetStepFromActivityCN = 1164;
	public static final int AL_Failed_to_instantiate_activityCN = 1165;
	
	/**
	 * 1166 to 1174 are mixed codes.
	 */
	public static final int AHSYNC_SyncGroupWithInactiveOACN = 1166;
	public static final int NS_early_date_constraint_passedCN = 1167;
	public static final int FaildToGetDescendantsFlagCN = 1168;
	public static final int AL_Failed_to_retrieve_the_orderCN = 1169;
	public static final int AL_Failed_to_lock_order_action_caseCN = 1170;
	public static final int AL_Failed_to_lock_with_retryCN = 1171;
	public static final int SRDDateBeforeDueDateCN = 1172;
	public static final int RendAlreadyExistCN = 1173;
	public static final int DataBaseIsUnavailableCN = 1174;
        
	/**
	 * 1175 to 1180 are codes. 1181 is declared much earlier, and no field uses 1182.
	 */
	public static final int ACTIVITY_DISP_NAME_acActOCAuthorizationCN = 1175;
	public static final int ACTIVITY_DESCRIPTION_acActOCAuthorizationCN = 1176;
	public static final int  OmFailedScheduleBecauseOrderActionIsNotSynchronizedCN = 1177;
	public static final int 	AHInvalidConstraintForOACN = 1178; 
		public static final int InMoveAllDependenciesMustBeResolvedCN = 1179;
	public static final int MIRemoveNotAllowedCN = 1180;        
	    
	    
    /**
     * 1183 to 1192 are the last values in the low run.
     */
    public static final int APCanNotCreateChangeOwnerShipOACN = 1183;
    public static final int APInvalidForCancelCN = 1184;
    public static final int  APNoProductsAddedCN = 1185;
    
    public static final int  MIInvalidOperationCN = 1186;
    
    public static final int OmWithdrawAmendImpossibleCN = 1187;
    public static final int OmWithdrawAmendFailedCN = 1188;
    
    public static final int AttachmentMissingNameCN = 1189;
	public static final int AttachmentMissingRefCN = 1190;

    public static final int MissingDataToCreateNewAttachmentCN = 1191;
	public static final int FailedToCreateNewAttachmentCN = 1192;

	/**
	 * Holds 3014. The next 3000s values are not in declaration order: 3029 is declared before
	 * 3025, and ICS_ApItemNotBelongToProductType (100018) sits among them.
	 */
	public static final int MaximumQuantityExceededCN = 3014;
	public static final int HRMLanguageNotSupported = 3019;
	public static final int AddressNotRecognizedInExtSysCN = 3021;
	public static final int ExternalAddressIsInvalidCN = 3022;
	public static final int NoMandatoryProductFound = 3023;
	public static final int AHRetroNotAllowedCN = 3024;
	public static final int MissingLocation = 3029;
	public static final int MIconfirmation_ButtonContinue = 3025;
	public static final int NS_assProcessedByServerCN = 3026;
	public static final int NS_ouProcessedByServerCN = 3027;
	public static final int NS_orderUnitDone = 3028;
	public static final int Address_is_not_chosenCN = 3031;
	public static final int SNAddress_is_not_chosenCN = 3032;
	public static final int AHandleAssociatedSrdChangeNeeded = 3033;
	public static final int OrdFailedToRetrieveOrderCN = 3034;
	public static final int FaxMustBeNumericCN = 3035;
	public static final int AHDontFindProduct = 3036;
	public static final int ContactNotRecognizedInExtSysCN = 3041;
	public static final int onlyOneLeadingZero = 3042;
	public static final int NumberNotInRange = 3043;
	public static final int MIDifferentAddressOfExistingProductCN = 3044;
	public static final int RequestIdNotUnique = 3045;
	public static final int FailedToProcessIcsRequest = 3046;
	public static final int MissingField = 3047;
	public static final int HrmUserAlreadyLoggedInCN = 3048;
	public static final int SBSameOrderAction = 3049;
	public static final int SBSameAssignedProduct = 3050;
	public static final int SBSameOffer = 3051;
	public static final int ICS_RequestRetryCN = 3054;
	public static final int ICS_CustomerNotEligibleCN = 3055;
	public static final int ICS_InvalidReferenecedProductCN = 3056;
	public static final int ICS_InvalidOfferRequestCN = 3057;
	public static final int ICS_InvalidProductRequestCN = 3058;
	public static final int FailedToTranslateXML = 3059;
	public static final int ICS_InvalidComponentRequestCN = 3060;
	public static final int ICS_InvalidAttributeValueCN = 3061;
	public static final int ICS_InvalidQuantityRequestCN = 3062;
	public static final int ICS_OrderNotOwnedByCustomerCN = 3063;
	public static final int ICS_ProductNotOwnedByCustomerCN = 3064;
	public static final int ICS_OrderActionNotOwnedByCustomerCN = 3065;
	public static final int OrderIsLockedCN = 3066;
	public static final int ICS_CannotRemoveComponentCN = 3067;
	public static final int ICS_CannotAddComponentCN = 3068;
	public static final int OrderIsDoneCN = 3069;
	public static final int ICS_ProjectNotOwnedByCustomerCN = 3070;
	public static final int ICS_InvalidProjectRequestCN = 3071;
	public static final int FirstOrLastNameRequired = 3072;
	public static final int ResolveInvalidDocumentAddressBeforeAmendDueDateCN = 3073;
	public static final int ICS_InvalidRetroactiveInfoCN = 3074;
	public static final int ICS_ContactNotFoundCN = 3075;
	/**
	 * Holds 100018, six digits, among 3000s fields.
	 */
	public static final int ICS_ApItemNotBelongToProductType = 100018;
	public static final int ChangeOrderMode_mustChangeMode = 3081;
	public static final int ChangeModeNotAllowedOnNonProposalOrderCN = 3082;
	public static final int ChangeModeNotAllowedOnNonActiveOrderCN = 3083;
	public static final int ProposalHasExpiredCN = 3084;
	public static final int ChangeModeConfirmationCN = 3085;
	public static final int DependentProductNotInDuplicatedOrderCN = 3087;
	public static final int DuplicateOrderNotAllowedOnNonActiveOrdersCN = 3088;
	public static final int DuplicateOrderNotAllowedDueToOrderModeCN = 3089;
	public static final int DuplicateOrderNotAllowedOnOrdersWithNonProvideOAsCN = 3090;
	public static final int ASC_Unsolicited_Message_for_group = 3091;
	public static final int ASC_Unsolicited_Message_for_activity = 3092;
	public static final int ASC_Zombie_Message_OA = 3093;
	public static final int ASC_Zombie_Message_Assignment = 3094;
	public static final int ASC_Message_Technical_Error = 3095;
	/**
	 * Holds 3172, between 3095 and 3096.
	 */
	public static final int ASC_Response_For_Old_RequestCN = 3172;
	public static final int NoDurationTypeDefinition = 3096;
	public static final int UnhandaledDomainValue = 3097;
	public static final int IntervalMustBeGreaterThenZero = 3098;
	public static final int WrongTimeValueReceived = 3099;
	public static final int FailedToFindQuery = 3100;
	public static final int AttributesNotEqualForRelatedInterfaces = 3101;
	public static final int NotOmsBizCalendarInst = 3102;
	public static final int ROinfoNeedRO_WindowTitle = 3103;
	public static final int ROinfoNeedRO_GridDescription = 3104;
	public static final int ROinfoNeedRO_Captions = 3105;
	public static final int ChangeModeWithRemoveAssociationConfirmationCN = 3106;
	public static final int ROCantCancelChildOA = 3107;
	public static final int ReplaceOfferInitActInfo = 3110;
	public static final int ROInfoCeasedItemCN = 3111;
	public static final int ROInfoReplacedOfferCN = 3112;
	public static final int ROInfoDifferentCatalogDefCN = 3113;
	public static final int ROInfoItemAlreadyExistCN = 3114;
	public static final int ROInfoReplaceEnabledCN = 3115;
	public static final int ROInfoReplaceOfferFailedCN = 3116;
	public static final int ProcessDefinitionIsNotDefined = 3129;
	public static final int RO_NotProvideOrderAction = 3130;
	/**
	 * 3123 is declared after 3130.
	 */
	public static final int ROCancelMIOrResolve = 3123;
	/**
	 * 3109 is declared after 3123.
	 */
	public static final int ASC_Zombie_Message_Redo_Assignment = 3109;
	public static final int ROGridTitleConfirmation = 3117;
	public static final int ROGridDescriptionConfirmation = 3118;
	public static final int ROGridConfirmationButtonExplanation = 3119;
	public static final int ROGridConfirmationColumnCaptions = 3120;
	public static final int ROGridInformationTitle = 3124;
	public static final int ROGridInformationDescription = 3125;
	public static final int ROGridInformationColumnCaptions = 3126;
	public static final int ROConstraintsDescription = 3127;
	public static final int ICS_ReplaceOfferIsNeeded = 3128;
	/**
	 * 3121 and 3122 are declared after 3128.
	 */
	public static final int ClassNotFoundForFutureOperation = 3121;
	public static final int TooManyParameters = 3122;
	public static final int ErrorHandlerActivated = 3131;
	public static final int ErrorHandlerRetryFailed = 3132;
	public static final int RO_CeaseFromResolveDep = 3133;
	public static final int AHToManyAssociatedProductSelectedCN = 3134;
	public static final int ROImplicitInvokationExplanation = 3135;
	public static final int RO_to = 3136;
	public static final int RO_from = 3137;
	public static final int RO_Bulk = 3138;
	public static final int RO_WrongBulkQuantity = 3139;
	public static final int AttachmentIsLockedCN = 3140;
	public static final int RemarkIsLockedCN = 3141;
	public static final int AttachmentWasDeletedCN = 3142;
	public static final int RemarkWasDeleted = 3143;
	public static final int Migrate_OfferValidityBreakingConfGrid_Title = 3145;
	public static final int Migrate_OfferValidityBreakingConfGrid_Description = 3146;
	public static final int Migrate_OfferValidityBreakingConfGrid_Captions = 3147;
	public static final int Migrate_OfferValidityBreakingConfGrid_ButtonExplanation = 3148;
	public static final int RO_CantAddOffer_ExistInTree = 3149;
	public static final int RO_OneNotBulk = 3151;
	public static final int NoConsolidatedActivitiesCN = 3152;
	public static final int FailedToLoadConsolidatedActivityCN = 3153;
	public static final int AutomaticSRDUpdate = 3154;
	public static final int AHRemovedRangeWasUsed = 3155;
	/**
	 * 3150 is declared after 3155.
	 */
	public static final int AlreadyCompletedNotification = 3150;
	public static final int ASC_Zombie_Message_OAGroup = 3156;
	public static final int AHCannotReestablishLimitReached = 3157;
	public static final int OMSLoginFailed = 3158;
	/**
	 * 3160 and 3167 are consecutive declarations. No field uses 3161 to 3166.
	 */
	public static final int DispProductPayChannelsHeaderCN = 3160;
	public static final int DispOrderActionChargesHeaderCN = 3167;
	public static final int MissingPCNForUsage = 3168;
	public static final int MissingPCNForOneTimeCharges = 3169;
	public static final int MissingPCNForMain = 3170;
	public static final int MissingPCNForPricePlan = 3171;
	public static final int NPCQuotationServiceCall = 3173;
	public static final int ConnectorExceptionCN = 3174;
	public static final int UamsLoginFailedGeneral = 3176;
	public static final int UamsLogoutFailedGeneral = 3177;
	public static final int PCN_OtherRecurringForPP = 3178;
	public static final int PCN_OtherRecurringForAllPP = 3179;
	public static final int PCN_OtherRecurringForMain = 3180;
	public static final int DispOrderPayChannelsHeaderCN = 3181;
	public static final int InvalidPayChannel = 3182;
	public static final int QuotationError = 3183;
	public static final int EhalgExNegServerErr = 3184;
	public static final int QueryFailed = 3185;
	public static final int PCN_SelectMainPayChannelProduct = 3186;
	public static final int ICS_AttributeIdAndNameEmptyCN = 3187;
	public static final int ICS_AttributeValueEmptyCN = 3188;
	public static final int ICS_NoAttributeForIdCN = 3189;
	public static final int ICS_AttributeNameMismatchCN = 3190;
	public static final int BillingError = 3191;
	public static final int HRMInvalidUsernameCN = 3193;
	public static final int NoProductAvailable = 3194;
	public static final int ERROR_ActivityDisplayNameNotInTBDECODE = 3195;
	public static final int ERROR_ActivityDescriptionNotInTBDECODE = 3196;
	/**
	 * 3223 to 3230 are declared before 3218.
	 */
	public static final int AL_Failed_To_Get_the_ProcessObjectCN = 3223;
	public static final int AL_Failed_To_Get_the_ProcessObjectGroupCN = 3224;
	public static final int AL_task_is_already_checked_outCN = 3225;
	public static final int AL_failed_to_get_the_taskCN = 3226;
	public static final int AL_failed_to_go_back_taskCN = 3227;
	public static final int AL_failed_to_get_the_milestoneCN = 3228;
	public static final int AL_MilestoneCompletionFailedCN = 3229;
	public static final int AL_NoOpCompletionFailedCN = 3230;
	/**
	 * 3218 and 3219 follow 3230.
	 */
	public static final int ProductWasNotFoundAccordingTheSubscriberID = 3218;
	public static final int InternalSystemErrorHasOccurred = 3219;
	/**
	 * 3233 is declared before 3199.
	 */
	public static final int SRDLaterThanDueDateOfPendingOA = 3233;
	/**
	 * 3199 to 3217 are consecutive.
	 */
	public static final int APInterfaceDuplExtID = 3199;
	public static final int APInterfaceServiceFailed = 3200;
	public static final int APInterfaceItemNotFound = 3201;
	public static final int APInterfaceActionNotValid = 3202;
	public static final int APInterfaceProdHasPendingOrders = 3203;
	public static final int APInterfaceInvalidStartDate = 3204;
	public static final int APInterfaceRulesFailedGeneral = 3205;
	public static final int APInterfaceAssignedIndError = 3206;
	public static final int APInterfaceBrokenDependency = 3207;
	public static final int APInterfaceMissingAPIDandExtID = 3208;
	public static final int APInterfaceCreateItemFailed = 3209;
	public static final int APInterfaceCreateNewVersionFailed = 3210;
	public static final int APInterfaceSetPropValFailed = 3211;
	public static final int APInterfaceInvalidAddressID = 3212;
	public static final int PCSMissingMandatoryItem = 3213;
	public static final int PCSCeasedRefProd = 3214;
	public static final int PCSInvalidAttrValue = 3215;
	public static final int PCSInvalidProductRefAction = 3216;
	public static final int PCSMaxQuanExceed = 3217;
	/**
	 * 3220 follows 3217.
	 */
	public static final int NS_SF_hold_date_assignmentCN = 3220;
	/**
	 * 3231 is declared before 3222.
	 */
	public static final int PCSCloningFailed = 3231;
	public static final int PCSDuplicateRefAssociation = 3222;
	/**
	 * 3232 follows 3222.
	 */
	public static final int CSCreateBasicDefFailed = 3232;
	/**
	 * 3197 and 3198 close this part of the 3000s.
	 */
	public static final int ruleUpdateSuccess = 3197;
	public static final int ruleUpdateFail = 3198;
	/**
	 * 100001 to 100006 are six-digit codes. 100007 (InvalidSRD) is declared much later.
	 */
	public static final int ICS_MoreThanOneItemBySameNameCN = 100001;
	public static final int APChangeOwnerShipNotAllowedForSameRootCustomer = 100002;
	public static final int SuspendComponentNotAllowed = 100003;
	public static final int NPCNoAvailableProductForOffer = 100004;
	public static final int TAKEOVER_NOT_ALLOWED = 100005;
	public static final int RELINQUISH_NOT_ALLOWED = 100006;
	/**
	 * Starts the seven-digit series at 1000000. No field uses 1000018 or 1000019.
	 */
	public static final int DeliveryResponseCustomerMissedAppointmentCN = 1000000;
	public static final int NPCQuantityCanNotBeReducedCN = 1000001;
	public static final int NPCSelectProductsCN = 1000002;
	public static final int NPCNoParametersToDisplayCN = 1000003;
	public static final int NPCMandatoryParametersWthoutValuesCN = 1000004;
	public static final int NPCContainsGroupLevelOffersCN = 1000005;
	public static final int NPCContainsNoProductsCN = 1000006;
	public static final int NPCProposalNotFoundCN = 1000007;
	public static final int NPCCanNotSelectMultiItemsForExclusiveGroupCN = 1000008;
	public static final int NPCMinMaxViolationCN = 1000009;
	public static final int NPCSelectPRForMandatoryGroupCN = 1000010;
	public static final int NPCProductValidCN = 1000011;
	public static final int NPCMinMaxNotEqualAndNotMandatoryGroupCN = 1000012;
	public static final int NPCMinMaxNotEqualAndMandatoryGroupCN = 1000013;
	public static final int NPCMinEqualsMaxAndNotMandatoryGroupCN = 1000014;
	public static final int NPCMinEqualsMaxAndMandatoryGroupCN = 1000015;
	/**
	 * 1000016 and 1000017 precede the gap at 1000018 and 1000019.
	 */
	public static final int CancelOANotValidFutureOAExist = 1000016;
	public static final int OrderFrameworkTechnicalError = 1000017;
	public static final int ConfirmChangeGLDistribution = 1000020;
	public static final int DistributionValidationFailed = 1000021;
	public static final int MissingWaiveReason = 1000022;
	public static final int subsciberNameAndAddressInterfaceFailedCN = 1000023;
	public static final int GetCustomerInfoInterfaceFailedCN = 1000024;
	public static final int NoLongerSellableCN = 1000025;
	public static final int CreateOrderFailedCN = 1000026;
	public static final int AL_AssignmentOverdue = 1000027;
	public static final int NPCQuantityOutOfRange = 1000029;
	public static final int NPCNotAllowedParentForComponent = 1000030;
	public static final int NPCMissingAttributesForProduct = 1000031;
	public static final int OrderActionsNotRetrievedCN = 1000032;
	public static final int CustomerNotFoundCN = 1000033;
	public static final int CustomerNotValidCN = 1000034;
	public static final int NPCNoSuchRelationForProduct = 1000035;
	public static final int NPCAttributeValueNotValid = 1000037;
	public static final int NPCOptionalQuantityOutOfRange = 1000038;
	public static final int NPCNoSuchAttribute = 1000039;
	public static final int NPCOfferNotParentOfProduct = 1000040;
	public static final int NPCOfferApIdNotInActivity = 1000041;
	public static final int NPCProductApIdNotInActivity = 1000042;
	public static final int NPCOfferCidNotFound = 1000043;
	public static final int NPCOfferIsNotEligible = 1000044;
	public static final int NPCProductCidNotFound = 1000045;
	public static final int OrdersNotRetrievedCN = 1000046;
	public static final int OrderPoolOperationPrivilegeCN = 1000047;
	public static final int OrderPoollNotValidForManualCompleteCN = 1000048;
	public static final int OrderPoolCannotCompleteTheActivityManualCN = 1000049;
	/**
	 * 1000052 follows 1000049. No field uses 1000050 or 1000051.
	 */
	public static final int StepCannotBeExeAgainCN = 1000052;
	public static final int CannotJumpToFutureStepCN = 1000053;
	public static final int NoProcInProcGroupContainStepCN = 1000054;
	public static final int StageCannotBeExecutedAgainCN = 1000055;
	public static final int StageDoesNotExistInProcCN = 1000056;
	public static final int NoInputProcContainStepCN = 1000057;
	public static final int NoInputProcContainStageCN = 1000058;
	public static final int CannotJumpToCurrentStepCN = 1000059;
	/**
	 * 1000079 is declared before 1000060.
	 */
	public static final int FailedToRetrieveOaListCN = 1000079;
	/**
	 * 1000110 to 1000112, 1000127 and 1000130 are declared here.
	 */
	public static final int StepDoesNotExistInProcCN = 1000110;
	public static final int CouldNotRetrieveStageDetailsFromDB = 1000111;
	public static final int SbpHasNoStageCategoryCN = 1000112;
	public static final int NoProcInProcGroupContainStageCN = 1000127;
	public static final int CannotJumpToCurrentStageCN = 1000130;
	/**
	 * 1000060 follows 1000130.
	 */
	public static final int OfferHasNotBeenCancelledCN = 1000060;
	public static final int OfferCanNotBeCancelledAssignedCN = 1000061;
	public static final int OrderCanNotBeCancelledCN = 1000062;
	public static final int OACanNotBeCancelledPoRCN = 1000063;
	public static final int CancellationReasonRequiredCN = 1000064;
	public static final int OACanNotBeCanceledDependsOnOACN = 1000065;
	public static final int MustCancelDependentOACN = 1000066;
	public static final int OACanNotBeCancelledMandatoryProductCN = 1000067;
	public static final int OACanNotBeCancelledMinimumQuantityCN = 1000068;
	public static final int ROfferCanNotBeCancelledAssignedCN = 1000069;
	public static final int ROrderCanNotBeCancelledNotOpenCN = 1000070;
	public static final int RNotAllOAsCanBeCanceledCN = 1000071;
	public static final int ROACanNotBeCanceledDependsOnOACN = 1000072;
	public static final int ROACanNotBeCancelledMandatoryProductCN = 1000073;
	public static final int ROACanNotBeCancelledMinimumQuantityCN = 1000074;
	public static final int ROrderAlreadyBeingCancelledCN = 1000075;
	/**
	 * 1000077 is declared before 1000076.
	 */
	public static final int ROACanAllowedForStatusCN = 1000077;
	public static final int ROACanNotBeCancelledPoRCN = 1000076;
	public static final int RMustCancelDependentOACN = 1000078;
	/**
	 * 1000080 follows 1000078.
	 */
	public static final int AssignedProductNotRetrievedCNByAPIDAndOAAndSubscrId = 1000080;
	public static final int AssignedProductNotRetrievedByAPID = 1000081;
	public static final int AssignedProductNotRetrievedByOA = 1000082;
	public static final int AssignedProductNotRetrievedBySubscrID = 1000083;
	public static final int AssignedProductNotRetrievedByAPIDAndOA = 1000084;
	public static final int AssignedProductNotRetrievedByAPIDAndSubscrID = 1000085;
	public static final int AssignedProductNotRetrievedByOAAndSubscrId = 1000086;
	public static final int AssignedProductInvalidInput = 1000087;
	public static final int RAPInvalidValueForParameter = 1000088;
	public static final int RAPMandatoryFieldMissing = 1000089;
	public static final int RAPSubProductMustBeProvided = 1000090;
	public static final int RAPInputProdNotFoundUnderRootProd = 1000091;
	public static final int RAPInputProductNotFound = 1000092;
	public static final int OrdOrderNotFoundCN = 1000093;
	public static final int OrdOrderNotUpdatableCN = 1000094;
	public static final int LackMaskCriteriaInfo = 1000095;
	public static final int FailToInitOrderAction = 1000096;
	public static final int CustomerIsNotEligible = 1000097;
	public static final int DomainNotFoundByName = 1000098;
	public static final int OfferNotFoundById = 1000099;
	public static final int ProductNotFoundById = 1000100;
	public static final int CatalogVersionNotExist = 1000101;
	public static final int OAisAlreadyCancelledCN = 1000102;
	public static final int WithdrawCancelAllowed = 1000103;
	public static final int WithdrawCancelNotAllowedOnAllOAsInOrder = 1000104;
	public static final int WithdrawCancelNotAllowed_NotUnderCancellationProcess = 1000105;
	public static final int WithdrawCancelNotAllowed_AfterPONR = 1000106;
	public static final int WithdrawCancelNotAllowed_AlreadyCancelled = 1000107;
	/**
	 * 1000109 is declared before 1000108.
	 */
	public static final int WithdrawCancelNotAllowed_OfferAlreadyAssigned = 1000109;
	public static final int OrderActionNotUpdatableCN = 1000108;
	/**
	 * 1000122 is declared before 1000114.
	 */
	public static final int OfferWasNotRetrievedNotExistCN = 1000122;
	public static final int OfferWasNotRetrievedNotExistInPcVersionCN = 1000114;
	public static final int OfferWasNotRetrievedProductNotExistCN = 1000115;
	public static final int DomainsWereNotRetrievedCN = 1000116;
	public static final int SuccessfullySubmittedOrderCN = 1000117;
	/**
	 * 1000123 is declared among 1000117 to 1000121.
	 */
	public static final int OperationTimedOutCN = 1000123;
	public static final int NotAllValidForAmend = 1000118;
	public static final int NotAllValidForWithdrawAmend = 1000119;
	public static final int AmendNotAllowedAtThisStage = 1000120;
	public static final int NotAnAmendProcess = 1000121;
	public static final int RedirectToPostpaidPCN = 1000124;
	public static final int RedirectToPrepaidPCN = 1000125;
	public static final int ChargeMissingDistribution = 1000126;
	/**
	 * 1000131 follows 1000126.
	 */
	public static final int ICS_InvalidPricePlanRequestCN = 1000131;
	public static final int ICS_InvalidChargeInfoRequestCN = 1000132;
	public static final int CustomerProfileRequired = 1000133;
	public static final int OrderWasSuccessfullyCancelled = 1000134;
	public static final int ICS_XMLTreatmentSuccessCN = 1000135;
	public static final int ICS_XMLTreatmentWarningCN = 1000136;
	public static final int ResumeNotPossibleDueToOrderStatus = 1000137;
	public static final int CanValidateOnlyIfSDOSupplied = 1000138;
	public static final int GlobalProcessNoFoundForType = 1000139;
	public static final int OrderActionAlreadyInProgress = 1000140;
	public static final int OnlynonDispActBeforeAutoCmplt = 1000141;
	public static final int StepNotReturnable = 1000142;
	public static final int EmptyProcGoupAndProcIDs = 1000143;
	public static final int OrderNotStartedOAsInvalid = 1000144;
	public static final int ResumeOrderInputInvalid1 = 1000145;
	public static final int ResumeOrderInputInvalid2 = 1000146;
	public static final int ResumeOAFailed = 1000147;
	public static final int OrderIDNotFound = 1000148;
	public static final int OrderActionIDNotFound = 1000149;
	public static final int NoActivityOnSession = 1000150;
	public static final int SaveOrderServiceInvalid1 = 1000151;
	public static final int SaveOrderServiceInvalid2 = 1000152;
	public static final int SaveOrderServiceInvalid3 = 1000153;
	public static final int NoOrderIDSupplied = 1000154;
	public static final int InputOrderIDNotMatchActivity = 1000155;
	public static final int SaveOrderInvalidCust = 1000156;
	public static final int OMSSessionExpired = 1000157;
	public static final int InputNotSpecified = 1000158;
	public static final int OrderNotSpecified = 1000159;
	public static final int OrderActionDataNotSpecified = 1000160;
	public static final int OrderActionNotSpecified = 1000161;
	public static final int OrderActionDetailsNotSpec = 1000162;
	public static final int ContextOrderNotFound = 1000163;
	public static final int OrderNotValidForNeg = 1000164;
	public static final int CreateOrderFailed = 1000165;
	public static final int NoImplOffers = 1000166;
	public static final int NoAssignedProducts = 1000167;
	public static final int ProcessCreateFailed = 1000168;
	public static final int ReferenceDataUpdatedCN = 1000169;
	public static final int OrderCannotBeSubmittedCN = 1000170;
	public static final int OrderActionCannotBeSubmittedCN = 1000171;
	public static final int InvalidAction = 1000172;
	public static final int NoteWithIdNotFound = 1000173;
	public static final int ICS_CannotRemovePricePlanCN = 1000174;
	public static final int ICS_CannotAddPricePlanCN = 1000175;
	public static final int SalesChannelMismatch = 1000176;
	public static final int ICS_ContinueOrder = 1000177;
	public static final int RNotAllOAsCanBeDiscontinuedCN = 1000178;
	public static final int OACanNotBeDiscontinuedDependsOnOACN = 1000179;
	public static final int OACanNotBeDiscontinuedMandatoryProductCN = 1000180;
	public static final int OACanNotBeDiscontinuedMinimumQuantityCN = 1000181;
	public static final int OACanNotBeDiscontinuedPoRCN = 1000182;
	public static final int MustDiscontinueDependentOACN = 1000183;
	public static final int DiscontinueReasonRequiredCN = 1000184;
	public static final int ROACanNotBeDiscontinuedMinimumQuantityCN = 1000185;
	public static final int ROrderAlreadyBeingDiscontinuedCN = 1000186;
	public static final int RDiscontinueOACanAllowedForStatusCN = 1000187;
	public static final int RMustDiscontinuedDependentOACN = 1000188;
	public static final int OfferHasNotBeenDiscontinuedCN = 1000189;
	public static final int OrderCanNotBeDiscontinuedCN = 1000190;
	public static final int OAFailedToDiscontinueOrderActionCN = 1000191;
	public static final int OfferCanNotBeDiscontinuedAssignedCN = 1000192;
	public static final int OfferIdNotFound = 1000193;
	public static final int OrderNotNegotiable = 1000194;
	public static final int StepCanNotBeActivatedOrderIsSubmited = 1000195;
	public static final int StepCanNotBeActivatedOAIsCancelled = 1000196;
	public static final int StepCanNotBeActivatedOAIsCompleted = 1000197;
	public static final int NotRepeatableStep = 1000198;
	public static final int CanNotNavigateToStep = 1000199;
	public static final int StepCanNotBeActivatedOrderIsCancelled = 1000200;
	public static final int LaterStepDataExists = 1000201;
	public static final int TakeoverNegotiationFinishedCN = 1000202;
	public static final int ReplaceOfferNumTransExeedsMaximum = 1000203;
	public static final int CeasedProductCN = 1000204;
	public static final int SuspendedProductCN = 1000205;
	public static final int CeasedSubProductCN = 1000206;
	public static final int SuspenedSubProductCN = 1000207;
	public static final int MySubProductCeasedCN = 1000208;
	public static final int MySubProductSuspnededCN = 1000209;
	public static final int ProductPendingCeaseOrSuspendCN = 1000210;
	public static final int SubProductPendingCeaseOrSuspendCN = 1000211;
	public static final int MySubProductPendingCeaseOrSuspendCN = 1000212;
	public static final int ProductAlreadyConnectedCN = 1000213;
	public static final int SubProductAlreadyConnectedCN = 1000214;
	public static final int MySubProductAlreadyConnectedCN = 1000215;
	public static final int ProductRetroactivelyOrderedCN = 1000216;
	public static final int MandatoryProductCantBeCeasedCN = 1000217;
	public static final int ReplaceOfferActionNotFinished = 1000218;
	public static final int ProductDependenciesOneWayConnection = 1000219;
	public static final int InvalidProductCatalogReferenceRelation = 1000220;
	public static final int InvalidProductValue = 1000221;
	public static final int ProductDependenciesOnlyOneOfferToProvide = 1000222;
	public static final int ProductDependenciesMaxConnectionExceeded = 1000223;
	public static final int ProductDependenciesMoreConnectionsUnderProd = 1000224;
	public static final int InvalidOfferValue = 1000225;
	public static final int NPCAttemptToChangeConstantAttribute = 1000226;
	public static final int NPCAttemptToAddDisabledComponent = 1000227;
	public static final int NPCAttemptToRemoveDisabledComponent = 1000228;
	/**
	 * 1000406 sits between 1000228 and 1000229.
	 */
	public static final int AtLeastOneConnectableProductMustBeSelected = 1000406;
	public static final int InvalidValueForConnectionToProduct = 1000229;
	/**
	 * Holds 1000330. No field uses 1000230 to 1000329.
	 */
	public static final int CO_SameCustomer = 1000330;
	public static final int CO_ServiceDtBeforeDueDt = 1000331;
	public static final int CO_OAAlreadyExists = 1000332;
	public static final int CO_ORGAndCustomerSame = 1000333;
	public static final int InvalidSubproductValue = 1000334;
	public static final int ROCantCancelOACN = 1000335;
	public static final int ROMissingNewOffer = 1000336;
	public static final int RONotAllowedDueToPreliminarRO = 1000337;
	public static final int RONotAllowedDueToPendingCease = 1000338;
	public static final int MandatorySearchAssignedProductCriteria = 1000339;
	public static final int OrderSessionCannotContinue = 1000340;
	public static final int NPCCanNotNegotiateForSuspended = 1000341;
	public static final int NPCCanNotBeSuspended = 1000342;
	public static final int NPCCanNotBeResumed = 1000343;
	/**
	 * Holds 100007, six digits, among seven-digit codes.
	 */
	public static final int InvalidSRD = 100007;
	public static final int ROMultiTRsOneCE = 1000344;
	public static final int ROMultiTRsLessCEs = 1000345;
	public static final int ROMustTRNotCE = 1000346;
	public static final int ResumeFailureOrdSubmitted = 1000347;
	public static final int ResumeFailureOrdCancalled = 1000348;
	public static final int ResumeFailureOACanclled = 1000349;
	public static final int ResumeFailureOACompleted = 1000350;
	public static final int RONotAllowedDueToNonProducts = 1000351;
	public static final int CancellationProcessWasInitiatedForAnotherOrder = 1000352;
	public static final int ROHaveNoChangePartOA = 1000353;
	public static final int DepositCannotBeAmended = 1000354;
	public static final int InsufficientOfferDetails = 1000355;
	public static final int ResourceManagmentError = 1000356;
	public static final int NumberPortabilityError = 1000357;
	public static final int DepositCustomerAgreedCannotBeChanged = 1000358;
	public static final int DepositAmountOverriden = 1000359;
	public static final int GetFilteredAPWrongActivity = 1000360;
	public static final int GetFilteredAPInputOfferRequired = 1000361;
	public static final int CustomerDepositIsLocked = 1000362;
	public static final int CustomerDepositAcceptIndIllegallyChanged = 1000363;
	public static final int CustomerDepositOverrideIllegallyChanged = 1000364;
	public static final int NoProductUnderOffer = 1000365;
	public static final int InputIDIsNull = 1000366;
	public static final int ThereIsNoObjectWithID = 1000367;
	public static final int InputIDIsInvalid = 1000368;
	public static final int NoFictitiousOfferForSaleableItemID = 1000369;
	public static final int CustomerProfileRefIsMissing = 1000370;
	public static final int OrderingCatalogOfferRefListIsNotValid = 1000371;
	public static final int DynSpacesOnlyMandatoryAtr = 1000372;
	public static final int ValidationSucceeded = 1000373;
	public static final int ReservationError = 1000374;
	public static final int AssignedProductNotRetrievedBase = 1000375;
	public static final int AssignedProductWithIDAndVersion = 1000376;
	public static final int AssignedProductWithOrderActionID = 1000377;
	public static final int AssignedProductWithSubscriptionID = 1000378;
	public static final int AssignedProductWithDepositID = 1000379;
	public static final int SearchReplaceableOffersNoCustomerIDCN = 1000380;
	public static final int SearchReplaceableOffersNoWorkingModeCN = 1000381;
	public static final int SearchReplaceableOffersWrongWorkingModeCN = 1000382;
	public static final int SearchReplaceableOffersWrongWrokingModeForPricingCN = 1000383;
	public static final int OrderCannotBeUpdatedAlreadySubmittedCN = 1000384;
	public static final int OrderActionCannotBeUpdatedBecauseAlreadySubmittedCN = 1000385;
	public static final int OrderCannotBeUpdatedAlreadyCompletedCN = 1000386;
	public static final int OrderActionCcannotBeUpdatedAlreadyCompletedCN = 1000387;
	public static final int OrderCannotBeUpdatedNegotiationAlreadyCompletedCN = 1000388;
	public static final int OrderCannotBeUpdatedAlreadyCancelledCN = 1000389;
	public static final int OrderActionCannotBeUpdatedAlreadyCancelled = 1000390;
	public static final int MissingRequiredFieldCN = 1000391;
	public static final int OrderActionCannotBeUpdatedBeingAmended = 1000392;
	public static final int IrrelevantForDeposit = 1000393;
	public static final int ActivityFailedCN = 1000394;
	public static final int AssignedProductIdOrOrderActionIdMissingCN = 1000395;
	public static final int NoProductSelectedToAddToOfferCN = 1000396;
	public static final int ResultantConfigurationInvalidCN = 1000397;
	public static final int ReplaceOfferTransAboveMaximum = 1000398;
	public static final int ReplaceOfferSourceOfferMissingMandatoryProducts = 1000399;
	public static final int ReplaceOfferTargetOfferInvalidQuantity = 1000400;
	public static final int ReplaceOfferOfferInBothSourceAndTarget = 1000401;
	public static final int ReplaceOfferCantKeepNotEligible = 1000402;
	public static final int AvailableStepNotForRoleCN = 1000403;
	public static final int NegativeProductQuantityCN = 1000404;
	public static final int AL_Invalid_or_Lack_of_essential_input_parametersCN = 1000405;
	public static final int ROAllSourcesAreCeased = 1000407;
	public static final int ChangeOwnershipNAForAnonymousCustomer = 1000408;
	public static final int ReestablishNotAllowedForMigratedProduct = 1000409;
	public static final int ReestablishNotAllowedForMovedProduct = 1000410;
	public static final int ReestablishNotAllowedForProduct = 1000411;
	public static final int ProductExceedMaxQuantity = 1000412;
	public static final int ProductQuantityBelowMinQuantity = 1000413;
	/**
	 * Troubleshooting holds 1000415 and Troubleshooting2 holds 1000414, so the numbered suffix
	 * does not follow the value.
	 */
	public static final int ProductQuantityBelowMinQuantityTroubleshooting = 1000415;
	public static final int ProductQuantityBelowMinQuantityTroubleshooting2 = 1000414;
	public static final int ProductIsMandatory = 1000416;
	/**
	 * The same reversed order applies here: 1000418 for Troubleshooting and 1000417 for
	 * Troubleshooting2.
	 */
	public static final int ProductIsMandatoryTroubleshooting = 1000418;
	public static final int ProductIsMandatoryTroubleshooting2 = 1000417;
	public static final int ProductIsNotSalable = 1000419;
	public static final int OfferIsNotSalable = 1000420;
	public static final int APRuleEvaluationWarningCN = 1000421;
	public static final int AHRedoNegotiationInfoCN = 1000422;
	public static final int AHAutoAmendFutureOAsInfoCN = 1000423;
	public static final int AHBlockPendingOAInICSCN = 1000424;
	public static final int MoveDisconDateLaterThenConnDate = 1000425;
	public static final int APIncorrectRelationID = 1000426;
	public static final int CrossAddressAssociationNotAllowedProdCon = 1000427;
	public static final int SuspendConnectionNotAllowed = 1000428;
	public static final int CrossAddressAssociationNotAllowedResDep = 1000429;
	public static final int MustCancelMigrateGroupOA = 1000430;
	public static final int CounterPartMoveOACannotBeCancelled = 1000431;
	public static final int SubProductCannotBeMigrated = 1000432;
	public static final int SubproductActivityInCompatibleWithCurrentActivity = 1000433;
	public static final int SelectedSubproductActivityCeasesTheProduct = 1000434;
	public static final int NoAvailableActivitiesForSubproduct = 1000435;
	public static final int TransferAllProducts = 1000436;
	public static final int NoAvailableOfferToReplace = 1000437;
	public static final int MoveOverlappingConfirm = 1000438;
	public static final int MoveGapConfirm = 1000439;
	public static final int ValidationProblemMsg = 1000440;
	public static final int MoveAlreadyOpenedForProducts = 1000441;
	public static final int NoAvailableProductsToReplace = 1000442;
	public static final int ResolveDependenciesOptionalSolution = 1000443;
	public static final int ResolveDependenciesOptionalSolutionForReestablish = 1000444;
	/**
	 * 1000467 is declared before 1000445.
	 */
	public static final int PendingOrderActionOnRelatedProduct = 1000467;
	public static final int PendingReplaceOfferOnAssignedOffer = 1000445;
	public static final int InvalidTargetQuantityForSelectedOpers = 1000446;
	public static final int OfferBecomesInvalid = 1000447;
	public static final int AmendIsNotAllowedAfterPONR = 1000448;
	public static final int CancelIsNotAllowedAfterPONR = 1000449;
	public static final int ResourceValueNotValidCN = 1000450;
	public static final int ResourceActionFailedCN = 1000451;
	public static final int ProductsInOfferUnderDiffSubscriptionGroup = 1000452;
	public static final int ProductsInOfferUnderDiffSubscriptionGroupTroubleshooting1 = 1000453;
	public static final int ProductsInOfferUnderDiffSubscriptionGroupTroubleshooting2 = 1000454;
	public static final int ProductsInOfferUnderDiffSubscriptionGroupTroubleshooting3 = 1000455;
	public static final int SameSubscriptionGroupAsExisting = 1000456;
	public static final int ChangeSubscriptionGroupNotAllowedForPendingOA = 1000457;
	public static final int OAcantbeFulfilledReject = 1000458;
	public static final int OAcantbeFulfilledReject_WithdrawAmend = 1000459;
	public static final int OAcantbeFulfilledReject_WithdrawCancel = 1000460;
	public static final int OAcantbeFulfilledDelivery = 1000461;
	public static final int OAcantbeFulfilledWait = 1000462;
	public static final int OAcantbeFulfilledTechProblem = 1000463;
	public static final int SuspendMandatoryComponentNotAllowed = 1000464;
	public static final int ResumeComponentNotAllowed = 1000465;
	public static final int ProductsInOfferUnderDiffCustomer = 1000466;
	public static final int ReestMandatoryProductProblemDescription = 1000468;
	public static final int ReestMandatoryProductProblemTroubleShoot = 1000469;
	public static final int MoreThanOneSubscriptionGroup = 1000470;
	public static final int ProductIsMandatoryForCeaseTroubleshooting = 1000471;
	public static final int ProductDoesNotExistsInOfferInChangeOwnerShip = 1000472;
	public static final int OANotAllowedDueToChangeOwnerShip = 1000473;
	public static final int TransferOrRevertToOriginalNotAllowed = 1000474;
	public static final int MissingPrivileges = 1000475;
	public static final int LimitHierarchySearch = 1000476;
	public static final int CatalogItemIDsArrayAndRelationIDPopulate = 1000477;
	public static final int AvailableProductsToRetrieveNotUnderSameTopLevelProduct = 1000478;
	/**
	 * 1000506 and 1000510 are declared before 1000507.
	 */
	public static final int logInterfaceFailure = 1000506;
	public static final int logExternalFailure = 1000510;
	public static final int FailedToReleaseResource = 1000507;
	public static final int FailedToAllocateResource = 1000508;
	public static final int MaskingFailed = 1000509;
	/**
	 * 1000479 is declared after 1000510. 1000480 is AL_Input_invalid near the top.
	 */
	public static final int AtLeastThreeCharactersForTheNameField = 1000479;
	/**
	 * 1000560 to 1000574 are CSV and mass codes.
	 */
	public static final int IllegalUsageOfCommas = 1000560;
	public static final int InvalidDateFormat = 1000561;
	public static final int IncomplianceWithCSVFormat = 1000563;
	public static final int InvalidNumberFormat = 1000564;
	public static final int FieldRetrievalFailure = 1000565;
	public static final int ClassInitializationFailure = 1000562;
	public static final int WrongNumberOfLinesInHeader = 1000566;
	public static final int MandatoryFieldValidationFailure = 1000567;
	public static final int MASS_MISSING_MANDATORY_FIELD = 1000568;
	public static final int MASS_FIELD_NOT_ASSIGNABLE = 1000569;
	public static final int MASS_FIELD_NOT_FOUND = 1000570;
	public static final int MASS_FIELD_FORMAT_ERROR = 1000571;
	public static final int MASS_REQUEST_TYPE_UNKNOWN = 1000572;
	public static final int MASS_WRONG_PARAMETERS_NUMBER = 1000573;
	public static final int FILE_TOO_BIG = 1000574;
	/**
	 * 1000500 to 1000504 follow 1000574. No field uses 1000505.
	 */
	public static final int SourceProductNotInTargetOfferCN = 1000500;
	public static final int QuanityProductExceedsInTargetOfferCN = 1000501;
	public static final int MoreThanOneTargetOfferCN = 1000502;
	public static final int PendingOAOnSourceProductCN = 1000503;
	public static final int InvalidEquipmentCIDCN = 1000504;
	
	/**
	 * 1000575 to 1000590 are rule codes.
	 */
	public static final int SyntaxErrorInvalidObjectNameCN			= 1000575;
	public static final int RelationParentTemplateDoesnotExistCN 	= 1000576; 
	public static final int RelationChildTemplateDoesnotExistCN 	= 1000577; 
	public static final int RelationTemplateDoesnotExistCN 			= 1000578; 
	public static final int RuleDoesnotExistCN 				= 1000579;
	public static final int InvalidRuleTypeCN 				= 1000580;
	public static final int InvalidInputParametersCN 			= 1000581;
	public static final int ErrorWhileInjectingRuleCN 		= 1000582;
	public static final int OmsFormatofRule			= 1000583;
	public static final int RuleInjectedSuccessfully			= 1000584;
	public static final int NumberofActionsFalseactionsDoesnotMatchCN 	= 1000585; 
	public static final int RuleInjectionNotSupportedCN 		= 1000586;
	public static final int ErrorWhileUpdatingRulesInDatabaseCN = 1000587;
	public static final int NoChangeInRuleExpressionCN 			= 1000588;
	public static final int ErrorWhileRefreshingRuleCN 			= 1000589;
	public static final int RuleSyntaxErrorsCN 		= 1000590;

	/**
	 * 1000591 to 1000595 are component codes. No field uses 1000596 to 1000599.
	 */
	public static final int CompNotFoundInImplementedPrds  		= 1000591;  
	public static final int CompIDCanNotBeSuspended  			= 1000592;  
	public static final int CompIDCanNotBeResumed  				= 1000593;  
	public static final int CompWithIdNotFound  				= 1000594;  
	public static final int TempIdFoundInBothSuspendResume  	= 1000595;  
	
	/**
	 * 1000600 to 1000625 are offer and product codes.
	 */
	public static final int ICS_OFFER_HAS_PRODUCT_AND_OFFER = 1000600;
	public static final int ICS_OFFER_HAS_NO_PRODUCT_NOR_OFFER = 1000601;
	public static final int ICS_OFFER_HAS_MULTIPLE_PRODUCTS = 1000602;
	public static final int MissingMandatoryOfferingProduct = 1000603;
	public static final int MissingMandatoryOfferingProductInBundle = 1000604;
	public static final int MissingMandatoryProductInBundle = 1000605;
	public static final int MissingMandatoryProduct = 1000606;
	public static final int MissingMandatoryProductTroubleshooting = 1000607;
	public static final int OfferingProductExceededMaximumQuantityInBundle = 1000608;
	public static final int OfferingProductExceededMaximumQuantity = 1000609;
	public static final int OfferingProductExceededMaximumQuantityTroubleshooting = 1000610;
	public static final int ProductExceededMaximumQuantity = 1000611;
	public static final int ProductExceededMaximumQuantityInBundle = 1000612;
	public static final int ProductExceededMaximumQuantityTroubleshooting = 1000613;
	public static final int OfferNotEligibleDescription = 1000614;
	public static final int OfferNotEligibleTroubleshooting = 1000615;
	public static final int OfferNotSalableDescription = 1000616;
	public static final int ServiceFailedReason = 1000617;
	public static final int MissingMandatoryProductOfferingTroubleshooting = 1000618;
	public static final int MissingMandatoryNonCeaseTroubleshooting = 1000619;
	public static final int InvalidReasonCode = 1000620;
	public static final int MissingMandatoryReasonText = 1000621;
	public static final int MorethanOneReasonCodes = 1000622;
	public static final int OfferWithNoActiveProducts = 1000623;
	public static final int StatusTransitionMessage = 1000624;
	public static final int SubmittedOAStatusTransitionMessage = 1000625;
	
	/**
	 * 1000626 follows 1000625.
	 */
	public static final int  OrderCannotBeFound = 1000626;
	
	/**
	 * 1000627 to 1000660 are quick action and ownership codes.
	 */
	public static final int QuickActionCannotAddComp = 1000627;
	public static final int QuickActionCannotRemoveComp = 1000628;
	public static final int QuickActionCannotSuspendComp = 1000629;
	public static final int QuickActionCannotResumeComp = 1000630;
	public static final int QuickActionCannotModifyComp = 1000631;
	public static final int QuickActionIsInvalid = 1000632;
	public static final int QuickActionAreadyExists = 1000633;
	public static final int QuickActionNoReasonCodeSupplied = 1000634;
	public static final int QuickActionMoreThenOneReasonCodeSupplied = 1000635;
	public static final int QuickActionReasonCodeInvalid = 1000636;
	public static final int OverrideViolated = 1000637;
	public static final int QuickActionComponentFailedAmbiguity = 1000638;
	public static final int  QuickActionComponentPathInvalid = 1000639;
	public static final int  QuickActionAttributeInvalid = 1000640;
	public static final int  QuickActionMaxQuanExceed = 1000641;
	public static final int QuickActionNotFound = 1000642; 
	public static final int ReplaceOfferOAAlreadyInProgress = 1000643;

	public static final int QuickActionComponentNotSellable = 1000644;
	
	public static final int ProductQuotationFailed = 1000645;	
	public static final int  CantCeaseFromChangeOwnershipSingleProduct = 1000646;
	public static final int  CantCeaseFromChangeOwnershipMultipleProducts = 1000647;
	public static final int  PricesTemporarilyNotAvailable = 1000648;
	public static final int QuickActionConfigurationProblem = 1000649;
	public static final int DeviceWithIDNotFound = 1000650;
			
    public static final int  CantProceedWithChangeOwnership = 1000651;
  	public static final int  QuickActionComponentAlreadySuspended = 1000652;
  	public static final int  QuickActionAttributeValueTheSame = 1000653;
  	public static final int  QuickActionCannotResumeUnSuspendedComp = 1000654;
	public static final int  QuickActionResumeNotAllowed = 1000655;
	public static final int  QuickActionMinQuanViolated = 1000656;
	public static final int CantCancelPartOfReplaceOffer = 1000657;
	
	public static final int QuickActionAttributeNotSet = 1000658;
	public static final int CantCeaseSpecificProductFromChangeOwnership = 1000659;
	public static final int ProductIntegrityBroken = 1000660;
	/**
	 * 1000661 differs from ConnectorExceptionCN (3174).
	 */
	public static final int ConnectorExceptionExtCN = 1000661;
	
	public static final int MDNResourceNotAvailableCN = 1000662;
	public static final int InvalidDomainNameCN = 1000663;
	public static final int DataStoreErrorAndCause = 1000664;
	public static final int ResumeCantBePerformedCN = 1000665;

	/**
	 * 1000666 and 1000667 are lock codes. No field uses 1000668 to 1000672.
	 */
	public static final int OrderLockedByUser = 1000666;
	public static final int ObjectLockedBySession = 1000667;
	
	/**
	 * 1000673 and 1000674 are integrity codes.
	 */
	public static final int MaxProductIntegrityBrokenCN = 1000673;
	public static final int MinProductIntegrityBrokenCN = 1000674;
	
	/**
	 * 1000675 to 1000677 are task and response codes.
	 */
	public static final int TaskNotFound = 1000675;
	public static final int ActivityStatusSetFailed  = 1000676;
	public static final int ExternalResponseHandleFailed  = 1000677;	
	
	/**
	 * 1000678 and 1000679 are billing date codes. No field in this class has a larger value, so
	 * 1000680 is the next unused seven-digit number.
	 */
	public static final int InvalidBillingStartDateMsgCN = 1000678;
	public static final int InvalidBillingEndDateMsgCN = 1000679;
}
