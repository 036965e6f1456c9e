/*
 * Carries five request strings (email, new_email, package_name, password, password_type), each set
 * and read through its own accessor, plus a toString that joins them into one line; no method
 * validates or relates the fields.
 */
package com.midaza.calculator.model;

import java.io.Serializable;

public class Request implements Serializable {
    private String email;
    private String new_email;
    private String package_name;
    private String password;
    private String password_type;

    
    public Request() {
    }

    public String getEmail() {
        return this.email;
    }

    public String getNew_email() {
        return this.new_email;
    }

    public String getPackage_name() {
        return this.package_name;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPassword_type() {
        return this.password_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNew_email(String new_email) {
        this.new_email = new_email;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_type(String password_type) {
        this.password_type = password_type;
    }

    /**
     * Builds the text in the order email, password, new_email, password_type, package_name, unlike
     * the declaration order; each value sits inside single quotes, a null appears as 'null', and a
     * quote inside a value is not escaped, so the output is for reading, not for parsing back.
     */
    @Override 
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Request{email='");
        sb.append(this.email);
        sb.append('\'');
        sb.append(", password='");
        sb.append(this.password);
        sb.append('\'');
        sb.append(", new_email='");
        sb.append(this.new_email);
        sb.append('\'');
        sb.append(", password_type='");
        sb.append(this.password_type);
        sb.append('\'');
        sb.append(", package_name='");
        sb.append(this.package_name);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
