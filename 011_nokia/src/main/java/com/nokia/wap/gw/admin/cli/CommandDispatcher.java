/*
 * Maps console input lines to command objects held in one static table, then validates, runs or
 * completes them. Each table row pairs a Command instance with one of the group labels.
 * findCommand scans the rows in order and returns the first whose getName name begins a line on a
 * word boundary. execute uses that lookup only to validate a line and to report unknown input,
 * while executeWithSession hands the line, the remote server manager and the management session to
 * the matched command and turns any Throwable into a console error. complete lets abbreviated
 * words stand for command words through findCompletions and matchPrefix, and all output goes
 * through ConsoleOutput with the caller's ParamList.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.admin.cli.push.ShowPoliciesCommand;
import com.nokia.wap.gw.admin.cli.push.PushShutdownCommand;
import com.nokia.wap.gw.admin.cli.push.PushSetInputQueueSizeCommand;
import com.nokia.wap.gw.admin.cli.push.PushSetNameCommand;
import com.nokia.wap.gw.admin.cli.push.PushShowQueuesCommand;
import com.nokia.wap.gw.admin.cli.push.PushSetRequestHoldQueueSizeCommand;
import com.nokia.wap.gw.admin.cli.push.PushStartCommand;
import com.nokia.wap.gw.admin.cli.push.PushShowInitiatorsCommand;
import com.nokia.wap.gw.admin.cli.push.PushSetDefaultPolicyCommand;
import com.nokia.wap.gw.admin.cli.push.CreateInitiatorCommand;
import com.nokia.wap.gw.admin.cli.push.PushRemoveInitiatorCommand;
import com.nokia.wap.gw.admin.cli.push.SetOutputQueueSizeCommand;
import com.nokia.wap.gw.admin.cli.push.SetPolicyCommand;
import com.nokia.wap.gw.admin.cli.push.PushStopCommand;
import com.nokia.wap.gw.admin.cli.commands.CommandBase;
import com.nokia.wap.gw.admin.cli.commands.ShowLdapSettingsCommand;
import com.nokia.wap.gw.admin.cli.commands.ExportCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.SetUserCommand;
import com.nokia.wap.gw.admin.cli.commands.SetRemoteAdminCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSecurityLicenceCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableAuthForwardingCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateLicenceCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSnmpCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.SetBearerNetworkCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowUrlMapsCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveDownAlgorithmCommand;
import com.nokia.wap.gw.admin.cli.commands.RenameGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveServletPropertyCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveAdminCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowMibGroupsCommand;
import com.nokia.wap.gw.admin.cli.commands.HelpCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableSnmpTrapsCommand;
import com.nokia.wap.gw.admin.cli.commands.LoadSslCaCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateHttpServiceCommand;
import com.nokia.wap.gw.admin.cli.commands.CopyUserCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableSecurityAlgorithmCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateServletCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowResponseCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveServerCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableHttpServiceSslCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLogAlarmCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableHttpServiceSslCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveHttpServiceCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveNoProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateTrapHostCommand;
import com.nokia.wap.gw.admin.cli.commands.CopySnmpCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.StartTrafficCommand;
import com.nokia.wap.gw.admin.cli.commands.StopBearerAdapterCommand;
import com.nokia.wap.gw.admin.cli.commands.ResetCountersCommand;
import com.nokia.wap.gw.admin.cli.commands.MapUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableRedirectionCommand;
import com.nokia.wap.gw.admin.cli.commands.AddNoProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableTerminalIdForwardingCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableRedirectionCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowAclCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowGroupsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowCookieProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowAboutCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowWapManagerCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowHttpServicesCommand;
import com.nokia.wap.gw.admin.cli.commands.SetProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLogFileCommand;
import com.nokia.wap.gw.admin.cli.commands.SetBearerPushPrefixCommand;
import com.nokia.wap.gw.admin.cli.commands.SetHttpConnectionTimeoutCommand;
import com.nokia.wap.gw.admin.cli.commands.ClearLogCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowStatusCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveSnmpTraphostCommand;
import com.nokia.wap.gw.admin.cli.commands.AddMibGroupToCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.SetProxyAuthenticationCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowLogSettingsCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveDownUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateBearerAdapterCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveMappingDownCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowUsersCommand;
import com.nokia.wap.gw.admin.cli.commands.AcknowledgeAlarmCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveUpAlgorithmCommand;
import com.nokia.wap.gw.admin.cli.commands.CopyGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.SetServletPropertyCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableBearerWcmpCommand;
import com.nokia.wap.gw.admin.cli.commands.SetBearerAddressCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowThreadPoolSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableBearerPushCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSnapshotsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetServerCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.SetHttpCacheSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.SetOutputCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowBearerResponseSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.SetUrlMappingCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLogLevelCommand;
import com.nokia.wap.gw.admin.cli.commands.SetTerminalIdAddressCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateAdminCommand;
import com.nokia.wap.gw.admin.cli.commands.AddUserToGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSessionCacheSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableBearerWcmpCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowUserCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableBearerPushCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowBearerPropertiesCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveMibGroupFromCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableTerminalIdDirectoryCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateSnmpCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.ViewLogCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateTerminalCommand;
import com.nokia.wap.gw.admin.cli.commands.SetCookieProxyExpirationCommand;
import com.nokia.wap.gw.admin.cli.commands.SetHttpCacheExpirationCommand;
import com.nokia.wap.gw.admin.cli.commands.SetAuthenticationExpirationCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowLdapUsersCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveSslCaCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.ConnectCommand;
import com.nokia.wap.gw.admin.cli.commands.ShutdownServerCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableHttpSslCaCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveTerminalCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowServletPropertiesCommand;
import com.nokia.wap.gw.admin.cli.commands.SetThreadPoolSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.SetConsolePrintCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowAuthenticationSettingsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetUserAccessCommand;
import com.nokia.wap.gw.admin.cli.commands.SetWapManagerCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableCookieProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.SetTimeoutCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveBearerAdapterCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowConvertersCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveServletCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowRemoteAdminCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableSecurityAlgorithmCommand;
import com.nokia.wap.gw.admin.cli.commands.RestoreBearerDefaultsCommand;
import com.nokia.wap.gw.admin.cli.commands.AddGroupToUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLdapMappingsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLdapDeleteOthersCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowBearerAdaptersCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableTerminalIdForwardingCommand;
import com.nokia.wap.gw.admin.cli.commands.RenameUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.AddUserTerminalCommand;
import com.nokia.wap.gw.admin.cli.commands.SetAuthenticationRequiredCommand;
import com.nokia.wap.gw.admin.cli.commands.StopTrafficCommand;
import com.nokia.wap.gw.admin.cli.commands.SetBearerPropertyCommand;
import com.nokia.wap.gw.admin.cli.commands.SetAutorestartCommand;
import com.nokia.wap.gw.admin.cli.commands.CleanupDatabaseCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLineCommand;
import com.nokia.wap.gw.admin.cli.commands.AddUserToUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.ClearCookieProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowAuthenticationModulesCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableConverterCommand;
import com.nokia.wap.gw.admin.cli.commands.SetResponseCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowAdminsCommand;
import com.nokia.wap.gw.admin.cli.commands.RenameSslCaCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.CommentCommand;
import com.nokia.wap.gw.admin.cli.commands.DisconnectCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableHttpServiceAuthCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableSnmpAutostartCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSnmpStatisticsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLdapUserGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.SetSnmpConfigCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveUserCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableSnmpTrapsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowOtherTerminalsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetAutoDbCleanupCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSslCaCertificatesCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableLogCommand;
import com.nokia.wap.gw.admin.cli.commands.StartSnmpCommand;
import com.nokia.wap.gw.admin.cli.commands.StopSnmpCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveUserTerminalCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowHttpCacheSettingsCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableAuthenticationForwardingCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveGroupFromUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowServletsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowBearerNetworkCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowConfigurationCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableHttpServiceCaCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveTerminalCommand;
import com.nokia.wap.gw.admin.cli.commands.SetPageCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableHttpCacheCommand;
import com.nokia.wap.gw.admin.cli.commands.SetSnapshotsCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveUpUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLogSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowHttpConnectionTimeoutCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveMappingCommand;
import com.nokia.wap.gw.admin.cli.commands.VerifySslCaCertificateCommand;
import com.nokia.wap.gw.admin.cli.commands.SetSnmpCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveSnmpCommunityCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowTerminalsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowAlarmsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLdapConnectionCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowTerminalIdSettingsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSnmpConfigCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableConverterCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowStatisticsCommand;
import com.nokia.wap.gw.admin.cli.commands.RunCommand;
import com.nokia.wap.gw.admin.cli.commands.SetAdminCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowUrlsCommand;
import com.nokia.wap.gw.admin.cli.commands.SetAuthenticationModuleCommand;
import com.nokia.wap.gw.admin.cli.commands.ReloadServletCommand;
import com.nokia.wap.gw.admin.cli.commands.UnloadServletCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowBearerTypesCommand;
import com.nokia.wap.gw.admin.cli.commands.SetUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.SetWtlsSessionExpirationCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveUserFromGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableHttpServiceAuthenticationCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableTerminalIdDirectoryCommand;
import com.nokia.wap.gw.admin.cli.commands.ImportLdapUsersCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableSnmpAutostartCommand;
import com.nokia.wap.gw.admin.cli.commands.SetOtherTerminalsCommand;
import com.nokia.wap.gw.admin.cli.commands.MoveUpMappingCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowWtlsExpirationCommand;
import com.nokia.wap.gw.admin.cli.commands.EchoCommand;
import com.nokia.wap.gw.admin.cli.commands.DisableCookieProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.HelpCommand2;
import com.nokia.wap.gw.admin.cli.commands.DisableHttpCacheCommand;
import com.nokia.wap.gw.admin.cli.commands.SetSecurityCommand;
import com.nokia.wap.gw.admin.cli.commands.SetBearerResponseSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.SetLdapOverwriteCommand;
import com.nokia.wap.gw.admin.cli.commands.ClearHttpCacheCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateUserCommand;
import com.nokia.wap.gw.admin.cli.commands.CreateGroupCommand;
import com.nokia.wap.gw.admin.cli.commands.EnableLogCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveLicenceCommand;
import com.nokia.wap.gw.admin.cli.commands.RemoveUserFromUrlCommand;
import com.nokia.wap.gw.admin.cli.commands.SetGroupAccessCommand;
import com.nokia.wap.gw.admin.cli.commands.SetSessionCacheSizeCommand;
import com.nokia.wap.gw.admin.cli.commands.SetSnmpTraphostCommand;
import com.nokia.wap.gw.admin.cli.commands.SetWcmpLicenceSendCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowBearerStatisticsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowLicencesCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowProxyCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSecurityAlgorithmsCommand;
import com.nokia.wap.gw.admin.cli.commands.ShowSnmpTrapHostCommand;
import com.nokia.wap.gw.admin.cli.commands.StartBearerAdapterCommand;

import java.util.Vector;

/**
 * Holds only static members, so the table and the lookup helpers are shared by every caller in the
 * process, and nothing here takes a lock.
 */
