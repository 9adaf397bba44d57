/*
 * Rewrites a request whose body is a WSP binary multipart into a MIME multipart body. transform
 * reads the part count, then for each part a header length, a data length, the encoded headers and
 * the data. It decodes the headers with the shared HeaderCodec and writes each part between
 * boundary lines built from the configured prefix and a random number. init must run before
 * transform, because it reads the boundary prefix and creates the codec. main runs the same
 * conversion on a request stored in a file.
 */
package com.nokia.wap.gw.seha.filter.multipart;

import com.nokia.wap.filter.headercodec.HeaderCodec;
import com.nokia.wap.gw.common.UintVar;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.WspTransform;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.Message;
import com.nokia.wap.gw.seha.message.Request;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**

MultipartRequestFilter: converts a WSP binary multipart request body
(application/vnd.wap.multipart.*) into a MIME multipart body
(multipart/*) with a generated boundary.

The boundary prefix defaults to DEFAULT_BOUNDARY and can be replaced
with the MULTIPART_FORM_BOUNDARY property of the plugin configuration.
*/


public class MultipartRequestFilter extends AbstractPlugin implements WspTransform
{
	public final static String DEFAULT_BOUNDARY = "ExampleCorpServer.MultipartBoundary";
	private    String boundaryPrefix = DEFAULT_BOUNDARY;

	/**
	 * Upper bounds, in bytes, on one part's header block and data; a larger declared length fails
	 * the request before any buffer for that part is allocated.
	 */
	private static long maxHeaderLength=100000;
	private static long maxContentLength=100000;
	/**
	 * Static, so every instance uses the codec made by the most recent init.
	 */
	private static HeaderCodec headerCodec;

    /**
		Default constructor.
    */

    public MultipartRequestFilter()throws SehaException
    {
    }

    public  void init(PluginConfig config)throws SehaException
    {
    	super.init(config);
		loadBoundary(config);
    	try{
    		MultipartRequestFilter.headerCodec = new HeaderCodec();
  		} catch(Exception e){
    		throw new SehaException("Incorrect Multipart content");
    	}
       }


    /**
		Converts the WSP multipart body of the request.

		@param m
    */
    public void transform (Message m) throws SehaException
	{
		Request r = (Request)m;
		m.getHeadersObject();
		String contentType = m.getContentType();
		if(null==contentType){
			return;//do nothing
		}
		if(!contentType.startsWith("application/vnd.wap.multipart")){
            return ; //the filter only acts upon multipart
		}

        String filterID=randomElement();
		// With the default prefix and a random 123456 this gives DEFAULT_BOUNDARY followed by
		// ".123456".
		String boundaryGeneric=new StringBuffer().append(this.boundaryPrefix).append(".").append(filterID).toString();

		// boundary lines of the MIME multipart body
		byte[] startBoundary = new StringBuffer().append("--").append(boundaryGeneric).append("\r\n").toString().getBytes();
		byte[] boundary = new StringBuffer().append("\r\n--").append(boundaryGeneric).append("\r\n").toString().getBytes();
		byte[] closeBoundary = new StringBuffer().append("\r\n--").append(boundaryGeneric).append("--\r\n").toString().getBytes();


		try{
   			InputStream wspIs = m.openStream();
   			OutputStream office = m.getEntity();

    		// Each number read here is a WSP variable length integer; the first gives the number
    		// of parts, so zero parts yields a body holding only the closing boundary.
    		long c=UintVar.readUintVar(wspIs);
	   		int totalLen=0;
  			for (int i=0;i<c;i++){
				long cntlen = UintVar.readUintVar(wspIs);
				long cc = UintVar.readUintVar(wspIs);
   				if(cntlen > maxHeaderLength || cc > maxContentLength){
   					r.setErrorCode(14);
   					throw new SehaException("Entity too large");
   				}

    			byte[] buf = new byte[(int)cntlen];
    			long readBytes = wspIs.read(buf);
      			if(readBytes != cntlen){
       				r.setErrorCode(1);
    				throw new SehaException("Incorrect Multipart content");
      			}
				String s = null;
        		try{
        			HeaderCodec.EncodedField[] retobj = null;
					s=MultipartRequestFilter.headerCodec.decode(buf,(int)cc,retobj,0);
				} catch (Exception e){
       				r.setErrorCode(1);
      				throw new SehaException("Incorrect Multipart content");
				}
           		byte[] obuf = new byte[(int)cc];
         		readBytes = wspIs.read(obuf);
    			if(readBytes != cc){
       				r.setErrorCode(1);
       				throw new SehaException("Incorrect Multipart content");
     			}
        		// The first part opens with the boundary alone and later ones with CRLF before it,
        		// so the CRLF that ends each part's data belongs to the following boundary line,
        		// as MIME multipart expects.
        		if (i==0){
	       			office.write(startBoundary);
	       			totalLen+=startBoundary.length;
	        	}else{
	        		office.write(boundary);
	        		totalLen+=boundary.length;
	        	}

	       		byte[] lineSep = new StringBuffer().append(s).append("\r\n").toString().getBytes();
		       	office.write(lineSep);
		       	totalLen+=lineSep.length;
				office.write(obuf);
		       	totalLen+=obuf.length;
			}
      		//write end
      		office.write(closeBoundary);
      		// totalLen counts every byte written, so it becomes the new Content-Length; for two
      		// parts it is the opening boundary, both header lines and data, one middle boundary
      		// and the closing boundary.
      		totalLen+=closeBoundary.length;

      		// Offset 30 is the length of "application/vnd.wap.multipart.", so the subtype is kept
      		// and only the prefix changes.
      		String bPart = m.getContentType().substring(30);//e.g. form-data

   			m.setContentType(new StringBuffer().append("multipart/").append(bPart).append(";boundary=\"").append(boundaryGeneric).append("\"").toString());
   			m.setContentLength(totalLen);

    		wspIs.close();
			office.close();
    	} catch (EOFException eofe){
       		r.setErrorCode(1);
			throw new SehaException("Incorrect Multipart content");
		} catch (IOException ioe){
   			r.setErrorCode(17);
			throw new SehaException(new StringBuffer().append("Internal error: ").append(ioe.getMessage()).toString());
		}
	}


    public String getInfo()
	{
		return "MultipartRequestFilter";
	}

	/**
	 * Returns the decimal form of a number from 0 to 999999, so the boundary usually differs
	 * between requests but is not guaranteed to.
	 */
	public String randomElement()
	{
		double d = Math.random();
		d = d*1000000.0;
	    Integer i = new Integer((int)d);
		return new StringBuffer().append("").append(i).toString();
	}

	/**
	 * A null config, as passed by main, or a missing property keeps the default prefix.
	 */
	private void loadBoundary(PluginConfig config){
        if(config == null){
        	return;
        }
        String newBoundary = config.getProperty("MULTIPART_FORM_BOUNDARY");
        if(newBoundary != null){
        	this.boundaryPrefix = newBoundary;
        }
	}


	public static void main(String[] args) throws Exception 
	{
		if(args.length!=1 && args.length != 2){
			System.out.println("usage: <command>  filename [outputfile]");
			System.out.println("filename: name of the \u00ednput file");
			return;
		}
		MultipartRequestFilter mh = new MultipartRequestFilter();
		// The native library is loaded before init, which creates the HeaderCodec.
		System.loadLibrary("headercodecJNI");
		mh.init(null);

		String infile=args[0];
		OutputStream output=System.out;
		if(args.length>1){
			output=new FileOutputStream(args[1]);
		}

		//read the file as a WSP request stream
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(infile));
		HeaderList hl = new HeaderList(bis);
		Request m = Request.create();
		m.readStreamWithHeaders(bis,hl);
		m.swapBuffer();
		// The request is printed to standard output before the conversion and written to the
		// output file, or to standard output again, after it.
		m.writeTo(System.out);
		mh.transform(m);
		m.writeTo(output);
		output.close();
	}
}
