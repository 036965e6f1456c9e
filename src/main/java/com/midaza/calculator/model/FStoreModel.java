/*
 * Holds three string values, base_url, base_url_live and base_url_test, each read and written only
 * through its own getter and setter; no method picks among them or checks them, so each stays null
 * until set.
 */
package com.midaza.calculator.model;

public class FStoreModel {
    private String base_url;
    private String base_url_live;
    private String base_url_test;

    
    public FStoreModel() {
    }

    public String getBase_url() {
        return this.base_url;
    }

    public String getBase_url_live() {
        return this.base_url_live;
    }

    public String getBase_url_test() {
        return this.base_url_test;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setBase_url_live(String base_url_live) {
        this.base_url_live = base_url_live;
    }

    public void setBase_url_test(String base_url_test) {
        this.base_url_test = base_url_test;
    }
}
