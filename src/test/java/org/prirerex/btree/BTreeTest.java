/*
 * Checks BTree against java.util.TreeMap as the reference map. It compares key order, value order
 * and containsKey after many puts and splits for several orders. It also checks that Integer and
 * Long keys sort by numeric value and that String keys sort by character, with case kept.
 */
package org.prirerex.btree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

public class BTreeTest {

	private static List<Object> list(Enumeration e) {
		List<Object> res = new ArrayList<Object>();
		while (e.hasMoreElements()) {
			res.add(e.nextElement());
		}
		return res;
	}

	@Test
	void keepsKeysInOrderThroughManySplits() {
		// Order 3 is the smallest allowed order, so a node splits as soon as it holds a third key;
		// order 10 gives fewer, wider nodes.
		for (int order : new int[] { 3, 4, 10 }) {
			BTree tree = new BTree(order);
			TreeMap<String, String> expected = new TreeMap<String, String>();
			// Seeding with the order makes every run draw the same keys. 2000 puts over only 700
			// possible keys repeat many of them, so each repeat must replace the value, and the
			// expected value is the last put's.
			Random random = new Random(order);
			for (int i = 0; i < 2000; i++) {
				String key = "k" + random.nextInt(700);
				tree.put(key, key + "=" + i);
				expected.put(key, key + "=" + i);
			}
			assertEquals(new ArrayList<Object>(expected.keySet()), list(tree.keys()), "order " + order);
			assertEquals(new ArrayList<Object>(expected.values()), list(tree.values()), "order " + order);
			// Keys k700 to k799 are never drawn, because nextInt(700) stays below 700, so these
			// probes also cover the false case of containsKey.
			for (int k = 0; k < 800; k++) {
				assertEquals(expected.containsKey("k" + k), tree.containsKey("k" + k), "k" + k);
			}
		}
	}

	@Test
	void comparesNumbersAsNumbersAndTextCaseSensitively() {
		BTree numbers = new BTree(3);
		BTree longs = new BTree(3);
		List<Integer> ints = new ArrayList<Integer>();
		// The keys run from -20 to 120 in steps of 7, giving 21 values. The shuffle with a fixed
		// seed makes the insert order unsorted but repeatable.
		for (int i = -20; i <= 120; i += 7) {
			ints.add(i);
		}
		Collections.shuffle(ints, new Random(1));
		for (Integer i : ints) {
			numbers.put(i, i);
			// Scaling by 100000000000 puts the Long keys far outside the int range, e.g. 120
			// becomes 12000000000000. Each value keeps the plain int, so the value order can be
			// checked against the sorted ints.
			longs.put(Long.valueOf(i) * 100000000000L, i);
		}
		Collections.sort(ints);
		assertEquals(new ArrayList<Object>(ints), list(numbers.keys()));
		assertEquals(new ArrayList<Object>(ints), list(longs.values()));
		for (int i : new int[] { Integer.MAX_VALUE, Integer.MIN_VALUE }) {
			numbers.put(i, i);
			longs.put(i > 0 ? Long.MAX_VALUE : Long.MIN_VALUE, i);
		}
		assertEquals(Integer.MIN_VALUE, list(numbers.keys()).get(0));
		// With 21 ints plus the two extremes, the tree holds 23 entries; index ints.size() + 1,
		// that is 22, is the last one, keyed Long.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, list(longs.values()).get(ints.size() + 1));

		BTree text = new BTree(3);
		for (String s : new String[] { "b", "a", "B", "10", "9" }) {
			text.put(s, s);
		}
		// "10" comes before "9" and "B" before "a", so the comparison goes by character rather
		// than by number or by letter case.
		assertEquals(List.of("10", "9", "B", "a", "b"), list(text.keys()));
		assertFalse(text.containsKey("A"));
		assertTrue(text.containsKey("B"));
	}
}