public class CommandDispatcher
{
	/**
	 * Group labels attached to each command row. Each row stores the label string itself, copied
	 * from this array when the class is initialised, so code reading the table sees a name such as
	 * "security" rather than an index.
	 */
	public final static String[] groupNames = {
		"general",
		"log",
		"security",
		"ldap",
		"bearer",
		"servlet",
		"settings",
		"snmp",
		"http",
		"push",
		"terminalid"
	};

	/**
	 * Positions in groupNames, used only while building the table. Each value must equal the index
	 * of its label: SECURITY = 2 selects "security" and TERMINAL_ID = 10 selects "terminalid".
	 * Adding a group means appending a label and a constant with the next index.
	 */
	private final static int GENERAL = 0;
	private final static int LOG = 1;
	private final static int SECURITY = 2;
	private final static int LDAP = 3;
	private final static int BEARER = 4;
	private final static int SERVLET = 5;
	private final static int SETTINGS = 6;
	private final static int SNMP = 7;
	private final static int HTTP = 8;
	private final static int PUSH = 9;
	/**
	 * The commands table that follows is searched front to back by findCommand and
	 * findCompletions, so row order decides two things. It decides which command wins when one
	 * name followed by a space begins another name, because the earlier row matches first. It also
	 * decides the order in which completion candidates are listed. Every row holds a single
	 * instance, created at class initialisation, that serves all lookups.
	 */
	private final static int TERMINAL_ID = 10;


