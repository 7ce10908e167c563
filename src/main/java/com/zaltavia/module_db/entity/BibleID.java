/*
 * Plain holder for one row of the BibleID table, filled either field by field through setters or
 * all at once through the full constructor. Its sn is a Long while a verse's volumeSN is text, so
 * matching a book to its verses needs a conversion, e.g. sn 1 against volumeSN "1"; chapterNumber
 * and newOrOld are text as well and must be parsed or compared as strings.
 */
package com.zaltavia.module_db.entity;

/**
 * One book of the bundled Bible (table BibleID of bible.db): its number (the VolumeSN of its
 * verses), full name, number of chapters, and NewOrOld ("0" Old, "1" New Testament).
 */
public class BibleID {
    private Long id;
    private Long sn;
    private String fullName;
    private String chapterNumber;
    private String newOrOld;

    public BibleID() {
    }

    public BibleID(Long id, Long sn, String fullName, String chapterNumber, String newOrOld) {
        this.id = id;
        this.sn = sn;
        this.fullName = fullName;
        this.chapterNumber = chapterNumber;
        this.newOrOld = newOrOld;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSn() {
        return sn;
    }

    public void setSn(Long sn) {
        this.sn = sn;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getNewOrOld() {
        return newOrOld;
    }

    public void setNewOrOld(String newOrOld) {
        this.newOrOld = newOrOld;
    }
}
