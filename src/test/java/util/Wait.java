package util;

import java.util.function.BooleanSupplier;

/**
 * Polls a condition for up to ten seconds, for tests of windows, frames and sound.
 */
public class Wait {

	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while(System.currentTimeMillis() < end){
			if(condition.getAsBoolean()) return true;
			Thread.sleep(10);
		}
		return condition.getAsBoolean();
	}
}
