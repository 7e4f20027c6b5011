/*
 * Checks GoTo's turn and distance against a robot that faces north and only records what it is
 * told.
 */
package jep.movement;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import robocode.AdvancedRobot;

public class GoToTest {

    /**
     * Facing north, records what goTo asks of it.
     */
    private static class Driven extends AdvancedRobot {
        double turn;
        double ahead;

        public double getHeadingRadians() {
            return 0;
        }

        public void setTurnRightRadians(double radians) {
            turn = radians;
        }

        public void setAhead(double distance) {
            ahead = distance;
        }
    }

    @Test
    public void goToTurnsTowardAPointAheadAndBacksTowardOneBehind() {
        Driven robot = new Driven();
        // GoTo measures from its own stored location, not from the robot's getters.
        GoTo.setMyLocation(100, 100);

        GoTo.goTo(robot, 200, 200);
        assertEquals(Math.PI / 4, robot.turn, 1e-9);
        assertEquals(Math.hypot(100, 100), robot.ahead, 1e-9);

        // (0, 0) bears -3π/4, beyond π/2, so the turn flips by π to π/4 and the distance goes
        // negative.
        GoTo.goTo(robot, 0, 0);
        assertEquals(Math.PI / 4, robot.turn, 1e-9);
        assertEquals(-Math.hypot(100, 100), robot.ahead, 1e-9);

        // Due west is exactly -π/2, which is not beyond the limit, so the robot drives forward.
        GoTo.goTo(robot, 0, 100);
        assertEquals(-Math.PI / 2, robot.turn, 1e-9);
        assertEquals(100, robot.ahead, 1e-9);
    }
}
