package com.belvotra.skonecplugin.voiceSensor;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone on a thread of its own and reports each tenth of a second to the
 * listener, in decibels, or the error code that AudioRecord.read returned.
 */
public class VoiceSensor extends Thread {

    private static final int RATE = 8000;
    private final Listener listener;

    public VoiceSensor(Listener listener)
    {
        this.listener = listener;
        setDaemon(true);
    }

    @Override
    public void run() {
        short[] buffer = new short[RATE / 10];
        int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, buffer.length * 2));
        record.startRecording();
        try {
            while (true) {
                long next = System.currentTimeMillis() + 100;
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    listener.onReadError(read);
                } else {
                    double sum = 0;
                    for (int i = 0; i < read; i++) sum += buffer[i] * buffer[i];
                    // Silence reads as 0.
                    listener.onReadComplete(sum > 0 ? (int) Math.round(10 * Math.log10(sum / read)) : 0);
                }
                // A read that returns at once still waits out its tenth of a second.
                Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            record.release();
        }
    }

    public abstract static class Listener {
        public abstract void onReadComplete(int decibel);

        public abstract void onReadError(int error);
    }
}
