// Stands in for the image slider library (com.denzcoskun.imageslider), which the registry does not serve.
package com.denzcoskun.imageslider.models;

/** One slide: an image URL and the title shown over it. */
public class SlideModel {
    private final String imageUrl;
    private final String title;

    public SlideModel(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
