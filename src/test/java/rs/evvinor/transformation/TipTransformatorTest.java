/*
 * Tests TipTransformator: the first test joins its four lookups into one string per code,
 * indicator and invoice flag, and expects "N/A N/A -1 N/A" where no row matches; the second checks
 * createPB's control digits and removeLeadZero.
 */
package rs.evvinor.transformation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class TipTransformatorTest {

	/**
	 * The last argument is 0 in every lookup here.
	 */
	private static String lookup(int vp, int ind3, String indfak) {
		return TipTransformator.getTip(vp, ind3, indfak, 0) + " " + TipTransformator.getPodTip(vp, ind3, indfak, 0) + " "
				+ TipTransformator.getStorno(vp, ind3, indfak, 0) + " " + TipTransformator.getVrsta(vp, ind3, indfak, 0);
	}

	@Test
	void findsTheRowOfACodeAndOfItsIndicators() {
		List<String> found = new ArrayList<String>();
		found.add(lookup(2240, 0, ""));
		found.add(lookup(1200, 0, ""));
		found.add(lookup(1200, 1, ""));
		found.add(lookup(1260, 0, "P"));
		// The same code as the line above, without flag P, matches no row.
		found.add(lookup(1260, 0, ""));
		found.add(lookup(1300, 2, ""));
		found.add(lookup(9999, 0, ""));
		assertEquals(List.of("KALKULACIJA OTPREMNICA 0 N", "FAKTURA FAKTURA 0 N", "FAKTURA FAKTURA 1 N", "FAKTURA PREDRACUN 0 N",
				"N/A N/A -1 N/A", "N/A N/A -1 N/A", "N/A N/A -1 N/A"), found);
	}

	@Test
	void createPBPutsTheControlDigitsBeforeTheNumber() {
		// 98 - (n * 100 mod 97), always two digits: 100 mod 97 = 3; 201412300 mod 97 = 45; 4500 mod 97 = 38; 3000 mod 97 = 90
		assertEquals("95-1", TipTransformator.createPB("1"));
		// 3000 mod 97 = 90 and 98 - 90 = 8, padded to two digits as 08.
		assertEquals("08-30", TipTransformator.createPB("30"));
		// Only the digits 2014123 are kept: 201412300 mod 97 = 45, so 98 - 45 = 53.
		assertEquals("53-2014123", TipTransformator.createPB("F-2014/123"));
		// Leading zeros are dropped before the check: 4500 mod 97 = 38, so 60.
		assertEquals("60-45", TipTransformator.createPB("00045"));
		assertEquals("7", TipTransformator.removeLeadZero("007"));
	}
}
