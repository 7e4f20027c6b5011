/*
 * Checks three things about Terrible: its anti-gravity sum, which enemy energy drops it treats as
 * shots, and its fire power. Each test calls its methods directly on Probe, a Terrible whose
 * engine getters return fixed values and whose movement setters do nothing. Dodge points are read
 * from Terrible's private set by reflection. The shared Utils and GravityPoint statics are set
 * first, because Enemy and the point masses read them.
 */
package jep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.util.HashSet;

import jep.movement.DodgingGravityPoint;
import jep.movement.GravityPoint;

import org.junit.Test;

import robocode.BulletHitEvent;
import robocode.ScannedRobotEvent;

/**
 * Terrible's rules, on a robot that answers for the engine.
 */
public class TerribleTest {
	
	/**
	 * Sits at (100, 100) facing north, with a cool, settled gun and one opponent; firedPower stays
	 * -1 unless setFire is called.
	 */
	private static class Probe extends Terrible {
		double	energy;
		double	firedPower	= -1;
		
		public double getX() {
			return 100;
		}
		
		public double getY() {
			return 100;
		}
		
		public double getWidth() {
			return 36;
		}
		
		public double getHeadingRadians() {
			return 0;
		}
		
		public void setTurnRightRadians(double radians) {
		}
		
		public void setAhead(double distance) {
		}
		
		public double getGunHeat() {
			return 0;
		}
		
		public int getOthers() {
			return 1;
		}
		
		public double getGunTurnRemaining() {
			return 0;
		}
		
		public double getEnergy() {
			return energy;
		}
		
		public void setFire(double power) {
			firedPower = power;
		}
	}
	
	@Test
	public void gravityPushesAwayFromEachPointScaledByTheMultiplier() {
		HashSet points = new HashSet();
		points.add(new GravityPoint(1000, 90, 100));
		points.add(new GravityPoint(8000, 100, 80));
		
		GravityPoint.setGravityMultiplier(1);
		// One point lies straight west of (100, 100) and the other straight south, so each pushes
		// along just one component; multiplier 50 scales both components by 50.
		Point2D.Double force = new Probe().calcGravity(points);
		assertEquals(1, force.x, 1e-9);
		assertEquals(1, force.y, 1e-9);
		
		GravityPoint.setGravityMultiplier(50);
		force = new Probe().calcGravity(points);
		assertEquals(50, force.x, 1e-9);
		assertEquals(50, force.y, 1e-9);
	}
	
	@Test
	public void onlyAnEnergyDropOfAShotPlacesADodgePointAndItExpires() throws Exception {
		Probe probe = new Probe();
		// The field holds the live set, so later changes made by the probe show through
		// dodgingPoints.
		Field field = Terrible.class.getDeclaredField("dodgingAntiGravPoints");
		field.setAccessible(true);
		HashSet dodgingPoints = (HashSet) field.get(probe);
		Utils.x = 100;
		Utils.y = 100;
		Utils.myLocation.setLocation(100, 100);
		Utils.headingRadians = 0;
		GravityPoint.setGravityMultiplier(1);
		
		// None of these should place a point: 50 to 42 drops by more than any shot's power, 42 to
		// 45 is a rise, and 45 to 43 matches the energy our bullet hit reported.
		probe.onScannedRobot(new ScannedRobotEvent("a", 50, 0, 300, 0, 0, false));
		probe.onScannedRobot(new ScannedRobotEvent("a", 42, 0, 300, 0, 0, false));
		probe.onScannedRobot(new ScannedRobotEvent("a", 45, 0, 300, 0, 0, false));
		probe.onBulletHit(new BulletHitEvent("a", 43, null));
		probe.onScannedRobot(new ScannedRobotEvent("a", 43, 0, 300, 0, 0, false));
		assertEquals(0, dodgingPoints.size());
		
		probe.onScannedRobot(new ScannedRobotEvent("a", 40, 0, 300, 0, 0, false));
		assertEquals(1, dodgingPoints.size());
		DodgingGravityPoint point = (DodgingGravityPoint) dodgingPoints.iterator().next();
		// power 3 flies at 11 px a turn: 300 / sqrt(11 * 11 - 64) + 0.5 rounds to 40 turns
		assertEquals(40, point.getDuration());
		// The point keeps y = 100, level with us, while the enemy lies straight ahead, and sits
		// sideways, between one robot width and that width plus 4 px for each turn of the flight.
		assertEquals(2000, point.getMass(), 1e-9);
		assertEquals(100, point.getY(), 1e-9);
		double away = Math.abs(point.getX() - 100);
		assertTrue(away >= 36 && away <= 36 + (4 * 40));
		
		// The point survives 40 moves, which is its duration, and is gone after the 41st.
		for (int turn = 0; turn < 40; turn++) {
			probe.moveRobot();
		}
		assertEquals(1, dodgingPoints.size());
		probe.moveRobot();
		assertEquals(0, dodgingPoints.size());
	}
	
	@Test
	public void firePowerFollowsOurEnergy() {
		// Expecting -1 means no shot: at energy 0.4, setFire is never called.
		double[] energies = { 0.4, 1, 5, 15, 50 };
		double[] powers = { -1, 0.1, 1, 2, 3 };
		for (int i = 0; i < energies.length; i++) {
			Probe probe = new Probe();
			probe.energy = energies[i];
			probe.fireGun();
			assertEquals("energy " + energies[i], powers[i], probe.firedPower, 1e-9);
		}
	}
	
}
