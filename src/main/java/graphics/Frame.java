package graphics;

import io.Listener;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Wraps a JFrame whose panel is repainted by a Swing Timer at targetFPS. Subclasses override the
 * setup, frameLoop, tick and titleUpdate hooks instead of drawing directly.
 */
public class Frame {

	//VARIABLE DECLARATIONS:

		//window size variables
		private int width  = 850;
		private int height = 480;

		private Timer tm;
		private JFrame jf = new JFrame();
		private String title;
		private String additionalTitle = "";

		private int titleUpdateRate = 1000;									 //milliseconds;
		/**
		 * Row 0 holds frame counts, where -1 marks an idle slot. Row 1 holds the time each count
		 * started. The default rate of 1000 gives one slot; a rate of 250 gives four staggered
		 * slots, so the FPS reading refreshes every 250 ms.
		 */
		private long[][] frames = new long[2][ (1000 / titleUpdateRate) ]; 	//the frame count and the time it started counting.
		private int frameStepper = 0;
		private float lastFPS = 0;
		private int targetFPS = 60;
		private long oldTime = System.currentTimeMillis();
		private boolean isFocused = false;
		private Point mouseOnWindow = new Point(0, 0);
		private boolean showInfoInTitle = false;

		private boolean fullscreen = false;
		private int tickspeed = 250;
		private Listener listener;
		private boolean resetListenerOnLoop = true;

		private boolean frameLoopStarted = false;

		//variables used for the window close-operation.

		public static final int EXIT_ON_CLOSE      = JFrame.EXIT_ON_CLOSE;
		public static final int DISPOSE_ON_CLOSE   = JFrame.DISPOSE_ON_CLOSE;
		public static final int DO_NOTHING_ON_CLOSE = JFrame.DO_NOTHING_ON_CLOSE;
		public static final int HIDE_ON_CLOSE      = JFrame.HIDE_ON_CLOSE;

	//VARIABLE DECLARATIONS end

	private class Panel extends JPanel implements ActionListener{

		private static final long serialVersionUID = -3022264694335840177L;

			public void paintComponent(Graphics g) {
					super.paintComponent(g);

					Graphics2D g2d = (Graphics2D) g;

					// Cached on every paint, so isFocused() reports the state seen at the last
					// frame.
					isFocused = jf.isFocused();

					// Runs on the first paint, on the EDT, before any frameLoop. The ticks thread
					// also waits for setupDone before calling tick().
					if(setupDone == false){
						setup();
						setup(g2d);
						setupDone = true;
					}

					if(frameLoopStarted == true){
						frameLoop();
						frameLoop(g2d);
					}

					// Reset happens after frameLoop, so pressed and released flags set between two
					// paints are visible to exactly one frameLoop call.
					if(listener != null){
						if(resetListenerOnLoop == true){
							listener.reset();
						}
						listener.setActive(isFocused());
					}

					// Every titleUpdateRate ms, the slot under frameStepper is restarted if it is
					// idle, then the stepper advances cyclically.
					if(titleUpdateRate + oldTime <= System.currentTimeMillis() ){
						oldTime = System.currentTimeMillis();
						if(frames[0][frameStepper] == -1){
							frames[0][frameStepper] = 0;
							frames[1][frameStepper] = System.currentTimeMillis();
						}
						if(frameStepper >= frames[0].length - 1){
							frameStepper = 0;
						}else{
							frameStepper++;
						}
					}

					// A slot that has counted for at least 1000 ms holds the frames of the last
					// second. For example, 58 paints gives 58 FPS. It is then reported and marked
					// idle.
					for(int i = 0 ; i < frames[1].length ; i++ ){
						if(frames[1][i] + 1000 <= System.currentTimeMillis() && frames[0][i] > -1){
							float FPS = frames[0][i];
							if(showInfoInTitle == true){
								jf.setTitle( title + "   "+ FPS +" FPS   " + additionalTitle);
							}
							frames[0][i] = -1;
							frames[1][i] = System.currentTimeMillis();
							lastFPS = FPS;
							titleUpdate();
						}
					}

					// Counts this paint in every active slot.
					for(int i = 0 ; i < frames[0].length ; i++){
						if(frames[0][i] >= 0){
							frames[0][i] += 1;
						}
					}

					if(listener != null){
						listener.setActive(jf.isFocused());
					}

			}

