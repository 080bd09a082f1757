package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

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

		// Shift lowers the count, and a second Shift re-renders without going below 1.
		for(int i = 0 ; i < 2 ; i++){
			BufferedImage before = graphics.Test.pnoise.getImage();
			robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyRelease(KeyEvent.VK_SHIFT);
			assertTrue(Wait.until(() -> graphics.Test.pnoise.getImage() != before));
			assertEquals(1, graphics.Test.interations);
		}

		int oldGray = graphics.Test.pnoise.getImage().getRGB(0, 0);
		robot.mouseMove(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(Wait.until(() -> graphics.Test.pnoise.getImage().getRGB(0, 0) != oldGray));
	}
}
