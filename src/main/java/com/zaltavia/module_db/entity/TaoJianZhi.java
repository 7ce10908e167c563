/*
 * Plain holder for one feed row: TaoJianZhiDao fills every stored field through the setters when
 * reading and reads them through the getters when writing; the type adds no logic of its own. The
 * counts and the time are strings, as the table keeps them as TEXT.
 */
package com.zaltavia.module_db.entity;

import java.io.Serializable;

/**
 * One article or idea of the part-time feed (table TaoJianZhi of taojianzhi_data.db): title,
 * author, HTML content, image, counts (likes, collects, comments, views) and time as text, and its
 * feed type ("资讯", "微头条"). {@code select} (liked here) is not stored.
 */
public class TaoJianZhi implements Serializable {
    /**
     * Null until the row is inserted; bindValues leaves _id out while it is null, and updateKey
     * then sets it to the new row id.
     */
    private Long id;
    private String title;
    private String author;
    private String content;
    private String img;
    private String zan;
    private String collect;
    private String comment;
    private String num;
    private String time;
    private String type;
    /**
     * Being transient, the flag is skipped by Java serialization and by Gson, so an entity passed
     * on as Serializable arrives with select false.
     */
    private transient boolean select;

    public TaoJianZhi() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
