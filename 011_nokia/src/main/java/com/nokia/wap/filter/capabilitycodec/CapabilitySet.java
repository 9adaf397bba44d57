/*
 * Holds the decoded form of a WSP capability stream as public fields, with usedCapabilities
 * recording which of them carry values. Each CAP_ constant is one bit of that mask and matches one
 * field or field group. Address entries keep their own usedValues mask, tested with the ADDRESS_
 * constants. toString walks the capabilities in a fixed order and prints "<not defined>" for every
 * one whose bit is clear, so the field values behind a clear bit are never shown.
 */
package com.nokia.wap.filter.capabilitycodec;

/**
 * Class representing the <em>decoded structure</em> of a binary
 * capability stream.
 *
 */
public class CapabilitySet
{

  /**
   * Bitwise OR of CAP_ constants. For example, 0x0009 marks clientSDUSize and methodMOR as
   * present, so toString prints those two values and "<not defined>" for the other six. otherCaps
   * has no bit and is printed whatever this holds.
   */
  public int usedCapabilities;




  ///////////////////////////////////////////
  // Defined capabilities
  //////////////////////////////////////////


  /**
   * Bitmask to indicate that <code>clientSDUSize</code> capability is in use.
   */
  public static final int CAP_ClientSDUSize          = 0x0001;


  /**
   * Bitmask to indicate that <code>serverSDUSize</code> capability is in use.
   */
  public static final int CAP_ServerSDUSize          = 0x0002;


  /**
   * Bitmask to indicate that <code>protocolOptions</code> capability is in use.
   */
  public static final int CAP_ProtocolOptions        = 0x0004;


  /**
   * Bitmask to indicate that <code>methodMOR</code> capability is in use.
   */
  public static final int CAP_MethodMOR              = 0x0008;


  /**
   * Bitmask to indicate that <code>pushMOR</code> capability is in use.
   */
  public static final int CAP_PushMOR                = 0x0010;


  /**
   * Bitmask to indicate that <code>extendedMethods</code> capability is in
   * use.
   */
  public static final int CAP_ExtendedMethods        = 0x0020;


  /**
   * Bitmask to indicate that <code>headerCodePages</code> capability is in
   * use.
   */
  public static final int CAP_HeaderCodePages        = 0x0040;


  /**
   * Bitmask to indicate that <code>aliases</code> capability is in use.
   */
  public static final int CAP_Aliases                = 0x0080;





  ///////////////////////////////////////////
  // Bitmasks to indicate that Address.bearerType or
  // Address.portNumber capabilities are in use.
  //////////////////////////////////////////

  public static final int ADDRESS_BearerUsed             = 0x0001;
  public static final int ADDRESS_PortUsed               = 0x0002;




  ///////////////////////////////////////////
  // Capability values
  //////////////////////////////////////////

  /**
   * Capability value.
   */
  public int clientSDUSize;


  /**
   * Capability value.
   */
  public int serverSDUSize;


  /**
   * Capability (boolean) value.
   */
  public boolean pushOption;


  /**
   * Capability (boolean) value.
   */
  public boolean confirmedPushOption;


  /**
   * Capability (boolean) value.
   */
  public boolean sessionResumeOption;


  /**
   * Capability (boolean) value.
   */
  public boolean acknowledgeHeadersOption;


  /**
   * Capability value.
   */
  public int methodMOR;


  /**
   * Capability value.
   */
  public int pushMOR;


  /**
   * Capability value.
   */
  public NamedType extendedMethods[];


  /**
   * Capability value.
   */
  public NamedType headerCodePages[];


  /**
   * Capability value.
   */
  public Address aliases[];


  /**
   * Capability value. Unknown capabilities.
   */
  public UnknownCapability otherCaps[];




  /**
   * The nested classes here are not static, so each NamedType, Address or UnknownCapability
   * instance is created through an enclosing CapabilitySet, as in set.new NamedType().
   */
  public class NamedType
  {
    /** ID of the item. */
    public byte id;


    /** Name stored as a byte array. */
    public byte name[];
  }




  public class Address
  {
      /**
       * Bitwise OR of ADDRESS_BearerUsed and ADDRESS_PortUsed; a clear bit makes toString print
       * "<not defined>" instead of bearerType or portNumber. These fields have no access modifier,
       * so only code in this package can read or set them.
       */
      int usedValues;

       /** Alias address stored as a byte array. */
       byte address[];

       int bearerType;
       int portNumber;
  }



    public class UnknownCapability
    {
        /**
         * Capability name stored as a byte array.
         */
        public byte name[];



        /**
         * Capability value stored as a byte array.
         */
        public byte value[];
    }



