/*
 * Holds an int status and a two-level list: each ResultBean has an id, a name and its own list of
 * TypeBean children, and each TypeBean has an id and a name. Parent and child ids are both
 * strings, and nothing here links a TypeBean back to its parent, so a caller that needs the parent
 * must keep it from the outer loop.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ResultData {

    public int status;
    public List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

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

        /**
         * Returns the child list itself, which is null when no type entries were set for this
         * parent.
         */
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
