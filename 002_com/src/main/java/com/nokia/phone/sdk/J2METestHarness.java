package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.StringVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Emulator subclass used as an invocation point for the Emulator Wrapper
 * for testing purposes. The command it builds only holds the emulator
 * binary and the parent port; the invocation parameters are printed out
 * instead of being interpreted.
 */
class J2METestHarness extends Emulator
{

    /**
     * The default constructor.
     */
    public J2METestHarness()
    {
        // The two flags are the same as the other emulator classes pass.
        super(new WrapperConfiguration(true, true));

        setWaitOnSocket(false);
    }


    /**
     * This method constructs the complete command string and command arguments
     * to use when launching the emulator executable.
     * @param inputInvocationParameters
     *   the <code>UEIInvocationParameters</code> for invoking the wrapper
     * @return
     *   The comman line arguments for the emulator.
     */
    protected StringVector formEmulatorCommand(
        final UEIInvocationParameters inputInvocationParameters)
    {
        // Reuse the common command processing.
        StringVector command = formEmulatorCommand(
            (InvocationParameters) inputInvocationParameters);

        // The invocation parameters are only printed after a marker line. The returned command
        // still holds just the binary, -parent_port and the port.
        System.out.println("TEST HARNESS" );
        System.out.println( inputInvocationParameters.toString() );
        return command;
    }


    /**
     * Utility method that stores the common processing used for generating
     * the emulator invocation command.
     *
     * @param inputParams
     *   the arguments specified to the wrapper
     * @return
     *   The comman line arguments for the emulator.
     */
    protected StringVector formEmulatorCommand(
        final InvocationParameters inputParams)
    {
        StringVector command = new StringVector();
        // The first element is the binary. For a parent port of 2800 the command is [binary,
        // "-parent_port", "2800"].
        command.add(inputParams.getEmulatorBinary());

        // Add the -parent_port switch, which tells the emulator where to
        // connect to the EmulatorWrapper. After the -parent_port switch is
        // the port number itself.
        command.add("-parent_port");
        command.add(Integer.toString(inputParams.getParentPort()));


        return command;
    }

    /**
     * Get the test harness type checks.
     * @return
     *   the type checks
     */
    protected List getJARJARChecks()
    {
        // The capacity of 5 is only a starting size; the list grows to hold all seven checks.
        List checks = new ArrayList(5);
        // Add the JAR attribute checks

        // null means missing IS acceptable.
        String[] profileChoices =
                { null, //
                 "MIDP-1.0", };
        // Besides a missing attribute, only MIDP-1.0 and CLDC-1.0 pass here.
        String[] configChoices =
                { null, //
                 "CLDC-1.0", };
       // The JAR size and the data size use the same 63720 limit.
       checks.add(new JARSizeCheck(63720L));
       checks.add(new DataSizeCheck(63720L));
       checks.add(new JADandJARattribute("MIDlet-Name"));
       checks.add(new JADandJARattribute("MIDlet-Vendor"));
       checks.add(new JADandJARattribute("MIDlet-Version", false));  // !present in JAR is ok.
       checks.add(new JARattributeOneOf("MicroEdition-Profile", profileChoices));
       checks.add(new JARattributeOneOf("MicroEdition-Configuration", configChoices));
        return checks;
    }

}
