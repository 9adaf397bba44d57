/*
 * Manager error built on ServerException's code and texts. Its package-private constructors mean
 * only this package creates it, and the no-argument form uses code 0.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.ServerException;

public class ManagerException extends ServerException
{
   ManagerException()  { super(0); } 
   ManagerException(int i) { super(i); }
   ManagerException(int i,String s) { super(i,s); }
   ManagerException(int i,String s,String s1) { super(i,s,s1); }
   ManagerException(int i,String s,String[] params) { super(i,s,params); } 

}