			public void	actionPerformed(ActionEvent e){
					this.repaint();
			}
	}

	private Panel panel = new Panel();
		private boolean setupDone = false;

		public void setIcon(Image image){
			jf.setIconImage(image);
		}



	public Frame(){
			// Integer division means 60 FPS gives a 16 ms delay, so the real rate is about 62.5
			// repaints per second.
			tm = new Timer(1000/targetFPS,panel);
			tm.start();
			panel.setFocusable(true);
			// Lets Tab reach the key listeners instead of moving focus.
			panel.setFocusTraversalKeysEnabled(false);

	//SET WINDOW SIZE, TITLE, CLOSE-OPERATION, LOCATION

			title = "";

			// Keeps width and height equal to the panel size after the user resizes the frame.
			panel.addComponentListener(new ComponentListener(){
				@Override
				public void componentShown(ComponentEvent e) {	}

				@Override
				public void componentResized(ComponentEvent e) {
					width  = panel.getWidth();
					height = panel.getHeight();
				}

				@Override
				public void componentMoved(ComponentEvent e) {	}

				@Override
				public void componentHidden(ComponentEvent e) {	}
			});

			jf.setTitle(title);

			jf.setSize(width, height);
			jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jf.setFocusable(true);
			jf.add(panel);

			// A running thread is always alive, so this loop only ends with the JVM. An interrupt
			// is printed and the loop continues.
			final Thread ticks = new Thread("ticks"){ //creates new thread to execute tasks outside the EDT
				public void run(){
					while(this.isAlive()){
						if(setupDone) tick();
						try {
							sleep(tickspeed);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};

			// The frame is centred on screen and then shown on the EDT, before ticking starts. Moved
			// after showing, the window could be reported at 0,0 while it stood in the centre.
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					jf.setLocationRelativeTo(null);
					jf.setVisible(true);
					ticks.start();
				}

			});



	//SET WINDOW SIZE, TITLE, CLOSE-OPERATION, LOCATION END

	}


//	PUBLIC METHODS:
		public void setTargetFPS(int FPS){
			// FPS must be 1 to 1000. A value of 0 throws ArithmeticException, and anything above
			// 1000 gives a delay of 0.
			tm.setDelay(1000/FPS);
			tm.restart();
			targetFPS = FPS;
		}

		public int getTargetFPS(){
			return targetFPS;
		}

		//milliseconds
		public void setTickSpeed(int millis){
			// The ticks thread picks this up at its next sleep.
			tickspeed = millis;
		}

		public int getTickSpeed(){
			return tickspeed;
		}

		public float getLastFPS() {
			return lastFPS;
		}


		/*
		 * [EXIT_ON_CLOSE] = exit the program
		 *
		 * [DISPOSE_ON_CLOSE] = disposes this window and continues the program
		 *
		 * [DO_NOTHING_ON_CLOSE] = does nothing, closing is left to the program
		 *
		 * [HIDE_ON_CLOSE] = just hides the Frame
		 */
		public void setDefaultCloseOperation(int operation){
			jf.setDefaultCloseOperation(operation);
		}

		public void setResizable(boolean resizable){
			jf.setResizable(resizable);
		}

		public boolean isResizable(){
			return jf.isResizable();
		}

		public void setFullscreen(boolean fullscreen){
			jf.setExtendedState(fullscreen ? JFrame.MAXIMIZED_BOTH : JFrame.NORMAL);
			// JFrame takes setUndecorated only while not displayable, so a shown window is
			// disposed and shown again.
			jf.dispose();
			jf.setUndecorated(fullscreen);
			jf.setVisible(true);

			width  = panel.getWidth();
			height = panel.getHeight();
			this.fullscreen = fullscreen;

		}
		public boolean isFullscreen(){
			return fullscreen;
		}

		public boolean isFocused(){
			return isFocused;
		}

		public Point getMouseOnWindow(){
			// getMousePosition is null while the pointer is outside the panel, so the last known
			// position is returned.
			Point position = panel.getMousePosition();
			if(position != null) mouseOnWindow = position;
			return mouseOnWindow;
		}
	//JFrame STUFF:

		public int getFrameWidth(){
			return jf.getWidth();
		}

		public void setFrameWidth(int width){
			jf.setSize(width, jf.getHeight());
		}

		public int getFrameHeight(){
			return jf.getHeight();
		}

