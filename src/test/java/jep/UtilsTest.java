/*
 * Checks Utils' angle helpers against hand-worked values: angles run in degrees clockwise from
 * north, y grows northward, and normalised angles fall in [-180, 180).
 */
package jep;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;

import org.junit.Test;

public class UtilsTest {
	
	/**
	 * The 0.05 tolerance allows for the one-decimal rounding of the expected intercepts.
	 */
	private static void assertPoint(double x, double y, Point2D.Double point) {
		assertEquals(x, point.getX(), 0.05);
		assertEquals(y, point.getY(), 0.05);
	}
	
	@Test
	public void anglesNormaliseToAHalfTurnEitherWay() {
		assertEquals(-10, Utils.normalRelativeAngle(350), 1e-9);
		assertEquals(170, Utils.normalRelativeAngle(-190), 1e-9);
		assertEquals(-180, Utils.normalRelativeAngle(180), 1e-9);
		assertEquals(-Math.PI / 2, Utils.normalRelativeAngleRadians(3 * Math.PI / 2), 1e-9);
		assertEquals(Math.PI / 2, Utils.normalRelativeAngleRadians(-3 * Math.PI / 2), 1e-9);
	}
	
	@Test
	public void bearingAndDistanceGoClockwiseFromNorth() {
		assertPoint(150, 100, Utils.bearingAndDistanceToXY(100, 100, 350, 100, 50));
		// Heading 90 plus bearing 90 points south, so y drops by 50.
		assertPoint(100, 50, Utils.bearingAndDistanceToXY(100, 100, 90, 90, 50));
		assertEquals(90, Utils.absoluteBearing(new Point2D.Double(100, 100), new Point2D.Double(150, 100)), 1e-9);
	}
	
	@Test
	public void wallInterceptFindsTheWallAhead() {
		assertPoint(800, 300, Utils.calcWallIntercept(400, 300, 90, 800, 600));
		assertPoint(0, 300, Utils.calcWallIntercept(400, 300, 270, 800, 600));
		assertPoint(700, 600, Utils.calcWallIntercept(400, 300, 45, 800, 600));
		assertPoint(700, 0, Utils.calcWallIntercept(400, 300, 135, 800, 600));
		// At heading 100 the path meets x = 800 first; 400 px east gives dy = 400 × cot 100°,
		// about -70.5, so y is 229.5.
		assertPoint(800, 229.5, Utils.calcWallIntercept(400, 300, 100, 800, 600));
		assertPoint(0, 263.6, Utils.calcWallIntercept(100, 300, 250, 800, 600));
	}
	
}
