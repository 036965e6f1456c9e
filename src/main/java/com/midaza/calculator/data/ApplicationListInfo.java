/*
 * Holds one persisted lock-list entry and defines the ordering and identity the list depends on.
 * compareTo sorts by priority, highest first. Within one priority it puts headers before apps,
 * then sorts by name, ignoring case. equals and hashCode use packageName, and fall back to appName
 * only when packageName is null. The generated id plays no part in either, so a row built in
 * memory can match one read back from the table.
 */
package com.midaza.calculator.data;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite-mapped row of the app-lock list: an installed app (or the setting.wifi and
 * setting.bluetooth pseudo-apps) and whether it is locked. Rows are equal when their package
 * names are. A category header (isApp false) is never stored; it sorts above the rows of the
 * priority one lower, since the list sorts by descending priority, then by name.
 */
public class ApplicationListInfo implements Comparable<ApplicationListInfo> {
    /**
     * Primary key that ORMLite assigns on insert. It is the DAO's Integer id and is left out of
     * equals, hashCode and compareTo.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "package_name")
    public String packageName;
    @DatabaseField
    public String appName;
    @DatabaseField(columnName = "islocked")
    public boolean isLocked;
    @DatabaseField
    private String versionCode;
    @DatabaseField
    private String versionName;
    @DatabaseField
    private int priority;
    private boolean isApp = true;

    public ApplicationListInfo() {
    }

    public ApplicationListInfo(String packageName, String appName, boolean isLocked, String versionCode, String versionName, int priority) {
        this.packageName = packageName;
        this.appName = appName;
        this.isLocked = isLocked;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.priority = priority;
    }

    /**
     * Header constructor. It leaves packageName null, so equals and hashCode fall back to appName
     * for these rows.
     */
    public ApplicationListInfo(String appName, int priority, boolean isApp) {
        this.appName = appName;
        this.priority = priority;
        this.isApp = isApp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isApp() {
        return isApp;
    }

    @Override
    public int compareTo(ApplicationListInfo other) {
        if (priority != other.priority) {
            // The arguments are swapped to give descending order. With this.priority 2 and
            // other.priority 1, Integer.compare(1, 2) returns -1, so this row comes first.
            return Integer.compare(other.priority, priority);
        }
        if (isApp != other.isApp) {
            // A header returns -1 against an app of the same priority, so the header always sorts
            // directly above those apps.
            return isApp ? 1 : -1;
        }
        // String.valueOf turns a null name into the text "null", so sorting never throws on a
        // missing appName.
        return String.valueOf(appName).compareToIgnoreCase(String.valueOf(other.appName));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApplicationListInfo)) {
            return false;
        }
        ApplicationListInfo other = (ApplicationListInfo) o;
        // Two rows with null packageName are equal only when their appName text matches. A row
        // that has a packageName never equals one without.
        return packageName == null ? other.packageName == null && String.valueOf(appName).equals(other.appName)
                : packageName.equals(other.packageName);
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, packageName or else appName, so equal rows always hash
        // alike.
        return packageName != null ? packageName.hashCode() : String.valueOf(appName).hashCode();
    }
}
