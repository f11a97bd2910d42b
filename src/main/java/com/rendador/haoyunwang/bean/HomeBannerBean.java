/*
 * Neither HomeBannerBean nor its ResultBean declares any field; they only nest HotRentBean. That
 * class is a flat holder of ten String values: title, address, the strings monthly, limited and
 * oldprice, and the picture strings thumb, zm_pic, cm_pic, nb_pic and czt_pic. All start null and
 * are reachable both directly and through accessors.
 */
package com.rendador.haoyunwang.bean;

public class HomeBannerBean {

    public static class ResultBean {

        /**
         * This nested class shares its simple name with the top-level HotRentBean in the same
         * package. Code elsewhere in the package that writes just HotRentBean gets the top-level
         * class, so this one must be named HomeBannerBean.ResultBean.HotRentBean, and the two
         * types are not interchangeable.
         */
        public static class HotRentBean {

            public String title;
            public String address;
            /**
             * monthly, limited and oldprice are stored as text, so any numeric comparison between
             * them needs parsing first; null is what a value that was never set reads as.
             */
            public String monthly;
            public String limited;
            public String oldprice;
            public String thumb;
            public String zm_pic;
            public String cm_pic;
            public String nb_pic;
            public String czt_pic;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMonthly() {
                return monthly;
            }

            public void setMonthly(String monthly) {
                this.monthly = monthly;
            }

            public String getLimited() {
                return limited;
            }

            public void setLimited(String limited) {
                this.limited = limited;
            }

            public String getOldprice() {
                return oldprice;
            }

            public void setOldprice(String oldprice) {
                this.oldprice = oldprice;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getZm_pic() {
                return zm_pic;
            }

            public void setZm_pic(String zm_pic) {
                this.zm_pic = zm_pic;
            }

            public String getCm_pic() {
                return cm_pic;
            }

            public void setCm_pic(String cm_pic) {
                this.cm_pic = cm_pic;
            }

            public String getNb_pic() {
                return nb_pic;
            }

            public void setNb_pic(String nb_pic) {
                this.nb_pic = nb_pic;
            }

            public String getCzt_pic() {
                return czt_pic;
            }

            public void setCzt_pic(String czt_pic) {
                this.czt_pic = czt_pic;
            }
        }
    }
}
