/*
 * Declares the AMR codec mode numbers (MR475 to MR122, then MRDTX) and the frame-type numbers, and
 * exposes a native decode entry point whose library is loaded when the class is first initialized.
 * The library file is looked up in the simulator's executable home directory. A system property
 * shared across the JVM records a successful load. Any failure during loading is swallowed, so it
 * surfaces only later, as an unlinked native method when decode is called.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.amr;

import com.nokia.phone.sdk.concept.ConceptSimulator;

public class AMRDecoder
{
   public static final int MR475 = 0;
   public static final int MR515 = 1;
   public static final int MR59 = 2;
   public static final int MR67 = 3;
   public static final int MR74 = 4;
   public static final int MR795 = 5;
   public static final int MR102 = 6;
   public static final int MR122 = 7;
   public static final int MRDTX = 8;   
   /**
    * Counts the nine mode values 0 to 8, including MRDTX.
    */
   public static final int N_MODES = 9;
   
   public static final int TX_SPEECH_GOOD = 0;
   public static final int TX_SID_FIRST = 1;
   public static final int TX_SID_UPDATE = 2;
   public static final int TX_NO_DATA = 3;
   public static final int TX_SPEECH_DEGRADED = 4;
   public static final int TX_SPEECH_BAD = 5;
   public static final int TX_SID_BAD = 6;
   public static final int TX_ONSET = 7;
   /**
    * Counts the eight frame types 0 to 7.
    */
   public static final int TX_N_FRAMETYPES = 8;
   
   public static final int L_FRAME = 160;
   
   /**
    * Implemented natively, so this works only if the static initializer managed to load the
    * library.
    */
   public static native short[] decode(short[] aShortsAMR, int aMode);

   static
   {
      try
      {
         String amrdecoder_loaded_for_mma_v10 = System.getProperty("amrdecoder_loaded_for_mma_v10", "false"); 
         if( amrdecoder_loaded_for_mma_v10.equals("false"))
         {
            String libHome = ConceptSimulator.getInstance().getConfiguration().getExecHomeDir();
            String libName = "AMRDecoder";
            libName = System.mapLibraryName(libName);
            // The directory and file name are joined with no separator, so getExecHomeDir must
            // already end with one.
            String libLocation = libHome + libName;
            System.load(libLocation);
            // mark the library as loaded so it is not loaded a second time
            amrdecoder_loaded_for_mma_v10 = "true";
            System.setProperty("amrdecoder_loaded_for_mma_v10", amrdecoder_loaded_for_mma_v10);
         }
      }
      catch (Throwable e)
      {         
      }
   }

   /**
    * Does nothing itself; calling it just forces the static initializer, and with it the library
    * load, to run.
    */
   public static final void init()
   {   }
}
