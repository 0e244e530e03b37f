/*
 * Checks the app's manifest and naming against what this SDK expects and logs advice warnings.
 * checkPackage loads the package info with services and permissions, then passes it to
 * checkPermissions and checkServices. checkPermissions warns for each of five missing permissions
 * and clears the permissions-granted setting when any of four of them is missing. checkServices
 * warns unless Yolanda is declared under its full name in a process ending in "utremote".
 * checkPageName, checkControlName and checkApplicationContext stand alone and only log.
 */
package com.ut.module.validate;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.ut.ControlType;
import com.ut.core.AppRuntime;
import com.ut.core.Logger;

import org.ut.android.utils.StringUtils;

/**
 * 配置检查器：根据应用的使用情况，检查Tms相关配置是否正常.
 */
public class ConfigChecker {

    /**
     * Tms运行时.
     */
    private AppRuntime runtime = null;

    /**
     * 配置检查器构造器.
     */
    public ConfigChecker(AppRuntime aRuntime) {
        runtime = aRuntime;
    }//end

    /**
     * 根据包名检查相应的配置.
     */
    public void checkPackage() {
        if (runtime == null) {
            return;
        }

        if (runtime.getContext() == null) {
            return;
        }
        //应用程序的上下文信息.
        Context context = runtime.getContext();
        if (context == null) {
            return;
        }

        PackageManager pm = runtime.getContext()
                .getPackageManager();
        if (pm == null) {
            return;
        }

        PackageInfo pi = null;
        try {
            // A NameNotFoundException leaves pi null, and checkPackage then returns without
            // running either check.
            pi = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_SERVICES | PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi == null) {
            return;
        }

        //权限配置检查.
        checkPermissions(pi);

        //服务配置检查.
        checkServices(pi);

    }//end

