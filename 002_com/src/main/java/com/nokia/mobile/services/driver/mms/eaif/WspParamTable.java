package com.nokia.mobile.services.driver.mms.eaif;

/**
 * This class is used to translate between the WSP parameter 
 * names and WSP Parameter codes.
 *
 */
public class WspParamTable {
    
    // Names of assigned WSP Parameters numbers (map)
    final static String m_paramName[] = new String[]
    {
        //Parameters starting from 0x00	
        "Q", //0x00
        "Charset", //0x01
        "Level", //0x02
        "Type", //0x03
        null,  //0x04
        "Name", //0x05
        "Filename", //0x06
        "Differences", // 0x07
        "Padding", // 0x08
        "Type", // 0x09
        "Start", // 0x0A
        "Start-Info", // 0x0B		
        "Comment", // 0x0C		
        "Domain", // 0x0D		
        "Max-Age", // 0x0E		
        "Path", // 0x0F
        "Secure", // 0x10		
        "SEC", // 0x11	
        "MAC", // 0x12		
        "Creation-date", // 0x13		
        "Modification-date", // 0x14		
        "Read-date", // 0x15		
        "Size", // 0x16
        "Name", // 0x17		
        "Filename", // 0x18		
        "Start", // 0x19		
        "Start-info", // 0x1A		
        "Comment", // 0x1B
        "Domain", // 0x1C
        "Path" // 0x1D		
    };

    // Numerical value for WSP Parameters (map)
    final static byte m_assignedNumber[] = new byte[]
       {
    //Parameters starting from 0x00
	0x00, //0x00 Q
	0x01, //0x01 Charset
	0x02, //0x02 Level
	0x03, //0x03 Type
    0x04, //0x04 unused
	0x05, //0x05 Name
	0x06, //0x06 Filename
	0x07, //0x07 Differences
	0x08, //0x08 Padding
	0x09, //0x09 Type
	0x0A, //0x0A Start
	0x0B, //0x0B Start-Info
	0x0C, //0x0C Comment		
	0x0D, //0x0D Domain	
	0x0E, //0x0E Max-Age
	0x0F, //0x0F Path		
	0x10, //0x10 Secure
	0x11, //0x11 SEC
	0x12, //0x12 MAC
	0x13, //0x13 Creation-date
	0x14, //0x14 Modification-date
	0x15, //0x15 Read-date
	0x16, //0x16 Size
	0x17, //0x17 Name		
	0x18, //0x18 Filename		
	0x19, //0x19 Start		
	0x1A, //0x1A Start-info		
	0x1B, //0x1B Comment
	0x1C, //0x1C Domain
	0x1D, //0x1D Path		
	};
}
