/*
 * Private-constructor singleton whose getInstance returns the static INSTANCE field, which starts
 * as null.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com;

public class SerialPortCreator
    {

    private static SerialPortCreator INSTANCE = null;

    private SerialPortCreator()

        {

        }

    public static SerialPortCreator getInstance()

        {

        return (INSTANCE);

        }

    }