	// Each entry: the command instance and the name of its group
	public static Object[][] commands = {

		{new HelpCommand(),groupNames[GENERAL]},
		{new CommentCommand(),groupNames[GENERAL]},
		{new AcknowledgeAlarmCommand(),groupNames[LOG]},

		{new AddGroupToUrlCommand(),groupNames[SECURITY]},
		{new AddMibGroupToCommunityCommand(),groupNames[SNMP]},
		{new AddNoProxyCommand(),groupNames[HTTP]},
		{new AddUserTerminalCommand(),groupNames[SECURITY]},
		{new AddUserToGroupCommand(),groupNames[SECURITY]},
		{new AddUserToUrlCommand(),groupNames[SECURITY]},
		{new CleanupDatabaseCommand(),groupNames[SETTINGS]},
		{new ClearCookieProxyCommand(),groupNames[SETTINGS]},
		{new ClearHttpCacheCommand(),groupNames[HTTP]},
		{new ClearLogCommand(),groupNames[LOG]},
		{new ConnectCommand(),groupNames[GENERAL]},
		{new CopyGroupCommand(),groupNames[SECURITY]},
		{new CopySnmpCommunityCommand(),groupNames[SNMP]},
		{new CopyUserCommand(),groupNames[SECURITY]},
		{new CreateAdminCommand(),groupNames[SETTINGS]},
		{new CreateBearerAdapterCommand(),groupNames[BEARER]},
		{new CreateGroupCommand(),groupNames[SECURITY]},
		{new CreateHttpServiceCommand(),groupNames[HTTP]},
		{new CreateLicenceCommand(),groupNames[GENERAL]},
		{new CreateServletCommand(),groupNames[SERVLET]},
		{new CreateSnmpCommunityCommand(),groupNames[SNMP]},
		{new CreateTrapHostCommand(),groupNames[SNMP]},
		{new CreateTerminalCommand(),groupNames[SECURITY]},
		{new CreateUrlCommand(),groupNames[SECURITY]},
		{new CreateUserCommand(),groupNames[SECURITY]},
		{new DisableAuthForwardingCommand(),groupNames[SECURITY]},
		{new DisableBearerPushCommand(),groupNames[BEARER]},
		{new DisableBearerWcmpCommand(),groupNames[BEARER]},
		{new DisableConverterCommand(),groupNames[SETTINGS]},
		{new DisableCookieProxyCommand(),groupNames[SETTINGS]},
		{new DisableHttpCacheCommand(),groupNames[HTTP]},
		{new DisableHttpServiceAuthCommand(),groupNames[HTTP]},
		{new DisableHttpServiceCaCertificateCommand(),groupNames[HTTP]},
		{new DisableHttpServiceSslCommand(),groupNames[HTTP]},
		{new DisableLogCommand(),groupNames[LOG]},
		{new DisableRedirectionCommand(),groupNames[HTTP]},
		{new DisableSecurityAlgorithmCommand(),groupNames[SECURITY]},
		{new DisableSnmpAutostartCommand(),groupNames[SNMP]},
		{new DisableSnmpTrapsCommand(),groupNames[SNMP]},
		{new DisableTerminalIdDirectoryCommand(),groupNames[TERMINAL_ID]},
		{new DisableTerminalIdForwardingCommand(),groupNames[TERMINAL_ID]},
		{new DisconnectCommand(),groupNames[GENERAL]},
		{new EchoCommand(),groupNames[GENERAL]},
		{new EnableAuthenticationForwardingCommand(),groupNames[SECURITY]},
		{new EnableBearerPushCommand(),groupNames[BEARER]},
		{new EnableBearerWcmpCommand(),groupNames[BEARER]},
		{new EnableConverterCommand(),groupNames[SETTINGS]},
		{new EnableCookieProxyCommand(),groupNames[SETTINGS]},
		{new EnableHttpCacheCommand(),groupNames[HTTP]},
		{new EnableHttpServiceAuthenticationCommand(),groupNames[HTTP]},
		{new EnableHttpSslCaCertificateCommand(),groupNames[HTTP]},
		{new EnableHttpServiceSslCommand(),groupNames[HTTP]},
		{new EnableLogCommand(),groupNames[LOG]},
		{new EnableRedirectionCommand(),groupNames[HTTP]},
		{new EnableSecurityAlgorithmCommand(),groupNames[SECURITY]},
		{new EnableSnmpAutostartCommand(),groupNames[SNMP]},
		{new EnableSnmpTrapsCommand(),groupNames[SNMP]},
		{new EnableTerminalIdDirectoryCommand(),groupNames[TERMINAL_ID]},
		{new EnableTerminalIdForwardingCommand(),groupNames[TERMINAL_ID]},
		{new ExportCertificateCommand(),groupNames[SECURITY]},
		{new HelpCommand2(),groupNames[GENERAL]},
		{new ImportLdapUsersCommand(),groupNames[LDAP]},
		{new LoadSslCaCertificateCommand(),groupNames[HTTP]},
		{new MapUrlCommand(),groupNames[SERVLET]},
		{new MoveDownAlgorithmCommand(),groupNames[SECURITY]},
		{new MoveMappingDownCommand(),groupNames[SERVLET]},
		{new MoveDownUrlCommand(),groupNames[SECURITY]},
		{new MoveUpAlgorithmCommand(),groupNames[SECURITY]},
		{new MoveUpMappingCommand(),groupNames[SERVLET]},
		{new MoveUpUrlCommand(),groupNames[SECURITY]},
		{new MoveTerminalCommand(),groupNames[SECURITY]},
		{new CreateInitiatorCommand(),groupNames[PUSH]},
		{new PushRemoveInitiatorCommand(),groupNames[PUSH]},
		{new PushSetDefaultPolicyCommand(),groupNames[PUSH]},
		{new PushSetInputQueueSizeCommand(),groupNames[PUSH]},
		{new PushSetNameCommand(),groupNames[PUSH]},
		{new SetOutputQueueSizeCommand(),groupNames[PUSH]},
		{new SetPolicyCommand(),groupNames[PUSH]},
		{new PushSetRequestHoldQueueSizeCommand(),groupNames[PUSH]},
		{new com.nokia.wap.gw.admin.cli.push.SetThreadPoolSizeCommand(),groupNames[PUSH]},
		{new com.nokia.wap.gw.admin.cli.push.ShowConfigurationCommand(),groupNames[PUSH]},
		{new PushShowInitiatorsCommand(),groupNames[PUSH]},
		{new ShowPoliciesCommand(),groupNames[PUSH]},
		{new PushShowQueuesCommand(),groupNames[PUSH]},
		{new com.nokia.wap.gw.admin.cli.push.ShowStatisticsCommand(),groupNames[PUSH]},
		{new com.nokia.wap.gw.admin.cli.push.ShowStatusCommand(),groupNames[PUSH]},
		{new PushShutdownCommand(),groupNames[PUSH]},
		{new PushStartCommand(),groupNames[PUSH]},
		{new PushStopCommand(),groupNames[PUSH]},
		{new ReloadServletCommand(),groupNames[SERVLET]},
		{new RemoveAdminCommand(),groupNames[SETTINGS]},
		{new RemoveBearerAdapterCommand(),groupNames[BEARER]},
		{new RemoveGroupFromUrlCommand(),groupNames[SECURITY]},
		{new RemoveGroupCommand(),groupNames[SECURITY]},
		{new RemoveHttpServiceCommand(),groupNames[HTTP]},
		{new RemoveLicenceCommand(),groupNames[GENERAL]},
		{new RemoveMappingCommand(),groupNames[SERVLET]},
		{new RemoveMibGroupFromCommunityCommand(),groupNames[SNMP]},
		{new RemoveNoProxyCommand(),groupNames[HTTP]},
		{new RemoveServerCertificateCommand(),groupNames[SECURITY]},
		{new RemoveServletPropertyCommand(),groupNames[SERVLET]},
		{new RemoveServletCommand(),groupNames[SERVLET]},
		{new RemoveSnmpCommunityCommand(),groupNames[SNMP]},
		{new RemoveSnmpTraphostCommand(),groupNames[SNMP]},
		{new RemoveSslCaCertificateCommand(),groupNames[HTTP]},
		{new RemoveTerminalCommand(),groupNames[SECURITY]},
		{new RemoveUrlCommand(),groupNames[SECURITY]},
		{new RemoveUserFromGroupCommand(),groupNames[SECURITY]},
		{new RemoveUserFromUrlCommand(),groupNames[SECURITY]},
		{new RemoveUserTerminalCommand(),groupNames[SECURITY]},
		{new RemoveUserCommand(),groupNames[SECURITY]},
		{new RenameGroupCommand(),groupNames[SECURITY]},
		{new RenameSslCaCertificateCommand(),groupNames[HTTP]},
		{new RenameUrlCommand(),groupNames[SECURITY]},
		{new ResetCountersCommand(),groupNames[GENERAL]},
		{new RestoreBearerDefaultsCommand(),groupNames[BEARER]},
		{new RunCommand(),groupNames[GENERAL]},
		{new SetAuthenticationExpirationCommand(),groupNames[SECURITY]},
		{new SetAuthenticationModuleCommand(),groupNames[SECURITY]},
		{new SetAuthenticationRequiredCommand(),groupNames[SECURITY]},
		{new SetAutoDbCleanupCommand(),groupNames[SETTINGS]},
		{new SetAutorestartCommand(),groupNames[SETTINGS]},
		{new SetAdminCommand(),groupNames[SETTINGS]},
		{new SetBearerAddressCommand(),groupNames[BEARER]},
		{new SetBearerNetworkCommand(),groupNames[BEARER]},
		{new SetBearerPropertyCommand(),groupNames[BEARER]},
		{new SetBearerPushPrefixCommand(),groupNames[BEARER]},
		{new SetBearerResponseSizeCommand(),groupNames[BEARER]},
		{new SetCookieProxyExpirationCommand(),groupNames[SETTINGS]},
		{new SetConsolePrintCommand(),groupNames[SETTINGS]},
		{new SetGroupAccessCommand(),groupNames[SECURITY]},
		{new SetHttpCacheExpirationCommand(),groupNames[HTTP]},
		{new SetHttpConnectionTimeoutCommand(),groupNames[HTTP]},
		{new SetHttpCacheSizeCommand(),groupNames[HTTP]},
		{new SetLdapConnectionCommand(),groupNames[LDAP]},
		{new SetLdapDeleteOthersCommand(),groupNames[LDAP]},
		{new SetLdapMappingsCommand(),groupNames[LDAP]},
		{new SetLdapOverwriteCommand(),groupNames[LDAP]},
		{new SetLdapUserGroupCommand(),groupNames[LDAP]},
		{new SetLineCommand(),groupNames[GENERAL]},
		{new SetLogAlarmCommand(),groupNames[LOG]},
		{new SetLogFileCommand(),groupNames[LOG]},
		{new SetLogLevelCommand(),groupNames[LOG]},
		{new SetLogSizeCommand(),groupNames[LOG]},
		{new SetUrlMappingCommand(),groupNames[SERVLET]},
		{new SetOtherTerminalsCommand(),groupNames[SECURITY]},
		{new SetOutputCommand(),groupNames[GENERAL]},
		{new SetPageCommand(),groupNames[GENERAL]},
		{new SetProxyAuthenticationCommand(),groupNames[HTTP]},
		{new SetProxyCommand(),groupNames[HTTP]},
		{new SetRemoteAdminCommand(),groupNames[SETTINGS]},
		{new SetResponseCommand(),groupNames[SETTINGS]},
		{new SetSecurityCommand(),groupNames[SECURITY]},
		{new SetServerCertificateCommand(),groupNames[SECURITY]},
		{new SetServletPropertyCommand(),groupNames[SERVLET]},
		{new SetSessionCacheSizeCommand(),groupNames[SETTINGS]},
		{new SetSnapshotsCommand(),groupNames[GENERAL]},
		{new SetSnmpCommunityCommand(),groupNames[SNMP]},
		{new SetSnmpConfigCommand(),groupNames[SNMP]},
		{new SetSnmpTraphostCommand(),groupNames[SNMP]},
		{new SetTerminalIdAddressCommand(),groupNames[TERMINAL_ID]},
		{new SetTimeoutCommand(),groupNames[GENERAL]},
		{new SetThreadPoolSizeCommand(),groupNames[SETTINGS]},
		{new SetUrlCommand(),groupNames[SECURITY]},
		{new SetUserAccessCommand(),groupNames[SECURITY]},
		{new SetUserCommand(),groupNames[SECURITY]},
		{new SetWapManagerCommand(),groupNames[SETTINGS]},
		{new SetWcmpLicenceSendCommand(),groupNames[SETTINGS]},
		{new SetWtlsSessionExpirationCommand(),groupNames[SETTINGS]},
		{new ShowAboutCommand(),groupNames[GENERAL]},
		{new ShowAclCommand(),groupNames[SECURITY]},
		{new ShowAdminsCommand(),groupNames[SETTINGS]},
		{new ShowAlarmsCommand(),groupNames[LOG]},
		{new ShowAuthenticationModulesCommand(),groupNames[SECURITY]},
		{new ShowAuthenticationSettingsCommand(),groupNames[SECURITY]},
		{new ShowBearerAdaptersCommand(),groupNames[BEARER]},
		{new ShowBearerNetworkCommand(),groupNames[BEARER]},
		{new ShowBearerPropertiesCommand(),groupNames[BEARER]},
		{new ShowBearerResponseSizeCommand(),groupNames[BEARER]},
		{new ShowBearerStatisticsCommand(),groupNames[BEARER]},
		{new ShowBearerTypesCommand(),groupNames[BEARER]},
		{new ShowConfigurationCommand(),groupNames[SETTINGS]},
		{new ShowConvertersCommand(),groupNames[SETTINGS]},
		{new ShowCookieProxyCommand(),groupNames[SETTINGS]},
		{new ShowGroupsCommand(),groupNames[SECURITY]},
		{new ShowHttpCacheSettingsCommand(),groupNames[HTTP]},
		{new ShowHttpConnectionTimeoutCommand(),groupNames[HTTP]},
		{new ShowHttpServicesCommand(),groupNames[HTTP]},
		{new ShowLdapSettingsCommand(),groupNames[LDAP]},
		{new ShowLdapUsersCommand(),groupNames[LDAP]},
		{new ShowLicencesCommand(),groupNames[GENERAL]},
		{new ShowLogSettingsCommand(),groupNames[LOG]},
		{new ShowMibGroupsCommand(),groupNames[SNMP]},
		{new ShowOtherTerminalsCommand(),groupNames[SECURITY]},
		{new ShowProxyCommand(),groupNames[HTTP]},
		{new ShowRemoteAdminCommand(),groupNames[SETTINGS]},
		{new ShowResponseCommand(),groupNames[SETTINGS]},
		{new ShowSecurityAlgorithmsCommand(),groupNames[SECURITY]},
		{new ShowSecurityLicenceCommand(),groupNames[SECURITY]},
		{new ShowServletPropertiesCommand(),groupNames[SERVLET]},
		{new ShowServletsCommand(),groupNames[SERVLET]},
		{new ShowSessionCacheSizeCommand(),groupNames[SETTINGS]},
		{new ShowSnapshotsCommand(),groupNames[GENERAL]},
		{new ShowSnmpCommunityCommand(),groupNames[SNMP]},
		{new ShowSnmpConfigCommand(),groupNames[SNMP]},
		{new ShowSnmpStatisticsCommand(),groupNames[SNMP]},
		{new ShowSnmpTrapHostCommand(),groupNames[SNMP]},
		{new ShowSslCaCertificatesCommand(),groupNames[HTTP]},
		{new ShowStatisticsCommand(),groupNames[GENERAL]},
		{new ShowStatusCommand(),groupNames[GENERAL]},
		{new ShowTerminalIdSettingsCommand(),groupNames[TERMINAL_ID]},
		{new ShowTerminalsCommand(),groupNames[SECURITY]},
		{new ShowThreadPoolSizeCommand(),groupNames[SETTINGS]},
		{new ShowUrlMapsCommand(),groupNames[SERVLET]},
		{new ShowUrlsCommand(),groupNames[SECURITY]},
		{new ShowUsersCommand(),groupNames[SECURITY]},
		{new ShowUserCommand(),groupNames[SECURITY]},
		{new ShowWapManagerCommand(),groupNames[SETTINGS]},
		{new ShowWtlsExpirationCommand(),groupNames[SETTINGS]},
		{new ShutdownServerCommand(),groupNames[GENERAL]},
		{new StartBearerAdapterCommand(),groupNames[BEARER]},
		{new StartSnmpCommand(),groupNames[SNMP]},
		{new StartTrafficCommand(),groupNames[GENERAL]},
		{new StopBearerAdapterCommand(),groupNames[BEARER]},
		{new StopSnmpCommand(),groupNames[SNMP]},
		{new StopTrafficCommand(),groupNames[GENERAL]},
		{new UnloadServletCommand(),groupNames[SERVLET]},
		{new VerifySslCaCertificateCommand(),groupNames[HTTP]},
		{new ViewLogCommand(),groupNames[LOG]},

	};