    /**
     * Converts <code>CapabilitySet</code> instance into a human readable
     * <code>String</code> object. All struct members are visualized.
     */
    public String toString()
    {
        // The same marker stands for an absent capability everywhere, and ind starts a new
        // tab-indented line for each sub-item.
        String notDefined = "<not defined>";
        String ind = "\n\t";
        StringBuffer buffer = new StringBuffer();
        buffer.append( "ClientSDUSize:" );

        if((usedCapabilities & CAP_ClientSDUSize )!=0){
            buffer.append( this.clientSDUSize );
        } else
            buffer.append( notDefined );

        buffer.append( "\nServerSDUSize:" );

        if((usedCapabilities & CAP_ServerSDUSize )!=0){
            buffer.append( this.serverSDUSize );
        } else
            buffer.append( notDefined );

        buffer.append( "\nProtocolOptions:" );

        if((usedCapabilities & CAP_ProtocolOptions )!=0){
            // The four option flags are printed together because the single CAP_ProtocolOptions
            // bit governs all of them.
            buffer.append( (
                ind + "pushOption: " + this.pushOption +
                ind + "confirmedPushOption: " + this.confirmedPushOption +
                ind + "sessionResumeOption: " + this.sessionResumeOption +
                ind + "acknowledgeHeadersOption: " + this.acknowledgeHeadersOption ) );
        } else
            buffer.append( notDefined );

        buffer.append( "\nMethodMOR:" );


        if((usedCapabilities & CAP_MethodMOR )!=0){
            buffer.append( this.methodMOR );
        } else
            buffer.append( notDefined );

        buffer.append( "\nPushMOR:" );

        if((usedCapabilities & CAP_PushMOR )!=0){
            buffer.append( this.pushMOR );
        } else
            buffer.append( notDefined );

        buffer.append( "\nExtendedMethods:" );

        if((usedCapabilities & CAP_ExtendedMethods )!=0){
            // A null array and an empty one both print 0; otherwise the count is followed by one
            // indented line per entry. Each entry and its name must be non-null, since new
            // String(byte[]) is applied to the name and decodes it with the platform default
            // charset.
            if (this.extendedMethods == null || this.extendedMethods.length == 0)
            {
                buffer.append( "0" );
            }
            else
            {
                buffer.append( this.extendedMethods.length );

                for ( int i = 0; i < this.extendedMethods.length; i++ )
                    buffer.append( ( ind + "id: " + this.extendedMethods[ i ].id +
                        " name:" + new String( this.extendedMethods[ i ].name ) ) );
            }
        } else
            buffer.append( notDefined );

        buffer.append( "\nHeaderCodePages:" );

        if((usedCapabilities & CAP_HeaderCodePages )!=0){
            // Uses the same count-then-entries layout as ExtendedMethods, with the same non-null
            // requirement on entries and names.
            if ( this.headerCodePages == null || this.headerCodePages.length == 0 )
            {
                buffer.append( "0" );
            } else {
                buffer.append( this.headerCodePages.length );


                for ( int i = 0; i < this.headerCodePages.length; i++ )
                    buffer.append( ( ind + "id: " + this.headerCodePages[ i ].id + " name:" +
                        new String( this.headerCodePages[ i ].name ) ) );
            }
        } else
            buffer.append(notDefined );

       buffer.append( "\nAliases: " );


        if((usedCapabilities & CAP_Aliases )!=0){
            if ( this.aliases == null || this.aliases.length == 0 )
            {
                buffer.append( "0" );
            } else
            {
                buffer.append( this.aliases.length );


                for ( int i = 0; i < this.aliases.length; i++ )
                {

                    // Each alias prints its address, then bearertype and portNumber. Those two are
                    // governed by their own bits in that alias's usedValues rather than by
                    // usedCapabilities.
                    buffer.append( (  ind + "address: " + new String( this.aliases[ i ].address  ) ) );
                    buffer.append( " bearertype: ");

                    if((aliases[i].usedValues & ADDRESS_BearerUsed)!=0){
                           buffer.append( this.aliases[ i ].bearerType );
                    }else
                           buffer.append( notDefined );



                    buffer.append( " portNumber: ");

                    if((aliases[i].usedValues & ADDRESS_PortUsed)!=0){
                           buffer.append( this.aliases[ i ].portNumber );
                    }else
                           buffer.append( notDefined );

                }
            }
        } else
            buffer.append( notDefined );




        buffer.append( "\nUnknown capabilities: " );

        // Unlike the other lists, unknown capabilities have no presence bit, so this section
        // always appears. Both the name and the value of each entry must be non-null.
        if ( this.otherCaps == null || this.otherCaps.length == 0 )
        {
                buffer.append( "0" );
        } else
        {
            buffer.append( this.otherCaps.length );


            for ( int i = 0; i < this.otherCaps.length; i++ )
                buffer.append( ( ind + "name: " + new String( this.otherCaps[ i ].name ) + " value: " +
                    new String( this.otherCaps[ i ].value ) ) );

         }

        return buffer.toString();
    }
}
