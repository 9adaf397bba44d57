package com.nokia.nmit.installer.dotteddecimal;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

public class Comparator extends CustomCodeAction 
{
    
    /**Strings to be made available in Install Status Messages**/
    private static final String ACTION = "Comparator ";
    private static final String INSTALL_MESSAGE =  ACTION + "called during INSTALL";
    private static final String UNINSTALL_MESSAGE = ACTION + "called during UN-INSTALL";
    
    /**These are the strings which gets substitued before processing comes to custom code**/
    private static final String IA_FIRST_NUMBER = "$FIRST_NUMBER$";
    private static final String IA_SECOND_NUMBER = "$SECOND_NUMBER$";
    
    private static final String LESS_THAN = "LT" ;
    private static final String EQUALS = "EQ" ;
    private static final String GREATER_THAN = "GT" ;
    private static final String NOT_APPLICABLE = "NA" ;
    
    
    
    /**IA Variables created, these holds the comparision results**/
    private static String IA_RESULT_OF_COMPARE = "$RESULT_OF_COMPARE$";
    
    
    
    /**Strings to hold version numbers due to substitution**/
    private static String ia_firstNumber = null;
    /**
     * Static, so every instance shares these and each install call overwrites them.
     */
    private static String ia_secondNumber = null;
    
   
    
    /**  
     * Installer calls this during installation of the application
     * 
     */
    public void install(InstallerProxy ip) throws InstallException 
    {
        ia_firstNumber = ip.substitute(IA_FIRST_NUMBER);
        ia_secondNumber = ip.substitute(IA_SECOND_NUMBER);
        
        
        // The installer variable receives exactly one of "LT", "EQ", "GT" or "NA".
        ip.setVariable(IA_RESULT_OF_COMPARE, compareNumbers(ia_firstNumber, ia_secondNumber));


    }

    /**  
     * Installer calls this during uninstallation of the application
     *  
     */
    public void uninstall(UninstallerProxy up) throws InstallException 
    {
        
    }


    /**
     * returns: String
     * description:This method returns string message to be displayed in status bar during install.
     */
    public String getInstallStatusMessage() 
    {
        return INSTALL_MESSAGE;
    }


    /**
     * returns: String
     * description:This method returns string message to be displayed in status bar during Uninstall.
     */
    public String getUninstallStatusMessage() 
    {
        return UNINSTALL_MESSAGE;
    }
    
    /**
     * Compares the 2 version numbers passed as Strings by splitting them as Tokens.
     * Non-numeric or missing tokens count as 0.
     * 
     * @return String, "GT" if the first number is greater
     *                 "LT" if the first number is lesser
     *                 "EQ" if both the numbers are equal
     *                 "NA" if either number is null
     */
    public String compareNumbers(String instVer, String candVer)
    {
        // Stays EQ only if every token pair matched; the first unequal pair decides and stops the
        // loop.
        String resultOfCompare = EQUALS;
        if ((null == instVer) || (null == candVer))
            return NOT_APPLICABLE;
        
        // Identical strings skip tokenizing; different spellings of one version still reach the
        // loop and end as EQ.
        if( instVer.equals(candVer))
            return EQUALS;
        
        // StringTokenizer never returns empty tokens, so "1..2" splits the same as "1.2".
        StringTokenizer tokInstVer =new StringTokenizer(instVer, ".");
        StringTokenizer tokCandVer =new StringTokenizer(candVer, ".");
        
        int valTokInstVer=0;
        int valTokCandVer=0;

        // Runs while either side still has tokens, so a shorter version is padded with zeros:
        // "1.0" vs "1" gives EQ, "1.2" vs "1.10" gives LT because 2 < 10.
        while ( ( tokInstVer.hasMoreTokens() ) | ( tokCandVer.hasMoreTokens() ) )
        {
            if (tokInstVer.hasMoreTokens())
            {
                try
                {
                    valTokInstVer = Integer.parseInt(tokInstVer.nextToken());
                }
                catch (NumberFormatException e) 
                {
                    // Tokens that are not integers, or are outside int range, count as 0, so "1.a"
                    // compares equal to "1.0".
                    valTokInstVer = 0;
                }
            }
            else
                valTokInstVer = 0;
            
            if (tokCandVer.hasMoreTokens()) 
            {
                try 
                {
                   valTokCandVer = Integer.parseInt(tokCandVer.nextToken());
                } 
                catch (NumberFormatException e) 
                {
                    valTokCandVer = 0;
                }
            }
            else
                valTokCandVer = 0;
            
            if(valTokInstVer < valTokCandVer)
            {
                resultOfCompare = LESS_THAN;
                break;
            }
            else if(valTokInstVer > valTokCandVer)
            {
                resultOfCompare = GREATER_THAN;
                break;
            }
        }
        return resultOfCompare;      
    }
    
    /**
     * Expects two arguments; fewer throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String args[])
    {
        Comparator unitTestVC = new Comparator();
        System.out.println(unitTestVC.compareNumbers(args[0], args[1]) );
    }
    
}
