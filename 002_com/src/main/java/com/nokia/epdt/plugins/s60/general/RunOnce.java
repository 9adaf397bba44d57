/*
 * Writes the pending run-once command lines from the language model and the general settings model
 * into one file, one command per line, or removes that file when nothing is pending. The shared
 * instance holds no state besides the resource bundle. save reads the vector that
 * LanguageModel.saveCurrentLanguage fills, so that method must run first.
 */
package com.nokia.epdt.plugins.s60.general;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RunOnce {
	
	private static Logger log = CoreLogger.getInstance(RunOnce.class);
	
	private static RunOnce self = null;
	
	private GeneralSettingsResourceBundle bundle = GeneralSettingsResourceBundle.getInstance();
	
	private RunOnce() { }
	
	public static RunOnce getInstance() {
		if (self == null)
			self = new RunOnce();
		return self;
	}
	
	public void save() {
		Vector commands = new Vector();
		Vector run_once_language = LanguageModel.getInstance().getRunOnceCommands();
		// Any pending language command first makes the general settings model save the selected
		// emulator resolution; language commands are written before the general settings ones.
		if (run_once_language.size() > 0)
			// Save user setting for emulator resolution
			GeneralSettingsModel.getInstance().saveSelectedResolution();
		commands.addAll(run_once_language);
		commands.addAll(GeneralSettingsModel.getInstance().getRunOnceCommands());
		if (commands != null && commands.size() != 0) {
			PrintWriter out = null;
			try {
				out = new PrintWriter(new FileOutputStream(bundle.getValue("run.once.file.path")));
				Iterator it = commands.iterator();				
				while (it.hasNext()) {
					String command = it.next().toString();
					out.println(command);
					if (log.isDebugEnabled()) {
						log.debug(new StringBuffer("Command saved: ").append(command).toString());
					}
				}
				out.flush();
			} catch (IOException ioe) {
				log.error(new StringBuffer("Command file saving failed: ").append(ioe).toString());
				return;
			} finally {
				if (out != null)
					out.close();
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("No commands to save");			
			}
			// check if there is a runonce file and wipe it out of there
			File runOnceFile = new File(bundle.getValue("run.once.file.path"));
			if (runOnceFile.exists()) {
				if (!runOnceFile.delete())
					log.error("Command file deletion failed.");
				else if (log.isDebugEnabled())
					log.debug(new StringBuffer("Command file deleted: ").append(runOnceFile.getPath()).toString());
			}
		}			
	}
}
