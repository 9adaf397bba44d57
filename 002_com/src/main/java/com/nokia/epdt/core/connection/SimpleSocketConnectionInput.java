/*
 * Reads framed messages from a socket input stream on its own thread and puts each parsed message
 * on the message input queue. Each frame is a 10-byte header that MessageParser turns into the
 * total frame length, header included, followed by that many bytes minus ten of body. Malformed
 * frames and stream errors end reading for the whole connection; the "start" system property then
 * decides whether the model status is set to FAILED ("masterview") or a close command is queued
 * ("core"). close() only clears the running flag, which decides how the end of reading is
 * reported.
 */
package com.nokia.epdt.core.connection;

import com.nokia.epdt.core.command.CloseSimpleSocketConnectionCommand;
import com.nokia.epdt.core.command.CommandQueue;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.messaging.MessageFormatException;
import com.nokia.epdt.core.messaging.MessageInputQueue;
import com.nokia.epdt.core.messaging.MessageParser;
import com.nokia.epdt.core.model.CoreModel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * SimpleSocketConnectionInput 
 * This class represents a part of a socket connection to read input stream.
 * 
 */
public class SimpleSocketConnectionInput implements ConnectionInput {

  private static Logger log =
    CoreLogger.getInstance(SimpleSocketConnectionInput.class);  
  
  /**
   * Running information of the connection input.
   */
  private volatile boolean running = true;
  
  /**
   * Used input stream.
   */
  private final InputStream input;
  
  /**
   * The constructor of the SimpleSocketConnectionInput. 
   * 
   * @param input to be used
   */
  private SimpleSocketConnectionInput(InputStream input) {
    this.input = input;
  }
  
  /**
   * Using factory method pattern to create an instance of 
   * the SimpleSocketConnectionInput.
   * @param input used to connection
   * @return SimpleSocketConnectionInput created connection 
   */
  public static SimpleSocketConnectionInput create(InputStream input) {
    return new SimpleSocketConnectionInput(input);
  }
  
  /**
   * Core execution method of SimpleSocketConnectionInput.  
   */
  public void run() {
    BufferedInputStream in = null;
    // Header buffer; its fixed size of 10 is the header length the body arithmetic below relies
    // on.
    byte[] message = new byte[10];
    int r = 0;
    byte[] data = new byte[0];
    byte[] chunk = new byte[8192];
    
    MessageInputQueue q = MessageInputQueue.getInstance(1000);
    int messageLength = 0;
      
    try {
      in = new BufferedInputStream(this.input);
      r = 0;
      while (this.running && r != -1) {
        // A single read may return fewer than 10 bytes, so the inner loop keeps reading into the
        // rest of the header; e.g. a first read of 4 bytes is followed by reads for the remaining
        // 6.
        for (r = in.read(message); r != -1; r = in.read(message)) {
          try {
            while (r < message.length) {
              int n = in.read(message, r, message.length - r);
              if (n == -1) {
                throw new MessageFormatException("Header reading fails. "
                        + "Could not format message");
              }
              r += n;
            }
            messageLength = MessageParser.parseInt(message);
            // The length counts the header, so values under 10 cannot describe a frame.
            if (messageLength < 10) {
              throw new MessageFormatException("Invalid message length. "
                      + "Could not format message");
            }
                
            int bytesRead = 0;
            // E.g. a length of 25 leaves 15 body bytes; a length of 10 leaves 0, the loop is
            // skipped and the message gets an empty body.
            int bytesToRead = messageLength - 10;
            ByteArrayOutputStream buffer =
              new ByteArrayOutputStream(Math.min(bytesToRead, chunk.length));
            while (bytesRead != bytesToRead) {
              // Reads are capped at the bytes still owed, so the next frame's header is never
              // consumed into this body.
              int count = in.read(chunk, 0,
                      Math.min(chunk.length, bytesToRead - bytesRead));
              if (count != -1) {
                buffer.write(chunk, 0, count);
                bytesRead += count;
              }
              else {
                throw new MessageFormatException("Data reading fails. "
                        + "Could not format message");
              }
            }
            data = buffer.toByteArray();
            q.put(MessageParser.parseMessage(messageLength, data));
          }
          catch (MessageFormatException me) {
            log.error(me);
            // Rethrown as IOException to leave both loops, so one bad frame stops reading the
            // connection.
            throw new IOException(me.getMessage());
          }
        }
      }
      // Reached when the stream ends normally rather than with an error.
      if (this.running && System.getProperty("start").equals("masterview")) {
        CoreModel.getInstance().setConnectionStatus(ConnectionStatus.FAILED);
      }
    }
    catch (IOException e) {
      // A close on request makes a read failure expected, so nothing is logged or reported; the
      // finally block still closes the stream.
      if (!this.running) {
        return;
      }
      log.error(e);
      if (System.getProperty("start").equals("masterview")) {
        CoreModel.getInstance().setConnectionStatus(ConnectionStatus.FAILED);
      }
      if (System.getProperty("start").equals("core")) {
        // In "core" mode the connection is closed through the command queue instead of from this
        // thread.
        CommandQueue q2 = CommandQueue.getInstance(50);
        q2.put(CloseSimpleSocketConnectionCommand.create());
      }
    }
    finally {
      if (in != null) {
        try {
          in.close();
          // Once the stream is closed, status becomes FAILED whatever the mode, unless closed on request.
          if (this.running) {
            CoreModel.getInstance().setConnectionStatus(ConnectionStatus.FAILED);
          }
        }
        catch (IOException ex) {
          log.error(ex);
          if (System.getProperty("start").equals("masterview")) {
            CoreModel.getInstance().setConnectionStatus(ConnectionStatus.FAILED);
          }
        }
      }
    }
  }

  /**
   * Closing the connection input. 
   */
  public void close() {
    // Does not interrupt a blocked read; it only changes how the end of reading is reported.
    this.running = false;
  }
}
