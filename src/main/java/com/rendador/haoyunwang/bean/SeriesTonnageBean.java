/*
 * Holds an int status and a list under data, where each DataBean has an id, a name and a nested
 * list of TypeBean entries with their own id and name. The shape matches ResultData apart from the
 * outer field and class names, yet the types are distinct, so values cannot move between them
 * without copying field by field. Nothing here ties a TypeBean to its parent, and unset lists read
 * null.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class SeriesTonnageBean {

    public int status;
    public List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