	/**
	 * Checks one input line without running it. Returns true for an empty or all-space line, the
	 * matched command's validate result otherwise, or false after printing a not-found message and
	 * a help hint when no command name begins the line. Running the command is left to
	 * executeWithSession.
	 */
	static boolean execute(String line,ParamList pl)
	{
		// Only space characters count as blank. A line holding a tab goes on to the lookup and,
		// when nothing matches, is reported as not found.
		if (line.length()>0 && !isBlank(line)) {

			// The line is not trimmed before lookup, so a line with leading spaces matches no name
			// and is reported as not found.
			CommandBase c = findCommand(line);
			if (c!=null) {
				// A false result here means the line named a command but did not pass that
				// command's own checks.
				return c.validate(line,pl);
			}

			// The unmatched line is echoed whole, including any words after the unknown part.
			ConsoleOutput.printMessage("Command not found: " + line,pl);
			ConsoleOutput.printMessage("Try 'help' or 'help help'.",pl);
			// false marks both an unknown command and a failed validation, so callers cannot tell
			// the two apart from the result alone.
			return false;
		}
		// Blank input counts as success, so an empty line is not treated as an error.
		return true;
	}



	/**
	 * Runs the command named at the start of line against the given server manager and session. A
	 * line that matches no command does nothing and prints nothing, so reporting unknown input is
	 * left to execute.
	 */
	static void executeWithSession(String line,I_RemoteServerManager server,I_ManagementSession session,ParamList pl)
	{
		// Catching Throwable rather than Exception keeps any failure inside a command, errors and
		// runtime exceptions included, from escaping to the caller. A NullPointerException from
		// looking up a null line lands here too.
		try {
			// The lookup is repeated from the raw line rather than taken from an earlier execute
			// call, so both calls must receive the same line to reach the same command.
			CommandBase c = findCommand(line);
			if (c!=null) {
				// The command receives the whole line, name included, and reads its own arguments
				// from it.
				c.execute(line,server,session,pl);
			}
		} catch (Throwable t) {
			// The generic message is followed by the details ConsoleOutput.reportError prints for
			// the caught Throwable.
			ConsoleOutput.printMessage("Unexpected error.",pl);
			ConsoleOutput.reportError(t,pl);
		}
	}

