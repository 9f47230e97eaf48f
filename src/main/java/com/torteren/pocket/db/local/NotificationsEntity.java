/*
 * Room row for one notification: a generated id plus title, text and time as text, which
 * NotificationsAdapter parses as epoch milliseconds.
 */
package com.torteren.pocket.db.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class NotificationsEntity {
    /**
     * Left at 0 before insertion, so the insert gets a newly generated id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String text;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
