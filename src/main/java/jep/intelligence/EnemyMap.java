package jep.intelligence;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The known enemies, each robot's name mapped to its Enemy.
 */
public class EnemyMap extends HashMap {
	
	/**
	 * The enemy with the smallest distance, or null when none is known.
	 */
	public Enemy closestEnemy() {
		Enemy closestEnemy = null;
		for (Iterator enemyIterator = values().iterator(); enemyIterator.hasNext();) {
			Enemy currEnemy = (Enemy) enemyIterator.next();
			if ((closestEnemy == null) || (currEnemy.getDistance() < closestEnemy.getDistance())) {
				closestEnemy = currEnemy;
			}
		}
		return closestEnemy;
	}
	
}