		public void setFrameHeight(int height){
			jf.setSize(jf.getWidth(), height);
		}

		public void setFrameSize(int width, int height){
			jf.setSize(width, height);
		}

		/**
		 * This is the panel's drawing area, which excludes the decorations counted in
		 * getFrameWidth.
		 */
		public int getWidth(){
			return panel.getWidth();
		}

		public void setWidth(int width){
			// Sizes the content panel, then pack() grows the frame around it.
			panel.setPreferredSize(new Dimension(width, height));
			jf.pack();
			this.width = width;
		}

		public int getHeight(){
			return panel.getHeight();
		}

		public void setHeight(int height){
			panel.setPreferredSize(new Dimension(width, height));
			jf.pack();
			this.height = height;
		}

		public void setSize(int width, int height){
			panel.setPreferredSize(new Dimension(width, height));
			jf.pack();
			this.width = width;
			this.height = height;
		}

		public void setTitle(String title){
			this.title = title;
			jf.setTitle(title + additionalTitle);
			titleUpdate();
		}

		public String getTitle(){
			return title;
		}

		public int getTitleUpdateRate() {
			return titleUpdateRate;
		}

		public void setTitleUpdateRate(int updateRate){
			// The rate must divide 1000 so the slots evenly cover one second. Values such as 300
			// or 2000 are rejected, and 0 throws ArithmeticException.
			if((1000 % updateRate) != 0){
				System.err.println("The specified interval must be able to divide 1000 without a rest!");
				return;
			}

			titleUpdateRate = updateRate;
			frames = new long[2][(1000 / titleUpdateRate)];
			frameStepper = 0;

			// Backdates slot i by 1000/i ms (slot 0 by 1000) with a count of 1, so the first
			// reading arrives quickly. With four slots the offsets are 1000, 1000, 500 and 333 ms.
			for(int i = 0 ; i < frames[1].length ; i++ ){
				frames[1][i] = System.currentTimeMillis() - 1000/((i==0)?1:i);
				frames[0][i] = 1;
			}

		}



		public String getAdditionalTitle() {
			return additionalTitle;
		}

		public void setAdditionalTitle(String additionalTitle) {
			this.additionalTitle = additionalTitle;
			jf.setTitle(title + "  " + additionalTitle);
			titleUpdate();
		}

		public boolean isShowInfoInTitle() {
			return showInfoInTitle;
		}

		public void setShowInfoInTitle(boolean showInfoInTitle) {
			this.showInfoInTitle = showInfoInTitle;
		}

		public Point getFramePos(){
			return jf.getLocation();
		}

		public void setCursorImg(BufferedImage img){
			Cursor cursor;
			if (img == null){
				// A null image gives a 1x1 transparent cursor, which hides the pointer. The
				// hotspot is always the top-left pixel.
				BufferedImage invisible = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
				cursor = jf.getToolkit().createCustomCursor(invisible,new Point(0,0),null);
			}else{
				cursor = jf.getToolkit().createCustomCursor(img,new Point(0,0),null);
			}
			jf.setCursor(cursor);

		}

		public void setCursorToDefault(){
			jf.setCursor(Cursor.getDefaultCursor());
		}

		public void resetListenerOnLoop(boolean b) {
			resetListenerOnLoop = b;
		}

		public void addListener(Listener listener) {
			this.listener = listener;
		}

		public int getPosX(){
			return jf.getLocation().x;
		}

		public int getPosY(){
			return jf.getLocation().y;
		}

		public void setLocation(int x, int y){
			jf.setLocation(x, y);
		}

		public void startLoop(){
			frameLoopStarted = true;
		}

//	 WINDOW SPECIFIC

		public void titleUpdate(){
			//DO NOT remove this method.
		}

		//executed once before the frameloop gets executed
		public void setup() {
			//DO NOT remove this method.
		}

		//executed once before the frameloop gets executed
		public void setup(Graphics2D g2d){
			//DO NOT remove this method.
		}

		//core method which gets executed every frame
		public void frameLoop(){
			//DO NOT remove this method.
		}

		//core method which gets executed every frame
		public void frameLoop(Graphics2D g2d){
			//DO NOT remove this method.
		}

		//GAME LOOP
		public void tick(){
			//DO NOT remove this method.
		}


//	PUBLIC METHODS end

}
