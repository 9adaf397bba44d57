/*
 * Turns a token array or a typed line into a CLICommand in one left-to-right pass over the tokens.
 * The constructors only split the input into tokens. parse then sorts each token into one of three
 * kinds: a CLI option, a handset option found through findOption in the handset options, or part
 * of the close or load command. The first command word fixes how every later token is read. After
 * the pass, checkExclusive enforces the option combinations, and the result is an anonymous
 * CLICommand over the collections built during parsing.
 */
package com.nokia.wtk.cli.parser;

import com.nokia.wtk.cli.CLICommand;
import com.nokia.wtk.cli.CommandLineOption;
import com.nokia.wtk.cli.HandsetCommandLineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a BCLI command line or a shell line into a {@link CLICommand}.
 * <p>
 * CLI options (<tt>-new</tt>, <tt>-use:&lt;id&gt;</tt>, <tt>-qinst</tt>, <tt>-shell</tt>,
 * <tt>-help</tt>, <tt>-version</tt>) go to the CLI option map. Other dashed options must be
 * options of the handset and are handed on to the device as one string. The commands are
 * <tt>close [exit|exitall]</tt> and <tt>[load] &lt;URI&gt;</tt>.
 */
public class Parser
{
    /**
     * Compared against the text after the dash and before any colon; isCLIOption searches it in
     * order.
     */
    private static final String[] CLI_OPTIONS = {
        CLICommand.CLI_OPTION_NEW, CLICommand.CLI_OPTION_USE, CLICommand.CLI_OPTION_QINST,
        CLICommand.CLI_OPTION_SHELL, CLICommand.CLI_OPTION_HELP, CLICommand.CLI_OPTION_VERSION };

    private String[] tokens;
    private HandsetCommandLineOptions handsetOptions;

    public Parser(String[] args, HandsetCommandLineOptions handsetOptions)
    {
        // A null array becomes empty, so parse then yields COMMAND_NONE with no options.
        this.tokens = (args != null) ? args : new String[0];
        this.handsetOptions = handsetOptions;
    }

