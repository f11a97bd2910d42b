/*
 * Models a two-level list: city holds CityBeanX groups, each with a name and its own city list of
 * CityBean leaves that carry only a name. Both lists are null until set.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class CityInfo {

    public List<CityBeanX> city;

    public List<CityBeanX> getCity() {
        return city;
    }

    public void setCity(List<CityBeanX> city) {
        this.city = city;
    }

    public static class CityBeanX {

        public String name;
        /**
         * Has the same field name as the outer city but a different element type, CityBean rather
         * than CityBeanX.
         */
        public List<CityBean> city;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public static class CityBean {

            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