    /**
     * 权限检查.
     */
    private void checkPermissions(PackageInfo pi) {
        if (pi == null) {
            return;
        }

        // When the manifest requests no permissions, this returns with no warning and the setting
        // unchanged.
        String[] pInfos = pi.requestedPermissions;
        if (pInfos == null) {
            return;
        }

        /**
         * 当前已配置的权限信息.
         */
        boolean hI = false;
        boolean hANS = false;
        boolean hRPS = false;
        boolean hGT = false;
        boolean hWES = false;

        // Each permission is matched by exact string comparison.
        for (String pInfo : pInfos) {
            //android.permission.INTERNET
            if (pInfo.equals(
                "android.permission.INTERNET")) {
                hI = true;
            }

            // android.permission.ACCESS_NETWORK_STATE
            if (pInfo.equals(
                "android.permission.ACCESS_NETWORK_STATE")) {
                hANS = true;
            }

            //android.permission.READ_PHONE_STATE
            if (pInfo.equals(
                "android.permission.READ_PHONE_STATE")) {
                hRPS = true;
            }

            //android.permission.GET_TASKS
            if (pInfo.equals(
                "android.permission.GET_TASKS")) {
                hGT = true;
            }

            //android.permission.WRITE_EXTERNAL_STORAGE
            if (pInfo.equals(
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                hWES = true;
            }
        }//end for

        if (!hI) {
            Logger.warn(1, "PermissionsLabelValidate"
                , "Please add in AndroidManifest.xml<uses-permission android:name=\"android.permission.INTERNET\"></uses-permission>");
        }

        if (!hANS) {
            Logger.warn(1, "PermissionsLabelValidate"
                , "Please add in AndroidManifest.xml<uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\"></uses-permission>");
        }

        if (!hRPS) {
            Logger
                .warn(1, "PermissionsLabelValidate",
                    "Please add in AndroidManifest.xml<uses-permission android:name=\"android.permission.READ_PHONE_STATE\"></uses-permission>");
        }

        if (!hGT) {
            Logger
                .warn(1, "PermissionsLabelValidate",
                    "Please add in AndroidManifest.xml<uses-permission android:name=\"android.permission.GET_TASKS\"></uses-permission>");
        }

        if (!hWES) {
            Logger
                .warn(1, "PermissionsLabelValidate",
                    "Please add in AndroidManifest.xml<uses-permission android:name=\"android.permission.WRITE_EXTERNAL_STORAGE\"></uses-permission>");
        }

        // READ_PHONE_STATE is not part of this condition, so missing it only warns. The
        // non-short-circuit | gives the same result as ||. The setting is only ever set to false
        // here, never back to true.
        if (!hI || !hANS || ((!hWES) | (!hGT))) {
            runtime.getSettings().setPermissionsGranted(false);
        }
    }//end

    /**
     * 服务检查.
     */
    private void checkServices(PackageInfo pi) {
        if (pi == null) {
            return;
        }

        // With no services declared, this returns without the service warning.
        ServiceInfo[] sInfos = pi.services;
        if (sInfos == null) {
            return;
        }

        /**
         * UploadService（后台服务）配置检查.
         */
        boolean hasService = false;
        String serviceInfo = "";
        boolean isRemote = false;

        for (ServiceInfo si : sInfos) {
            // Both the short and the full class name count as found. The process name is trimmed
            // and lowercased, so ":UTRemote" matches. isRemote stays true once any match sets it,
            // and serviceInfo keeps the last match's name.
            if (si.name.equals("com.ut.Yolanda") || si.name.equals("com.ut.module.data.Yolanda")) {
                hasService = true;
                serviceInfo = si.name;
                if (si.processName != null && si.processName
                    .trim().toLowerCase().endsWith("utremote")) {
                    isRemote = true;
                }

                if (StringUtils.isEmpty(serviceInfo)) {
                    serviceInfo = "";
                }
            }
        }

        // Warns when the service is missing, when the last match used the short name, or when no
        // match ran in a "utremote" process.
        if (!hasService
                || serviceInfo.equals("com.ut.Yolanda") || (!isRemote)) {
            Logger
                .warn(1, "ServiceLabelValidate",
                    "In AndroidManifest.xml update background data service configuration <serviceandroid:name=\"com.ut.module.data.Yolanda\" android:process=\":utremote\" ></service>.Upload the data used to exit through the back-office services");
        }

    }//end

    /**
     * 检查页面名称，降低埋点异常率和提高埋点工作分析效率.
     *
     * @param pageName
     *            页面名称
     */
    public void checkPageName(String pageName) {
        if (StringUtils.isEmpty(pageName)) {
            return;
        }

        String oldValue = pageName;
        // Matching is on the trimmed, lowercased name while the warning shows the original; for
        // example, "HomeActivity" becomes "homeactivity" and matches "activity".
        pageName = pageName.trim().toLowerCase();
        if (pageName.endsWith("view") || pageName.endsWith("activity") || pageName.endsWith("page")
                || pageName.endsWith("layout") || pageName.endsWith("null")) {
            Logger.warn(1, "Advice",
                String.format(
                    "(%s)The page name should not end with view,activity,page,null or layout"
                    , oldValue));
        }
    }//end

    /**
     * 检查控件名称，降低埋点异常率和提高埋点工作分析效率.
     *
     * @param controlName 控件名称
     */
    public void checkControlName(String controlName) {
        if (StringUtils.isEmpty(controlName)) {
            return;
        }

        String oldValue = controlName;
        controlName = controlName.trim().toLowerCase();
        // Each check returns on its first hit, so at most one warning is logged per call.
        if (controlName.endsWith("-")) {
            Logger.warn(1, "Advice",
                String.format("(%s)The control name should not end with \'-\'."
                    , oldValue));
            return;
        }

        if (controlName.endsWith("null")) {
            Logger.warn(1, "Advice",
                String.format("(%s)The control name should not end with \"null\"."
                    , oldValue));
            return;
        }

        // Warns when any ControlType constant's toString, lowercased, appears anywhere in the
        // lowercased name.
        for (ControlType ct : ControlType.values()) {
            if (controlName.contains(ct.toString().toLowerCase())) {
                Logger.warn(1, "Advice",
                    String.format(
                        "(%s)The control name should not include the value of the definition in CT class"
                        , oldValue));
                return;
            }
        }
    }//end

    /**
     * 检查TMS环境中的上下文.
     */
    public void checkApplicationContext() {
        // Warns only for a non-null context that is not an Application; a null context is not
        // logged.
        if (runtime.getContext() != null && !(runtime.getContext() instanceof Application)) {
            Logger.warn(1, "Advice",
                "Had better use Application level of Context as a parameter for setEnvironment method(Otherwise part of the check is not valid[Exp:ServiceLabel dynamic check]).");
        }
    }//end

}
