/*
 * Drives one shared Listener, attached to a single Frame that opens once for the whole class. The
 * frame's loop counts the frames in which the button supplied by "watched" shows each flag.
 * Synthetic mouse and key events go to the focused window on the event thread, and invokeAndWait
 * ensures each one has been handled before the test continues. All tests share the listener and
 * the frame, so each test waits a few frames to clear flags left by an earlier one, and puts back
 * any setting it changes.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import graphics.Frame;
import util.Wait;

public class ListenerTest {

	/**
	 * Shared by every test, so a flag or held state left by one test can be seen by the next.
	 */
	static Listener listener = new Listener();
	static Window window;

	// Counts the frames in which the watched button shows each flag.
	static volatile Supplier<Listener.Button> watched;
	/**
	 * Written on the frame's loop thread and polled from the test thread.
	 */
	static volatile int frames, pressed, held, released;

	static Frame frame;

	@BeforeClass
	public static void openFrame() throws Exception {
		frame = new Frame(){
			public void frameLoop(){
				frames++;
				// Copied to a local so the null check and the three reads use the same supplier,
				// even if the test clears "watched" mid-frame.
				Supplier<Listener.Button> button = watched;
				if(button == null) return;
				if(button.get().isPressed())  pressed++;
				if(button.get().isHeld())     held++;
				if(button.get().isReleased()) released++;
			}
		};
		frame.addListener(listener);
		frame.startLoop();
		// The frame sets the listener active on the paint that finds the window focused.
		assertTrue(Wait.until(() -> frame.isFocused()));
		// Events are dispatched to this window, the one holding keyboard focus once the frame
		// reports it is focused.
		window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
	}

	private static void dispatch(AWTEvent event) throws Exception {
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(event));
	}

	private static MouseEvent mouse(int id, int button){
		// Modifiers 0, position (10, 10), click count 1, not a popup trigger, and the given button
		// number.
		return new MouseEvent(window, id, System.currentTimeMillis(), 0, 10, 10, 1, false, button);
	}

	private static KeyEvent key(int id, int keyCode, char keyChar){
		return new KeyEvent(window, id, System.currentTimeMillis(), 0, keyCode, keyChar);
	}

	private static void waitFrames() throws InterruptedException {
		int after = frames;
		// Needs more than two new frames beyond the count seen on entry.
		assertTrue(Wait.until(() -> frames > after + 2));
	}

	private static void pressHoldRelease(Supplier<Listener.Button> button, AWTEvent press, AWTEvent release) throws Exception {
		// Lets the frames consume flags left by an earlier test.
		waitFrames();
		watched = button;
		pressed = held = released = 0;
		dispatch(press);
		// The button is held for at least three frames but pressed in only one.
		assertTrue(Wait.until(() -> held >= 3));
		assertEquals(1, pressed);
		assertEquals(0, released);

		dispatch(release);
		assertTrue(Wait.until(() -> released == 1));
		// More frames pass so that a second released flag would show up.
		waitFrames();
		assertEquals(1, released);
		assertFalse(button.get().isHeld());
		watched = null;
	}

	@Test
	public void buttonsAndKeysArePressedForOneFrameHeldThenReleased() throws Exception {
		// Mouse buttons 1 to 3 are checked; button 4 has no Button object.
		for(int b = 1 ; b <= 3 ; b++){
			final int number = b;
			pressHoldRelease(() -> listener.getMouse(number),
					mouse(MouseEvent.MOUSE_PRESSED, b), mouse(MouseEvent.MOUSE_RELEASED, b));
		}
		pressHoldRelease(() -> listener.getKey('a'),
				key(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'), key(KeyEvent.KEY_RELEASED, KeyEvent.VK_A, 'a'));
		// 'a' is 97 and VK_A is 65, yet both are expected to return the same Button object.
		assertSame(listener.getKey('a'), listener.getKey(KeyEvent.VK_A));
	}

	@Test
	public void unknownButtonsAndKeysGiveNullOrAllFalse() {
		// An unknown mouse button gives null, while an unknown key gives a Button whose flags are
		// all false.
		assertNull(listener.getMouse(4));
		Listener.Button unknown = listener.getKey(KeyEvent.VK_F12);
		assertFalse(unknown.isPressed() || unknown.isHeld() || unknown.isReleased());
	}

	@Test
	public void inactiveListenerIgnoresEvents() throws Exception {
		Listener inactive = new Listener();
		inactive.setActive(false);
		dispatch(mouse(MouseEvent.MOUSE_PRESSED, 1));
		dispatch(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_Q, 'q'));
		assertFalse(inactive.getMouse(1).isHeld());
		assertFalse(inactive.getKey('q').isHeld());
		// The events reach the shared listener, which is attached to the frame, and it shows 'q'
		// held.
		assertTrue(listener.getKey('q').isHeld());
		// Releases are sent so button 1 and 'q' are not left held for later tests.
		dispatch(mouse(MouseEvent.MOUSE_RELEASED, 1));
		dispatch(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_Q, 'q'));
	}

	@Test
	public void withoutResetOnLoopPressedStaysForTypedKeyAndResetHeldClearsHeld() throws Exception {
		// With the per-frame reset off, pressed flags outlive their frame. The finally block turns
		// it back on for the other tests.
		frame.resetListenerOnLoop(false);
		try{
			// Clears earlier flags on the event thread, where the events are also handled.
			SwingUtilities.invokeAndWait(listener::reset);
			// Backspace and Shift are not typed keys, b is.
			dispatch(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE, '\b'));
			dispatch(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			waitFrames();
			assertTrue(listener.getKey(KeyEvent.VK_BACK_SPACE).isPressed());
			// Backspace and Shift leave no typed key.
			assertNull(listener.getTypedKey());

			dispatch(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_B, 'b'));
			assertEquals('b', listener.getTypedKey().keyChar);

			// resetHeld clears held but leaves pressed set.
			listener.resetHeld();
			assertFalse(listener.getKey('b').isHeld());
			assertTrue(listener.getKey('b').isPressed());
		}finally{
			frame.resetListenerOnLoop(true);
		}
	}
}
