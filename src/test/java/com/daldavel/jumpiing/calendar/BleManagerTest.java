package com.daldavel.jumpiing.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BleManagerTest {

	@Test
	public void packetIsValidOnlyWhenItsChecksumByteMatches() {
		// byte 10 XORed with bytes 9 down to 2, minus byte 2: (0x40 ^ 0x12 ^ 0x34 ^ 0x05) - 0x05 = 0x63 - 0x05
		byte[] packet = { 0x02, 0x01, 0x05, 0x34, 0x12, 0, 0, 0, 0, 0, 0x40, 0x63 - 0x05 };
		assertTrue(BleManager.isValidPacket(packet));

		packet[11]++;
		assertFalse(BleManager.isValidPacket(packet));
		packet[11]--;
		packet[4] = 0x13;
		assertFalse(BleManager.isValidPacket(packet));
		assertFalse(BleManager.isValidPacket(new byte[11]));
	}

	@Test
	public void calorieAndTargetTimesFollowTheirBands() {
		// the calorie per jump by jumps per second (1 / interval), just below each band's end,
		// times 2.2 and the weight
		assertEquals(0.656 * 2.2 * 60, BleManager.calculateCalorie(0.5f, 60), 0.01);
		assertEquals(0.61194 * 2.2 * 60, BleManager.calculateCalorie(1 / 2.4f, 60), 0.01);
		assertEquals(0.61 * 2.2 * 60, BleManager.calculateCalorie(1 / 2.5f, 60), 0.0001);
		assertEquals(0, BleManager.calculateCalorie(-1f, 60), 0);

		// one coefficient per plan length of 1 to 5 months, one for every other value
		long[] targets = { 71450, 35988, 24050, 18060, 14459, 12055, 12055 };
		for (int months = 1; months <= 7; months++) {
			assertEquals("months " + months, targets[months - 1], BleManager.calculateTargetTimes(months, 10, 5, 0));
		}
	}
}
