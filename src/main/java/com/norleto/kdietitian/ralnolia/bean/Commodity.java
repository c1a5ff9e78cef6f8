/*
 * Serializable product record marked @Deprecated, whose setters return the same instance so fields
 * can be set in one chained expression. It holds seller, price, stock, sales, category and image
 * lists, plus a list of Like entries that carry usernames. Whether a user liked it can be read two
 * ways, the stored liked flag or a scan of the likes list, and nothing here keeps the two in step.
 */
package com.norleto.kdietitian.ralnolia.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Deprecated
public class Commodity implements Serializable {

    private String id;
    /**
     * Epoch milliseconds: setDate stores Date.getTime(), so getDate returns a long, not a Date.
     */
    private long date;
    private String name;//商品名称
    private float price;//价格
    private String seller;//商品商家
    private boolean available;//商品是否有效
    private List<String> categories;   //食物类别
    private List<String> imageUrls;
    private int stock;
    private String description;//商品描述
    private int sales;
    private List<Like> likes;
    /**
     * Plain flag written only through setLiked; it does not look at the likes list.
     */
    private boolean liked;

    public String getId() {
        return id;
    }

    public String getSeller() {

        return seller;
    }

    public String getName() {
        return name;
    }

    public Commodity setName(String name) {
        this.name = name;
        return this;
    }

    public float getPrice() {
        return price;
    }

    public Commodity setPrice(float price) {
        this.price = price;
        return this;
    }

    public List<String> getCategories() {
        return categories;
    }

    public Commodity setCategories(List<String> categories) {
        this.categories = categories;
        return this;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Commodity setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Commodity setDescription(String description) {
        this.description = description;
        return this;
    }

    public long getDate() {
        return date;
    }

    public Commodity setDate(Date date) {
        this.date = date.getTime();
        return this;
    }

    public Commodity setAvailable(boolean available) {
        this.available = available;
        return this;
    }

    public int getStock() {
        return stock;
    }

    public Commodity setStock(int stock) {
        this.stock = stock;
        return this;
    }

    public int getSales() {
        return sales;
    }

    public Commodity setSales(int sales) {
        this.sales = sales;
        return this;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public boolean liked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Walks likes in order and returns true at the first Like whose username equals the argument.
     * With likes from alice and bob, "bob" gives true and "carol" gives false. The argument is the
     * receiver of equals, so it must be non-null.
     */
    public boolean checkLiked(String username) {
        for (Like like : likes) {
            if (username.equals(like.getUsername())) {
                return true;
            }
        }
        return false;
    }

    public enum Sort implements Serializable {
        byDate, bySales, byStock
    }

    public enum Order implements Serializable {
        asc, desc
    }

    public static class Like implements Serializable {

        private String username;

        public String getUsername() {
            return username;
        }

    }
}