    public Parser(String line, HandsetCommandLineOptions handsetOptions)
    {
        List list = new ArrayList();
        // a token in double quotes (as the deploy tools send a URI or path) may hold blanks
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line != null ? line : "");
        while (m.find())
            list.add(m.group(1) != null ? m.group(1) : m.group(2));
        this.tokens = (String[]) list.toArray(new String[list.size()]);
        this.handsetOptions = handsetOptions;
    }

    /**
     * Parses a command line.
     */
    public CLICommand parse() throws SyntaxError
    {
        return parse(false);
    }

    /**
     * Parses the tokens.
     * @param shell <tt>true</tt> for a line typed in shell mode, where no options are taken.
     */
    public CLICommand parse(boolean shell) throws SyntaxError
    {
        final Map cliOptions = new HashMap();
        final StringBuffer deviceOptions = new StringBuffer();
        final Map commandOptions = new HashMap();
        final List params = new ArrayList();
        String phonenumber = null;
        int command = CLICommand.COMMAND_NONE;

        for (int i = 0; i < tokens.length; i++)
        {
            String token = tokens[i];
            // Once close is seen, every later token must be exit or exitall, with or without a
            // dash, and only one may be given.
            if (command == CLICommand.COMMAND_CLOSE)
            {
                String opt = token.startsWith("-") ? token.substring(1) : token;
                if (!opt.equals(CLICommand.CLOSE_COMMAND_OPTION_EXIT)
                    && !opt.equals(CLICommand.CLOSE_COMMAND_OPTION_EXITALL))
                    throw new SyntaxError(token, "expected exit or exitall");
                if (!commandOptions.isEmpty())
                    throw new SyntaxError(token, "only one close option is allowed");
                commandOptions.put(opt, null);
            }
            else if (command == CLICommand.COMMAND_LOAD)
            {
                // After load, explicit or implied by a bare URI, the next token is the URI even if
                // it starts with a dash; a second token fails.
                if (!params.isEmpty())
                    throw new SyntaxError(token, "load takes one URI");
                params.add(token);
            }
            else if (token.startsWith("-") && token.length() > 1)
            {
                if (shell)
                    throw new SyntaxError(token, "options are not taken in shell mode");
                String name = token.substring(1);
                String value = null;
                int colon = name.indexOf(':');
                // For -use:7 the name is use and the value 7; for -new the value stays null. A
                // non-CLI token keeps its colon in name for findOption.
                String cliName = (colon >= 0) ? name.substring(0, colon) : name;
                if (isCLIOption(cliName))
                {
                    if (colon >= 0)
                        value = name.substring(colon + 1);
                    // Both -use and -use: fail here.
                    if (cliName.equals(CLICommand.CLI_OPTION_USE) && (value == null || value.length() == 0))
                        throw new SyntaxError(token, "an instance id is required: -use:<instance id>");
                    if (cliOptions.containsKey(cliName))
                        throw new SyntaxError(token, "option given twice");
                    cliOptions.put(cliName, value);
                    continue;
                }
                // CLI names are checked first, so a handset option spelled like one never reaches
                // findOption.
                CommandLineOption option = findOption(name);
                if (option == null)
                    throw new SyntaxError(token, null);
                // The original tokens are joined with single spaces, e.g. "-Xa -classpath lib".
                if (deviceOptions.length() > 0)
                    deviceOptions.append(' ');
                deviceOptions.append(token);
                String delim = option.valueDelimiter();
                // A blank delimiter means the value is the next token, which is consumed by
                // advancing i.
                if (option.requiresValue() && delim != null && delim.trim().length() == 0)
                {
                    // the value is the next token, as for "-classpath <path>"
                    if (++i >= tokens.length)
                        throw new SyntaxError(token, "a value is required");
                    value = tokens[i];
                    deviceOptions.append(' ').append(value);
                }
                else if (option.requiresValue())
                {
                    // The value is the text after the first delimiter at or after the option
                    // name's length, e.g. name Xphonenumber:1234 with delimiter ':' gives indexOf
                    // at 12, so the value is 1234.
                    value = name.substring(name.indexOf(delim, option.optionName().length()) + delim.length());
                }
                // phonenumber stays null unless this option was given.
                if ("Xphonenumber".equals(option.optionName()))
                    phonenumber = value;
            }
            else if (command == CLICommand.COMMAND_NONE && token.equals("close"))
            {
                // The command words count only before any command, so after load the word load is
                // taken as the URI.
                command = CLICommand.COMMAND_CLOSE;
            }
            else if (command == CLICommand.COMMAND_NONE && token.equals("load"))
            {
                command = CLICommand.COMMAND_LOAD;
            }
            else if (command == CLICommand.COMMAND_NONE)
            {
                // a bare URI or path is a load
                command = CLICommand.COMMAND_LOAD;
                // A bare token is a load of it, so a.jad means the same as load a.jad.
                params.add(token);
            }
            else
            {
                throw new SyntaxError(token, null);
            }
        }
        // A lone load fails here, reported against the token load.
        if (command == CLICommand.COMMAND_LOAD && params.isEmpty())
            throw new SyntaxError("load", "a URI is required");
        // Runs after the pass, so the order of options does not matter.
        checkExclusive(cliOptions);

        final int cmd = command;
        final String phone = phonenumber;
        // The returned command reads the map, buffer and lists built by this call, not copies made
        // at return.
        return new CLICommand() {
            public Map getCLIOptions() { return cliOptions; }
            public String getNonCLIOptions() { return deviceOptions.toString(); }
            public int getCommand() { return cmd; }
            public String getPhonenumber() { return phone; }
            // null rather than an empty map when close had no option.
            public Map getCommandOptions() { return commandOptions.isEmpty() ? null : commandOptions; }
            public String[] getCommandParams() { return (String[]) params.toArray(new String[params.size()]); }
        };
    }

    private static boolean isCLIOption(String name)
    {
        for (int i = 0; i < CLI_OPTIONS.length; i++)
            if (CLI_OPTIONS[i].equals(name))
                return true;
        return false;
    }

    /**
     * Finds the handset option that a dashed token (without its dash) names: the option name
     * alone, the name and its value after the value delimiter, or a dynamic sub name.
     */
    private CommandLineOption findOption(String name)
    {
        // Without handset options, every non-CLI dashed token fails in parse.
        if (handsetOptions == null)
            return null;
        // A direct hit is returned only for an option without a value; value-taking options go
        // through the loop for their delimiter.
        CommandLineOption option = handsetOptions.namedOption(name);
        if (option != null && !option.requiresValue())
            return option;
        for (Iterator it = handsetOptions.options(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            CommandLineOption opt = (CommandLineOption) entry.getValue();
            String delim = opt.valueDelimiter();
            if (!opt.requiresValue())
            {
                if (key.equals(name))
                    return opt;
            }
            else if (delim != null && delim.trim().length() == 0)
            {
                if (key.equals(name))
                    return opt;
            }
            else if (opt.hasDynamicSubName())
            {
                // The delimiter must come after at least one sub-name character, e.g. key Xprop,
                // delimiter '=', name Xpropfoo=1: indexOf gives 8, which is greater than 5.
                if (name.startsWith(key) && name.indexOf(delim, key.length()) > key.length())
                    return opt;
            }
            else if (name.startsWith(key + delim) && name.length() > key.length() + delim.length())
            {
                // The name must start with the key and delimiter and carry a non-empty value after
                // them.
                return opt;
            }
        }
        return null;
    }

    private static void checkExclusive(Map cliOptions) throws SyntaxError
    {
        // -help alone passes because the map size is 1, while -help -new fails.
        String[] alone = { CLICommand.CLI_OPTION_HELP, CLICommand.CLI_OPTION_QINST };
        for (int i = 0; i < alone.length; i++)
            if (cliOptions.containsKey(alone[i]) && cliOptions.size() > 1)
                throw new SyntaxError("-" + alone[i], "cannot be present with any other option");
        if (cliOptions.containsKey(CLICommand.CLI_OPTION_NEW) && cliOptions.containsKey(CLICommand.CLI_OPTION_USE))
            throw new SyntaxError("-" + CLICommand.CLI_OPTION_NEW, "cannot be present with -use");
    }
}
