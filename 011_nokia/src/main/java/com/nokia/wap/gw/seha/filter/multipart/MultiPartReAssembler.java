/*
 * Writes the child parts of a message as a WSP binary multipart entity. The entity holds the part
 * count, then for each part its header length, data length, header bytes and data, with all
 * lengths written as variable length integers. A message with no children is left unchanged. init
 * stores the config and must precede transform.
 */
package com.nokia.wap.gw.seha.filter.multipart;

import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.Response2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
	MultiPart Reassembler Filter
*/


public class MultiPartReAssembler extends AbstractPlugin implements DataTransform {

	PluginConfig config2=null;
	Logger context=null;

	public void init(PluginConfig config)
	{
		config2 = config;
		context= config.getLogger();
	}

	/**
	 * Writes the parts of the message as a WSP binary multipart body.

	 @param ctx
	 */

	public void transform(MessageContext ctx) throws SehaException
	{
	    try{
		    if(ctx.hasElements()){
    			OutputStream op = ctx.getEntity();
    			// number of parts
    			writeVarint(op,ctx.size());

    			Response2 element = null;
    			for(Enumeration e = ctx.elements();e.hasMoreElements();){
    				element = (Response2) e.nextElement();

    				//write the header length of the multipart bodypart
    				byte[] headers = element.getHeaderBytes();
    				writeVarint(op,headers.length);

    				//read the data from the multipart bodypart
    				InputStream entityIs = element.openStream();
    				int n=1;
    				// The data is buffered completely because its length has to be written before
    				// the header bytes and the data themselves.
    				ByteArrayOutputStream tmp = new ByteArrayOutputStream();
    				while(-1!=(n=entityIs.read())){
    					tmp.write(n);
    				}
    				writeVarint(op,tmp.size());
    				op.write(headers,0,headers.length);
    				tmp.writeTo(op);
    			}
		    }
		} catch (IOException ioe){
			((Response2)ctx).setDefaultErrorCode();
		    throw new SehaException(new StringBuffer().append("MultiPartReAssembler.transform(): caught IOException: ").append(ioe.getMessage()).toString());
		}
	}

	/**
	 * Writes value as a variable length integer: 7 bits per byte,
	 * most significant group first, high bit set on all but the last byte.
	 */
	protected static  void writeVarint(OutputStream os, long value) throws IOException{
  		if(value == 0){
   			os.write(0);
   			return;
  		}
  		byte[] temp = new byte[5];
  		int i=0;
  		// Groups are collected least significant first and written in reverse; for 300 the loop
  		// stores 0x2C then 0x02, and the output is 0x82 0x2C.
  		do{
   			temp[i++] = (byte)(value & 0x7F);
  		}while((value >>>= 7) != 0);

  		while(i > 1){
			os.write( temp[--i] | 0x80);
  		}

  		os.write(temp[0]);
 	}

	public String getName(){
		return  this.getClass().getName();
	}

	public String getInfo(){
		return  new StringBuffer().append(this.getClass().getName()).append(",(C) ExampleCorp 1998-1999").toString();
	}
}
