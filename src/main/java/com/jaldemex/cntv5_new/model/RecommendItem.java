/*
 * Describes one recommended app through string fields for id, unique name, name, description, icon
 * URL, download URL and install identifier, plus a boolean state flag. The only constructor sets
 * the seven strings. The flag is not a constructor argument, so it starts false and changes only
 * through set_app_state. Each accessor reads or writes its field directly, with no validation.
 */
package com.jaldemex.cntv5_new.model;

public class RecommendItem {
    private String _app_id;
    private String _app_unique_name;
    private String _app_name;
    private String _app_description;
    private String _appicon_url;
    private String _appdownload_url;
    private String _appinstall_identifier;
    /**
     * Starts false because the constructor never sets it.
     */
    private boolean _app_state;

    /**
     * There is no no-argument constructor, so every instance needs all seven strings up front.
     * None of them is checked, so any may be null.
     */
    public RecommendItem(String app_id, String app_unique_name, String app_name, String app_description, String appicon_url, String appdownload_url, String appinstall_identifier) {
        this._app_id = app_id;
        this._app_unique_name = app_unique_name;
        this._app_name = app_name;
        this._app_description = app_description;
        this._appicon_url = appicon_url;
        this._appdownload_url = appdownload_url;
        this._appinstall_identifier = appinstall_identifier;
    }

    public String get_app_id() {
        return _app_id;
    }

    public void set_app_id(String _app_id) {
        this._app_id = _app_id;
    }

    public String get_app_unique_name() {
        return _app_unique_name;
    }

    public void set_app_unique_name(String _app_unique_name) {
        this._app_unique_name = _app_unique_name;
    }

    public String get_app_name() {
        return _app_name;
    }

    public void set_app_name(String _app_name) {
        this._app_name = _app_name;
    }

    public String get_app_description() {
        return _app_description;
    }

    public void set_app_description(String _app_description) {
        this._app_description = _app_description;
    }

    public String get_appicon_url() {
        return _appicon_url;
    }

    public void set_appicon_url(String _appicon_url) {
        this._appicon_url = _appicon_url;
    }

    public String get_appdownload_url() {
        return _appdownload_url;
    }

    public void set_appdownload_url(String _appdownload_url) {
        this._appdownload_url = _appdownload_url;
    }

    public String get_appinstall_identifier() {
        return _appinstall_identifier;
    }

    public void set_appinstall_identifier(String _appinstall_identifier) {
        this._appinstall_identifier = _appinstall_identifier;
    }

    public boolean get_app_state() {
        return _app_state;
    }

    public void set_app_state(boolean _app_state) {
        this._app_state = _app_state;
    }
}
