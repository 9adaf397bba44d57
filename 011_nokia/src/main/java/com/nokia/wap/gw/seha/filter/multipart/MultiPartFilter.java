/*
 * Turns a multipart response into its binary WSP form while letting every part pass through the
 * response filters. init must run first, because it builds the disassembler and reassembler and
 * hands both the same config. transform then lets the disassembler attach each MIME part to the
 * message as a child Response2. It filters the children one by one through the shared
 * ResponseFilterFacade, and then lets the reassembler write the children back as one entity.
 */
package com.nokia.wap.gw.seha.filter.multipart;

import com.nokia.wap.gw.seha.ResponseFilterFacade;
import com.nokia.wap.gw.seha.base.AbstractPlugin;
import com.nokia.wap.gw.seha.base.Logger;
import com.nokia.wap.gw.seha.base.PluginConfig;
import com.nokia.wap.gw.seha.base.SehaException;
import com.nokia.wap.gw.seha.filter.DataTransform;
import com.nokia.wap.gw.seha.message.MessageContext;
import com.nokia.wap.gw.seha.message.Response2;

import java.util.Enumeration;

/**

MultiPartFilter: splits a multipart response into its parts, runs the
response filters on each part and reassembles the result.
*/


public class MultiPartFilter extends AbstractPlugin implements DataTransform {

    private    Logger context = null;
    private    MultiPartDisAssembler disassembler = null;
    private    MultiPartReAssembler reassembler = null;

    public  void init(PluginConfig config)
    {
		context = config.getLogger();
		disassembler = new MultiPartDisAssembler();
		reassembler  = new MultiPartReAssembler();

		disassembler.init(config);
		reassembler.init(config);
    }


    /**
		Splits the message into parts, filters each part and reassembles them.

		@param msg
    */

    public void transform(MessageContext msg) throws SehaException
    {
	   		Response2 forStatusCode = (Response2)msg;

	   		disassembler.transform(msg);
	   		forStatusCode.swapBuffer();
	   		// run the response filters on each part
	   		ResponseFilterFacade inFilter = ResponseFilterFacade.getInstance();
	   		// Only the top-level children are filtered here; parts nested inside a child stay
	   		// under that child.
	   		for(Enumeration e = forStatusCode.elements();e.hasMoreElements();){
	   			Response2 r = (Response2)e.nextElement();
	   			try{
		   			inFilter.filterResponse(r);
		   		} catch(SehaException se){
		   			// a part that cannot be filtered is left as it is
		   		}
	   		}
	   		reassembler.transform(msg);
    }

    public String getName()
	{
 		return getClass().getName();
    }

    public String getInfo()
	{
 		return "MultiPartFilter";
    }


}
