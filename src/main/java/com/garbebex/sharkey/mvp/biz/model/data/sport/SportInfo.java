package com.garbebex.sharkey.mvp.biz.model.data.sport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One day's steps of a band (all, walking and running) with the user's step goal. Distance,
 * calories and time follow from the steps and the user's height and weight through the static
 * calculators, which the target-step screen also uses.
 */
public class SportInfo {

    /** Steps of a day the band gave no data for. */
    public static final int NO_DATA = -1000;

    private final Date date;
    private final int steps;
    private final int walkSteps;
    private final int runSteps;
    private final int goal;
    private final int height;
    private final int weight;

    /**
     * @param height the user's height in cm
     * @param weight the user's weight in kg
     */
    public SportInfo(Date date, int steps, int walkSteps, int runSteps, int goal, int height, int weight) {
        this.date = date;
        this.steps = steps;
        this.walkSteps = walkSteps;
        this.runSteps = runSteps;
        this.goal = goal;
        this.height = height;
        this.weight = weight;
    }

    public Date getDate() {
        return date;
    }

    /**
     * @return the day's steps, or a negative value (NO_DATA) when there are none
     */
    public int getSteps() {
        return steps;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public int getGoal() {
        return goal;
    }

    /**
     * @return the steps in percent of the goal, 0 without steps or goal
     */
    public int getProgress() {
        if (steps <= 0 || goal <= 0) {
            return 0;
        }
        return (int) (steps * 100L / goal);
    }

    /** @return the day's distance in km, as shown */
    public String getDistance() {
        return kmText(steps);
    }

    public int getCalorie() {
        return calorieOf(steps);
    }

    public String getWalkDistance() {
        return kmText(walkSteps);
    }

    public int getWalkCalorie() {
        return calorieOf(walkSteps);
    }

    public String getRunDistance() {
        return kmText(runSteps);
    }

    public int getRunCalorie() {
        return calorieOf(runSteps);
    }

    /** @return the distance of the steps in km, or 0 for no steps */
    public float kilometersOf(int stepCount) {
        return stepCount <= 0 ? 0f : toKilometers(calcDistance(height, stepCount));
    }

    private String kmText(int stepCount) {
        return String.format(Locale.US, "%.2f", kilometersOf(stepCount));
    }

    private int calorieOf(int stepCount) {
        return stepCount <= 0 ? 0 : (int) calcCalorie(calcDistance(height, stepCount) / 1000.0f, weight);
    }

    public String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * @param height in cm
     * @return the distance in m: a stride is 0.415 of the height
     */
    public static float calcDistance(int height, int steps) {
        return steps * height * 0.415f / 100.0f;
    }

    /** @return the metres in km, to two decimals */
    public static float toKilometers(float meters) {
        return Math.round(meters / 10.0f) / 100.0f;
    }

    /** @return the minutes the km take at a walk of 5 km/h */
    public static int calcDuration(float km) {
        return Math.round(km * 12.0f);
    }

    /** @return the kcal burnt over the km by a body of weight kg */
    public static float calcCalorie(float km, int weight) {
        return weight * km * 1.036f;
    }
}