	/**
	 * Expands an abbreviated line into full command text. A line that already names a command
	 * comes back as a one-element array holding the line unchanged. Otherwise each command whose
	 * words the typed words abbreviate yields one candidate, in table order. The candidates are
	 * returned and, when there is more than one and the line is not blank, also printed. null
	 * means no command fits.
	 */
	public static String[] complete(String line,ParamList pl)
	{
		// Checking for an exact command first stops a complete name from being re-expanded. With
		// names such as "show user" and "show users", the line "show user" would otherwise also
		// abbreviate the longer name and be reported as ambiguous.
		CommandBase c = findCommand(line);
		if (c!=null) {
			// The line is returned untouched, with any arguments, rather than replaced by the bare
			// command name.
			return new String[]{line};
		}

		String[] list = findCompletions(line);
		if (list!=null) {
			// Blank input returns the candidates silently, without the ambiguity listing.
			if (line.length()>0 && !isBlank(line)) {
				// A single candidate is returned without printing, because it is an unambiguous
				// expansion the caller can use directly.
				if (list.length>1) {
					// Collects a header line followed by one entry per candidate, so everything is
					// printed by a single printLines call.
					Vector v = new Vector();
					v.add("Command " + line + " is not unique. Possible completions are:");
					try {
						// Output is switched off while the candidates are validated, so that
						// messages produced during validate do not mix with the listing. The
						// finally block turns output back on even if validate throws.
						ConsoleOutput.setOutputEnabled(false);
						for (int i=0;i<list.length;i++) {
							// Each candidate is a completed line, possibly with the user's extra
							// words appended by matchPrefix, so it is looked up again to reach its
							// command.
							c = findCommand(list[i]);
							// When a completed line fails validation, for example because the
							// typed extra words do not suit that command, only the bare command
							// name is listed. A candidate that validates, or one that resolves to
							// no command, is listed as built.
							if (c!=null && !c.validate(list[i],pl)) {
								v.add(c.getName());
							} else {
								v.add(list[i]);
							}
						}
					} finally {
						ConsoleOutput.setOutputEnabled(true);
					}
					// The header and the candidates are printed only after output has been enabled
					// again.
					ConsoleOutput.printLines(v,pl);
				}
			}
			// The returned array always holds the completed lines from matchPrefix, not the bare
			// names that may have been listed above.
			return list;
		}

		// null tells the caller that no command name fits the typed words.
		return null;
	}



