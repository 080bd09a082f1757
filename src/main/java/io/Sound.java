/*
 * Loads audio from a class resource or a stream into a Clip, then opens and starts it right away
 * in the constructor. play rewinds and restarts the clip, and adds a listener that stops and
 * closes the clip once it stops. Each load failure is printed and rethrown as a RuntimeException.
 */
package io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class Sound {

	private Clip clip;

	public Sound(String fileName){

		    // The name is resolved against this class's package unless it begins with "/".
		    setClip(Sound.class.getResourceAsStream(fileName));

	}

	public Sound(InputStream audioSrc){

		setClip(audioSrc);

	}

	private void setClip(InputStream in){

		try {
			// AudioSystem needs a stream with mark and reset support to detect the format, and the
			// buffered wrapper gives that.
			InputStream bufferedIn = new BufferedInputStream(in);
			final AudioInputStream stream = AudioSystem.getAudioInputStream(bufferedIn);
			AudioFormat format = stream.getFormat();
			DataLine.Info info = new DataLine.Info(Clip.class, format);
			clip = (Clip) AudioSystem.getLine(info);
			clip.open(stream);
			// The clip holds all the audio once open, so the streams can be closed.
			stream.close();
			clip.start();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new RuntimeException("Sound: Malformed URL: " + e);
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
			throw new RuntimeException("Sound: Unsupported Audio File: " + e);
		} catch (IOException e){
			throw new RuntimeException("Couldn't load sound: Probably wrong path\n" + e);

		} catch (LineUnavailableException e) {
			e.printStackTrace();
			throw new RuntimeException("Sound: Line Unavailable Exception Error: " + e);
		}

	}

	public void play() {
        // Rewinds first, since a clip that has played stays at its end.
        clip.setFramePosition(0);
        clip.start();
        // A new listener is added on each call, and each one closes the clip on any STOP event,
        // whether it ends or is stopped.
        final LineListener listener = new LineListener()
        {
            public void update(final LineEvent event)
            {
                final LineEvent.Type eventType = event.getType();
                if (eventType != LineEvent.Type.STOP) { return; }

                stop();
            }
        };


        clip.addLineListener(listener);
    }

	//1 == 100 percent, 0 == 0 percent. -> Linear in decibels.
	public void setVolume(float volume){

		// Gain is minimum*(1-volume). If the minimum were -80 dB, volume 1 gives 0 dB, 0.5 gives
		// -40 dB and 0 gives -80 dB.
		FloatControl c = (FloatControl)(clip.getControl(FloatControl.Type.MASTER_GAIN));
		c.setValue( c.getMinimum()*(1-volume) );

	}

	public void loop(){
		clip.loop(Clip.LOOP_CONTINUOUSLY);
	}

	public void stop() {
		clip.stop();
		clip.close();
	}


	/**
	 * Any clip that is not active counts as done, whether it finished, was stopped or was closed.
	 */
	public boolean isTrackDonePlaying(){
		return !clip.isActive();
	}


}
