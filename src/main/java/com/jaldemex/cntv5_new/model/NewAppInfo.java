/*
 * Describes an available app update: target OS, version, version name, base version, download URL
 * and change notes, all as strings, plus a force-update flag.
 */
package com.jaldemex.cntv5_new.model;

public class NewAppInfo {

    private String _os;

    private String _version;

    private String _versionname;

    private String _versionbase;

    private String _url;

    private String _changes;

    private boolean _isForceUpdate;


    /**
     * Every instance starts with the force-update flag false, and only setIsForceUpdate turns it
     * on; there is no no-arg constructor.
     */
    public NewAppInfo(String os, String version, String versionname, String versionbase, String url, String changes) {
        this._os = os;
        this._version = version;
        this._versionname = versionname;
        this._versionbase = versionbase;
        this._url = url;
        this._changes = changes;
        this._isForceUpdate = false;
    }

    public String getOS() {
        return _os;
    }

    public void setOS(String _os) {
        this._os = _os;
    }

    /**
     * The version is a string, so comparing versions needs parsing first; plain string order would
     * put 10 before 9.
     */
    public String getVersion() {
        return _version;
    }

    public void setVersion(String _version) {
        this._version = _version;
    }

    public String getVersionname() {
        return _versionname;
    }

    public void setVersionname(String _versionname) {
        this._versionname = _versionname;
    }

    public String getVersionbase() {
        return _versionbase;
    }

    public void setVersionbase(String _versionbase) {
        this._versionbase = _versionbase;
    }

    public String getURL() {
        return _url;
    }

    public void setURL(String _url) {
        this._url = _url;
    }

    public String getChanges() {
        return _changes;
    }

    public void setChanges(String _changes) {
        this._changes = _changes;
    }

    public boolean getIsForceUpdate() {
        return _isForceUpdate;
    }

    public void setIsForceUpdate(boolean _isForceUpdate) {
        this._isForceUpdate = _isForceUpdate;
    }



}
