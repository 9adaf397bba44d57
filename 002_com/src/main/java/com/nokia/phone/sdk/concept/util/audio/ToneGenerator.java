package com.nokia.phone.sdk.concept.util.audio;

import javax.sound.sampled.AudioFormat;

/**
 * Makes the PCM samples of a sine tone in a given audio format (8 or 16 bits, signed or unsigned,
 * either byte order), the same sample on every channel.
 */
public class ToneGenerator {

    private int phase;
    private int frequency;
    private float amplitude;
    private AudioFormat format;
    private long sampleCount;

    /**
     * @param phase the phase of the first sample, in degrees
     * @param frequency the tone's frequency in Hz
     * @param amplitude the tone's peak, from 0 to 1 of the full scale
     * @param sampleCount how many sample frames to make
     */
    public ToneGenerator(int phase, int frequency, float amplitude, AudioFormat format, long sampleCount) {
        this.phase = phase;
        this.frequency = frequency;
        this.amplitude = amplitude;
        this.format = format;
        this.sampleCount = sampleCount;
    }

    /** All sample frames, each channel's sample interleaved, as the format lays them out. */
    public byte[] getCombinedBytes() {
        int sampleBytes = format.getSampleSizeInBits() / 8;
        int channels = format.getChannels();
        boolean signed = format.getEncoding() == AudioFormat.Encoding.PCM_SIGNED;
        int full = (1 << (format.getSampleSizeInBits() - 1)) - 1;
        byte[] data = new byte[(int) sampleCount * sampleBytes * channels];
        int at = 0;
        for (long i = 0; i < sampleCount; i++) {
            double angle = Math.toRadians(phase) + 2 * Math.PI * frequency * i / format.getSampleRate();
            int value = (int) Math.round(Math.sin(angle) * amplitude * full);
            if (!signed) {
                value += full + 1;
            }
            for (int c = 0; c < channels; c++) {
                for (int b = 0; b < sampleBytes; b++) {
                    int shift = 8 * (format.isBigEndian() ? sampleBytes - 1 - b : b);
                    data[at++] = (byte) (value >> shift);
                }
            }
        }
        return data;
    }
}
