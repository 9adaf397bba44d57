/*
 * Splits a MIME multipart message into child Response2 objects, one per body part, and relabels
 * the parent with the matching WSP multipart content type. transform reads the whole body and
 * makes sure it ends with CRLF. MimeMultipart then parses it through a StreamDataSource carrying
 * the original Content-Type with its boundary, and splitParts recurses into nested multiparts.
 * Content that is not multipart gains no children; its body is rewritten through a MimeBodyPart
 * built from its own headers instead.
 */
package com.nokia.wap.gw.seha.filter.multipart;

import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.HeaderList;
import com.nokia.wap.gw.seha.message.HttpHeader;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.Response2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.Enumeration;

import javax.mail.MessagingException;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
	MultiPart DisAssembler Filter
*/


public class MultiPartDisAssembler extends AbstractPlugin implements DataTransform {

	PluginConfig config3=null;
	Logger context=null;

	public void init(PluginConfig config)
    {
		config3 = config;
		context= config.getLogger();
	}

	/*
	 * Removes the boundary parameter from a content type.
	 */
	String stripBoundaryParam(String contentType)
	{
		// Works on the first occurrence of "boundary" and returns the input unchanged unless it is
		// a parameter, that is, preceded by a semicolon and optional spaces and followed by
		// optional spaces and an equals sign.
		int eq = contentType.indexOf("boundary");
		if (eq == -1)
		return contentType;

		// skip whitespace before
		int before=eq-1;
		while (contentType.substring(before, before+1).equals(" "))
		before--;
		if (!contentType.substring(before, before+1).equals(";"))
		return contentType;

		// skip "boundary"
		int after = eq +8;
		String token;
		while ((token=contentType.substring(after, after+1))
		.equals(" "))
		after++;
		if (!token.equals("="))
		return contentType;
		// skip whitespace, then value
		after ++;
		while (contentType.substring(after, after+1).equals(" "))
		after++;
		// A quoted value ends after its closing quote, an unquoted one at the next semicolon,
		// space or end of string.
		if (contentType.substring(after, after+1).equals("\"")) {
		after++;
		while (!contentType.substring(after, after+1).equals("\""))
		after++;
		after++;
		} else {
		while (after < contentType.length() && 
		(!contentType.substring(after, after+1).equals(";") &&
		!contentType.substring(after, after+1).equals(" ")))
		after++;
		}

		// before points at the semicolon, so the semicolon is dropped with the parameter;
		// "application/vnd.wap.multipart.mixed; boundary=abc" becomes
		// "application/vnd.wap.multipart.mixed", and any parameters after the value are kept.
		String result = contentType.substring(0,before);
		if (after < contentType.length())
		result += contentType.substring
		(after, contentType.length());
		return result;
	}

	private void splitParts(MimeMultipart mmp, Response2 fathersReponse) throws MessagingException, IOException, ParseException
	{
		for(int i=0;i<mmp.getCount();i++){
			MimeBodyPart part = (MimeBodyPart)mmp.getBodyPart(i);
			// Header lines are rejoined with CRLF so HeaderList can parse them as one block.
			String headerpart = new String();
			for(Enumeration e = part.getAllHeaderLines();e.hasMoreElements();){
				headerpart = new StringBuffer().append(headerpart).append((String)e.nextElement()).append("\r\n").toString();
			}


			HeaderList headers = new HeaderList(headerpart);
			// A part without Content-Type gets text/plain, the MIME default.
			if(headers.getHeader("Content-Type") == null){
				headers.addHeader(new HttpHeader("Content-Type", "text/plain"));
			}
			// getInputStream below decodes the part's transfer encoding
			if(headers.getHeader("Content-Transfer-Encoding") != null){
				headers.setHeader(new HttpHeader("Content-Transfer-Encoding", "binary"));
			}
 			Response2 mywoscBody = Response2.create();
 			// A nested multipart child gets an empty body and its own children, so the parts form
 			// a tree that follows the nesting.
 			if ( part.isMimeType("multipart/*") ) {
				mywoscBody.read(headers, new ByteArrayInputStream(new byte[0]));
				splitParts((MimeMultipart)part.getContent(), mywoscBody);
			} else {
				InputStream is = part.getInputStream();
				is.available();
				mywoscBody.read(headers,is);
			}
			// Each child takes the parent's sequence as its status code and the parent's request
			// as its message.
			mywoscBody.setStatusCode(fathersReponse.getSequence());
			mywoscBody.setMessage(fathersReponse.getRequest());
			fathersReponse.add(mywoscBody);
		}

		// After the children are added, the parent's type is rewritten: for "multipart/mixed;
		// boundary=x" the offset 10 skips "multipart/", giving
		// "application/vnd.wap.multipart.mixed; boundary=x" before the boundary is stripped. A
		// type without "multipart/" is kept.
		HeaderList hl = fathersReponse.getHeadersObject();
		String origContentType = hl.getValue("Content-Type");
		int i = origContentType.indexOf("multipart/");
		if(i == -1){
			return;
		} else {
			i+=10;
		}
		String newContentType = new StringBuffer().append("application/vnd.wap.multipart.").append(origContentType.substring(i,origContentType.length())).toString();
		newContentType = stripBoundaryParam(newContentType);
		hl.setHeader( new HttpHeader("Content-Type", newContentType));
		fathersReponse.setHeaders(hl);
	} //end of private method

