/*
 * Serializable read-only holder of three double weights (start, aim and current); it holds no
 * list.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;

public class DietPlanList implements Serializable{
private double startWeight;
    private double aimWeight;
    private double currentWeight;

    public double getStartWeight() {
        return startWeight;
    }



    public double getAimWeight() {
        return aimWeight;
    }



    public double getCurrentWeight() {
        return currentWeight;
    }


}
