-- Tables and seed rows of the scheduled services.
-- Retry policies (RetryPolicy, query ALQeury_GetAllREtryPolicies): ASYNC is the one ActivityManager starts when a response
-- needs automatic retry; RETRY_PERIOD in seconds, POLICY_TYPE 'WD' counts working days.
INSERT INTO TBRETRY_POLICY (RETRY_POLICY_ID, DESCRIPTION, MAX_ATTEMPTS, RETRY_PERIOD, POLICY_TYPE, CTDB_CRE_DATETIME, CTDB_LAST_UPDATOR)
  VALUES ('ASYNC', 'Retry of asynchronous services', 3, 300, NULL, SYSDATE, 'oms');
INSERT INTO TBRETRY_POLICY (RETRY_POLICY_ID, DESCRIPTION, MAX_ATTEMPTS, RETRY_PERIOD, POLICY_TYPE, CTDB_CRE_DATETIME, CTDB_LAST_UPDATOR)
  VALUES ('DAILY', 'Retry once a working day', 5, 86400, 'WD', SYSDATE, 'oms');

-- Auto-launch operations (FutureOperation): REACT resumes a held activity (SchedulableActivity) at its date, its input the
-- step instance id; a failed launch is sent again while attempts are left.
INSERT INTO TBAUTO_OPERATIONS (OPERATION_CODE, OPERATION_CLASS, OPERATION_METHOD, OPERATION_PRIORITY, NUMBER_OF_RETRIES)
  VALUES ('REACT', 'mellano.ofc.process.ActivityManager', 'reactivateScheduledActivity', 1, 3);

-- Messages raised by the auto-launch, scan, recovery and retry services.
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (24, 'AL_Failed_to_run_method', 'Failed to run method %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (24, 'EN', '*', 'Failed to run method %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (24, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (148, 'AL_Cannot_get_the_object', 'Cannot get the object %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (148, 'EN', '*', 'Cannot get the object %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (148, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (389, 'IL_Invalid_function', 'Invalid function: the method of the future operation was not found', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (389, 'EN', '*', 'Invalid function: the method of the future operation was not found');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (389, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (394, 'IL_object_creation_failure', 'Object creation failed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (394, 'EN', '*', 'Object creation failed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (394, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (590, 'sql_cursor_has_failed', 'SQL cursor has failed: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (590, 'EN', '*', 'SQL cursor has failed: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (590, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (1062, 'MLFailedToLoadRequest', 'Failed to load the stored request %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (1062, 'EN', '*', 'Failed to load the stored request %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (1062, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3096, 'NoDurationTypeDefinition', 'No alarm duration type is defined', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3096, 'EN', '*', 'No alarm duration type is defined');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3096, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3098, 'IntervalMustBeGreaterThenZero', 'The interval must be greater than zero', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3098, 'EN', '*', 'The interval must be greater than zero');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3098, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3102, 'NotOmsBizCalendarInst', 'The calendar is not a business calendar of the application', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3102, 'EN', '*', 'The calendar is not a business calendar of the application');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3102, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3121, 'ClassNotFoundForFutureOperation', 'The class of the future operation was not found', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3121, 'EN', '*', 'The class of the future operation was not found');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3121, 'LOG');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3122, 'TooManyParameters', 'The method of the future operation takes more than one parameter', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3122, 'EN', '*', 'The method of the future operation takes more than one parameter');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3122, 'LOG');
