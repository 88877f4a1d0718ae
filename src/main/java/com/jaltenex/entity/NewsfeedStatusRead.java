/*
 * OrmLite entity for the newsfeed_read table, which holds one row per newsfeed id.
 */
package com.jaltenex.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "newsfeed_read")
public class NewsfeedStatusRead {

    /**
     * As the id column, newsfeed_id is the table's primary key, so each newsfeed id can appear at
     * most once.
     */
    @DatabaseField(id = true, columnName = "newsfeed_id")
    int mNewsfeedId;

    //just constructor
    public NewsfeedStatusRead() {
    }

    public int getNewsfeedId() {
        return mNewsfeedId;
    }

    public void setNewsfeedId(int newsfeedId) {
        mNewsfeedId = newsfeedId;
    }
}
