package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.junit.Test;

import util.Wait;

public class ProgramTest {

	@Test
	public void spaceShiftAndLeftClickRedrawTheNoise() throws Exception {
		graphics.Test.main(new String[0]);
		Robot robot = new Robot();
		assertTrue(Wait.until(() -> graphics.Test.frame.isFocused()));

		// One iteration is one uniform gray, stretched over the whole panel.
		int x = graphics.Test.frame.getPosX() + graphics.Test.frame.getFrameWidth() / 2;
		int y = graphics.Test.frame.getPosY() + graphics.Test.frame.getFrameHeight() / 2;
		int gray = graphics.Test.pnoise.getImage().getRGB(0, 0);
		assertTrue(Wait.until(() -> robot.getPixelColor(x, y).getRGB() == gray));

		BufferedImage first = graphics.Test.pnoise.getImage();
		robot.keyPress(KeyEvent.VK_SPACE);
		robot.keyRelease(KeyEvent.VK_SPACE);
		assertTrue(Wait.until(() -> graphics.Test.interations == 2 && graphics.Test.pnoise.getImage() != first));

		// A left click makes a new seed. At two iterations the image holds many grays, so unlike a
		// single gray it can't come out the same by chance. The old pixels are read on the event
		// thread, after the paint that draws them.
		Supplier<int[]> pixels = () -> graphics.Test.pnoise.getImage().getRGB(0, 0, graphics.Test.width, graphics.Test.height, null, 0, graphics.Test.width);
		int[][] oldPixels = new int[1][];
		SwingUtilities.invokeAndWait(() -> oldPixels[0] = pixels.get());
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(Wait.until(() -> !Arrays.equals(oldPixels[0], pixels.get())));

		// Shift lowers the count, and a second Shift re-renders without going below 1.
		for(int i = 0 ; i < 2 ; i++){
			BufferedImage before = graphics.Test.pnoise.getImage();
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_SHIFT);
			assertTrue(Wait.until(() -> graphics.Test.pnoise.getImage() != before));
			assertEquals(1, graphics.Test.interations);
		}
	}
}
