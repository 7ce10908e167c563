/*
 * Result holders for goods pages. Item has getters only and no setters, so its values must come in
 * by reflection. The field initializers give a new page an empty list rather than null, text
 * fields empty strings and numbers 0.
 */
package com.zaltavia.module_e_commerce.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of goods from the goods API (home feed, search): {@code list} holds the goods of the
 * page, {@code totalNum} how many goods match in all.
 */
public class E_C_HomeData implements Serializable {

    /**
     * Starts empty, so a page built without data still has a list to iterate.
     */
    private List<Item> list = new ArrayList<>();
    private int totalNum;

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /** One goods entry of a list: what the goods cards show; {@code id} opens its details. */
    public static class Item implements Serializable {
        /**
         * Until something sets them, text fields stay empty strings and numbers 0, which GoodsCard
         * shows as blank text and 0 sales.
         */
        private String id = "";
        private String title = "";
        private String mainPic = "";
        /**
         * The prices are doubles; GoodsCard formats all three through ArithUtils.formatTwo before
         * display.
         */
        private double actualPrice;
        private double originalPrice;
        private double couponPrice;
        private int monthSales;
        private String shopName = "";

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMainPic() {
            return mainPic;
        }

        public double getActualPrice() {
            return actualPrice;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public int getMonthSales() {
            return monthSales;
        }

        public String getShopName() {
            return shopName;
        }
    }
}
