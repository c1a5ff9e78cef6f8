/*
 * Declares an empty Serializable class with no fields or methods.
 */
package com.norleto.kdietitian.ralnolia.dietitian.bean;

import java.io.Serializable;

public class acceptBean implements Serializable{
}
