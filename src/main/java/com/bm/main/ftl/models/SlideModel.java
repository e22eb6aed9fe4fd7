package com.bm.main.ftl.models;

/**
 * One promo slide from "app/slides": the product it belongs to, the image path and the link it
 * opens.
 */
public class SlideModel {
    private String product;
    private String path;
    private String url;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