	/**
	 * Collects, in table order, the completed line that matchPrefix builds for every command whose
	 * name the line abbreviates. Returns null rather than an empty array when none fits.
	 */
	private static String[] findCompletions(String line)
	{
		Vector v=new Vector();
		// The whole table is always scanned, so every matching command is collected, not just the
		// first.
		for (int i=0;i<commands.length;i++) {
			CommandBase c=(CommandBase)commands[i][0];
			String cmd = matchPrefix(line,c.getName());
			if (cmd!=null) {
				v.add(cmd);
			}
		}
		String[] list = null;
		if (v.size()>0) {
			list = new String[v.size()];
			// copyInto fills the array in Vector order, which keeps the candidates in table order.
			v.copyInto(list);
			return list;
		}
		return null;
	}



	// Completes the words of prefix against the words of cmd; extra words of prefix are appended.
	// Returns null if a word of prefix does not start the matching word of cmd.
	private static String matchPrefix(String prefix,String cmd)
	{
		// The typed text and the command name are split into words by two different Command
		// helpers. The typed words come from splitKeepQuotes, and those are the words copied into
		// the result after the command words.
		String[] lines=CommandBase.splitKeepQuotes(prefix,"");
		String[] cmdLines=CommandBase.split(cmd,"");

		String line="";
		// With fewer typed words than name words, each typed word must begin the name word in the
		// same position, and the whole name is returned. Against a name "show users", the input
		// "sh" gives "show users" while "st" gives null. An empty typed word begins any name word.
		if (lines.length<cmdLines.length) {
			for (int i=0;i<lines.length;i++) {
				if (!cmdLines[i].startsWith(lines[i])) {
					// One typed word that fails to abbreviate its name word rejects the whole
					// command.
					return null;
				}
			}
			// cmd is returned unchanged, and the typed abbreviations are dropped.
			return cmd;
		} else {
			// With as many typed words as name words, or more, each name word must begin with the
			// typed word in its position and is written out in full. Any further typed words are
			// then appended as arguments. For example, "sh us 5" against "show users" becomes
			// "show users 5", while "sh x" returns null.
			for (int i=0;i<cmdLines.length;i++) {
				if (!cmdLines[i].startsWith(lines[i])) {
					return null;
				}
				// Every word is followed by a space, which leaves one trailing space for the trim
				// below to remove.
				line += cmdLines[i] + " ";
			}

			// Extra typed words are copied exactly as typed, so argument values are neither
			// expanded nor checked here.
			for (int i=cmdLines.length;i<lines.length;i++) {
				line += lines[i] + " ";
			}

			// A result of length one is left as it is; any longer result loses the separator added
			// after its last word.
			if (line.length()>1 && line.charAt(line.length()-1)==' ') {
				line=line.substring(0,line.length()-1);
			}

			return line;
		}

	}



	/**
	 * Returns true for an empty string or a string made only of space characters. Any other
	 * character, a tab included, makes it false.
	 */
	private static boolean isBlank(String line)
	{
		for (int i=0;i<line.length();i++) {
			if (line.charAt(i)!=' ')
				return false;
		}
		return true;
	}



	/**
	 * Returns the first command in table order whose name begins line and ends either at the end
	 * of line or at a space, so arguments may follow the name. For a name "show user", the lines
	 * "show user" and "show user admin" match, but "show users" and "Show user" do not, because
	 * the comparison is exact and case-sensitive. Returns null when nothing matches; a null line
	 * throws NullPointerException.
	 */
	public static CommandBase findCommand(String line)
	{
		for (int i=0;i<commands.length;i++) {
			CommandBase c=(CommandBase)commands[i][0];
			String commandString=c.getName();
			// The length test covers a line that is exactly the name. The space test stops a name
			// from matching a longer word that merely starts with it.
			if (line.startsWith(commandString) && (line.length()<=commandString.length() || line.charAt(commandString.length())==' ')) {
				return c;
			}
		}
		// null is what execute reports as an unknown command and what executeWithSession silently
		// ignores.
		return null;
	}

}
