/*
 * Home screen payload: sliders, each with img, pkg and url text, and named sections, each holding
 * a list of offers. ImageSliderAdapter turns the slider list into pages.
 */
package com.torteren.pocket.network.response;

import java.io.Serializable;
import java.util.List;

public class HomeResponse {
    private List<SlidersBean> sliders;
    private List<HomeBean> home;

    public List<SlidersBean> getSliders() {
        return sliders;
    }

    public List<HomeBean> getHome() {
        return home;
    }

    /**
     * Serializable, which lets a slider be placed whole in a Bundle, as ImageSliderAdapter does
     * when it hands one to ImageFragment.newInstance.
     */
    public static class SlidersBean implements Serializable {
        private String img;
        private String pkg;
        private String url;

        public String getImg() {
            return img;
        }

        public String getPkg() {
            return pkg;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class HomeBean implements Serializable {
        private String name;
        /**
         * OfferResponse is also Serializable, so a whole section with its offers can be
         * serialized.
         */
        private List<OfferResponse> list;

        public String getName() {
            return name;
        }

        public List<OfferResponse> getList() {
            return list;
        }
    }
}
