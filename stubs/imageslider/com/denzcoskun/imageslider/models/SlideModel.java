package com.denzcoskun.imageslider.models;

public class SlideModel {
    public SlideModel(String imageUrl, String title) {
    }
}
