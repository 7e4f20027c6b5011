/*
 * Checks where Enemy places a scanned robot, using the Utils snapshot, and which entry EnemyMap
 * reports as closest.
 */
package jep.intelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import jep.Utils;

import org.junit.Test;

import robocode.ScannedRobotEvent;

public class EnemyMapTest {
	
	/**
	 * Energy is 100 and the bearing is in radians; the scan's heading and velocity are zero.
	 */
	private static ScannedRobotEvent scan(String name, double bearingRadians, double distance) {
		return new ScannedRobotEvent(name, 100, bearingRadians, distance, 0, 0, false);
	}
	
	@Test
	public void enemyStandsWhereTheScanPointsFromOurPositionAndHeading() {
		// Enemy reads Utils.x, Utils.y and Utils.headingRadians, so they are set before each scan.
		Utils.x = 100;
		Utils.y = 300;
		Utils.headingRadians = Math.PI / 2;
		Enemy enemy = new Enemy(scan("a", Math.PI / 2, 50));
		assertEquals(100, enemy.getX(), 1e-9);
		assertEquals(250, enemy.getY(), 1e-9);
		
		// Heading 180° plus bearing 90° points west, giving x = 100 - 60.
		Utils.headingRadians = Math.PI;
		enemy.updateEnemy(scan("a", Math.PI / 2, 60));
		assertEquals(40, enemy.getX(), 1e-9);
		assertEquals(300, enemy.getY(), 1e-9);
	}
	
	@Test
	public void closestEnemyIsTheNearestKnownOrNone() {
		EnemyMap enemies = new EnemyMap();
		assertNull(enemies.closestEnemy());
		
		enemies.put("far", new Enemy(scan("far", 0, 400)));
		Enemy near = new Enemy(scan("near", 0, 150));
		enemies.put("near", near);
		enemies.put("middle", new Enemy(scan("middle", 0, 250)));
		assertSame(near, enemies.closestEnemy());
		
		((Enemy) enemies.get("far")).updateEnemy(scan("far", 0, 100));
		assertSame(enemies.get("far"), enemies.closestEnemy());
	}
	
}
