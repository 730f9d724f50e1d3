-- Tables and seed rows of the rules and records.

-- Error handling rules. A TBERR_HANDLING row selects an event code for an error (type, contract, activity class
-- prefix, code range, session type; 'ALL' matches any); the TBERR_EVENT_HANDLING rows of that code are the algorithms.
INSERT INTO TBERR_HANDLING (EVENT_CODE, SEQ_NO, ERROR_TYPE, CONTRACT_NAME, ACTIVITY_CLASS, ACTIVITY_MODE, ERROR_CD_FROM, ERROR_CD_TO)
  VALUES (1, 1, 'FUN', 'ALL', 'ALL', 'ALL', '1000', '1999');
INSERT INTO TBERR_HANDLING (EVENT_CODE, SEQ_NO, ERROR_TYPE, CONTRACT_NAME, ACTIVITY_CLASS, ACTIVITY_MODE, ERROR_CD_FROM, ERROR_CD_TO)
  VALUES (2, 2, 'FUN', 'ALL', 'ALL', 'ALL', '2000', '2999');
INSERT INTO TBERR_HANDLING (EVENT_CODE, SEQ_NO, ERROR_TYPE, CONTRACT_NAME, ACTIVITY_CLASS, ACTIVITY_MODE, ERROR_CD_FROM, ERROR_CD_TO)
  VALUES (3, 3, 'TEC', 'ALL', 'ALL', 'ALL', 'RETRY', 'RETRY');
INSERT INTO TBERR_HANDLING (EVENT_CODE, SEQ_NO, ERROR_TYPE, CONTRACT_NAME, ACTIVITY_CLASS, ACTIVITY_MODE, ERROR_CD_FROM, ERROR_CD_TO)
  VALUES (4, 4, 'TEC', 'ALL', 'ALL', 'ALL', 'STOP', 'STOP');
INSERT INTO TBERR_HANDLING (EVENT_CODE, SEQ_NO, ERROR_TYPE, CONTRACT_NAME, ACTIVITY_CLASS, ACTIVITY_MODE, ERROR_CD_FROM, ERROR_CD_TO)
  VALUES (5, 5, 'FUN', 'ALL', 'ALL', 'ALL', '3000', '3999');
-- code 1xxx: go on (success) and show the message of the error code
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (1, 'mellano.oms.errhdr.EhalgSuccess', 9, 'N', NULL, -2147483647);
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (1, 'mellano.oms.errhdr.EhalgMessage', 5, 'N', NULL, -2147483647);
-- code 2xxx: the activity completes with status Referral and, when the transaction ends, message 3009 is pushed
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (2, 'mellano.oms.errhdr.EhalgBpasplit', 5, 'N', 'Referral', -2147483647);
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (2, 'mellano.oms.errhdr.EhalgTestStack', 1, 'Y', NULL, -2147483647);
-- RETRY: an automatic activity retries with policy ASYNC; STOP: its retry stops and an exception of message 3132 is raised.
-- EhalgStopRetry and EhalgTestStack skip the immediate (local) handling; being critical, they pause the error there, and
-- the session's error queue runs them when the transaction ends.
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (3, 'mellano.oms.errhdr.EhalgRetry', 5, 'N', 'ASYNC', -2147483647);
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (4, 'mellano.oms.errhdr.EhalgStopRetry', 5, 'Y', NULL, -2147483647);
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (4, 'mellano.oms.errhdr.EhalgEx', 1, 'N', NULL, 3132);
-- code 3xxx: rejected (a critical algorithm that fails stops the handling)
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (5, 'mellano.oms.errhdr.EhalgRejectNeg', 9, 'Y', NULL, -2147483647);
INSERT INTO TBERR_EVENT_HANDLING (EVENT_CODE, ALGORITHM, PRIORITY, IS_CRITICAL, REF_TEXT, REF_MSG_ID)
  VALUES (5, 'mellano.oms.errhdr.EhalgSuccess', 1, 'N', NULL, -2147483647);

-- the exceptions raised on a task (IlException; IlException.isNew and ExceptionMessageHandler read it by step and code)
CREATE TABLE TBASSIGN_EXC (
  EXCEPTION_ID VARCHAR2(4000),
  STEP_INSTANCE_ID VARCHAR2(4000),
  MESSAGE_CODE VARCHAR2(4000),
  MESSAGE_TEXT VARCHAR2(4000),
  IS_DELETED VARCHAR2(1),
  IS_MANUAL VARCHAR2(1)
);

