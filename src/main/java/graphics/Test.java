/*
 * Opens a window that draws a noise image stretched to the panel size on every frame and rebuilds
 * it on input. Frame calls loop only after startLoop, and it resets the listener after each frame,
 * so one press acts once: mouse button 1 makes a new seed, space adds one to interations and shift
 * takes one away.
 */
package graphics;

import io.Listener;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import util.PerlinNoise;

public class Test {
	static Frame frame;
	static Listener listener;
	
	static int width = 400;
	static int height = 200;
	
	static int interations = 1;
	
	static PerlinNoise pnoise ;

	public static void main(String[] args) {
		
		frame = new Frame(){
			public void frameLoop(Graphics2D g2d) {
				loop(g2d);
			}
		};
		listener = new Listener();
		frame.addListener(listener);
		
		pnoise = new PerlinNoise(width, height,interations);	
		
		frame.startLoop();
		}
		
		private static void loop(Graphics2D g2d){

			g2d.drawImage(pnoise.getImage(), 0, 0, frame.getWidth(), frame.getHeight(), null);			
			
			if(listener.getMouse(1).isPressed()){
				pnoise.generateSeed();
				pnoise.generateImage();
			}
			
			if(listener.getKey(KeyEvent.VK_SPACE).isPressed()){
				interations+=1;
				pnoise.setInterations(interations);
				pnoise.makePerlinNoise();
				pnoise.generateImage();
			}
			if(listener.getKey(KeyEvent.VK_SHIFT).isPressed()){
				// The guard keeps interations at 1 or above, but the noise is still rebuilt when
				// shift is pressed at 1.
				if(interations > 1) interations-=1;
				pnoise.setInterations(interations);
				pnoise.makePerlinNoise();
				pnoise.generateImage();
			}
			
		}
		
	}
