package jep.movement;

import java.awt.geom.Point2D;

import jep.Utils;

import robocode.AdvancedRobot;

/**
 * Drives the robot to a point from the location it was last given.
 */
public class GoTo {
    private static Point2D.Double myLocation = new Point2D.Double(0, 0);

    public static void setMyLocation(double x, double y) {
        myLocation.setLocation(x, y);
    }

    /**
     * Turns the shorter way toward the point, backing up when it lies behind, and sets the robot
     * moving the distance to it.
     */
    public static void goTo(AdvancedRobot robot, double x, double y) {
        Point2D.Double target = new Point2D.Double(x, y);
        double turn = Utils.normalRelativeAngleRadians(Utils.absoluteBearingRadians(myLocation, target) - robot.getHeadingRadians());
        double distance = myLocation.distance(target);
        if (Math.abs(turn) > (Math.PI / 2)) {
            turn = Utils.normalRelativeAngleRadians(turn + Math.PI);
            distance = -distance;
        }
        robot.setTurnRightRadians(turn);
        robot.setAhead(distance);
    }
}
