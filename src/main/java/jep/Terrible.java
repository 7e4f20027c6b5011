package jep;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Iterator;

import jep.intelligence.Enemy;
import jep.intelligence.EnemyMap;
import jep.movement.DodgingGravityPoint;
import jep.movement.GoTo;
import jep.movement.GravityPoint;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.CustomEvent;
import robocode.RadarTurnCompleteCondition;
import robocode.Robot;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode._AdvancedRadiansRobot;

/**
 * Anti-gravity bot: walls, enemies and dodge points all repel it, and it fires at the closest
 * known enemy.
 */
public class Terrible extends AdvancedRobot {
	private EnemyMap	myEnemyMap	= new EnemyMap();
	private long	lastFullScan;
	/**
	 * Static and filled only while empty, so the wall points are built once for the class and keep
	 * the centre mass chosen by getOthers() at that first build.
	 */
	private static HashSet	wallAntiGravPoints	= new HashSet(50);
	private HashSet	robotAntiGravPoints	= new HashSet(50);
	private HashSet	dodgingAntiGravPoints	= new HashSet(10);
	private double	battleFieldWidth;
	private double	battleFieldHeight;
	private boolean	oneOnOne;
	private int	scannedRobots;
	private String	currEnemyName;
	private double	wallAntiGravMass	= 100;
	private double	robotAntiGravMass	= 500;
	private double	dodgingAntiGravMass	= 1000;
	private boolean	firedThisTurn	= false;
	private double	gravityPower	= 3;
	
	public void run() {
		setColors(Color.black, Color.green, Color.white);
		
		battleFieldWidth = getBattleFieldWidth();
		battleFieldHeight = getBattleFieldHeight();
		
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setTurnRadarRight(360);
		scannedRobots = 0;
		// Starting far back makes the first doRadar call sweep at once (0 >= -84).
		lastFullScan = -100;
		
		addCustomEvent(new RadarTurnCompleteCondition(this));
		
		GravityPoint.setGravityMultiplier(50000);
		buildWallAntiGravPoints();
		Utils.initVars(this);
		while (true) {
			// Reset each turn so aimGun re-aims right after a shot.
			firedThisTurn = false;
			Utils.updateVars(this);
			
			oneOnOne = true;
			if (getOthers() > 1) {
				oneOnOne = false;
			}
			// Firing runs before aiming, so it uses the aim set on an earlier turn, and only once
			// that gun turn has finished.
			fireGun();
			doRadar();
			moveRobot();
			aimGun();
			execute();
		}
		
	}
	
	/**
	 * Fire once the gun is cool and aimed, with power scaled down as our energy drops
	 */
	public void fireGun() {
		if ((getGunHeat() == 0) && (getOthers() > 0) && (getGunTurnRemaining() == 0)) {
			double bulletPower = 3;
			double myEnergy = getEnergy();
			// Below 0.5 energy no shot, below 1.5 power 0.1, below 10 power 1, below 20 power 2,
			// otherwise 3.
			if (myEnergy < 0.5) {
				return;
			} else if (myEnergy < 1.5) {
				bulletPower = 0.1;
			} else if (myEnergy < 10) {
				bulletPower = 1;
			} else if (myEnergy < 20) {
				bulletPower = 2;
			}
			
			setFire(bulletPower);
			firedThisTurn = true;
		}
	}
	
	/**
	 * Aim the gun
	 */
	public void aimGun() {
		// re-aim after firing or once the previous gun turn has finished
		if ((myEnemyMap.size() > 0) && (firedThisTurn || getGunTurnRemaining() == 0)) {
			Enemy myEnemy = myEnemyMap.closestEnemy();
			currEnemyName = myEnemy.getName();
			setTurnGunRightRadians(Utils.normalRelativeAngleRadians(myEnemy.getBearingRadians() + getHeadingRadians() - getGunHeadingRadians()));
		}
	}
	
	/**
	 * This handles the radar - unless we're down to 1v1, do a full sweep every 16 turns.
	 */
	public void doRadar() {
		long currTime = getTime();
		// Skipped one-on-one, where the radar-turn-complete handler keeps the radar on the enemy.
		if ((currTime >= (lastFullScan + 16)) && (! oneOnOne)) {
			setTurnRadarRight(360.0);
			lastFullScan = currTime;
		}
	}
	
