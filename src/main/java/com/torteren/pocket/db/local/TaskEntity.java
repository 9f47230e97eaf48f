/*
 * Room row with a local key oid, int id and tid, title, icon, link and pkg text, and three int
 * flags named active, installed and visible. Each field maps to a column of the same name through
 * its getter and setter. Renaming or retyping a field changes the schema that AppDatabase_Impl
 * creates.
 */
package com.torteren.pocket.db.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TaskEntity {
    /**
     * Generated when left at 0, so the server-side id is free to repeat across rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int oid;
    private int id;
    /**
     * An int column here, unlike the text tid in OfferEntity, so the two values cannot be compared
     * without conversion.
     */
    private int tid;
    private String title;
    private String icon;
    private String link;
    private String pkg;
    /**
     * These flags are INTEGER NOT NULL columns, so an unset field is stored as 0 rather than null.
     */
    private int active;
    private int installed;
    private int visible;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getInstalled() {
        return installed;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
