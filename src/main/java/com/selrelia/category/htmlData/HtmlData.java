/*
 * Plain holder for one list entry: an id, a display name and a type id. The list screens and
 * adapters read and write these through the getters and setters.
 */
package com.selrelia.category.htmlData;

public class HtmlData
{
    private String TypeId;
    private String BhagwanId;
    private String BhagwanName;

    public HtmlData()
    {

    }

    /**
     * The two-argument form leaves TypeId null, so getTypeId returns null for such items.
     */
    public HtmlData(String BhagwanId, String BhagwanName)
    {
        super();
        this.BhagwanId = BhagwanId;
        this.BhagwanName = BhagwanName;
    }

    public HtmlData(String BhagwanId, String BhagwanName, String TypeId)
    {
        super();
        this.BhagwanId = BhagwanId;
        this.BhagwanName = BhagwanName;
        this.TypeId = TypeId;
    }



    public String getBhagwanId()
    {
        return BhagwanId;
    }

    public void setBhagwanId(String BhagwanId)
    {
        this.BhagwanId = BhagwanId;
    }

    public String getTypeId()
    {
        return TypeId;
    }

    public void setTypeId(String TypeId)
    {
        this.TypeId = TypeId;
    }

    public String getBhagwanName()
    {
        return BhagwanName;
    }

    public void setBhagwanName(String BhagwanName)
    {
        this.BhagwanName = BhagwanName;
    }
}
