/*
 * The "?" shorthand of help: the same listing and lookup as HelpCommand2 under the name "?".
 */
package com.nokia.wap.gw.admin.cli.commands;

public class HelpCommand extends HelpCommand2 {

    public String getName(){
	return "?";
    }
}
