/*
 * Plays a three-round battle and feeds each turn's snapshot to Recorder. Recorder tallies
 * Terrible's living turns, its still turns, its turns near a wall, its radar movement and its
 * bullets, keeps the text it printed and any battle errors, and takes its results row at the end.
 * The test reads these tallies only after runBattle returns. It checks most of them as ratios of
 * the living-turn count, so those checks do not depend on how long the battle lasts.
 */
package jep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;

/**
 * Runs jep.Terrible in Robocode's engine against sample robots, as the README's battle does, and
 * checks it from the engine's turn snapshots and results.
 */
public class TerribleBattleTest {
	/**
	 * Matched against snapshot names and results' leader names, and also used as the repository
	 * selector below, so all three must agree.
	 */
	private static final String	TERRIBLE	= "jep.Terrible*";
	
	private static class Recorder extends BattleAdaptor {
		int	turns;
		int	stillTurns;
		int	wallTurns;
		int	radarTurns;
		int	aimedBullets;
		double	lastRadarHeading;
		HashSet	bulletIds	= new HashSet();
		StringBuilder	output	= new StringBuilder();
		StringBuilder	errors	= new StringBuilder();
		BattleResults	results;
		
		public void onRoundStarted(RoundStartedEvent e) {
			// NaN equals nothing, so the first turn of each round always counts as radar moved.
			lastRadarHeading = Double.NaN;
		}
		
		public void onTurnEnded(TurnEndedEvent e) {
			IRobotSnapshot[] robots = e.getTurnSnapshot().getRobots();
			IBulletSnapshot[] bullets = e.getTurnSnapshot().getBullets();
			for (int i = 0; i < robots.length; i++) {
				IRobotSnapshot me = robots[i];
				if (! me.getName().equals(TERRIBLE)) {
					continue;
				}
				// Output is taken before the dead check, so text printed on the turn the robot
				// dies is still kept.
				output.append(me.getOutputStreamSnapshot());
				if (me.getState() == RobotState.DEAD) {
					continue;
				}
				turns++;
				if (Math.abs(me.getVelocity()) < 1) {
					stillTurns++;
				}
				// Counts turns within 40 px of any edge of the 800 by 600 field set up in the
				// test.
				if (Math.min(Math.min(me.getX(), 800 - me.getX()), Math.min(me.getY(), 600 - me.getY())) < 40) {
					wallTurns++;
				}
				if (me.getRadarHeading() != lastRadarHeading) {
					radarTurns++;
				}
				lastRadarHeading = me.getRadarHeading();
				for (int j = 0; j < bullets.length; j++) {
					// add returns false for an id already seen, so each bullet is judged once,
					// with its heading on the first turn it shows, and short-circuiting keeps
					// aimedAtClosest from running again for it.
					if ((bullets[j].getOwnerIndex() == me.getRobotIndex()) && bulletIds.add(bullets[j].getBulletId())
							&& aimedAtClosest(me, robots, bullets[j].getHeading())) {
						aimedBullets++;
					}
				}
			}
		}
		
		/**
		 * Whether a new bullet flies within 20 degrees of the closest living robot.
		 */
		private boolean aimedAtClosest(IRobotSnapshot me, IRobotSnapshot[] robots, double heading) {
			IRobotSnapshot closest = null;
			double closestDistance = Double.MAX_VALUE;
			for (int i = 0; i < robots.length; i++) {
				double distance = Math.hypot(robots[i].getX() - me.getX(), robots[i].getY() - me.getY());
				if ((robots[i] != me) && (robots[i].getState() != RobotState.DEAD) && (distance < closestDistance)) {
					closest = robots[i];
					closestDistance = distance;
				}
			}
			// atan2 with the x difference first measures clockwise from north, the same way as a
			// bullet heading; for example, a robot 10 px east and 10 px north gives π/4.
			double bearing = Math.atan2(closest.getX() - me.getX(), closest.getY() - me.getY());
			return Math.abs(Utils.normalRelativeAngleRadians(bearing - heading)) < Math.toRadians(20);
		}
		
		public void onBattleCompleted(BattleCompletedEvent e) {
			BattleResults[] all = e.getSortedResults();
			for (int i = 0; i < all.length; i++) {
				// Keeps the results row whose leader name matches, whatever rank it has after
				// sorting.
				if (all[i].getTeamLeaderName().equals(TERRIBLE)) {
					results = all[i];
				}
			}
		}
		
		public void onBattleError(BattleErrorEvent e) {
			errors.append(e.getError());
		}
	}
	
	@Test
	public void terribleMovesScansAimsFiresAndScores() {
		// The engine needs the robocode.home system property to name a Robocode install that holds
		// the sample robots.
		RobocodeEngine engine = new RobocodeEngine(new File(System.getProperty("robocode.home")));
		Recorder recorder = new Recorder();
		engine.addBattleListener(recorder);
		RobotSpecification[] robots = engine.getLocalRepository(TERRIBLE + ",sample.Fire,sample.Walls,sample.SittingDuck,sample.Crazy");
		assertEquals(5, robots.length);
		// Three rounds on an 800 by 600 field; true makes the call wait until the battle ends, so
		// the recorder is complete before the checks run.
		engine.runBattle(new BattleSpecification(3, new BattlefieldSpecification(800, 600), robots), true);
		engine.close();
		
		String counts = recorder.turns + " turns, " + recorder.stillTurns + " still, " + recorder.wallTurns + " by a wall, "
				+ recorder.radarTurns + " radar moved, " + recorder.bulletIds.size() + " bullets, " + recorder.aimedBullets + " aimed";
		assertEquals("", recorder.errors.toString());
		assertFalse(recorder.output.toString(), recorder.output.indexOf("Exception") >= 0);
		// It must have more than 300 living turns. Still turns must be under half of them and
		// turns near a wall under a fifth. The radar must move on more than three quarters of
		// them. There must be more than 10 bullets, with over three fifths aimed.
		assertTrue(counts, recorder.turns > 300);
		assertTrue(counts, (recorder.stillTurns * 2) < recorder.turns);
		assertTrue(counts, (recorder.wallTurns * 5) < recorder.turns);
		assertTrue(counts, (recorder.radarTurns * 4) > (recorder.turns * 3));
		assertTrue(counts, recorder.bulletIds.size() > 10);
		assertTrue(counts, (recorder.aimedBullets * 5) > (recorder.bulletIds.size() * 3));
		assertTrue(recorder.results.getBulletDamage() > 0);
		assertTrue(recorder.results.getScore() > 0);
	}
}
