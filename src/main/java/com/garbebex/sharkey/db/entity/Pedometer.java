/*
 * Carries one pedometer record for a device: a timestamp, overall, walk and run step and time
 * counters, a parallel set of BeforeOta counters, and three get-prefixed ints. It also holds
 * distance and calorie figures per activity, plus a device type and a city code. Every getter
 * returns its field and every setter overwrites it, so the class computes nothing and keeps no
 * relation between the totals and their walk and run parts.
 */
package com.garbebex.sharkey.db.entity;
/**
 * Entity mapped to table "pedometer".
 */
public class Pedometer {
    /**
     * Only id is boxed, so it alone can be null; each primitive field starts at 0 and cannot
     * express "not set".
     */
    private Long id;
    private String deviceId;
    /**
     * Declared long, not int, so a value such as 1700000000000, which is above the int maximum of
     * 2147483647, fits here; every other counter in the class is an int.
     */
    private long timeInMillis;
    private int timeOfWatch;
    /**
     * Nothing ties steps to walkSteps plus runSteps; walkSteps 3000 and runSteps 1200 may sit
     * beside any steps value a caller sets.
     */
    private int steps;
    private int synstate;
    private int timeWalk;
    private int walkSteps;
    private int timeRun;
    private int runSteps;
    private int runTimeBeforeOta;
    private int runStepsBeforeOta;
    private int walkTimeBeforeOta;
    private int walkStepsBeforeOta;
    private int allTimeBeforeOta;
    private int allStepsBeforeOta;
    /**
     * otaFlag, getAllData, getWalkData and getRunData are plain ints whose values this class does
     * not define; it stores whatever is set, negatives included.
     */
    private int otaFlag;
    private int getAllData;
    private int getWalkData;
    private int getRunData;
    /**
     * Distances are Strings while the matching calories are ints, so any sum or comparison of
     * allKm, runKm or walkKm needs parsing first. A null or non-numeric text would fail at that
     * parsing step, not here.
     */
    private String allKm;
    private int allCal;
    private String runKm;
    private int runCal;
    private String walkKm;
    private int walkCal;
    private String deviceType;
    private String cityCode;

    public Pedometer() {
    }

