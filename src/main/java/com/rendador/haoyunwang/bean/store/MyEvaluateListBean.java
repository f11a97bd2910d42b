/*
 * Holds a status code, a message and a list under the key evaluate, not data as in
 * EvaluateListBean. Each item is the shared review content plus id, name and image.
 */
package com.rendador.haoyunwang.bean.store;

import java.util.List;

public class MyEvaluateListBean {

    public int status;
    public String msg;
    public List<ResultBean> evaluate;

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

    public List<ResultBean> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<ResultBean> evaluate) {
        this.evaluate = evaluate;
    }

    /**
     * Inherits the review text, number, four pictures and add_time from EvaluateListBean.Evaluate.
     * Its own image is a field separate from pic1 to pic4.
     */
    public static class ResultBean extends EvaluateListBean.Evaluate {

        public String id;
        public String name;
        public String image;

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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
