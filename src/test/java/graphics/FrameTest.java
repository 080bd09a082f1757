/*
 * Exercises Frame through a subclass that counts every hook call, then polls those counts with
 * Wait.until, since the hooks run on the frame's own threads rather than the test thread. Each
 * test builds its own frame and checks results only through public getters, the wrapped JFrame, or
 * the private "frameStepper" counter. The JFrame and the counter are both read by reflection. One
 * test turns look-and-feel decorations on only around its own construction, so frames built by
 * later tests are unaffected.
 */
package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import util.Wait;

public class FrameTest {

	// Counts each hook call. The counts have no initialisers, since the first paint can come
	// before a subclass's fields are set.
	static class Counted extends Frame {
		/**
		 * Volatile because the hooks write these on frame threads while the test thread reads them
		 * in its polling loops.
		 */
		volatile int setups, setupsG, loops, loopsG, ticks, titleUpdates;
		volatile Thread tickThread;

		public void setup(){ setups++; }
		public void setup(Graphics2D g2d){ setupsG++; }
		public void frameLoop(){ loops++; }
		public void frameLoop(Graphics2D g2d){ loopsG++; }
		public void tick(){ ticks++; tickThread = Thread.currentThread(); }
		public void titleUpdate(){ titleUpdates++; }
	}

	/**
	 * Reads the private "jf" field to get the JFrame that the Frame drives. Renaming that field
	 * makes getDeclaredField throw NoSuchFieldException.
	 */
	private static JFrame window(Frame frame) throws Exception {
		Field jf = Frame.class.getDeclaredField("jf");
		jf.setAccessible(true);
		return (JFrame) jf.get(frame);
	}

	@Test
	public void setupRunsOnceAndFrameLoopOnlyAfterStartLoop() throws Exception {
		Counted frame = new Counted();
		// Two ticks pass before startLoop. This means the zero-loop check below covers a span in
		// which ticks were already arriving.
		assertTrue(Wait.until(() -> frame.ticks >= 2));
		// tickThread holds the thread of the latest tick, so this checks that ticks arrive on a
		// thread named "ticks".
		assertEquals("ticks", frame.tickThread.getName());
		assertEquals(0, frame.loops + frame.loopsG);

		frame.startLoop();
		assertTrue(Wait.until(() -> frame.loops > 1 && frame.loopsG > 1));
		// Both frameLoop variants ran more than once, yet each setup variant ran exactly once.
		assertEquals(1, frame.setups);
		assertEquals(1, frame.setupsG);
	}

	@Test
	public void fpsReadingReachesTheTitle() throws Exception {
		Counted frame = new Counted();
		JFrame window = window(frame);
		frame.setShowInfoInTitle(true);
		// Both conditions are polled together, because the title shows the reading only after an
		// FPS value exists.
		assertTrue(Wait.until(() -> frame.getLastFPS() > 0 && window.getTitle().contains("FPS")));
		assertTrue(frame.titleUpdates > 0);
	}

	@Test
	public void titleUpdateRateMustDivide1000() {
		Counted frame = new Counted();
		frame.setTitleUpdateRate(250);
		// Expects 300 to be ignored without an exception, since 1000 / 300 is not whole, while
		// 1000 / 250 = 4 is.
		frame.setTitleUpdateRate(300);
		assertEquals(250, frame.getTitleUpdateRate());
	}

	@Test
	public void titleUpdateRateCanDropWhileTheStepperIsPastTheNewSlots() throws Exception {
		Field stepper = Frame.class.getDeclaredField("frameStepper");
		stepper.setAccessible(true);
		int[] switchedAt = {-1};
		Counted frame = new Counted(){
			public void frameLoop(){
				try{
					// Switches only once, on the first frame whose stepper value is 2 or more.
					// switchedAt records how many title updates had happened at that moment.
					if(switchedAt[0] < 0 && stepper.getInt(this) >= 2){
						setTitleUpdateRate(500);
						switchedAt[0] = titleUpdates;
					}
				}catch(IllegalAccessException e){
					// getInt throws a checked exception that frameLoop can't declare, so it is
					// rethrown unchecked and fails the test.
					throw new AssertionError(e);
				}
			}
		};
		frame.setTitleUpdateRate(250);
		frame.startLoop();
		// Passes only if more than three title updates follow the drop from 250 to 500.
		assertTrue(Wait.until(() -> switchedAt[0] >= 0 && frame.titleUpdates > switchedAt[0] + 3));
	}

	@Test
	public void windowSettingsReachTheWindow() throws Exception {
		Counted frame = new Counted();
		JFrame window = window(frame);
		// Waits for setup so the setters below act on a window that is already prepared.
		assertTrue(Wait.until(() -> frame.setups == 1));

		frame.setSize(300, 200);
		assertTrue(Wait.until(() -> frame.getWidth() == 300 && frame.getHeight() == 200));
		frame.setFrameSize(500, 400);
		// Unlike setSize, which is polled, setFrameSize is expected to read back at once.
		assertEquals(500, frame.getFrameWidth());
		assertEquals(400, frame.getFrameHeight());

		frame.setTitle("Noise");
		frame.setAdditionalTitle("seed 1");
		// The title and the additional title are joined with two spaces: "Noise" + "  " + "seed
		// 1".
		assertEquals("Noise  seed 1", window.getTitle());

		frame.setLocation(40, 60);
		assertTrue(Wait.until(() -> frame.getPosX() == 40 && frame.getPosY() == 60));

		frame.setResizable(false);
		assertFalse(window.isResizable());

		frame.setCursorImg(null);
		// Even a null image is expected to leave a custom cursor in place.
		assertEquals(Cursor.CUSTOM_CURSOR, window.getCursor().getType());
		frame.setCursorToDefault();
		assertEquals(Cursor.DEFAULT_CURSOR, window.getCursor().getType());
	}

	@Test
	public void setWidthKeepsThePanelHeightUnderDecorations() throws Exception {
		JFrame.setDefaultLookAndFeelDecorated(true);
		Counted frame = new Counted();
		// Decorations are switched off again right after construction, so they apply only to this
		// frame.
		JFrame.setDefaultLookAndFeelDecorated(false);
		assertTrue(Wait.until(() -> frame.setups == 1));

		int height = frame.getHeight();
		// setWidth runs on the event thread. The height read before it must survive, although
		// decorations take up part of the window.
		SwingUtilities.invokeAndWait(() -> frame.setWidth(400));
		assertTrue(Wait.until(() -> frame.getWidth() == 400));
		assertEquals(height, frame.getHeight());
	}

	@Test
	public void fullscreenFromSetupLetsTheLoopRun() throws Exception {
		Counted frame = new Counted(){
			public void setup(){
				super.setup();
				// Going fullscreen from inside setup must still let frameLoop run, and must not
				// cause a second setup.
				setFullscreen(true);
			}
		};
		frame.startLoop();
		assertTrue(Wait.until(() -> frame.loops > 1));
		assertTrue(frame.isFullscreen());
		assertEquals(1, frame.setups);

		JFrame window = window(frame);
		// Leaving fullscreen is expected to restore decorations and the NORMAL extended state.
		SwingUtilities.invokeAndWait(() -> frame.setFullscreen(false));
		assertFalse(frame.isFullscreen());
		assertFalse(window.isUndecorated());
		assertEquals(JFrame.NORMAL, window.getExtendedState());
	}
}
