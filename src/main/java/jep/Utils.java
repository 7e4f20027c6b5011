/*
 * Holds shared per-turn robot state and geometry helpers for a Robocode robot. initVars must be
 * called once at startup to read the battlefield size; after that, updateVars is called each turn
 * to copy the robot's heading, turn-remaining values, position, energy and time into public static
 * fields that other classes read directly. The remaining methods are stateless helpers for angles
 * and points, using Robocode's convention where 0 points up the y axis and angles grow clockwise.
 */
package jep;

import java.awt.geom.Point2D;

import robocode.AdvancedRobot;
import robocode.Robot;
import robocode._AdvancedRadiansRobot;

public class Utils {
	public static double	battleFieldWidth;
	public static double	battleFieldHeight;
	public static double	headingRadians;
	public static double	gunHeadingRadians;
	public static double	radarHeadingRadians;
	public static double	velocity;
	public static double	energy;
	public static double	turnRemainingRadians;
	public static double	gunTurnRemainingRadians;
	public static double	radarTurnRemainingRadians;
	public static double	x;
	public static double	y;
	public static long	currTime;
	/**
	 * A single shared instance that updateVars updates in place, so any code holding this
	 * reference always sees the latest position.
	 */
	public static Point2D.Double	myLocation	= new Point2D.Double(0,0);
	
	public static void initVars(AdvancedRobot me) {
		/*
		 * only read once, at startup.
		 */
		battleFieldWidth = me.getBattleFieldWidth();
		battleFieldHeight = me.getBattleFieldHeight();
		updateVars(me);
	}
	
	public static void updateVars(AdvancedRobot me) {
		headingRadians = me.getHeadingRadians();
		gunHeadingRadians = me.getGunHeadingRadians();
		radarHeadingRadians = me.getRadarHeadingRadians();
		velocity = me.getVelocity();
		energy = me.getEnergy();
		turnRemainingRadians = me.getTurnRemainingRadians();
		gunTurnRemainingRadians = me.getGunTurnRemainingRadians();
		radarTurnRemainingRadians = me.getRadarTurnRemainingRadians();
		x = me.getX();
		y = me.getY();
		myLocation.setLocation(x, y);
		currTime = me.getTime();
	}
	
	public static double normalRelativeAngle(double angle) {
		// Java's % keeps the sign of the dividend, so adding 1260 (three and a half turns) keeps
		// the operand positive for inputs above -1260; for example, 270 becomes 1530 % 360 - 180 =
		// 90 - 180 = -90, and results fall in [-180, 180).
		return (angle + 1260) % 360 - 180;
	}
	
	public static double normalRelativeAngleRadians(double angle) {
		// The same shift, by 7π (three and a half turns) in radians, gives results in [-π, π) for
		// inputs above -7π.
		return (angle + (7 * Math.PI))  % (2*Math.PI) - Math.PI;
	}
	
	public static Point2D.Double bearingAndDistanceToXY(double myX, double myY, double heading, double bearing, double distance) {
		/* given a heading, bearing and distance, where would that bearing indicate the scanned robot is, in cartesian coordinates? */
		Point2D.Double xy = new Point2D.Double();
		
		// Heading plus bearing gives the absolute direction; sin supplies x and cos supplies y
		// because 0 degrees points north.
		double theta = normalRelativeAngle(heading + bearing);
		
		xy.setLocation(myX + distance * Math.sin(Math.toRadians(theta)), myY + distance * Math.cos(Math.toRadians(theta)));
		return xy;
	}
	
	public static Point2D.Double calcWallIntercept(double x, double y, double heading, double maxX, double maxY) {
		/*
		 * calculate where a line through this heading, starting at x,y will intercept the nearest wall
		 */
		if (heading == 90) {
			return new Point2D.Double(maxX, y);
		} else if (heading == 270) {
			return new Point2D.Double(0, y);
		}
		
		Point2D.Double interceptPoint = new Point2D.Double(0, 0);
		// 90 - heading turns the compass heading into a math angle; headings 90 and 270 return
		// early above, where this tangent would be zero or near zero.
		double topIntercept = x + ((maxY - y) / Math.tan(Math.toRadians(90 - heading)));
		double rightIntercept = y + ( (maxX - x) * Math.tan(Math.toRadians(90 - heading)) );
		// The bottom and left intercepts follow from the top and right ones by similar triangles
		// along the same line.
		double bottomIntercept = x - (((topIntercept - x) * y) / (maxY - y));
		double leftIntercept = y - ((rightIntercept - y) * x / (maxX - x));
		// These checks run in order and a later match overwrites an earlier one, so a right or
		// left wall hit takes precedence; if none match, (0, 0) is returned.
		if ((topIntercept >= 0) && (topIntercept <= maxX) && ((heading >= 270) || (heading < 90))) {
			interceptPoint.setLocation(topIntercept, maxY);
		}
		if ((bottomIntercept >= 0) && (bottomIntercept <= maxX) && (heading >= 90) && (heading < 270)) {
			interceptPoint.setLocation(bottomIntercept, 0);
		}
		if ((rightIntercept >= 0) && (rightIntercept <= maxY) && (heading >= 0) && (heading < 180)) {
			interceptPoint.setLocation(maxX, rightIntercept);
		}
		if ((leftIntercept >= 0) && (leftIntercept <= maxY) && (heading >= 180) && (heading < 360)) {
			interceptPoint.setLocation(0, leftIntercept);
		}
		
		return interceptPoint;
	}
	
	public static Point2D.Double pointAdd(Point2D.Double p1, Point2D.Double p2) {
		/* Add two Point2D.Doubles */
		return new Point2D.Double(p1.getX() + p2.getX(), p1.getY() + p2.getY());
	}
	
	public static double absoluteBearingRadians(Point2D.Double source, Point2D.Double target) {
		// Taking atan2 of (dx, dy) rather than (dy, dx) yields a compass bearing; for example, a
		// target due east gives π/2.
		return Math.atan2(target.getX() - source.getX(), target.getY() - source.getY());
	}
	
	public static double absoluteBearing(Point2D.Double source, Point2D.Double target) {
		/*
		 * Find the absolute bearing between two points
		 */
		return Math.toDegrees(absoluteBearingRadians(source, target));
	}
	
	public static int sign(double x) {
		// NaN fails both comparisons and so returns 0.
		if (x < 0) {
			return -1;
		} else if (x > 0) {
			return 1;
		}
		return 0;
	}
	
	public static void out(String outString) {
		System.out.println(outString);
	}
	
}