	/**
	 * Splits a multipart message into its parts; other content is
	 * decoded according to its headers.

	 @param ctx
	 */

	public void transform(MessageContext ctx) throws SehaException
	{
       try{
		  String contentType = ctx.getContentType();
		  if(!contentType.startsWith("multipart/")){
 		      HeaderList headers = ctx.getHeadersObject();
			  // The message headers are copied into InternetHeaders so the MimeBodyPart sees the
			  // same Content-Transfer-Encoding and decodes the body when it is read.
			  InternetHeaders ih = new InternetHeaders();
			  for(int i=0;i<headers.size();i++){
			   		HttpHeader header = headers.getHeaderAt(i);
 		      	    ih.addHeaderLine(new StringBuffer().append(header.getName()).append(": ").append(header.getValue()).toString());
			  }
			  if(headers.getHeader("Content-Transfer-Encoding") != null){
				  headers.setHeader(new HttpHeader("Content-Transfer-Encoding", "binary"));
			  }
			  ctx.setHeaders(headers);
			  InputStream is = ctx.openStream();
			  int n=1;
			  ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			  while(-1!=(n=is.read())){
	 			   tmp.write(n);
			  }
			  MimeBodyPart mbp = new MimeBodyPart(ih, tmp.toByteArray());
			  {
			   InputStream mybodyIs = mbp.getInputStream();
			   OutputStream os = ctx.getEntity();

			   int i=1;
			   while(-1!=(i=mybodyIs.read())){
	 			   os.write(i);
			   }
			  }
			  return;
		   }

		   InputStream is = ctx.openStream();
		   // The body length is taken from available(), and buf has two spare bytes so that a CRLF
		   // can be appended without copying.
		   int len = is.available();
		   byte[] buf = new byte[len+2];
		   is.read(buf,0,len);
		   // check & force proper termination (CRLF)
		   if (len < 2 || (buf[len-2] != 0x0D) || (buf [len-1] != 0x0A)) {
		   		// For a 100-byte body ending in "--b--", the bytes 0x0D 0x0A go to positions 100
		   		// and 101 and len becomes 102; a body already ending in CRLF keeps its length.
		   		buf[len]=0x0D;
		   	    buf[len+1]=0x0A;
		   	    len+=2;
		   }
		   ByteArrayInputStream bais = new ByteArrayInputStream (buf, 0, len);
		   StreamDataSource sds = new StreamDataSource(bais,contentType);
		   MimeMultipart mmp = new MimeMultipart(sds);
		   splitParts(mmp, (Response2)ctx);
		   ctx.getEntity();
		   
        } catch (ParseException pe){
        	((Response2)ctx).setDefaultErrorCode();
          	throw new SehaException(new StringBuffer().append("MultiPartDisAssembler.transform(): caught ParseException: ").append(pe.getMessage()).toString());
        } catch (MessagingException me){
			((Response2)ctx).setDefaultErrorCode();
		    throw new SehaException(new StringBuffer().append("MultiPartDisAssembler.transform(): caught MessagingException: ").append(me.getMessage()).toString());
		} catch (IOException ioe){
			((Response2)ctx).setDefaultErrorCode();
		    throw new SehaException(new StringBuffer().append("MultiPartDisAssembler.transform(): caught IOException: ").append(ioe.getMessage()).toString());
		}
	} //end of method

	public String getName(){
		return  this.getClass().getName();
	}

	public String getInfo(){
		return  "MultipartFilter";
	}
}
