/*
 * Builds the list of installable language packages for the SDK and tracks which one the user has
 * selected. It is exposed as a lazily created singleton that observers watch. Construction first
 * reads the SDK's current language and build id from property files. It then scans a package
 * directory and turns each file name of the form build id, dash, language_country, ".zip" into a
 * Language, reusing the current-language object when the locale matches. The UI changes the
 * selection through setCurrentLanguage, and saveCurrentLanguage turns a changed selection into
 * run-once command lines that RunOnce reads through getRunOnceCommands.
 */
package com.nokia.epdt.plugins.s60.general;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class LanguageModel extends Observable {
	
	private static Logger log = CoreLogger.getInstance(LanguageModel.class);

	private static LanguageModel languageModel = null;
	
	private GeneralSettingsResourceBundle bundle = GeneralSettingsResourceBundle.getInstance();
	
	/** List language objects */
	private ArrayList languages;
	
	/** Current language */
	private Language currentLanguage = null;
	
	/** Previous language */
	private Language previousLanguage = null;
		
	/** Run-once command lines */
	private Vector runOnceCommands = new Vector();

	/**
	 * Holds only "sdk.build.id", which loadCurrentLanguage writes and init compares against each
	 * package's build id, so it must be filled before the scan.
	 */
	private Properties settings;
	
	/** Singleton instance method */
	public static LanguageModel getInstance() {
		// The first call constructs the model and so runs the whole directory scan, which can show
		// error dialogs; later calls return the same instance.
		if (languageModel == null) {
			languageModel = new LanguageModel();
		}
		return languageModel;
	}
	
	/** Singleton constructor */
	private LanguageModel() {
		settings = new Properties();
		languages = new ArrayList(0);
		// init needs settings and languages to exist already, because it writes the build id into
		// one and appends packages to the other.
		init();
	}
	
	private void init() {
		log.debug("Initializing a new language model.");
		
		//try to initialize the current language
		try {
			// A failure here stops initialization before any package is listed, leaving the
			// language list empty.
			loadCurrentLanguage();
		} catch (Exception e) {
			log.error(new StringBuffer("Language loading failed: ").append(e.getMessage()).toString());
			return;
		}
		
		//try to read language package zip files from their directory
		File [] tmpLanguageFiles = null;
		try {
			tmpLanguageFiles = LanguageZipFileList.listFiles(bundle.getValue("language.zip.directory"), bundle.getValue("language.file.name.extension"));
		} catch (Exception e) {
			log.error(new StringBuffer("Language packages not found: ").append(e.getMessage()).toString());
			return;
		}
		// A null array means the directory could not be listed, and the language list then stays
		// empty.
		if (tmpLanguageFiles == null) {
			return;
		}

		//initialize the language list; include the current language only once
		int length = tmpLanguageFiles.length;
		for (int i = 0 ; i < length; i++) {
			String languageCode = "";
			String countryCodeA2 = "";
			String countryCodeA3 = "";
			String currentLanguageZipFileName = tmpLanguageFiles[i].getName();
			String buildIdFromFileName = "";
			// Names of nine characters or fewer cannot hold the "xx_YY.zip" tail, so they are
			// skipped with a warning.
			if (currentLanguageZipFileName.length() <= 9) {
				log.warn(new StringBuffer("language package has too short file name :").append(currentLanguageZipFileName).toString());
				continue;
			}
			// file name is <build id>-<language>_<country>.zip
			buildIdFromFileName = currentLanguageZipFileName.substring(0,currentLanguageZipFileName.length() - 9);
			/* check the end for a separator */
			if (buildIdFromFileName.endsWith("-")) {
				// Example: "B1-fi_FI.zip" has length 12, so the prefix is "B1-", which becomes
				// build id "B1" once the trailing dash is dropped.
				buildIdFromFileName = buildIdFromFileName.substring(0, buildIdFromFileName.length() - 1);
			}
			// Takes the five characters before ".zip"; for "B1-fi_FI.zip" that is substring(3, 8),
			// "fi_FI", which the tokenizer splits into language "fi" and country "FI".
			String codes = currentLanguageZipFileName.substring(currentLanguageZipFileName.length()-9, currentLanguageZipFileName.length()-4);
			StringTokenizer tokenizer = new StringTokenizer(codes, "_");
			// z counts tokens so that only the first two are used; a tail without an underscore
			// leaves the country empty.
			int z = 0;
			while (tokenizer.hasMoreTokens()) {
				String s = tokenizer.nextToken();
				switch (z++) {
				case 0:
					languageCode = s;
					break;
				case 1:
					countryCodeA2 = s;
					break;
				default:
					break;
				}
			}
			log.debug(new StringBuffer("languageCode = ").append(languageCode).append(" countryCodeA2 = ").append(countryCodeA2).toString());
			boolean sdkBuildIDCheckSuccess = true;
			// A package whose build id differs from the SDK's, or any package when the SDK id is
			// empty, gets an error dialog and is flagged as failed unless its language is "en";
			// flagged packages are still added to the list.
			if (!(settings.getProperty("sdk.build.id").equals(buildIdFromFileName)) || (settings.getProperty("sdk.build.id").equals(""))) {
				//English packages are accepted regardless of the build id
				if (!languageCode.equals("en")) {
					JOptionPane.showMessageDialog(null, new StringBuffer("SDK build : ").append(settings.getProperty("sdk.build.id")).append(" is inconsistent with language package : ").append(currentLanguageZipFileName).toString(), "Language Package Error : Could not initialize Package", JOptionPane.ERROR_MESSAGE);
					sdkBuildIDCheckSuccess = false;
				}
			}
			String languageName = "";
			Locale locale = new Locale(languageCode, countryCodeA2);
			if (currentLanguage != null) {
				//check for the current language.
				if(locale.getCountry().equals(currentLanguage.getLocale().getCountry()) && locale.getLanguage().equals(currentLanguage.getLocale().getLanguage())) {
					// The current-language object itself is added rather than a new one, so
					// choosing it from the list leaves currentLanguage identical to
					// previousLanguage and saveCurrentLanguage creates no commands.
					languages.add(currentLanguage);
				} else {
					try {
						languageName = bundle.getValue(languageCode);						
					} catch (Exception e) {
						log.info(new StringBuffer("could not find language : ").append(languageCode).toString());
					}
					// Falls back to the generic "language.name" entry when the bundle has no
					// display name for the code.
					if (languageName == null || languageName.equals("")) {
						languageName = bundle.getValue("language.name");
					}
					languages.add(Language.create(languageCode, languageName, countryCodeA2, locale, currentLanguageZipFileName, buildIdFromFileName, sdkBuildIDCheckSuccess));
				}
			} else {
				languageName = bundle.getValue(languageCode);
				if (languageName == null || languageName.equals("")) {
					languageName = bundle.getValue("language.name");
				}
				languages.add(Language.create(languageCode, languageName, countryCodeA2, locale, currentLanguageZipFileName, buildIdFromFileName, sdkBuildIDCheckSuccess));
			}			
		}
	}

	public void setChangedAndNotifyObservers() {
		setChanged();
		notifyObservers();
	}
	
	public Language getCurrentLanguage() {
		return currentLanguage;
	}

	/**
	 * Observers are notified on every call, even when the same language is set again.
	 */
	public void setCurrentLanguage(Language currentLanguage) {
		this.currentLanguage = currentLanguage;
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer("setCurrentLanguage(): Current language = ").append(this.currentLanguage).toString());
			log.debug(new StringBuffer("setCurrentLanguage(): Previous language = ").append(this.previousLanguage).toString());
		}
		this.setChangedAndNotifyObservers();
	}

	public ArrayList getLanguages() {
		return languages;
	}

	public void setLanguages(ArrayList languages) {
		this.languages = languages;
		this.setChangedAndNotifyObservers();
	}
	
	/** creates the run-once commands that install the selected language package */
	public void saveCurrentLanguage() {
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer("saveCurrentLanguage(): Current language = ").append(this.currentLanguage).toString());
			log.debug(new StringBuffer("saveCurrentLanguage(): Previous language = ").append(this.previousLanguage).toString());
		}
		// Cleared first, so an unchanged selection leaves no commands and RunOnce then finds an
		// empty list for languages.
		runOnceCommands.removeAllElements();
		
		//if there is no change in language then we dont do anything
		if (currentLanguage == previousLanguage) return;
		
		/* start adding the delete command and recover command. */
		StringBuffer commandDelete = null;
		// A delete line is built only when a previous language is known; it names the previous
		// package's zip in the language directory.
		if (previousLanguage != null) {
			commandDelete = new StringBuffer();
			commandDelete.append(bundle.getValue("run.once.command.line.java"));
			commandDelete.append(" ");
			commandDelete.append(bundle.getValue("run.once.delete.command.line.classpath"));
			commandDelete.append(" ");
			commandDelete.append(bundle.getValue("run.once.delete.command.line.command"));
			commandDelete.append(" ");
			commandDelete.append(bundle.getValue("run.once.command.line.source"));
			commandDelete.append(new StringBuffer(bundle.getValue("language.zip.directory")).append("/").append(previousLanguage.getZipFile()).append(" ").toString());
			commandDelete.append(" ");
			commandDelete.append(bundle.getValue("run.once.command.line.destination"));
			commandDelete.append(" ");
			commandDelete.append(bundle.getValue("run.once.delete.command.line.main.class"));
		}
		// The recover line names the newly selected package's zip and is added after the delete
		// line, so the previous package's command comes first in the list.
		StringBuffer commandRecover = new StringBuffer();
		commandRecover.append(bundle.getValue("run.once.command.line.java"));
		commandRecover.append(" ");
		commandRecover.append(bundle.getValue("run.once.command.line.source"));
		commandRecover.append(new StringBuffer(bundle.getValue("language.zip.directory")).append("/").append(currentLanguage.getZipFile()).append(" ").toString());
		commandRecover.append(bundle.getValue("run.once.command.line.destination"));
		commandRecover.append(" ");
		commandRecover.append(bundle.getValue("run.once.command.line.platform"));
		commandRecover.append(" ");
		commandRecover.append(new StringBuffer(bundle.getValue("run.once.command.line.options")).append(" ").toString());
		commandRecover.append(bundle.getValue("run.once.command.line.jarfile"));
		
		// printouts
		log.debug(new StringBuffer("Command:").append(commandRecover.toString()).toString());
		 
		if (commandDelete != null)
			runOnceCommands.add(commandDelete.toString());
		runOnceCommands.add(commandRecover.toString());
	}

	// Load the current sdk language and build id
	private void loadCurrentLanguage() throws Exception {
		FileInputStream infoStream = null;
		FileInputStream languageStream = null;
		// The "epoc32Dir" system property overrides the bundle's unzip directory, and both
		// property files are read from its data subdirectory.
		String epoc32Dir = System.getProperty("epoc32Dir", bundle.getValue("language.unzip.directory"));
		String sdkBuildId = "";
		try {
			Properties infoProperties = new Properties();
			infoStream = new FileInputStream(new StringBuffer(epoc32Dir).append("/data/").append(bundle.getValue("sdk.info.properties")).toString());
			infoProperties.load(infoStream);
			sdkBuildId = infoProperties.getProperty("sdk.build.id", "");
		}
		catch (Exception e) {
			// A missing or unreadable info file leaves the build id empty, which makes every
			// non-English package fail the build id check in init.
			JOptionPane.showMessageDialog(null, "Could not read SDK info properties file", "SDK build ID not found Error", JOptionPane.ERROR_MESSAGE);
			log.warn("Could not init SDK ID from file");
		}
		finally {
			if (infoStream != null) {
				try { infoStream.close(); } catch (Exception e) { }
			}
		}
		// Stored even when empty, so init can compare it against file names without a null check.
		settings.setProperty("sdk.build.id", sdkBuildId);
		String languageCode = "";
		String countryCodeA2 = "";
		try {
			Properties languageProperties = new Properties();
			languageStream = new FileInputStream(new StringBuffer(epoc32Dir).append("/data/").append(bundle.getValue("language.properties")).toString());
			languageProperties.load(languageStream);
			languageCode = languageProperties.getProperty("language", "");
			countryCodeA2 = languageProperties.getProperty("country", "");
		}
		catch (Exception e) {
			log.warn("Could not init SDK language from file");
		}
		finally {
			if (languageStream != null) {
				try { languageStream.close(); } catch (Exception e) { }
			}
		}
		// With no language file or no "language" entry, the SDK is taken to be "en" with country
		// "US"; a country read without a language is replaced as well.
		if (languageCode.equals("")) {
			languageCode = "en";
			countryCodeA2 = "US";
		}
		//get the current SDK language friendly name, falling back to the plain language name
		String languageName = bundle.getValue(languageCode);
		if (languageName == null || languageName.equals("")) {
			languageName = bundle.getValue("language.name");
		}
		// The zip name is rebuilt in the same "<build id>-<language>_<country>.zip" form that init
		// parses, so build id "B1" with "fi" and "FI" gives "B1-fi_FI.zip"; the build check flag
		// is true for the current language.
		currentLanguage = Language.create(languageCode, languageName, countryCodeA2, new Locale(languageCode, countryCodeA2), new StringBuffer(sdkBuildId).append("-").append(languageCode).append("_").append(countryCodeA2).append(".zip").toString(), sdkBuildId, true);
		// Both fields start as the same object, and saveCurrentLanguage compares them by reference
		// to detect a change.
		previousLanguage = currentLanguage;
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer("loadCurrentLanguage(): Current language = ").append(this.currentLanguage).toString());
			log.debug(new StringBuffer("loadCurrentLanguage(): Previous language = ").append(this.previousLanguage).toString());
		}
	}

	/** @return Returns the run-once commands. */
	public Vector getRunOnceCommands() {
		return this.runOnceCommands;
	}
}
