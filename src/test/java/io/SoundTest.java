/*
 * Loads the "tone.wav" test resource through both Sound constructors and checks playback state. It
 * polls with Wait.until, because the clip plays on its own. One test reads the private "clip"
 * field by reflection to check the clip's position and listen for its line events.
 */
package io;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

import org.junit.Test;

import util.Wait;

public class SoundTest {

	@Test
	public void playsFromAStreamAndByResourceName() throws Exception {
		Sound fromStream = new Sound(SoundTest.class.getResourceAsStream("tone.wav"));
		Sound byName = new Sound("tone.wav");
		// Neither sound gets a play call, so this expects each constructor to start playback.
		assertTrue(Wait.until(() -> fromStream.isTrackDonePlaying() && byName.isTrackDonePlaying()));
	}

	@Test
	public void playAfterTheFirstPlaythroughStartsAgain() throws Exception {
		Sound sound = new Sound("tone.wav");
		Field field = Sound.class.getDeclaredField("clip");
		field.setAccessible(true);
		Clip clip = (Clip) field.get(sound);
		// Waits until the first playthrough has reached the last frame and stopped.
		assertTrue(Wait.until(() -> clip.getFramePosition() == clip.getFrameLength() && !clip.isActive()));

		// Line events arrive on an audio thread while the test thread reads the list.
		List<LineEvent.Type> events = new CopyOnWriteArrayList<>();
		clip.addLineListener(event -> events.add(event.getType()));
		sound.play();
		assertTrue(Wait.until(() -> events.contains(LineEvent.Type.START)));
	}

	@Test
	public void loopPlaysUntilStop() throws Exception {
		Sound sound = new Sound("tone.wav");
		sound.loop();
		assertTrue(Wait.until(() -> !sound.isTrackDonePlaying()));
		sound.stop();
		// Checked straight away, with no polling, after stop.
		assertTrue(sound.isTrackDonePlaying());
	}

	@Test(expected = IllegalArgumentException.class)
	public void volumeOutsideTheGainRangeIsRefused() {
		Sound sound = new Sound("tone.wav");
		sound.setVolume(1f);
		sound.setVolume(0.5f);
		// Values 1 and 0.5 are accepted. Only 2 is expected to throw.
		sound.setVolume(2f);
	}

	@Test
	public void missingResourceIsReported() {
		try{
			new Sound("missing.wav");
			fail("a missing sound loaded");
		}catch(RuntimeException e){
			// The failure is expected to surface as a RuntimeException with this message prefix.
			assertTrue(e.getMessage().startsWith("Couldn't load sound"));
		}
	}
}
