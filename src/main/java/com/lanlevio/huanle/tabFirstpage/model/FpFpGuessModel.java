/*
 * Gson target for the guess-you-like response: a hotPlay list whose entries give the label shown
 * in the list and the URL to load when one is chosen.
 */
package com.lanlevio.huanle.tabFirstpage.model;

import java.util.List;

public class FpFpGuessModel {

    private List<HotPlayBean> hotPlay;

    public List<HotPlayBean> getHotPlay() {
        return hotPlay;
    }

    public static class HotPlayBean {

        private String typeName;
        private String loadURL;

        public String getTypeName() {
            return typeName;
        }

        public String getLoadURL() {
            return loadURL;
        }
    }
}
