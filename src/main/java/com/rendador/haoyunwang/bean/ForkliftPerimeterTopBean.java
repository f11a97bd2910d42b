/*
 * Describes a response whose single ResultBean holds a banner list of BannerBean and an option
 * list; each OptionBean names a group and carries its two_level list of Level items with id, name
 * and pic strings. Reaching an item takes result, then option.get(i), then two_level.get(j). Any
 * step can be null because nothing here initialises the lists.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ForkliftPerimeterTopBean {

    public int status;
    /**
     * A single object, not a list; it is null when unset, so getResult().getBanner() throws
     * NullPointerException unless result is checked first.
     */
    public ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public List<BannerBean> banner;
        public List<OptionBean> option;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        public static class OptionBean {

            public String name;
            /**
             * Second tier under this option's name; an option with a null or empty two_level has
             * no children to show.
             */
            public List<Level> two_level;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Level> getTwo_level() {
                return two_level;
            }

            public void setTwo_level(List<Level> two_level) {
                this.two_level = two_level;
            }

            public static class Level {

                /**
                 * id is text, so matching it against a number needs equals on the string form,
                 * e.g. "3".equals(level.getId()).
                 */
                public String id;
                public String name;
                public String pic;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }
        }
    }
}