    /**
     * Takes all 28 fields positionally in declaration order with no checks. Many neighbouring
     * parameters share a type, such as the long run of ints and the String pairs like allKm and
     * runKm, so a misordered argument compiles unnoticed.
     */
    public Pedometer(Long id, String deviceId, long timeInMillis, int timeOfWatch, int steps, int synstate, int timeWalk, int walkSteps, int timeRun, int runSteps, int runTimeBeforeOta, int runStepsBeforeOta, int walkTimeBeforeOta, int walkStepsBeforeOta, int allTimeBeforeOta, int allStepsBeforeOta, int otaFlag, int getAllData, int getWalkData, int getRunData, String allKm, int allCal, String runKm, int runCal, String walkKm, int walkCal, String deviceType, String cityCode) {
        this.id = id;
        this.deviceId = deviceId;
        this.timeInMillis = timeInMillis;
        this.timeOfWatch = timeOfWatch;
        this.steps = steps;
        this.synstate = synstate;
        this.timeWalk = timeWalk;
        this.walkSteps = walkSteps;
        this.timeRun = timeRun;
        this.runSteps = runSteps;
        this.runTimeBeforeOta = runTimeBeforeOta;
        this.runStepsBeforeOta = runStepsBeforeOta;
        this.walkTimeBeforeOta = walkTimeBeforeOta;
        this.walkStepsBeforeOta = walkStepsBeforeOta;
        this.allTimeBeforeOta = allTimeBeforeOta;
        this.allStepsBeforeOta = allStepsBeforeOta;
        this.otaFlag = otaFlag;
        this.getAllData = getAllData;
        this.getWalkData = getWalkData;
        this.getRunData = getRunData;
        this.allKm = allKm;
        this.allCal = allCal;
        this.runKm = runKm;
        this.runCal = runCal;
        this.walkKm = walkKm;
        this.walkCal = walkCal;
        this.deviceType = deviceType;
        this.cityCode = cityCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public int getTimeOfWatch() {
        return timeOfWatch;
    }

    public void setTimeOfWatch(int timeOfWatch) {
        this.timeOfWatch = timeOfWatch;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getSynstate() {
        return synstate;
    }

    public void setSynstate(int synstate) {
        this.synstate = synstate;
    }

    public int getTimeWalk() {
        return timeWalk;
    }

    public void setTimeWalk(int timeWalk) {
        this.timeWalk = timeWalk;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public void setWalkSteps(int walkSteps) {
        this.walkSteps = walkSteps;
    }

    public int getTimeRun() {
        return timeRun;
    }

    public void setTimeRun(int timeRun) {
        this.timeRun = timeRun;
    }

    public int getRunSteps() {
        return runSteps;
    }

    public void setRunSteps(int runSteps) {
        this.runSteps = runSteps;
    }

    public int getRunTimeBeforeOta() {
        return runTimeBeforeOta;
    }

    public void setRunTimeBeforeOta(int runTimeBeforeOta) {
        this.runTimeBeforeOta = runTimeBeforeOta;
    }

    public int getRunStepsBeforeOta() {
        return runStepsBeforeOta;
    }

    public void setRunStepsBeforeOta(int runStepsBeforeOta) {
        this.runStepsBeforeOta = runStepsBeforeOta;
    }

    public int getWalkTimeBeforeOta() {
        return walkTimeBeforeOta;
    }

    public void setWalkTimeBeforeOta(int walkTimeBeforeOta) {
        this.walkTimeBeforeOta = walkTimeBeforeOta;
    }

    public int getWalkStepsBeforeOta() {
        return walkStepsBeforeOta;
    }

    public void setWalkStepsBeforeOta(int walkStepsBeforeOta) {
        this.walkStepsBeforeOta = walkStepsBeforeOta;
    }

    public int getAllTimeBeforeOta() {
        return allTimeBeforeOta;
    }

    public void setAllTimeBeforeOta(int allTimeBeforeOta) {
        this.allTimeBeforeOta = allTimeBeforeOta;
    }

    public int getAllStepsBeforeOta() {
        return allStepsBeforeOta;
    }

    public void setAllStepsBeforeOta(int allStepsBeforeOta) {
        this.allStepsBeforeOta = allStepsBeforeOta;
    }

    public int getOtaFlag() {
        return otaFlag;
    }

    public void setOtaFlag(int otaFlag) {
        this.otaFlag = otaFlag;
    }

    /**
     * The getter reads getGetAllData because the field itself begins with "get"; getGetWalkData
     * and getGetRunData double the prefix the same way, and renaming any of these fields changes
     * its accessor names.
     */
    public int getGetAllData() {
        return getAllData;
    }

    public void setGetAllData(int getAllData) {
        this.getAllData = getAllData;
    }

    public int getGetWalkData() {
        return getWalkData;
    }

    public void setGetWalkData(int getWalkData) {
        this.getWalkData = getWalkData;
    }

    public int getGetRunData() {
        return getRunData;
    }

    public void setGetRunData(int getRunData) {
        this.getRunData = getRunData;
    }

    public String getAllKm() {
        return allKm;
    }

    public void setAllKm(String allKm) {
        this.allKm = allKm;
    }

    public int getAllCal() {
        return allCal;
    }

    public void setAllCal(int allCal) {
        this.allCal = allCal;
    }

    public String getRunKm() {
        return runKm;
    }

    public void setRunKm(String runKm) {
        this.runKm = runKm;
    }

    public int getRunCal() {
        return runCal;
    }

    public void setRunCal(int runCal) {
        this.runCal = runCal;
    }

    public String getWalkKm() {
        return walkKm;
    }

    public void setWalkKm(String walkKm) {
        this.walkKm = walkKm;
    }

    public int getWalkCal() {
        return walkCal;
    }

    public void setWalkCal(int walkCal) {
        this.walkCal = walkCal;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

}
