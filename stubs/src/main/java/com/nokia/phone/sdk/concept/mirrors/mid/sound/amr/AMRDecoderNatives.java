/*
 * Plain stand-in for the natives of the concept simulator's AMR decoder (the AMRDecoder library can't
 * be had, and no AMR speech decoder is served for Java), on the native bridge (jni/AMRDecoder.classes):
 * each frame decodes to one frame (L_FRAME samples) of silence.
 */
package com.nokia.phone.sdk.concept.mirrors.mid.sound.amr;

public class AMRDecoderNatives {

    public static short[] decode(short[] amrFrame, int mode) {
        return new short[AMRDecoder.L_FRAME];
    }
}
