/*
 * Holds an ID, a name and an optional type ID, all strings, behind getters and setters.
 */
package com.selrelia.category.audio;

public class Bhagwanlist {

    private String BhagwanId, BhagwanName, TypeId;

    /**
     * Leaves all three fields null, so each getter returns null until its setter is called.
     */
    public Bhagwanlist() {
    }

    /**
     * Leaves TypeId null.
     */
    public Bhagwanlist(String BhagwanId, String BhagwanName) {
        this.BhagwanId = BhagwanId;
        this.BhagwanName = BhagwanName;
    }

    public Bhagwanlist(String BhagwanId, String BhagwanName, String TypeId) {
        this.BhagwanId = BhagwanId;
        this.BhagwanName = BhagwanName;
        this.TypeId = TypeId;
    }

    public String getBhagwanId() {
        return BhagwanId;
    }

    public void setBhagwanId(String BhagwanId) {
        this.BhagwanId = BhagwanId;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String TypeId) {
        this.TypeId = TypeId;
    }

    public String getBhagwanName() {
        return BhagwanName;
    }

    public void setBhagwanName(String BhagwanName) {
        this.BhagwanName = BhagwanName;
    }

}
