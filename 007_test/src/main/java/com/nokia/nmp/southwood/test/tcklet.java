/*
 * Fetches a test application over HTTP and hands it to the Jam class to install and run. The URL
 * is kept as record 1 of the "url" record store. startApp reads that record and runs the test at
 * once. When the store has no such record, startApp stores a default URL and shows a text box
 * whose two commands save the chosen URL and run the test. RunTest loads the first file through
 * loadController, finds the archive URL in that text with keyLookup, loads the archive the same
 * way, and installs both byte arrays. DisplayAlert reports errors and results, and in most cases
 * returns to the form afterwards.
 */
package com.nokia.nmp.southwood.test;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class tcklet extends MIDlet implements CommandListener {

    private Display display;
    private TextBox URLTextBox = new TextBox("Server", "", 128, TextField.URL);   // URL input textbox
    private Command cldcCommand = new Command("Run CLDC", Command.SCREEN, 1);  // Command for fetching/running a CLDC application
    private Command midpCommand = new Command("Run MIDP", Command.SCREEN, 1);  // Command for fetching/running a MIDP application
    /**
     * Screen shown while RunTest works; the alerts from RunTest and readFromUrl's length error
     * return to it.
     */
    private Form myForm = new Form("TCKlet");

    class loadController {

        private httpFile loadFile;	// The class responsible for receiving the http stream from the given URL

        loadController(httpFile file) {
            loadFile = file;
        }

        // Attempt to load the file from the given URL
        // Do this a finite number of times, or until the server loads ok
        // Returns the http status (e.g. 200=ok from the server, 503 = server busy)
        public int load(String url) {
            boolean MultipleRetry = true;
            // At most five attempts. When the status is 503, each of the first four attempts is
            // followed by a 5 s sleep, so a server that stays busy costs about 20 s and 503 is
            // returned. Any other status, including 0 from a failed connection, ends the loop at
            // once.
            int retryCount = 5;
            int httpStatus = 0;


            while ((MultipleRetry == true) && (retryCount > 0)) {
                httpStatus = loadFile.readFromUrl(url);
                if (httpStatus == 503) {        // Server busy error => may be better to try again later

                    if (--retryCount > 0) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                        }
                    }
                } else {
                    MultipleRetry = false;
                }
            }
            return httpStatus;


        }
    }

    class httpFile
    {
	private Display display;
	private Displayable nextdisplay;
	protected byte[] filedata      = null;
	private long size = 0;
	private  String fileurl   = null;

    public httpFile()
    {
      };

    public String getUrl()
    {
	    return fileurl;
    };

    public String keyLookup(String keyword)
    {
	    // filedata must already hold a loaded file. Only the first occurrence of the keyword
	    // counts, and null is returned when it is absent. For example, keyword "MIDlet-Jar-URL: "
	    // in "MIDlet-Jar-URL: app.jar\r\n" gives "app.jar", because the value runs up to the next
	    // newline and trim removes the carriage return.
	    String tmpstring = new String(filedata);
	    String returnstring = null;
	    int keywordIndex, returnIndex;
	    int keywordLength  = keyword.length();

	    keywordIndex = tmpstring.indexOf(keyword,0);

	    if(keywordIndex >= 0)
	    {
		returnIndex = tmpstring.indexOf('\n',keywordIndex+keywordLength);
		// No line break after the value: take the rest of the text
		if(returnIndex <0) returnIndex = tmpstring.length();
		returnstring = tmpstring.substring(keywordIndex+keywordLength,returnIndex).trim();
	      };

	    return returnstring;
	};

    public int readFromUrl(String url)
    {
	int responseCode = 0;
	InputStream in = null;
        javax.microedition.io.HttpConnection connector_conn = null;

	      try
	      {
		connector_conn = (javax.microedition.io.HttpConnection) Connector.open(url);

		in = connector_conn.openInputStream ();
		// The length comes from the Content-Length header. A value of -1 means none was sent; then
		// nothing is read and 0 is returned after an alert, which RunTest treats as a failure
		// already reported.
		long len = connector_conn.getLength ();

                responseCode = connector_conn.getResponseCode(); // http status code

		if (len != -1)
		{
		    size = len;
		    filedata = new byte[(int) len];
                  // Read exactly Content-Length bytes
		    int offset = 0;
		    while (offset < filedata.length)
		    {
			int count = in.read(filedata, offset, filedata.length - offset);
			// If the stream ends early the loop stops there, leaving the rest of the array zero
			// while size still reports the header length.
			if (count < 0) break;
			offset += count;
		    }
		    };

		if (len == -1)
		{
		    new DisplayAlert(display,new Integer(javax.microedition.lcdui.Alert.FOREVER), "File loading failed","Invalid length",AlertType.ERROR,nextdisplay);
                    responseCode = 0;
		}

		in.close ();
		connector_conn.close ();
	    }
	    catch (java.io.IOException e)
	      {
		  // On an I/O error the stream and connection are not closed here. The returned code is 0
		  // unless the status had already been read before the failure.
		  new DisplayAlert(display,new Integer(javax.microedition.lcdui.Alert.FOREVER), "HTTP connection failed",e.toString()+"\n"+url  ,AlertType.ERROR,null);
	      } // End of catch

	return responseCode;
    } // End of ReadFromURL

    /**
     * Call this before readFromUrl, because its alerts use this display. The length error alert
     * returns to next; the connection error alert is given no next screen.
     */
    public void setDisplayForAlerts(Display d,Displayable next)
    {
	display = d;
	nextdisplay = next;
    };

    public long size()
    {
      return size;
    };


    public byte[] toByteArray()
    {
      return filedata;
    }; // Return with a pointer to the data

  }; // End of the httpfile class

  class DisplayAlert
  {

	public DisplayAlert(Display d, Integer timeout, String title, String message,AlertType atype, Displayable next )
	{
	Alert alert = new Alert(title, message,null, atype);

	  // RunTest and readFromUrl pass Alert.FOREVER, which keeps the alert up until the user
	  // dismisses it.
	  if(timeout != null) alert.setTimeout(timeout.intValue()); // Set the timeout

	  // With a next screen the display switches to it after the alert; without one it returns to
	  // the screen that was current.
	  if(next !=null)
            d.setCurrent(alert,next) ;

	  else
            d.setCurrent(alert) ;

	};

  }; // End of the DisplayAlert class

    private void RunTest() {
        String url = null;
        int httpStatus = 0;
        int counter = 0;
        httpFile jadData = new httpFile();
        httpFile jarData = new httpFile();
        boolean jadLoad = false;
        boolean jad2jadLoad = false;

        jadData.setDisplayForAlerts(display, myForm);
        jarData.setDisplayForAlerts(display, myForm);
        com.nokia.mid.impl.isa.jam.Jam.http_media_set_wire();
        url = URLTextBox.getString();
        // A URL containing ".jad" marks the first file as a descriptor, read for MIDlet-Jar-URL.
        // Otherwise it is read for JAR-File-URL, and later for Main-Class.
        if (url.indexOf(".jad") != -1) {
            jadLoad = true;
        }
        httpStatus = (new loadController(jadData)).load(url);

        if (httpStatus == 200) {
            if (jadLoad == true) {
                url = jadData.keyLookup("MIDlet-Jar-URL: ");
            } else {
                url = jadData.keyLookup("JAR-File-URL: ");
            }

            // The archive is fetched only when the first file returned status 200.
            httpStatus = (new loadController(jarData)).load(url);
        }

        if (httpStatus == 200) {
            // Install the downloaded application and chain to it
            com.nokia.mid.impl.isa.jam.Jam.install_transitory_appl(jadData.toByteArray(),
                    (int) jadData.size(),
                    jarData.toByteArray(), (int) jarData.size());
            // A descriptor run chains with an empty class name. Otherwise Main-Class is converted
            // to slash form, so "com.x.Main" becomes "com/x/Main", and passed with a last argument
            // of 1.
            if (jadLoad == true) {
                com.nokia.mid.impl.isa.jam.Jam.chain_and_return("", 1, 0);
            } else {
                String mainClass;
                mainClass = jadData.keyLookup("Main-Class: ").replace('.', '/');
                com.nokia.mid.impl.isa.jam.Jam.chain_and_return(mainClass, 1, 1);
            }
            // destroyApp does nothing, so notifyDestroyed is what ends this MIDlet after chaining.
            destroyApp(false);
            notifyDestroyed();
        } else if (httpStatus != 0) {
            new DisplayAlert(this.display, new Integer(Alert.FOREVER), "Finished", "HTTP status " + httpStatus, AlertType.WARNING, this.myForm);
        }

    }

    public void commandAction(Command command, Displayable displayable) {

        if (displayable == URLTextBox) {
            if (command == cldcCommand || command == midpCommand) {
                String fetchURL = URLTextBox.getString();

                if (command == midpCommand) {
                    // The MIDP command turns a base URL such as ".../getNextApp" into
                    // ".../getNextApp.jad", so RunTest takes the descriptor path.
                    fetchURL = fetchURL.concat(".jad");
                    URLTextBox.setString(new String(fetchURL));
                }
                try {
                    RecordStore rs = RecordStore.openRecordStore("url", true);
                    // Record 1 is overwritten, so the next startApp runs this URL without
                    // prompting; defaultUrlSet normally created the record before the text box was
                    // shown.
                    rs.setRecord(1, fetchURL.getBytes(), 0, fetchURL.length());
                    rs.closeRecordStore();
                } catch (RecordStoreException recordStoreException) {
                }
                display.setCurrent(myForm);
                RunTest();
            }
        }
    }

    private void defaultUrlSet() {
        String defaultURL = "";
        try {
            // The suite's TCKlet-URL property names the test server; the fixed address is the default.
            defaultURL = getAppProperty("TCKlet-URL");
            if (defaultURL == null) {
                defaultURL = "http://172.26.75.18:1907/test/getNextApp";
            }
            RecordStore rs = RecordStore.openRecordStore("url", true);
            // In a newly created store the first added record gets ID 1, the record that startApp
            // reads and commandAction overwrites.
            rs.addRecord(defaultURL.getBytes(), 0, defaultURL.length());
            URLTextBox.setString(new String(defaultURL));
            rs.closeRecordStore();
        } catch (RecordStoreException recordStoreException) {
        }
    }

    public tcklet() {
        display = Display.getDisplay(this);
        com.nokia.mid.impl.isa.jam.Jam.http_media_set_wire();
    }

    protected void destroyApp(boolean unconditional) {
    }

    ;

    protected void pauseApp() {
    }

    ;

    protected void startApp() {
        try {
            // getRecord(1) throws a RecordStoreException subclass when the store is empty. This
            // separates a first launch, which gets the URL prompt, from later launches, which run
            // the stored URL at once.
            RecordStore rs = RecordStore.openRecordStore("url", true);
            URLTextBox.setString(new String(rs.getRecord(1)));
            rs.closeRecordStore();
            display.setCurrent(myForm);
            RunTest();
        } catch (RecordStoreException recordStoreException) {
            defaultUrlSet();
            URLTextBox.addCommand(cldcCommand);
            URLTextBox.addCommand(midpCommand);
            URLTextBox.setCommandListener(this);
            display.setCurrent(URLTextBox);
        }
    }

    private static String validateUrl(String currentUrl, String newUrl) {
        String FinalUrl;
        int lastIndexHttp = 0;
        if (newUrl.startsWith("http://") == false) {
            lastIndexHttp = currentUrl.lastIndexOf('/');
            if (lastIndexHttp != -1) {
                FinalUrl = currentUrl.substring(0, lastIndexHttp);
                FinalUrl = FinalUrl + "/" + newUrl;
                return FinalUrl;
            }
        }
        FinalUrl = newUrl;
        return FinalUrl;
    }
}
