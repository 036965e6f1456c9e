/*
 * Read-only reply holder: nothing here assigns status, email or message, and status is checked as
 * text, not as a boolean.
 */
package com.midaza.calculator.model;

/**
 * Body of the backend's add_email and forgot_password answers. status is "true" on success.
 */
public class Response {
    private String status;
    private String email;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }
}
