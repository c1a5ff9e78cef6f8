package com.norleto.kdietitian.ralnolia.health.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel in an Intent or Bundle; the nested ContentBean implements
 * Serializable as well.
 */
public class TotalBean implements Serializable {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        /**
         * Each list stays null until filled from outside, so callers must check before iterating.
         */
        private List<AmBean> am;
        private List<KmBean> km;
        private List<PpBean> pp;
        private List<MrBean> mr;

        public List<AmBean> getAm() {
            return am;
        }

        public List<KmBean> getKm() {
            return km;
        }

        public List<PpBean> getPp() {
            return pp;
        }

        public List<MrBean> getMr() {
            return mr;
        }

    }
}