-- The process event log (IlEvent) and the notifications that decide which events are logged
CREATE TABLE TBEVENT_LOG (
  LOG_ID VARCHAR2(4000),
  PERFORMER_NAME VARCHAR2(4000),
  PROCESS_OBJECT_ID VARCHAR2(4000),
  ACTIVITY_NAME VARCHAR2(4000),
  PROCESS_NAME VARCHAR2(4000),
  EVENT_TIME TIMESTAMP,
  EVENT_TYPE VARCHAR2(4000),
  EVENT_SEVERITY VARCHAR2(4000),
  EVENT_MESSAGE VARCHAR2(4000),
  EVENT_NAME VARCHAR2(4000)
);
CREATE SEQUENCE SEQ_LOG_ID START WITH 1000;
-- event types (Filter's table): 1 Case Started, 2 Case Completed, 3 Activity Started, 4 Activity Completed, 0 all
INSERT INTO TBNOTIFICATION (ACTIVITY_NAME, EVENT_TYPE, GENERATE_LOG, NOTIFY_USER) VALUES ('ALL', 1, '1', '0');
INSERT INTO TBNOTIFICATION (ACTIVITY_NAME, EVENT_TYPE, GENERATE_LOG, NOTIFY_USER) VALUES ('ALL', 2, '1', '0');
INSERT INTO TBNOTIFICATION (ACTIVITY_NAME, EVENT_TYPE, GENERATE_LOG, NOTIFY_USER) VALUES ('ALL', 3, '1', '0');
INSERT INTO TBNOTIFICATION (ACTIVITY_NAME, EVENT_TYPE, GENERATE_LOG, NOTIFY_USER) VALUES ('ALL', 4, '0', '0');
INSERT INTO TBNOTIFICATION (ACTIVITY_NAME, EVENT_TYPE, GENERATE_LOG, NOTIFY_USER) VALUES ('NoLogActivity', 3, '0', '0');

-- Business calendar. A day's row gives its working hours (a row dated 9999-12-01 would give those of every day
-- without a row of its own; none is shipped, so such days have no limit). The rows are in the past, so that no date the
-- server computes from now moves.
INSERT INTO TBWORKING_HOURS (DAY, START_HOUR, START_MINUTE, END_HOUR, END_MINUTE) VALUES (TIMESTAMP '2025-12-23 00:00:00', 9, 0, 17, 0);
INSERT INTO TBWORKING_HOURS (DAY, START_HOUR, START_MINUTE, END_HOUR, END_MINUTE) VALUES (TIMESTAMP '2025-12-24 00:00:00', 8, 0, 12, 30);
INSERT INTO TBNON_WORKING_DAYS (NON_WORKING_DATE) VALUES (TIMESTAMP '2025-12-25 00:00:00');
INSERT INTO TBNON_WORKING_DAYS (NON_WORKING_DATE) VALUES (TIMESTAMP '2025-12-26 00:00:00');
INSERT INTO TBNON_WORKING_DAYS (NON_WORKING_DATE) VALUES (TIMESTAMP '2025-12-27 00:00:00');
INSERT INTO TBNON_WORKING_DAYS (NON_WORKING_DATE) VALUES (TIMESTAMP '2025-12-28 00:00:00');

-- The saved dynamic filters of the task and process pools (OfcTaskFilter)
CREATE TABLE TBOFC_TASK_FILTER (
  FILTER_ID VARCHAR2(4000),
  FILTER_NAME VARCHAR2(4000),
  FILTER_DESCRIPTION VARCHAR2(4000),
  QUERY_NAME VARCHAR2(4000),
  USER_ID VARCHAR2(4000),
  TASK_STATE VARCHAR2(4000),
  PERFORMER VARCHAR2(4000),
  DISPLAY_NAME VARCHAR2(4000)
);

-- Ids of the external messages (ExternalMessage parses its name as a number)
CREATE SEQUENCE SEQ_EXTERNAL_MSG_ID START WITH 1;

-- Messages of the error handling algorithms (EhalgRetry, EhalgExNeg)
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3132, 'AL_Retry_attempts_exhausted', 'The retry of the activity ended', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3132, 'EN', '*', 'The retry of the activity ended');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3132, 'LOG');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3132, 'EXC');
INSERT INTO msgdefault (message_id, message_name, def_text, severity, def_handler_id) VALUES (3184, 'AL_Activity_exception_raised', 'An exception was raised for the activity: %s', 4, 'LOG');
INSERT INTO msglocalized (message_id, language_id, channel_code, text) VALUES (3184, 'EN', '*', 'An exception was raised for the activity: %s');
INSERT INTO msgidhandler (message_id, handler_id) VALUES (3184, 'LOG');

-- Process definition OfcAsyncSample 1: an automatic step that waits for an asynchronous response
-- (AsyncResponseActivity), then a negotiable step, and an end.
INSERT INTO TABLE_BPM_PROCESS (OBJID, ID, NAME, VERSION, PACKAGE_NAME, STATUS, DEFINITION) VALUES ('OFC13_P1', 'OfcAsyncSample', 'OfcAsyncSample', '1', 'mellano.ofc', 1,
'class=mellano.ofc.process.BaseBusinessProcess
begin=S1
flows=S1>S2, S2>E
step.S1.class=mellano.ofc.process.BaseStep
step.S1.LogicalName=AwaitResponse
step.S2.class=mellano.ofc.process.BaseStep
step.S2.LogicalName=Negotiable
step.E.class=mellano.ofc.process.BaseStep
step.E.end=true');
INSERT INTO TABLE_BPM_STEP (OBJID, ID, NAME, PARENT2PROCESS, STEP_TYPE, START_FUNC, ASSIGNEE_EXPR, ASSIGNEE_TYPE) VALUES ('OFC13_S1', 'S1', 'AwaitResponse', 'OFC13_P1', 2, 'mellano.ofc.async.AsyncResponseActivity', 'server', 1);
INSERT INTO TABLE_BPM_STEP (OBJID, ID, NAME, PARENT2PROCESS, STEP_TYPE, START_FUNC, ASSIGNEE_EXPR, ASSIGNEE_TYPE) VALUES ('OFC13_S2', 'S2', 'Negotiable', 'OFC13_P1', 2, 'mellano.ofc.process.NegotiableActivity', 'OMS_USER', 0);
INSERT INTO TABLE_BPM_STEP (OBJID, ID, NAME, PARENT2PROCESS, STEP_TYPE, START_FUNC, ASSIGNEE_EXPR, ASSIGNEE_TYPE) VALUES ('OFC13_E', 'E', 'End', 'OFC13_P1', 0, NULL, 'server', 1);
