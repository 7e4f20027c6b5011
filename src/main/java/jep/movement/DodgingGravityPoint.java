/*
 * Extends a gravity point, adding the name of a firing bot and a duration. Both are set at
 * construction alongside mass and position, and can be read or replaced later.
 */
package jep.movement;

public class DodgingGravityPoint extends GravityPoint {
    private String firingBot;
    /**
     * No unit or range is enforced, so any long value is accepted, including zero or negative
     * ones.
     */
    private long duration;

    public DodgingGravityPoint(String firingBot,long duration, double mass, double xpos, double ypos) {
        super(mass, xpos, ypos);
        this.firingBot=firingBot;
        this.duration=duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getFiringBot() {
        return firingBot;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFiringBot(String firingBot) {
        this.firingBot = firingBot;
    }
}