	/**
	 * Select a gravity point to go to based on wall, bot and dodging antigravs
	 */
	public void moveRobot() {
		Enemy closestEnemy = myEnemyMap.closestEnemy();
		// Stands still while the closest enemy has zero energy.
		if ((closestEnemy != null) && (closestEnemy.getEnergy() == 0)) {
			return;
		}
		
		// Rebuilt every turn from the last scanned positions.
		buildRobotAntiGravPoints();
		
		// count down the dodging points and drop the expired ones
		for (Iterator dodgingIterator = dodgingAntiGravPoints.iterator(); dodgingIterator.hasNext();) {
			DodgingGravityPoint thisGravPoint = (DodgingGravityPoint) dodgingIterator.next();
			// A point added with duration 2 pushes on the next two calls and is dropped on the
			// third.
			if (thisGravPoint.getDuration() == 0) {
				dodgingIterator.remove();
			} else {
				thisGravPoint.setDuration(thisGravPoint.getDuration() - 1);
			}
		}
		
		Point2D.Double wallGravity = calcGravity(wallAntiGravPoints);
		Point2D.Double botGravity = calcGravity(robotAntiGravPoints);
		Point2D.Double dodgingGravity = calcGravity(dodgingAntiGravPoints);
		// The target is our position plus the net force, so a stronger push gives a farther
		// target.
		Point2D.Double netGravity = Utils.pointAdd(dodgingGravity, Utils.pointAdd(wallGravity, botGravity));
		
		GoTo.setMyLocation(Utils.x, Utils.y);
		GoTo.goTo(this, Utils.x + netGravity.x, Utils.y + netGravity.y);
	}
	
	/**
	 * Build a set of anti-grav points at intervals around the wall
	 */
	public void buildWallAntiGravPoints() {
		if (wallAntiGravPoints.size() > 0) {
			return;
		}
		
		double spread = 40;
		GravityPoint newGravPoint;
		
		// On an 800x600 field, 21 x values give 42 top and bottom points and y runs 40..560 for 28
		// side points, so corners are not doubled; 71 with the centre.
		for (double x = 0; x <= battleFieldWidth; x += spread) {
			newGravPoint = new GravityPoint(wallAntiGravMass, x, 0);
			wallAntiGravPoints.add(newGravPoint);
			
			newGravPoint = new GravityPoint(wallAntiGravMass, x, battleFieldHeight);
			wallAntiGravPoints.add(newGravPoint);
		}
		
		for (double y = spread; y < battleFieldHeight; y += spread) {
			newGravPoint = new GravityPoint(wallAntiGravMass, 0, y);
			wallAntiGravPoints.add(newGravPoint);
			
			newGravPoint = new GravityPoint(wallAntiGravMass, battleFieldWidth, y);
			wallAntiGravPoints.add(newGravPoint);
		}
		
		// On top of all of my walls, build a big anti-grav pole in the middle of the map
		if (getOthers() > 1) {
			// Centre mass is 2500 with several opponents, 500 with one.
			newGravPoint = new GravityPoint(wallAntiGravMass * 25, battleFieldWidth / 2.0, battleFieldHeight / 2.0);
			wallAntiGravPoints.add(newGravPoint);
		} else {
			newGravPoint = new GravityPoint(wallAntiGravMass * 5, battleFieldWidth / 2.0, battleFieldHeight / 2.0);
			wallAntiGravPoints.add(newGravPoint);
		}
	}
	
	public void onRobotDeath(RobotDeathEvent e) {
		String deadRobotName = e.getName();
		if (myEnemyMap.containsKey(deadRobotName)) {
			// Dropping it stops aiming at, and being repelled by, a dead robot.
			myEnemyMap.remove(deadRobotName);
		}
	}
	
	public void onCustomEvent(CustomEvent e) {
		if ((e.getCondition() instanceof RadarTurnCompleteCondition) && (myEnemyMap.size() > 0)) {
			// scannedRobots counts scans since the last radar turn ended.
			if (scannedRobots == 0) {
				/*
				 * radar turned and no robots, we need a new sweep
				 */
				setTurnRadarRight(22.5);
				return;
			}
			
			/*
			 * find closest enemy and sweep from its bearing outwards
			 */
			Enemy myEnemy = myEnemyMap.closestEnemy();
			double enemyBearing = myEnemy.getBearing();
			double turn = Utils.normalRelativeAngle(getHeading() + enemyBearing -
					getRadarHeading());
			turn += 22.5; // turn the radar a bit further to the right
			if (turn < 22.5) {// enemy is to the left of the radar
				turn -= 45; // overshoot to the left instead
			}
			// Enemy 10 degrees right gives 32.5; 10 degrees left gives 12.5, then -32.5, so the
			// radar passes the enemy by 22.5 either way.
			setTurnRadarRight(turn);
			// Cleared so the next finished turn can tell whether it saw anything.
			scannedRobots = 0;
		}
	}
	
	/**
	 * Build anti-grav points for all currently detected enemies
	 */
	public void buildRobotAntiGravPoints() {
		robotAntiGravPoints.clear();
		
		for (Iterator enemyIterator = myEnemyMap.values().iterator(); enemyIterator.hasNext();) {
			Enemy currEnemy = (Enemy) enemyIterator.next();
			GravityPoint newGravPoint = new GravityPoint(robotAntiGravMass, currEnemy.getX(), currEnemy.getY());
			robotAntiGravPoints.add(newGravPoint);
		}
	}
	
