/*
 * Holds one pie slice: its title, color, bill label and angles. It can also animate its start and
 * end angles toward another slice's angles. A slice is built either from a percentage, which sets
 * only the sweep, or from start and end angles plus a target slice. Each update call moves both
 * angles one fixed step toward the target and recomputes the sweep from them. A caller keeps
 * calling update until isAtRest reports that both angles have reached their targets.
 */
package com.ixsanor.fpl.customviews;

public class PieHelper {
    private float startDegree;
    private float endDegree;
    private float targetStartDegree;
    private float targetEndDegree;
    /**
     * Step size in degrees applied to each angle on every update call.
     */
    final int velocity= 5;
    private String title;
    private int color;
    private String expectedBill	= "";
    private float sweepDegree;

    public PieHelper(float percentage){
        // A color of 0 makes isColorSet return false.
        this(percentage, null,0);
    }

    public PieHelper(float percentage,int color, String title,String expectedBill){
        this(percentage,title,color);
        this.expectedBill	= expectedBill;
    }

    PieHelper(float percentage, String title){
        this(percentage,title,0);
    }

    PieHelper(float percentage, String title, int color){
        // Converts a percentage of a full circle into degrees, for example 25 becomes 25 * 360 /
        // 100 = 90.
        sweepDegree	= percentage *360 /100;
        this.title	= title;
        this.color	= color;
    }

    /**
     * Starts at the given angles and animates toward targetPie.
     */
    PieHelper(float startDegree, float endDegree, PieHelper targetPie) {
        setDegree(startDegree, endDegree);
        setTarget(targetPie);
    }

    /**
     * Moves currentDegree one velocity step toward targetDegree, then snaps to the target once the
     * remaining gap is under one step. For example, current 10 and target 12 first becomes 15, and
     * since |12 - 15| = 3 < 5 it returns 12. Current 0 and target 20 returns 5.
     */
    private float updateSelf(float currentDegree, float targetDegree) {
        float velocity	= this.velocity;
        if (currentDegree <targetDegree)
            currentDegree	+=velocity;
        else if(currentDegree >targetDegree)
            currentDegree	-=velocity;

        if (Math.abs(targetDegree - currentDegree) <velocity)
            currentDegree	= targetDegree;
        return currentDegree;
    }

    public float getStartDegree() {
        return startDegree;
    }

    public float getEndDegree() {
        return endDegree;
    }

    public float getSweep(){
        return sweepDegree;
    }


    public String getTitle(){
        return title;
    }

    public int getColor(){
        return color;
    }

    public boolean isColorSet(){
        return color != 0;
    }

    void setDegree(float startDegree, float endDegree) {
        this.startDegree	= startDegree;
        this.endDegree		= endDegree;
    }

    /**
     * Copies the target's angles as the goal, but takes its title, color and sweep at once. The
     * current start and end stay where they are until update runs.
     */
    PieHelper setTarget(PieHelper expense) {
        this.targetStartDegree	= expense.getStartDegree();
        this.targetEndDegree	= expense.getEndDegree();
        this.title				= expense.getTitle();
        this.color				= expense.getColor();
        this.sweepDegree		= expense.getSweep();
        return this;
    }

    void update() {
        //NOTE start and end to be updated first
        startDegree	= updateSelf(startDegree, targetStartDegree);
        endDegree	= updateSelf(endDegree	, targetEndDegree);

        // The sweep is derived from the freshly moved angles, so during the animation it replaces
        // the sweep copied in setTarget.
        sweepDegree	= endDegree -startDegree;
    }


    /**
     * Exact float comparison works here because updateSelf snaps each angle to exactly its target
     * on the last step.
     */
    boolean isAtRest() {
        return (startDegree	== targetStartDegree) && (endDegree	== targetEndDegree);
    }

    /**
     * @return a string representing percentage for the sweep degree
     * */
    String getPercentStr() {
        // The percentage is truncated, not rounded. For example, a sweep of 90 gives "25%" and a
        // sweep of 89 gives "24%".
        return ((int) ((getSweep() /360) *100)) + "%";
    }

    public String getExpectedBill() {
        return expectedBill;
    }

    public void setExpectedBill(String expectedBill) {
        this.expectedBill = expectedBill;
    }
}
