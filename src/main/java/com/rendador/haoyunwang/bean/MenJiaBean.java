/*
 * Holds status, msg and a data list forming a tree: each DataBean has id, name and a type list of
 * TypeBean, each TypeBean has id, name and a height list of HeightBean, and each HeightBean is
 * just id and name. A chosen leaf is reached as data.get(i).type.get(j).height.get(k). An index
 * kept for a lower level is only valid for the list it came from: after an upper choice changes, a
 * height index of 3 may be out of range for a list of two.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

/**
 * SpecialCart/assessDeploy 的返回：车辆配置 → 门架类型 → 门架高度（mm）三级。
 */
public class MenJiaBean {

    public int status;
    public String msg;
    public List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        public String id;
        public String name;
        /**
         * Null or empty for a node with no children; check before indexing, since get(0) on an
         * empty list throws IndexOutOfBoundsException.
         */
        public List<TypeBean> type;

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

        public List<TypeBean> getType() {
            return type;
        }

        public void setType(List<TypeBean> type) {
            this.type = type;
        }

        public static class TypeBean {

            public String id;
            public String name;
            public List<HeightBean> height;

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

            public List<HeightBean> getHeight() {
                return height;
            }

            public void setHeight(List<HeightBean> height) {
                this.height = height;
            }

            public static class HeightBean {

                /**
                 * ids at every level are strings, so a lookup by id must compare with equals
                 * rather than ==.
                 */
                public String id;
                public String name;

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
            }
        }
    }
}
