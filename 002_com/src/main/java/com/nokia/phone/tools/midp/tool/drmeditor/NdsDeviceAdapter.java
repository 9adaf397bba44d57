/*
 * Implements DeviceSystem with logging only: push and load write a status line prefixed with "NDS
 * Device: ". The two-argument load ignores its second URL, and the remaining methods do nothing.
 */
package com.nokia.phone.tools.midp.tool.drmeditor;

import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.push.PushMessage;

import java.beans.PropertyChangeListener;

class NdsDeviceAdapter implements DeviceSystem {

  private void _out(String msg){
    Log.status("NDS Device: " + msg);
  }
  
  public void push(PushMessage pm){
    _out("pushing message");
  }
  
  public void load(String url){
    _out("loading "+url);
  }
  
  public void load(String url, String aUrl){
    load(url);
  }

  public void show(){}

  public void removePropertyChangeListener(PropertyChangeListener p){}

  public void addPropertyChangeListener(PropertyChangeListener p){}

  public void close(boolean fc){}

}
