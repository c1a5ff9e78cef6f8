/*
 * Serializable dietitian verification record with a state string and a verified flag, plus name,
 * email, hospital, office and title. Most setters return this for chaining; setState does not.
 * Name and email can only be written, not read, here.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DietitianV implements Serializable {

    private boolean verified;
    private String name;
    private String email;
    private String hospital;
    private String office;
    private String title;
    private String imageUrls;
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isVerified() {
        return verified;
    }

    public DietitianV setVerified(boolean verified) {
        this.verified = verified;
        return this;
    }

    public DietitianV setName(String name) {
        this.name = name;
        return this;
    }

    public DietitianV setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getHospital() {
        return hospital;
    }

    public DietitianV setHospital(String hospital) {
        this.hospital = hospital;
        return this;
    }

    public String getOffice() {
        return office;
    }

    public DietitianV setOffice(String office) {
        this.office = office;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DietitianV setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Wraps the single stored URL in a new list on each call, so the result always has exactly one
     * element, and that element is null if no URL was ever set.
     */
    public List<String> getImageUrls() {
        List<String> stringList = new ArrayList<>();
        stringList.add(imageUrls);
        return stringList;
    }

    /**
     * Keeps only the first URL: [a, b] stores a, and an empty list leaves the previous value in
     * place.
     */
    public DietitianV setImageUrls(List<String> imageUrls) {
        if (imageUrls.size() > 0) {
            this.imageUrls = imageUrls.get(0);
        }
        return this;
    }

}
