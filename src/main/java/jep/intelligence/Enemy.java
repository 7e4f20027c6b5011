package jep.intelligence;

import java.awt.geom.Point2D;

import jep.Utils;

import robocode.ScannedRobotEvent;

/**
 * What we know of one scanned robot, kept current from its scans.
 */
public class Enemy {
	private String	name;
	private double	bearing;
	private double	distance;
	private double	energy;
	private double	x;
	private double	y;
	
	public Enemy(ScannedRobotEvent e) {
		name = e.getName();
		updateEnemy(e);
	}
	
	/**
	 * Takes the scan's bearing, distance and energy, and places the enemy from our position and
	 * heading in the Utils snapshot.
	 */
	public void updateEnemy(ScannedRobotEvent e) {
		bearing = e.getBearing();
		distance = e.getDistance();
		energy = e.getEnergy();
		Point2D.Double location = Utils.bearingAndDistanceToXY(Utils.x, Utils.y, Math.toDegrees(Utils.headingRadians), bearing, distance);
		x = location.getX();
		y = location.getY();
	}
	
	public String getName() {
		return name;
	}
	
	public double getEnergy() {
		return energy;
	}
	
	public void setEnergy(double energy) {
		this.energy = energy;
	}
	
	public double getDistance() {
		return distance;
	}
	
	/**
	 * Bearing in degrees, relative to our heading at the scan.
	 */
	public double getBearing() {
		return bearing;
	}
	
	public double getBearingRadians() {
		return Math.toRadians(bearing);
	}
	
	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
}
