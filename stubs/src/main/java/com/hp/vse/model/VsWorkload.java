package com.hp.vse.model;

import com.hp.vse.exception.VsCollectionException;

/**
 * Stands in for the platform's workload. A new one is not a host's default workload, has no
 * collection exception, valid WBEM access and ready data.
 */
public class VsWorkload extends VsObject {
    private final String fullName;
    private final String hostname;
    private boolean isDefault;
    private VsCollectionException exception;
    private boolean wbemValid = true;
    private boolean dataReady = true;
    private String srdPageUrl;

    public VsWorkload(String fullName, String hostname) {
        this.fullName = fullName;
        this.hostname = hostname;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHostname() {
        return hostname;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * @return the exception of the workload's last collection, or null
     */
    public VsCollectionException getException() {
        return exception;
    }

    public void setException(VsCollectionException exception) {
        this.exception = exception;
    }

    public boolean isWbemValid() {
        return wbemValid;
    }

    public void setWbemValid(boolean wbemValid) {
        this.wbemValid = wbemValid;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }

    public String getSRDPageURL() {
        return srdPageUrl;
    }

    public void setSRDPageURL(String srdPageUrl) {
        this.srdPageUrl = srdPageUrl;
    }
}
