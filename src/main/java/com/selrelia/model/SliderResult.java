package com.selrelia.model;

/**
 * One entry of the "details" array of the get_slides response.
 */
public class SliderResult {

    private int slide_id;
    private String image;

    public void setSlide_id(int slide_id) {
        this.slide_id = slide_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
