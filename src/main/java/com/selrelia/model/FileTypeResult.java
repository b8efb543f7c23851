package com.selrelia.model;

/**
 * One entry of the "details" array of the get_file_type_list response.
 */
public class FileTypeResult {

    private int file_type_id;
    private String file_type;

    public int getFile_type_id() {
        return file_type_id;
    }

    public void setFile_type_id(int file_type_id) {
        this.file_type_id = file_type_id;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
}
