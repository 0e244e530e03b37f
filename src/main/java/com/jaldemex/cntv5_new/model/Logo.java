/*
 * Turns one image URL and a scale name into a list of sized image paths, then picks the path
 * nearest a wanted width or height. The constructor looks up the scale's ImageConfig through
 * Global and adds one PathMap per configured size; every lookup method only searches that list, so
 * a Logo built with the no-arg constructor has no paths.
 */
package com.jaldemex.cntv5_new.model;

import com.jaldemex.cntv5_new.utilities.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Logo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Logo() {

    }

    public Logo(String logo, String scale) {
        this.logo = logo;
        this.scale = scale;
        // A null logo or scale throws NullPointerException here; an empty one skips the lookup and
        // leaves the path list empty.
        if (!logo.equals("") && !scale.equals("")) {
            ImageConfig imgConfig = Global.getInstance().getImageConfigByScale(scale);

            if (imgConfig != null && imgConfig.getSize() != null) {
                for (LogoSize size : imgConfig.getSize()) {
                    // Example: logo a/b.jpg with size 680x408 gives a/680_408_b.jpg; with no
                    // slash, offset is -1 and the prefix goes at the very start, giving
                    // 680_408_b.jpg.
                    int offset = logo.lastIndexOf("/");
                    // 在文件名前加上 "宽_高_" 前缀
                    String temp = logo.substring(0, offset + 1) + size.getWidth() + "_"
                            + size.getHeight() + "_"
                            + logo.substring(offset + 1, logo.length());

                    mPathList.add(new PathMap(temp, size));
                }
            }
        }
    }

    // 图片连接
    private String logo;
    // 图片比例
    private String scale;

    /**
     * Initialized at its declaration, so the list already exists when the constructor body adds to
     * it.
     */
    private List<PathMap> mPathList = new ArrayList<PathMap>();

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getPathByWidth(int width) {
        PathMap fit = getFitPath(true, width);
        return fit != null ? fit.getPath() : null; // no paths, no fit
    }

    public String getPathByHeight(int height) {
        PathMap fit = getFitPath(false, height);
        return fit != null ? fit.getPath() : null;
    }

    /**
     * Returns 0 when no stored path equals the given one.
     */
    public Integer getHeightByPath(String path) {
        for (PathMap pm : mPathList) {
            if (pm.getPath().equals(path)) {
                return pm.getLogoSize().getHeight();
            }
        }
        return 0;
    }

    public Integer getWidthByPath(String path) {
        for (PathMap pm : mPathList) {
            if (pm.getPath().equals(path)) {
                return pm.getLogoSize().getWidth();
            }
        }
        return 0;
    }

    /**
     * Scans for the smallest absolute difference between num and each entry's width or height;
     * because of <=, a tie goes to the later entry. Example: widths 680 and 330 with num 500 give
     * differences 180 and 170, so the 330 entry wins. An empty list returns null.
     */
    public PathMap getFitPath(boolean iswidth, int num) {
        PathMap result = null;
        int differ = 214748364;
        if (iswidth) {
            for (PathMap pm : mPathList) {
                int temp = Math.abs(pm.getLogoSize().getWidth() - num);
                if (temp <= differ) {
                    differ = temp;
                    result = pm;
                }
            }
            return result;

        } else {
            for (PathMap pm : mPathList) {
                int temp = Math.abs(pm.getLogoSize().getHeight() - num);
                if (temp <= differ) {
                    differ = temp;
                    result = pm;
                }
            }

            return result;
        }

    }
}
