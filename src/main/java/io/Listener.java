/*
 * Tracks mouse buttons 1 to 3 and keyboard keys through listeners on the default Toolkit, so it
 * sees events from every window of the program and not just one Frame. Each Button keeps two kinds
 * of state. Pressed and released are one-shot flags that stay set until reset is called, while
 * held follows the key or button until its release. A key gets its Button the first time it is
 * pressed, and no Button is ever removed. The owner should call reset once per frame, and it can
 * drop incoming events with setActive(false).
 */
package io;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class Listener extends KeyCodes {

	public class Button{
		public final int keyCode;
		public final char keyChar;

		/**
		 * A null event gives keyCode -1 and keyChar 0; the mouse buttons and the placeholders
		 * returned for unknown keys are built this way.
		 */
		public Button(KeyEvent ke) {
			if(ke != null){
				this.keyCode = ke.getKeyCode();
				this.keyChar = ke.getKeyChar();
			}else{
				this.keyCode = -1;
				this.keyChar = (char)0;
			}
		}

		private boolean pressed = false;
		private boolean held = false;
		private boolean released = false;

		public boolean isPressed(){
			return pressed;
		}

		public boolean isHeld(){
			return held;
		}

		public boolean isReleased(){
			return released;
		}

		//only resets pressed and released
			void reset(){
				pressed  = false;
				released = false;
			}
		//resets held
			void resetHeld(){
				held = false;
			}
	}

	/**
	 * Index 0 stays null, so every loop over this array starts at 1.
	 */
	private Button[] mouseButtons = new Button[3+1]; // + 1 because mousebuttons start at 1 !
	private ArrayList<Button> keys = new ArrayList<>();

	private boolean active = true;

	/**
	 * Clears only the one-shot flags, so a key held down across frames reports isPressed on the
	 * first frame only.
	 */
	public void reset(){
		for( int i = 1 ; i < mouseButtons.length ; i++ ){
			mouseButtons[i].reset();
		}
		for(Button b : keys){
			b.reset();
		}
	}

	public void resetHeld(){
		for( int i = 1 ; i < mouseButtons.length ; i++ ){
			mouseButtons[i].resetHeld();
		}
		for(Button b : keys){
			b.resetHeld();
		}
	}

	public Button getMouse(final int button){

			switch(button){
				case 1: return mouseButtons[1];
				case 2: return mouseButtons[2];
				case 3: return mouseButtons[3];
			}
			// Any number other than 1, 2 or 3 gives null here, unlike getKey.
			return null;
	}

	public Button getKey(final char keyChar){
			for(Button b : keys){
				if(keyChar == b.keyChar) return b;
			}
			// A key that was never pressed gets a new Button that is not stored, so callers can
			// test isPressed without a null check and always get false.
			return new Button(null);
	}

	public Button getKey(final int keyCode){
		for(Button b : keys){
			if(keyCode == b.keyCode) return b;
		}
		return new Button(null);
	}

	public Button getTypedKey(){
		for(Button b : keys){
			// Returns the first pressed key whose char has a Unicode category other than
			// UNASSIGNED, skipping backspace. It returns null if none is pressed.
			if(b.isPressed() && Character.getType(b.keyChar) > Character.UNASSIGNED && b.keyCode != KeyEvent.VK_BACK_SPACE) return b;
		}
		return null;
	}

	public Listener(){

		for( int i = 1 ; i < mouseButtons.length ; i++ ){
			mouseButtons[i] = new Button(null);
		}

		AWTEventListener mouseListener = new AWTEventListener(){

			@Override
			public void eventDispatched(AWTEvent event) {
				if(event instanceof MouseEvent){

					MouseEvent me = (MouseEvent) event;

					if(active == false) return;

					// only buttons 1 to 3 are tracked
					if(me.getButton() < 1 || me.getButton() >= mouseButtons.length) return;

					if(event.getID() == MouseEvent.MOUSE_PRESSED){
						mouseButtons[me.getButton()].held = true;
						mouseButtons[me.getButton()].pressed = true;
					}
					if(event.getID() == MouseEvent.MOUSE_RELEASED){
						mouseButtons[me.getButton()].held = false;
						mouseButtons[me.getButton()].released = true;
					}
				}
			}

		};

		AWTEventListener keyListener = new AWTEventListener(){

			@Override
			public void eventDispatched(AWTEvent event) {
				if(event instanceof KeyEvent){

					KeyEvent ke = (KeyEvent) event;

					if(active == false) return;

					// Keys are matched by keyCode alone, so the keyChar stored is the one from the
					// key's first press.
					if(event.getID() == KeyEvent.KEY_PRESSED){
						boolean newButton = true;
						for(Button b : keys){
							if(b.keyCode == ke.getKeyCode()){
								b.held = true;
								b.pressed = true;
								newButton = false;
								break;
							}
						}
						// The new Button is added first and then found by the same loop, which
						// sets its flags.
						if(newButton == true){
							keys.add(new Button(ke));
							for(Button b : keys){
								if(b.keyCode == ke.getKeyCode()){
									b.held = true;
									b.pressed = true;
								}
							}
						}
					}
					// A release of a key that is not in the list changes nothing.
					if(event.getID() == KeyEvent.KEY_RELEASED){
						for(Button b : keys){
							if(b.keyCode == ke.getKeyCode()){
								b.held = false;
								b.released = true;
							}
						}
					}
				}
			}

		};

		Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK  );
		Toolkit.getDefaultToolkit().addAWTEventListener(keyListener,   AWTEvent.KEY_EVENT_MASK 	);

	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
