/*
 * Builds small PerlinNoise images and judges them by their set of distinct RGB values. The tests
 * cover iteration count, reseeding and rejected settings.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PerlinNoiseTest {

	private static Set<Integer> colours(BufferedImage img){
		Set<Integer> colours = new HashSet<>();
		for(int x = 0 ; x < img.getWidth() ; x++){
			for(int y = 0 ; y < img.getHeight() ; y++){
				colours.add(img.getRGB(x, y));
			}
		}
		return colours;
	}

	@Test
	public void oneIterationIsOneGrayAndMoreAreVaried() {
		PerlinNoise noise = new PerlinNoise(40, 20, 1);
		assertEquals(40, noise.getImage().getWidth());
		assertEquals(20, noise.getImage().getHeight());
		// With one iteration, every pixel is the same colour.
		assertEquals(1, colours(noise.getImage()).size());

		// Changing the iteration count takes effect only after makePerlinNoise and then
		// generateImage are called.
		noise.setInterations(4);
		noise.makePerlinNoise();
		noise.generateImage();
		assertTrue(colours(noise.getImage()).size() > 10);
		for(int rgb : colours(noise.getImage())){
			// Red equals blue in each colour, as expected of grays; green is not compared.
			assertEquals((rgb >> 16) & 0xff, rgb & 0xff);
		}
	}

	@Test
	public void newSeedGivesANewImage() {
		PerlinNoise noise = new PerlinNoise(40, 20, 3);
		BufferedImage first = noise.getImage();
		noise.generateSeed();
		noise.generateImage();
		// generateImage yields a new image object, and the new seed changes its colours.
		assertNotSame(first, noise.getImage());
		assertNotEquals(colours(first), colours(noise.getImage()));
	}

	@Test
	public void sizesAndIterationsBelowOneAreRefused() {
		PerlinNoise noise = new PerlinNoise(4, 4, 1);
		int refused = 0;
		// Each setter is given 0. A rejection counts only if it throws IllegalArgumentException,
		// and all three are expected to throw.
		for(Runnable set : new Runnable[]{() -> noise.setWidth(0), () -> noise.setHeight(0), () -> noise.setInterations(0)}){
			try{
				set.run();
			}catch(IllegalArgumentException e){
				refused++;
			}
		}
		assertEquals(3, refused);
	}
}