	public Point2D.Double calcGravity(HashSet gravSet) {
		Iterator gravityIterator = gravSet.iterator();
		Point2D.Double forceVector = new Point2D.Double(0, 0);
		double xForces = 0;
		double yForces = 0;
		double myX = getX();
		double myY = getY();
		
		// iterate over all points
		while (gravityIterator.hasNext()) {
			GravityPoint thisGravPoint = (GravityPoint) gravityIterator.next();
			
			// Force falls with distance cubed and points from each point toward us, so every point
			// repels: a mass of 100 at 40 px gives 100 / 64000, about 0.0016.
			double distance = Point2D.distance(myX, myY, thisGravPoint.getX(), thisGravPoint.getY());
			// calculate the angle to the thisPoint x,y
			double angle = Math.atan2(myY - thisGravPoint.getY(), myX - thisGravPoint.getX());
			// calculate the force at this distance
			double force = thisGravPoint.getMass() / Math.pow(distance, gravityPower);
			
			// accumulate the forces on this robot
			xForces += Math.cos(angle) * force;
			yForces += Math.sin(angle) * force;
		}
		
		// return the total force
		forceVector.setLocation(xForces, yForces);
		return forceVector;
	}
	
	public void onScannedRobot(ScannedRobotEvent e) {
		String enemyName = e.getName();
		
		double energyDifference;
		Enemy scannedEnemy;
		if (myEnemyMap.containsKey(enemyName)) {
			// check to see if the enemy's fired
			scannedEnemy = (Enemy) myEnemyMap.get(enemyName);
			// Must be read before updateEnemy overwrites the stored energy.
			energyDifference = scannedEnemy.getEnergy() - e.getEnergy();
			
			scannedEnemy.updateEnemy(e);
		} else {
			// don't have this one on our map yet, add it
			scannedEnemy = new Enemy(e);
			// A first sighting never counts as a shot.
			energyDifference = 0;
			myEnemyMap.put(enemyName, scannedEnemy);
		}
		
		scannedRobots++;
		
		// Only a drop above 0 and at most 3 is read as a shot.
		if ((energyDifference <= 3) && (energyDifference > 0)) {
			/*
			 * The enemy shot on this scan
			 */
			double bulletVelocity = 20 - (3 * energyDifference);
			double escapeBearing = Utils.absoluteBearing(Utils.myLocation, new Point2D.Double(scannedEnemy.getX(), scannedEnemy.getY()));
			// The point goes at a right angle to the enemy on a random side; it repels, so it
			// pushes us toward the other side.
			if (Math.random() < 0.5) {
				escapeBearing += 90;
			} else {
				escapeBearing -= 90;
			}
			// Power 3 gives velocity 11 and a root of 1 / sqrt(57), about 0.132, so 400 px gives
			// round(52.98 + 0.5) = 53 turns.
			long duration = Math.round((scannedEnemy.getDistance() * Math.sqrt(1/((bulletVelocity * bulletVelocity) - 64))) + 0.5);
			
			// Lands between our width and width + 4 * duration away.
			double escapeDistance = (0.5 * Math.random() * 8 * duration) + getWidth();
			
			// multiply the mass by a factor depending on the proximity of the enemy.  Closer = bigger
			double escapeMass = dodgingAntiGravMass;
			double distance = e.getDistance();
			// Mass doubles per threshold passed: 2000 under 490, 4000 under 250, 8000 under 100.
			if (distance < 490) {
				escapeMass *= 2;
			}
			if (distance < 250) {
				escapeMass *= 2;
			}
			if (distance < 100) {
				escapeMass *= 2;
			}
			
			// Bearings run clockwise from north, so sin gives x and cos gives y.
			Point2D.Double gravPointLoc = new Point2D.Double(
					Utils.x + (Math.sin(Math.toRadians(escapeBearing)) * escapeDistance), Utils.y + (Math.cos(Math.toRadians(escapeBearing)) * escapeDistance));
			DodgingGravityPoint dgp = new DodgingGravityPoint(scannedEnemy.getName(), duration, escapeMass, gravPointLoc.getX(), gravPointLoc.getY());
			dodgingAntiGravPoints.add(dgp);
		}
	}
	
	public void onBulletHit(BulletHitEvent e) {
		Enemy myEnemy = (Enemy) myEnemyMap.get(e.getName());
		if (myEnemy != null) {
			// Storing the energy after our hit keeps that drop from being read as an enemy shot on
			// the next scan.
			myEnemy.setEnergy(e.getEnergy());
		}
		
	}
	
}
