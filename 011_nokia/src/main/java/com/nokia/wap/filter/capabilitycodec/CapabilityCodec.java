/*
 * Converts WSP capabilities between a binary stream and a CapabilitySet by handing both directions
 * to native methods. A static count of live instances controls the native codec. The constructor
 * starts the codec when the count is zero, and cleanUp or finalize shuts it down when the count
 * returns to zero. Construct an instance before calling decode or encode, and release each
 * instance once.
 */
package com.nokia.wap.filter.capabilitycodec;

/**
 * <p><code>CapabilityCodec</code> provides functions for encoding and decoding
 * WSP capabilities. A capability structure is represented as a
 * {@link CapabilitySet} object.</p>
 *
 * <p>The native codec is started when the first instance is created and shut
 * down when the last instance is cleaned up.</p>
 *
 */
public class CapabilityCodec
{

 /** Counts the number of instances.*/
	  private static int instanceCount = 0;

 /** True while this instance is counted in instanceCount.*/
	  private boolean active = false;



 /**
  * Constructs a new <code>CapabilityCodec</code> instance.
  *
  * @throws CapabilityCodecException thrown if the native codec cannot be
  * started
  *
  */
  public CapabilityCodec( ) throws CapabilityCodecException
  {
   synchronized( CapabilityCodec.class )
   {
     if ( instanceCount == 0)
	{ //Initializes this Java wrapper class
	 // A false result throws ERROR_OUT_OF_MEMORY before the count is raised, so the count stays at
	 // zero and the next constructor tries startup again.
	 if( !cStartup() )
		throw( new
			CapabilityCodecException( CapabilityCodecException.
									 ERROR_OUT_OF_MEMORY ) );
	}
    instanceCount++;
    active = true;
   }
  }



  /**
   * Releases this instance. The native codec is shut down when the last
   * instance is released.
   *
   */
  public void cleanUp(){
   synchronized( CapabilityCodec.class )
   {
	if( !active )
		return;
	active = false;
	instanceCount--;
	// Shutdown happens only on the call that takes the count from one to zero; earlier releases
	// just decrement.
	if(instanceCount==0)
		cShutdown();
   }
  }



 /**
  * Finalization. Releases this instance.
  *
  */
  protected void finalize(){
	cleanUp();
  }



 /**
  * Decodes the binary representation of a capability stream and returns the
  * result as a <code>CapabilitySet</code> object.
  *
  * @param sourceCapability   binary capability stream
  *
  * @return the decoded <code>CapabilitySet</code> object
  *
  * @throws CapabilityCodecException thrown in case of illegal data in the input
  * array
  */
  public CapabilitySet decode( byte[] sourceCapability )
							throws CapabilityCodecException
  {
	// The input bytes go to native code unchanged, and errors come back as a
	// CapabilityCodecException thrown by cDecode.
	return cDecode( sourceCapability );
  }





 /**
  * Encodes a <code>CapabilitySet</code> object into a
  * binary capability stream.
  *
  * @param capabilities <code>CapabilitySet</code> object containing the values
  * to be encoded.
  *
  * @return the encoded binary capability stream
  *
  * @throws CapabilityCodecException thrown in case of illegal data in the input
  * object
  */
  public byte[] encode( CapabilitySet capabilities )
							throws CapabilityCodecException
  {
	return cEncode( capabilities );
  }



  // Native methods

  private native boolean cStartup();
  private native void cShutdown();
  private native CapabilitySet cDecode( byte[] sourceCapability )
						throws CapabilityCodecException;
  private native byte[] cEncode( CapabilitySet capabilities )
						throws CapabilityCodecException;


}
