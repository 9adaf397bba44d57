-- Tables of the full gateway's user, session and cookie stores for MariaDB, as the code's own
-- CREATE statements make them (WVARCHAR becomes VARCHAR). Load once into the database that the
-- Database setting ConnectString names: mariadb gateway < gateway-mariadb.sql
CREATE TABLE users (user_id INTEGER, username VARCHAR(16), password VARCHAR(50),
  lastname VARCHAR(50), firstname VARCHAR(50), address VARCHAR(200));
CREATE INDEX x_users_1 ON users(username);
CREATE INDEX x_users_2 ON users(lastname, firstname, username, user_id);
CREATE UNIQUE INDEX x_users_3 ON users(user_id);
CREATE SEQUENCE user_id_sequence;
CREATE TABLE user_terminals (user_id INTEGER, terminal_id VARCHAR(254), is_trusted INTEGER);
CREATE UNIQUE INDEX x_user_terminals_1 ON user_terminals(user_id, terminal_id);
CREATE TABLE terminals (terminal_id VARCHAR(254), has_access INTEGER);
CREATE UNIQUE INDEX x_terminals_1 ON terminals(terminal_id);
CREATE TABLE usergroups (group_name VARCHAR(50));
CREATE UNIQUE INDEX x_usergroups_1 ON usergroups(group_name);
CREATE TABLE group_users (group_name VARCHAR(50), user_id INTEGER);
CREATE UNIQUE INDEX x_group_users_1 ON group_users(group_name, user_id);
CREATE TABLE urls (url_name VARCHAR(254), access INTEGER, order_number INTEGER);
CREATE UNIQUE INDEX x_urls_1 ON urls(url_name);
CREATE TABLE url_users (url_name VARCHAR(254), user_id INTEGER, group_name VARCHAR(50),
  access_type INTEGER);
CREATE UNIQUE INDEX x_url_users_1 ON url_users(url_name, user_id, group_name);
CREATE TABLE parameter (parameter_id INTEGER, parameter_value VARCHAR(1000));
CREATE UNIQUE INDEX x_parameter_1 ON parameter(parameter_id);
INSERT INTO parameter VALUES (19, 'NWS v1.1');  -- schema version, as the code writes it
CREATE TABLE admin_users (username VARCHAR(16), password VARCHAR(50), country VARCHAR(50),
  language VARCHAR(50));
CREATE UNIQUE INDEX x_admin_users_1 ON admin_users(username);
CREATE TABLE auth_session (session_id INTEGER, userID VARCHAR(64), internal_userID INTEGER,
  auth_type INTEGER, user_groups VARCHAR(128), creation_date INTEGER, last_access INTEGER,
  auth_state INTEGER, auth_validated INTEGER, expiration_time INTEGER);
CREATE UNIQUE INDEX x_auth_session1 ON auth_session(session_id);
CREATE INDEX x_auth_session4 ON auth_session(last_access);
CREATE TABLE terminal_session (sessionID INTEGER, wsp_sessionID INTEGER,
  wtls_sessionID VARCHAR(64), msisdn VARCHAR(64), creation_date INTEGER, last_access INTEGER);
CREATE UNIQUE INDEX x_terminal_session1 ON terminal_session(sessionID);
CREATE INDEX x_terminal_session2 ON terminal_session(wsp_sessionID);
CREATE INDEX x_terminal_session3 ON terminal_session(wtls_sessionID);
CREATE INDEX x_terminal_session4 ON terminal_session(msisdn);
CREATE INDEX x_terminal_session6 ON terminal_session(last_access);
CREATE TABLE session_id (session_type VARCHAR(16), next_sessionID INTEGER);
CREATE UNIQUE INDEX x_session_type1 ON session_id(session_type);
CREATE TABLE user_session (user_sessionID INTEGER, userID VARCHAR(64), internal_userID INTEGER,
  creation_date INTEGER, last_access INTEGER);
CREATE UNIQUE INDEX x_user_session1 ON user_session(user_sessionID);
CREATE INDEX x_user_session2 ON user_session(userID);
CREATE TABLE cookie (sessionID INTEGER, domain VARCHAR(254), path VARCHAR(1024),
  name VARCHAR(128), value VARCHAR(4096), expires INTEGER, secure INTEGER, version INTEGER,
  last_access INTEGER);
CREATE INDEX x_cookie_1 ON cookie(sessionID, domain);
CREATE INDEX x_cookie_2 ON cookie(expires);
CREATE INDEX x_cookie_3 ON cookie(last_access);
CREATE TABLE cookie_session_2 (sessionID INTEGER, support_cookies INTEGER,
  cookie_number INTEGER, last_access INTEGER);
CREATE UNIQUE INDEX x_cookie_session1 ON cookie_session_2(sessionID);
CREATE INDEX x_cookie_session2 ON cookie_session_2(last_access);
