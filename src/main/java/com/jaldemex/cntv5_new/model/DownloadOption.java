/*
 * Carries one download's settings and progress: a package name, a download URL, a target folder, a
 * notification id and a progress value, each reached through its own getter and setter.
 */
package com.jaldemex.cntv5_new.model;

public class DownloadOption {

    private String _package_name ;
    
    private int _notification_id ;
    
    private String _download_url ;
    
    private String _folder_name ;
    
    private int _download_progress ;
    
    public String get_package_name() {
        return _package_name;
    }

    public void set_package_name(String _package_name) {
        this._package_name = _package_name;
    }

    public String get_download_url() {
        return _download_url;
    }

    public void set_download_url(String _download_url) {
        this._download_url = _download_url;
    }

    public String get_folder_name() {
        return _folder_name;
    }

    public void set_folder_name(String _folder_name) {
        this._folder_name = _folder_name;
    }
    
    public int get_download_progress() {
        return _download_progress;
    }

    public void set_download_progress(int _download_progress) {
        this._download_progress = _download_progress;
    }
    
    public int get_notification_id() {
        return _notification_id;
    }

    public void set_notification_id(int _notification_id) {
        this._notification_id = _notification_id;
    }
    
    /**
     * Progress starts at 0 and the folder name as an empty string; the notification id is not set
     * here and keeps the int default of 0 until set_notification_id is called.
     */
    public DownloadOption(String package_name, String download_url) {
        this._package_name = package_name ;
        this._download_url = download_url ;
        this._download_progress = 0 ;
        this._folder_name = "" ;
    }

}
