/*
 * Checks util.List, which has a public length field, variadic add, index-based remove, in-place
 * flip, typed toArray, and sorting either of boxed numbers or by a public field named by string.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListTest {

	/**
	 * Item and weight are public because the sort looks up the field by its name.
	 */
	public static class Item {
		public int weight;
		public String name;

		Item(String name, int weight){
			this.name = name;
			this.weight = weight;
		}

		public String toString(){
			return name;
		}
	}

	@Test
	public void addGetSetRemoveAndFlip() {
		List<String> list = new List<>();
		list.add("a");
		list.add("b", "c", "d", "e");
		list.set(1, "B");
		assertEquals("B", list.get(1));

		// [a, B, c, d, e] loses index 0 to give [B, c, d, e], then index 1 to give [B, d, e], then
		// index length - 1 = 2 to give [B, d].
		list.remove(0);
		list.remove(1);
		list.remove(list.length - 1);
		assertArrayEquals(new Object[]{"B", "d"}, list.toArray());

		list.add("x");
		list.flip();
		assertArrayEquals(new Object[]{"x", "d", "B"}, list.toArray());
		// Each element is followed by a newline, including the last one.
		assertEquals("x\nd\nB\n", list.arrayToString());
		assertTrue(list.toString().endsWith("[x, d, B]"));
		String[] array = list.toArray();
		assertArrayEquals(new String[]{"x", "d", "B"}, array);
	}

	@Test
	public void sortsEachNumberType() {
		List<Integer> ints = new List<>();
		ints.add(5, -2, 9, 0, 5, 1);
		ints.sort();
		assertArrayEquals(new Object[]{-2, 0, 1, 5, 5, 9}, ints.toArray());

		// Each row sorts to {values[1], values[2], values[0]}. For example, 2.5, -1, 0.5 becomes
		// -1, 0.5, 2.5.
		Object[][] unsorted = {
				{2.5f, -1f, 0.5f}, {2.5, -1.0, 0.5}, {(byte)2, (byte)-1, (byte)0},
				{(short)2, (short)-1, (short)0}, {2L, -1L, 0L}};
		for(Object[] values : unsorted){
			List<Object> list = new List<>();
			// The Object[] is passed as the varargs array, so three elements are added, not one.
			list.add(values);
			list.sort();
			Object[] items = list.toArray();
			assertEquals(values[1], items[0]);
			assertEquals(values[2], items[1]);
			assertEquals(values[0], items[2]);
		}
	}

	@Test
	public void sortsByAPublicFieldAndKeepsTheOrderForAnUnknownOne() {
		Item heavy = new Item("heavy", 30), light = new Item("light", 1), middle = new Item("middle", 12);
		List<Item> list = new List<>();
		list.add(heavy, light, middle);

		// An unknown field name leaves the order unchanged and throws nothing.
		list.sort("nothing", Item.class);
		assertArrayEquals(new Object[]{heavy, light, middle}, list.toArray());

		// Ascending by weight: 1, 12, 30.
		list.sort("weight", Item.class);
		assertArrayEquals(new Object[]{light, middle, heavy}, list.toArray());
	}
}
