package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated;

/**
 * Class that represents the information needed for MMS to be handled.
 */
public interface MMSServerData extends javax.xml.bind.Element, com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile.servergenerated.MMSServerDataType
{


}
