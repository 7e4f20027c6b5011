package jep.movement;

/**
 * A point that repels the robot; every point's mass is scaled by one shared multiplier.
 */
public class GravityPoint {
    private static double gravityMultiplier = 1;
    private double mass;
    private double x;
    private double y;

    public GravityPoint(double mass, double x, double y) {
        this.mass = mass;
        this.x = x;
        this.y = y;
    }

    public static void setGravityMultiplier(double gravityMultiplier) {
        GravityPoint.gravityMultiplier = gravityMultiplier;
    }

    /**
     * The mass as given, times the gravity multiplier.
     */
    public double getMass() {
        return mass * gravityMultiplier;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
