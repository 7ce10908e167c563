/*
 * Read-only record for one ad, built from a JSON object and exposed through the AdInfo2 getters.
 */
package com.yj.mcsdk.module.ad;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;

import org.json.JSONObject;

public class AdInfoImpl implements AdInfo2 {
    @JsonField(name = "ID")
    private int id;
    @JsonField(name = "AdCompany")
    private String adCompany;
    @JsonField(name = "AdTitle")
    private String adTitle;
    @JsonField(name = "ImageUrl")
    private String imageUrl;
    @JsonField(name = "AdUrl")
    private String adUrl;
    @JsonField(name = "UrlCategory")
    private int urlCategory;
    @JsonField(name = "Amount")
    private double amount;
    @JsonField(name = "ShowAmount")
    private String showAmount;

    public AdInfoImpl(JSONObject json) {
        // There are no setters, so every value comes from JsonBinder.bind here; a field stays at
        // its Java default (0, 0.0 or null) unless bind assigns it.
        JsonBinder.bind(json, this);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getAdCompany() {
        return adCompany;
    }

    @Override
    public String getAdTitle() {
        return adTitle;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getAdUrl() {
        return adUrl;
    }

    @Override
    public int getUrlCategory() {
        return urlCategory;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    @Override
    public String getShowAmount() {
        return showAmount;
    }

    @Override
    public String toString() {
        // Concatenates every field; from adTitle on, values are printed without quotes, so a null
        // shows as the word null.
        return "AdInfoImpl{" +
                ", id='" + id + '\'' +
                ", adCompany='" + adCompany + '\'' +
                ", adTitle=" + adTitle +
                ", imageUrl=" + imageUrl +
                ", adUrl=" + adUrl +
                ", urlCategory=" + urlCategory +
                ", amount=" + amount +
                ", showAmount=" + showAmount +
                '}';
    }
}
