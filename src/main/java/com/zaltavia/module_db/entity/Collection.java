/*
 * Plain serializable holder for one collected item; UserDao saves a user's collections as a JSON
 * list, so Gson reads and writes these fields by name, and the getters and setters add no logic.
 * No constructor is declared, so entries start empty and are filled through setters.
 */
package com.zaltavia.module_db.entity;

import java.io.Serializable;

/**
 * A collected recipe or video, kept in the user's collection list: the content id, whether it is a
 * video and its video URL, cover image, counts, author header/name, title and the display height
 * of its cover in the grid.
 */
public class Collection implements Serializable {
    private long contentId;
    /**
     * setVideo is overloaded: the boolean version sets this flag and the String version sets the
     * video URL, so the argument type decides which field changes.
     */
    private boolean isVideo;
    private String video;
    private String imageUrl;
    private String favoriteCount;
    private String likeCount;
    /**
     * Kept apart from isVideo; both keep their "is" prefix as JSON keys, because Gson uses field
     * names.
     */
    private boolean isCollection;
    private String header;
    private String userName;
    private String title;
    /**
     * Stays 0 when never set, or when a saved entry lacks it.
     */
    private int imgHeight;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
