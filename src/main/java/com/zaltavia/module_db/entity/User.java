/*
 * Plain holder for one USER row; UserDao converts the two lists to and from JSON, so a null list
 * here is a NULL column there, and callers must check for null. The constructor and getters keep
 * and return the very list objects they are given, so changing a returned list changes this User,
 * though the row changes only once UserDao writes it again.
 */
package com.zaltavia.module_db.entity;

import java.util.List;

/**
 * A user's local data, one row per user id: the search history (newest first) and the
 * collections (recipes, videos). Both lists are stored as JSON in the USER table.
 */
public class User {
    private Long id;
    private String user_id;
    private List<Search> searchList;
    private List<Collection> collectionList;

    public User() {
    }

    public User(Long id, String user_id, List<Search> searchList, List<Collection> collectionList) {
        this.id = id;
        this.user_id = user_id;
        this.searchList = searchList;
        this.collectionList = collectionList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<Search> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<Search> searchList) {
        this.searchList = searchList;
    }

    public List<Collection> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<Collection> collectionList) {
        this.collectionList = collectionList;
    }
}
