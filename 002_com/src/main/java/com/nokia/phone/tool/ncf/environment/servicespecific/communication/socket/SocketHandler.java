/*
 * Moves messages over HTTP in both directions. On the receiving side, a socket handed in by
 * setReadChannel is parsed once as an HTTP request, answered with 204 No Content and closed, and
 * its body is then served out in buffer-sized pieces by read; initReader resets this so the next
 * read parses anew. On the sending side, initWriter must run before write, which opens a
 * URLConnection to url:port, posts the buffer's remaining bytes and drains the reply.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket;

import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;

import javax.swing.JOptionPane;

/**
 *	Handler for Sending message 
 */
public class SocketHandler extends AbsCommunicationHandler {
	
	private int port;
	private String url;
	private Socket clientSocket;
	private URLConnection uc;
	private InputStream in;
	private OutputStream out;
	/**
	 * Whole request as built by readContents: header, one CRLF, body; readPosition starts past the
	 * header, so only the body is served.
	 */
	private byte[] request;
	/**
	 * Set on the first read, so the socket is parsed only once, even if parsing fails.
	 */
	private boolean read = false;
	private int readPosition = 0; 
	
	public void init(){
		
	}
	
	public void initReader(){
		read = false;
		readPosition = 0;
	}
	
	public void initWriter(){
		try {
			URL conUrl = new URL(new StringBuffer().append(url).append(":").append(port).toString());
			uc = conUrl.openConnection();
	        uc.setDoOutput(true);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	public void closeWriter(){
	
	}

	public void closeReader(){
		
	}
	
	public int read(ByteBuffer buffer) throws Exception {
		
		if(!read){
			readContents();
		}
		// Stays null when parsing failed, e.g. on a non-numeric Content-Length.
		if(request == null){
			throw new IOException("No request could be read from the socket");
		}
		
		// Expects a cleared buffer, since a full limit-sized array is put into it. For a 10-byte
		// body and limit 4, calls return 4, 4 and then 2; the last one trims the limit to 2 and
		// stops the handler.
		byte[] bytesToBuffer = new byte[buffer.limit()];
		int count = bytesToBuffer.length;
		int remaining = request.length - readPosition;
		if(remaining >= 0){
			if(remaining > bytesToBuffer.length){
				System.arraycopy(request, readPosition, bytesToBuffer, 0, bytesToBuffer.length);
				buffer.put(bytesToBuffer);
			}else{
				System.arraycopy(request, readPosition, bytesToBuffer, 0, remaining);
				buffer.put(bytesToBuffer);
				buffer.limit(remaining);
				count = remaining;
				super.stop();
			}
			readPosition += bytesToBuffer.length;
		}
		
		return count;
	}
	
	private void readContents(){
		read = true;
		
		try {
			BufferedInputStream bin = new BufferedInputStream(clientSocket.getInputStream());
			BufferedOutputStream bout = new BufferedOutputStream(clientSocket.getOutputStream());
			String header = getHTTPHeader(bin);
			byte[] hBytes = header.getBytes();
			byte[] endTags = "\r\n".getBytes();
			byte[] content = getHttpContents(bin, getContentLenght(header));
			// getHTTPHeader drops the final CRLF, so endTags puts back the blank line between
			// header and body.
			request = new byte[hBytes.length + endTags.length + content.length];
			
			ByteArrayInputStream byteStream = new ByteArrayInputStream(hBytes);
			byteStream.read(request);
			
			byteStream = new ByteArrayInputStream(endTags);
			byteStream.read(request, hBytes.length, endTags.length);
			
			byteStream = new ByteArrayInputStream(content);
			byteStream.read(request, hBytes.length + endTags.length, content.length);
			readPosition = hBytes.length + endTags.length;
			// The reply is sent and both streams closed before read returns anything, which also
			// closes the socket.
			byte[] response = new String("HTTP/1.1 204 No Content\r\n\r\n").getBytes();
			bout.write(response);
			bout.flush();
			bin.close();
			bout.close();
		}catch (InterruptedIOException se){
		 }catch (IOException ioe){
			ioe.printStackTrace();
		 }catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private int getContentLenght(String header) throws IOException {
		int index = -1;
		StringBuffer tempBuffer = new StringBuffer();
		
		// The header keeps one CRLF at its end, so even the last field has a terminator for the
		// substring below. No Content-Length field means an empty body; for "Content-Length: 42"
		// the value parsed is 42.
		if((index = header.toLowerCase().indexOf("content-length:")) < 0){
			return 0;
		}
		
		String sub = header.substring(index);
		sub = sub.substring(sub.indexOf(":") + 1, sub.indexOf("\r\n"));
		return new Integer(sub.trim());
	}
	
	private byte[] getHttpContents(BufferedInputStream in, int lenght) throws Exception{
		boolean clear = false;
		int ch = 0;
		int i = 0;
		if(lenght < 0){
			throw new IOException("Invalid Content-Length: " + lenght);
		}
		// the body is collected as it arrives, so memory follows the data actually received
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		// a single read may return only part of the body
		int offset = 0;
		while(offset < lenght){
			// Reads at most 8192 bytes at a time and never past the declared length; if the stream
			// ends early, the returned body is shorter than declared.
			int count = in.read(chunk, 0, Math.min(chunk.length, lenght - offset));
			if(count == -1){
				break;
			}
			content.write(chunk, 0, count);
			offset += count;
		}
		return content.toByteArray();
	}
	
	private String getHTTPHeader(BufferedInputStream in) throws Exception{
		int ch = 0;
		StringBuffer tempBuffer = new StringBuffer();
		String finalBuffer = "";

		while((ch = in.read()) != -1) {
			tempBuffer.append((char)ch);
			// Bytes are taken one by one as chars until the blank line appears; a stream that ends
			// first yields an empty header.
			if(tempBuffer.toString().indexOf("\r\n\r\n") != -1){
				finalBuffer = tempBuffer.substring(0, tempBuffer.length() - 2);
				break;
			}
		}		
		return finalBuffer.toString();
	}
	
	
	/**
	 * @return int
	 * @param buffer ByteBuffer
	 */
	public int write(ByteBuffer buffer){
		byte[] messageBytes = null;
		
		try{
			out = new BufferedOutputStream(uc.getOutputStream());
	        messageBytes = new byte[buffer.remaining()];
	        buffer.get(messageBytes);
	        out.write(messageBytes);
	        out.flush();
	        
	        try{
	        	in = new BufferedInputStream(uc.getInputStream());
	        	int ch;
	        	while ((ch = in.read()) != -1) {
	        	}
	        }catch(Exception e){
	        	
	        }
	        out.close();
		}catch(Exception e){
			// Any failure while sending stops the handler; the return is 0 only when no bytes were
			// taken from the buffer.
			System.out.println(new StringBuffer().append("Cannot establish a connection to recipient product! (phonenumber: ").append(getAliasId()).append(")").toString());
			try {
				super.stop();
			} catch (Exception e1) {
			}
		}
        
        if(messageBytes == null){
        	return 0;
        }else{
        	return messageBytes.length;
        }
	}

	/*
	 * Method sets sending port
	 */
	public void setSendPort(String port) {
		try{
			// Non-numeric input falls back to port 9201 and reports it in a dialog.
			this.port = Integer.valueOf(port);
		}catch(Exception e){
			this.port = 9201;
			JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), "Value of the socket send port has to be numeric value. Using default value: 9201.", "Nokia Connectivity Framework", JOptionPane.ERROR_MESSAGE);
		}
	}

	/*
	 * Method returns sending port
	 */
	public String getSendPort() {
		String returnValue = "";
		try{
			returnValue = String.valueOf(port).toString();
		}catch(Exception e){
			returnValue = "9201";
			JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), "Value of the socket send port has to be numeric value. Using default value: 9201.", "Nokia Connectivity Framework", JOptionPane.ERROR_MESSAGE);
		}
		return returnValue;
	}
	
	/*
	 * Method sets sending url
	 */
	public void setSendUrl(String url) {
		this.url = url;
	}

	/*
	 * Method returns url
	 */
	public String getSendUrl() {
		return this.url;
	}
	
	public void setReadChannel(Socket readChannel){
		this.clientSocket = readChannel;
	}
	
	/**
	 * Closes only the accepted receiving socket; the outgoing connection is not touched here.
	 */
	public void closeService(){
		try{
			if(clientSocket != null){
				clientSocket.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
