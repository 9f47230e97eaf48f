/*
 * Room row with a local key oid, an int id, text tid and pkg, two int flags named active and
 * installed, and a long uploaded. Room maps each field to a column of the same name through its
 * getter and setter. Renaming a field therefore renames a column and changes the schema that
 * AppDatabase_Impl creates.
 */
package com.torteren.pocket.db.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class OfferEntity {
    /**
     * oid, not id, is the key, so several rows may share the same id.
     */
    @PrimaryKey(autoGenerate = true)
    private int oid;
    private int id;
    /**
     * Stored as text here, while TaskEntity keeps tid as an int.
     */
    private String tid;
    private String pkg;
    /**
     * Stored as INTEGER NOT NULL, so a row never has a null flag and an unset field is 0.
     */
    private int active;
    private int installed;
    /**
     * Held as a long, which fits millisecond timestamps or large counts without overflow.
     */
    private long uploaded;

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

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }
}
