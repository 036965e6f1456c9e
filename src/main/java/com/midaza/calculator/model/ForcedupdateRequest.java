/*
 * Carries three request strings, app_type, build_version and platform, filled through setters and
 * read back through getters, with toString giving a one-line text form.
 */
package com.midaza.calculator.model;

import java.io.Serializable;

public class ForcedupdateRequest implements Serializable {
    private String app_type;
    private String build_version;
    private String platform;

    
    public ForcedupdateRequest() {
    }

    public String getApp_type() {
        return this.app_type;
    }

    public String getBuild_version() {
        return this.build_version;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Prints the fields in the order platform, build_version, app_type, not in declaration order;
     * a null field shows as null inside the quotes, so a new object prints
     * ForcedupdateRequest{platform='null', build_version='null', app_type='null'}.
     */
    @Override 
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ForcedupdateRequest{platform='");
        sb.append(this.platform);
        sb.append('\'');
        sb.append(", build_version='");
        sb.append(this.build_version);
        sb.append('\'');
        sb.append(", app_type='");
        sb.append(this.app_type);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
