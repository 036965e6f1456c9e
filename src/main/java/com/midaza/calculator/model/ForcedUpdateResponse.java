package com.midaza.calculator.model;

/**
 * Body of the backend's update_version answer; no caller reads a member of it.
 */
public class ForcedUpdateResponse {
}
